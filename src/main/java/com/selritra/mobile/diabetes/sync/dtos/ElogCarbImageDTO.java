/*
 * Holds one image record for an entry: EntryDateTime, CarbImage text, ObservationStatus and
 * EntryId. clone, hashCode and equals all use these same four fields, so a clone always equals its
 * source and hashes the same. DeepCloneEntity and CompareEntity pass straight through to clone and
 * equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ElogCarbImageDTO extends DataObject implements Cloneable {
	
	/**
	 * Takes the serialization default computed from the class's structure, so it shifts whenever
	 * the class shape changes.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogCarbImageDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ElogCarbImageDTO";
	public static final String TAG = EVENT_ID;
	public long EntryDateTime;
	public String CarbImage;
	public int ObservationStatus;
	/**
	 * Not copied by clone and not part of equality, so every clone carries "U".
	 */
	public String CRUDOperation = "U";
	public String EntryId;
	
  	@Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    
    @Override
        public ElogCarbImageDTO clone() throws CloneNotSupportedException {
            ElogCarbImageDTO clonedElement = new ElogCarbImageDTO();
            		// Copies each field that equals compares. The String fields are shared
            		// references, which is harmless because strings are immutable.
            		clonedElement.EntryDateTime = this.EntryDateTime;
			clonedElement.CarbImage = this.CarbImage;
			clonedElement.ObservationStatus = this.ObservationStatus;
			clonedElement.EntryId = this.EntryId;
            		return clonedElement;
    	}
  
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit time into 32 bits by XORing its high half onto its low half. For
		// example, 1 and 4294967296 both fold to 1.
		result = prime * result + (int) (this.EntryDateTime ^ (this.EntryDateTime >>> 32));
		result = prime * result
				+ ((this.CarbImage == null) ? 0 : this.CarbImage.hashCode());
		result = prime
				* result + this.ObservationStatus;
		result = prime
				* result
				+ ((this.EntryId == null) ? 0 : this.EntryId.hashCode());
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

		ElogCarbImageDTO other = (ElogCarbImageDTO) obj;
               // Compares the primitive fields with != and the strings null-safely, returning
               // false at the first difference.
               if(this.EntryDateTime != other.EntryDateTime)
        {
			return false;
		}
               if(this.CarbImage == null)
        {
                        if(other.CarbImage != null)
                        {
				return false;
			}
        }
                       else if (!this.CarbImage
	                .equals(other.CarbImage))
         {
		return false;
        }
              if(this.ObservationStatus != other.ObservationStatus)
        {
			return false;
		}
               if(this.EntryId == null)
        {
                        if(other.EntryId != null)
                        {
				return false;
			}
        }
                       else if (!this.EntryId
	                .equals(other.EntryId))
         {
		return false;
        }
        return true;
  }

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity returnEntity = null;
		try {
			// Wraps any CloneNotSupportedException from clone in a DomainException with the
			// original as its cause.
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
