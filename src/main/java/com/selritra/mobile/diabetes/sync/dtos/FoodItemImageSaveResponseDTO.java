/*
 * Holds the identifier of a saved food item image, plus a request id that is not serialized. clone
 * builds a new instance and copies the identifier and request id, DeepCloneEntity wraps that copy
 * for the framework, and CompareEntity uses equals. Two instances are equal exactly when their
 * identifiers are equal or both null.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FoodItemImageSaveResponseDTO extends DataObject implements
		Cloneable {

	/**
	 * Derives the UID from the class as it stands, so it changes with any structural edit to this
	 * class.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(
            FoodItemImageSaveResponseDTO.class).getSerialVersionUID();
	
	public FoodItemImageSaveResponseDTO(){
		// The operation code always begins as "U", also for objects produced by clone.
		CRUDOperation="U";
	}

	/**ID for the saved food item image.*/
	public String FoodItemImageId;
	
	/**Request id; not serialized.*/
	 public transient String RequestId;
	
	public static final String TAG = "FoodItemImageSaveResponseDTO";
	public static final String EVENT_ID = "FoodItemImageSaveResponseDTO";
	public String CRUDOperation;
	@Override
	public FoodItemImageSaveResponseDTO clone() throws CloneNotSupportedException {
		// The copy gets CRUDOperation from the constructor, not from this object.
		FoodItemImageSaveResponseDTO newObject = new FoodItemImageSaveResponseDTO();
		newObject.FoodItemImageId = this.FoodItemImageId;
		newObject.RequestId=this.RequestId;
		return newObject;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		// clone's checked exception is rethrown as a DomainException whose cause is the original.
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	@Override
    public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Only the identifier counts; ID "a" gives 31 * 1 + 97 = 128, and a null ID gives 31.
            result = prime * result + ((FoodItemImageId == null) ? 0 : FoodItemImageId.hashCode());
            return result;
    }

    @Override
    public boolean equals(Object obj) {
            if (this == obj) {
                    return true;
            }
            if (obj == null) {
                    return false;
            }
            if (getClass() != obj.getClass()) {
                    return false;
            }
            FoodItemImageSaveResponseDTO other = (FoodItemImageSaveResponseDTO) obj;
            // Two null identifiers count as equal; a null on only one side does not.
            if (FoodItemImageId == null) {
                    if (other.FoodItemImageId != null) {
                            return false;
                    }
            } else if (!FoodItemImageId.equals(other.FoodItemImageId)) {
                    return false;
            }
            return true;
    }
}
