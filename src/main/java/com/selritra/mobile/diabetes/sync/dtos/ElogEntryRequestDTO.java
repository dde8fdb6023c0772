/*
 * Wraps a request list of ELOGEntryDTO items. clone rebuilds the list and clones each entry, and
 * equality and hashing depend only on that list. DeepCloneEntity and CompareEntity pass through to
 * clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ElogEntryRequestDTO extends DataObject implements Cloneable {
	
	/**
	 * Uses the serialization default derived from the class's structure, so it changes when the
	 * class changes.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogEntryRequestDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ElogEntryRequestDTO";
	public static final String TAG = EVENT_ID;
	public IWDObjectList ElogEntryRequest;
	/**
	 * Stays "U" in every clone and plays no part in equals or hashCode.
	 */
	public String CRUDOperation = "U";
	
  	@Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    
    @Override
        public ElogEntryRequestDTO clone() throws CloneNotSupportedException {
            ElogEntryRequestDTO clonedElement = new ElogEntryRequestDTO();
                	IWDObjectList dupElems = this.ElogEntryRequest;
	if (dupElems != null) {
	   IWDObjectList clonedlist_1 = new WDObjectList();
	   for (int y = 0; y < dupElems.Count(); y++) {
	          // Every element must be an ELOGEntryDTO or the cast throws. Each entry is cloned, so
	          // the copy shares no entry objects with the source.
	          clonedlist_1.AddItem(((com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO)dupElems.GetItem(y)).clone());
	   }
	   clonedElement.ElogEntryRequest = clonedlist_1;
	}
            		return clonedElement;
    	}
  
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null list hashes to 31. Otherwise the result is 31 plus the list's hashCode.
		result = prime
				* result
				+ ((this.ElogEntryRequest == null) ? 0 : this.ElogEntryRequest.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
        if (this == obj)
            {
                return true;
			}
        if (obj == null)
            {
				return false;
			}
        if (getClass() != obj.getClass())
            {
				return false;
			}

		ElogEntryRequestDTO other = (ElogEntryRequestDTO) obj;
              // A null list matches only a null list. A non-null list defers to its own equals.
              if(this.ElogEntryRequest == null)
        {
                        if(other.ElogEntryRequest != null)
                        {
				return false;
			}
        }
                       else if (!this.ElogEntryRequest
	                .equals(other.ElogEntryRequest))
         {
		return false;
        }
        return true;
  }

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity returnEntity = null;
		try {
			// Converts the checked exception from clone into a DomainException and keeps it as the
			// cause.
			returnEntity = this.clone();
		} catch (CloneNotSupportedException e) {
	                   DomainException de = new DomainException();
	                   de.initCause(e);
	                   throw de;
		}
		return returnEntity;
	}
	@Override
	public boolean CompareEntity(Entity payload) {
		return this.equals(payload);
	}

}
