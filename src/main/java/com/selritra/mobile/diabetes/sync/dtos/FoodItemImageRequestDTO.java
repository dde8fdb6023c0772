/*
 * Holds one food item image, an identifier plus its Base64 text, as a DataObject the framework can
 * copy, compare and tag with an event id. DeepCloneEntity goes through clone, which builds a fresh
 * instance through the constructor and copies the three string fields. CompareEntity goes through
 * equals. Equality and hash code use only the identifier and the image, so neither the request id
 * nor the operation code affects them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FoodItemImageRequestDTO extends DataObject implements
		Cloneable {
	
	/**
	 * Takes the UID that serialization computes from the class itself, so any change to fields or
	 * members changes it and data serialized earlier no longer reads back.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(
	        FoodItemImageRequestDTO.class).getSerialVersionUID();
	
	public FoodItemImageRequestDTO(){
		// Every new instance, clones included, starts with the operation code "U".
		CRUDOperation="U";
	}
	/**ID for the saved food item.*/
	public String FoodItemImageID;
	/**Base 64 encoded image of the food item.*/
	public String Base64EncodedFoodItemImage;
	
	/**
	 * Transient, so Java serialization skips it and a deserialized object has it null.
	 */
	public transient String RequestId;

	@Override
	public FoodItemImageRequestDTO clone() throws CloneNotSupportedException {
		// Because the copy is built through the constructor, its CRUDOperation is the "U" set
		// there, not the value held by this object.
		FoodItemImageRequestDTO newObject = new FoodItemImageRequestDTO();
		newObject.FoodItemImageID = this.FoodItemImageID;
		newObject.Base64EncodedFoodItemImage = this.Base64EncodedFoodItemImage;
		newObject.RequestId= this.RequestId;
		return newObject;
	}

	public static final String TAG = "FoodItemImageRequestDTO";
	public static final String EVENT_ID = "FoodItemImageRequestDTO";
	public String CRUDOperation;

	/**
	 * Turns the checked CloneNotSupportedException into a DomainException and keeps the original
	 * as its cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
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
	/**
	 * Mixes only the two fields that equals compares; for ID "a" and a null image, 31 * 1 + 97 =
	 * 128, then 128 * 31 + 0 = 3968.
	 */
	@Override
    public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((FoodItemImageID == null) ? 0 : FoodItemImageID.hashCode());
            result = prime * result + ((Base64EncodedFoodItemImage == null) ? 0 : Base64EncodedFoodItemImage.hashCode());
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
            // Requires the exact same class, so an instance of a subclass is never equal to this
            // one.
            if (getClass() != obj.getClass()) {
                    return false;
            }
            FoodItemImageRequestDTO other = (FoodItemImageRequestDTO) obj;
            if (FoodItemImageID == null) {
                    if (other.FoodItemImageID != null) {
                            return false;
                    }
            } else if (!FoodItemImageID.equals(other.FoodItemImageID)) {
                    return false;
            }
            if (Base64EncodedFoodItemImage == null) {
                    if (other.Base64EncodedFoodItemImage != null) {
                            return false;
                    }
            } else if (!Base64EncodedFoodItemImage.equals(other.Base64EncodedFoodItemImage)) {
                    return false;
            }
            return true;
    }

}
