/*
 * Holds one language entry with an id, display order, display name and code. clone copies all four
 * fields into a new instance, but equals and hashCode look only at LanguageID. Two entries with
 * the same id therefore count as the same language even if their name, code or order differ, and
 * CompareEntity inherits that rule through equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class LanguageLookUpDTO extends DataObject implements Cloneable {

    /*Log Identifier*/
    public static final String TAG = "LanguageLookUpDTO";

    /*Event ID*/
    public static final String EVENT_ID = "LanguageLookUpDTO";

    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LanguageLookUpDTO.class)
            .getSerialVersionUID();

    /**
     * Defaults to "U" and is not copied by clone.
     */
    public String CRUDOperation = "U";
    /*
     * (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetEventId()
     */
    @Override
    public String GetEventId() { return EVENT_ID; }

    /*
     * (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetClassName()
     */
    @Override
    public String GetClassName() { return this.getClass().getSimpleName(); }


    /** The LanguageID Of the Language OffLine */
    public int LanguageID;

    /** Display Order Of the Language OffLine */
    public int DisplayOrder;

    /** Displays Language Name Of the Language OffLine */
    public String LanguageDisplayName;

    /** Language Code Of the Language OffLine */
    public String LanguageCode;



    /* Copies the language fields into a new instance */
    @Override
    public LanguageLookUpDTO clone() throws CloneNotSupportedException {
        // All four fields are copied; the copy shares the same String references, and String is
        // immutable.
        LanguageLookUpDTO clonedObject = new LanguageLookUpDTO();
        clonedObject.DisplayOrder = this.DisplayOrder;
        clonedObject.LanguageCode = this.LanguageCode;
        clonedObject.LanguageDisplayName = this.LanguageDisplayName;
        clonedObject.LanguageID = this.LanguageID;
        return clonedObject;
    }


    @Override
    public int hashCode(){
        int hashCode= 1;
        // Only LanguageID feeds the hash, matching equals; for LanguageID 5 the result is 31 * 1 +
        // 5 = 36.
        hashCode	=	31 * hashCode	+	LanguageID;
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LanguageLookUpDTO other = (LanguageLookUpDTO) obj;
        // Display order, name and code are not compared, so any entries sharing an id are equal.
        if (LanguageID != other.LanguageID)
            return false;
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try
        {
            // A CloneNotSupportedException from clone is rethrown as a DomainException with the
            // original as its cause.
            return clone();
        } catch (CloneNotSupportedException exception) {
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Uses equals, so entity comparison also matches on LanguageID alone.
        return equals(entity);
    }
}
