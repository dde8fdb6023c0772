/*
 * Holds one integer reminder flag as a DataObject that also acts as an Entity. clone builds a
 * fresh instance carrying the flag, equals and hashCode look only at that flag, and
 * DeepCloneEntity and CompareEntity reach the same results through clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProductRefillLookUpDTO extends DataObject implements Cloneable{

	
	private static final long serialVersionUID = ObjectStreamClass.lookup(ProductRefillLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ProductRefillLookUpDTO";
	public static final int USER_ANSWER_YES = 1;
	public static final int USER_ANSWER_NO = 2;
	public static final int USER_ANSWER_REMIND_ME_LATER = 3;
	public String CRUDOperation="U";
	public int RemindMeLaterFlag;
	
	public static final String TAG = "ProductRefillLookUpDTO";

	@Override
	public String GetClassName() {
		
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		
		return EVENT_ID;
	}

	@Override
	public ProductRefillLookUpDTO clone() throws CloneNotSupportedException {
		// Built through the constructor rather than super.clone, so the copy's CRUDOperation holds
		// its default "U" instead of this object's value.
		ProductRefillLookUpDTO srvRespMsg = new ProductRefillLookUpDTO();
	
	 	srvRespMsg.RemindMeLaterFlag=this.RemindMeLaterFlag;
	
	 	
	    return srvRespMsg;

	}

	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With RemindMeLaterFlag 3 this gives 31 * 1 + 3 = 34; objects that are equal under equals
        // share the flag and so hash alike.
        result = prime * result + RemindMeLaterFlag;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals this one even with
        // the same flag.
        if (getClass() != obj.getClass())
            return false;
        ProductRefillLookUpDTO other = (ProductRefillLookUpDTO) obj;

        if (RemindMeLaterFlag != other.RemindMeLaterFlag)
            return false;

        return true;
    }
	
	public Entity DeepCloneEntity() throws DomainException {
        try {
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
    }

    public boolean CompareEntity(Entity obj) {
        return this.equals(obj);
    }
	

}
