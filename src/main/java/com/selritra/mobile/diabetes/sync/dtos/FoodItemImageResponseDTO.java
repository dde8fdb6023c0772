/*
 * Carries a food item image back as an identifier and its Base64 text, in the same DataObject form
 * as the request side. clone makes a new instance and copies the identifier, image and request id
 * into it, DeepCloneEntity returns that copy, and CompareEntity defers to equals. equals and
 * hashCode look only at the identifier and the image.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FoodItemImageResponseDTO extends DataObject implements
		Cloneable {

	/**
	 * Uses the serialization UID computed from this class's current structure, so editing the
	 * class changes the value and breaks reading of older serialized instances.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(
            FoodItemImageResponseDTO.class).getSerialVersionUID();
	
	public FoodItemImageResponseDTO(){
		// Sets the operation code to "U" for every instance this constructor creates, including
		// copies made by clone.
		CRUDOperation="U";
	}
	
	/**ID for the food item.*/
	public String FoodItemImageId;

	/**Base 64 encoded image of the food item.*/
	public String Base64EncodedFoodItemImage;
	
	/**
	 * Skipped by Java serialization because it is transient; it reads back as null.
	 */
	public transient String RequestId;
	public static final String TAG = "FoodItemImageResponseDTO";
	public static final String EVENT_ID = "FoodItemImageResponseDTO";
	public String CRUDOperation;
	@Override
	public FoodItemImageResponseDTO clone() throws CloneNotSupportedException {
		// CRUDOperation is not carried over; the copy keeps the "U" its constructor gave it.
		FoodItemImageResponseDTO newObject = new FoodItemImageResponseDTO();
		newObject.FoodItemImageId = this.FoodItemImageId;
		newObject.Base64EncodedFoodItemImage = this.Base64EncodedFoodItemImage;
		newObject.RequestId= this.RequestId;
		return newObject;
	}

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

	/**
	 * Returns false for null or for any object of another class, because equals checks both.
	 */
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
            // With ID "b" (hash 98) and a null image, the result is 31 + 98 = 129, then 129 * 31 =
            // 3999.
            result = prime * result + ((FoodItemImageId == null) ? 0 : FoodItemImageId.hashCode());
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
            // An exact class comparison rather than instanceof keeps equals symmetric between this
            // class and any subclass.
            if (getClass() != obj.getClass()) {
                    return false;
            }
            FoodItemImageResponseDTO other = (FoodItemImageResponseDTO) obj;
            if (FoodItemImageId == null) {
                    if (other.FoodItemImageId != null) {
                            return false;
                    }
            } else if (!FoodItemImageId.equals(other.FoodItemImageId)) {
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
