package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * Carbs domain entity class .
 *
 */
public class Carbs extends MeasuredObservation
{	
	private String externalSourceId;
	private long  oldObservationDateTime;
	/**
	 * Never null after construction, though SetFoodItemList can store null. The propagating
	 * setters check for null before looping.
	 */
	private IWDObjectList foodItemList;
	
	/**
	 * Constructor for carb entity .
	 * @param patientId PatientId .
	 * @param observationDateTime Observation Date-time.
	 * @param createdBy  CreatedBy (Patient/Provider) .
	 * @param sourceType Observation source type .
	 * @param timeZoneOffsetInMinutes Time Zone offset in minutes .
	 * @param timeZoneId Time zone Id .
	 * @param categoryId Activity type id .
	 * @param carbValue Carb value .
	 * @param foodItemList  List of Food items.
	 * @throws InvalidDataException Thrown when carb is < 0 or > 999 or carb observation date-time is null .
	 */
    public Carbs(long patientId,IDateTime observationDateTime, String createdBy,
 		   int sourceType,int timeZoneOffsetInMinutes, String timeZoneId,int categoryId,int carbValue, IWDObjectList foodItemList) throws InvalidDataException
    {
        super(patientId,observationDateTime, createdBy, sourceType, timeZoneOffsetInMinutes, timeZoneId, 1);
        this.categoryId = categoryId;
        // value is the inherited measured value. Carbs are whole numbers, and GetCarbValue casts
        // the value back to int.
        this.value = carbValue;
        this.foodItemList = foodItemList;

        // A null list becomes an empty one, so compareFoodItems and DeepCloneEntity can count it.
        if(null == this.foodItemList)
        {
            this.foodItemList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
        }

        // validate runs after all fields are set. It rejects values below 0 or above 999 and a
        // null observation time; 0 and 999 themselves are accepted.
        this.validate();
    }


    /**
	 * Checks values while creating carb entity .
	 * @return Always returns true.
	 * @throws InvalidDataException Thrown when carb is < 0 or > 999 or carb observation date-time is null .
	 */
	private boolean validate() throws InvalidDataException
	{
		if(this.value < 0 || this.value > 999 || this.observationDateTime == null)
		{
			throw new InvalidDataException();
		}
		return true;
	}
	
	/**
	 * Sets entry Id .
	 * @param entryId Entry Id .
	 */
	@Override
    public void SetEntryId(String entryId)
    {
        // This and the setters below copy the new value onto every food item, keeping the items in
        // step with the carb entry. Every item in the list must be a FoodItem, or the cast fails.
        this.entryId = entryId;
        if(null != this.foodItemList)
        {
        for(int i = 0; i < this.foodItemList.Count(); i++)
            {
                 FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
                 foodItem.SetEntryId(entryId);
            }
        }
    }
	
	/**
	 * Sets CreatedBy .
	 * @param createdBy CreatedBy (Patient/Provider) .
	 */
    public void SetCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
        if(null != this.foodItemList)
        {
        for(int i = 0; i < this.foodItemList.Count(); i++)
            {
                 FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
                 foodItem.SetCreatedBy(createdBy);
            }
        }
    }

    /**
     * Sets Patient Id .
     * @param patientId Patient Id .
     */
    public void SetPatientId(long patientId)
    {
        this.patientId = patientId;
        if(null != this.foodItemList)
        {
        for(int i = 0; i < this.foodItemList.Count(); i++)
            {
                 FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
                 foodItem.SetPatientId(patientId);
            }
        }
    }
	 
    /**
     * Gets Activity Type Id.
     * @return Activity Type Id .
     */
	public int GetActivityTypeId()
	{
		return this.categoryId;
	}
	
	/**
	 * Sets activityId.
	 * @param activityTypeId Activity Type Id
	 */
	public void SetActivityTypeId(int activityTypeId)
	{
		this.categoryId = activityTypeId;
		// entryDateTime is reset here, in SetObservationDateTime, in SetCarbValue and in
		// SetOldObservationDateTime. The other propagating setters leave it unchanged.
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
		
		 if(null != this.foodItemList)
		 {
            for(int i = 0; i < this.foodItemList.Count(); i++)
            {
                 FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
                 foodItem.SetActivityTypeId(activityTypeId);
            }
		 }
	}
	
	/**
	 * Sets Observation Date/Time
	 * @param observationDateTime Observation Date time .
	 */
	public void SetObservationDateTime(IDateTime observationDateTime)
	{
		this.observationDateTime = observationDateTime;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
		 
		if(null != this.foodItemList)
        {
        for(int i = 0; i < this.foodItemList.Count(); i++)
            {
                 FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
                 foodItem.SetObservationDateTime(observationDateTime);
            }
        }
	}
	
	/**
	 * Sets time zone id.
	 * @param timeZoneId Time zone id.
	 */
    public void SetTimeZoneId(String timeZoneId)
    {
 		this.timeZoneId = timeZoneId;
 		if(null != this.foodItemList)
        {
        for(int i = 0; i < this.foodItemList.Count(); i++)
            {
                 FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
                 foodItem.SetTimeZoneId(timeZoneId);
            }
        }
     }

    /**
     * Sets time zone offset in minutes.
     * @param timeZoneOffsetInMinutes Time zone offset in minutes.
     */
	public void SetTimeZoneOffsetInMinutes(int timeZoneOffsetInMinutes)
    {
        this.timeZoneOffsetInMinutes = timeZoneOffsetInMinutes;
        if(null != this.foodItemList)
        {
        for(int i = 0; i < this.foodItemList.Count(); i++)
            {
                 FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
                 foodItem.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMinutes);
            }
        }
     }
	
	/** 
	 * Sets sourceType.
	 * @param sourceType SourceType
	 */
    public void SetSourceType(int sourceType)
    {
        this.sourceType = sourceType;
        if(null != this.foodItemList)
        {
        for(int i = 0; i < this.foodItemList.Count(); i++)
            {
                 FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
                 int foodItemSourceType = foodItem.GetSourceType();
                 
                 // only food items with source type 1, 2 or 13 take over the new source type
                 if ((foodItemSourceType == 1) 
                		 || (foodItemSourceType == 2)
                		 || (foodItemSourceType == 13))
                 {
                	 foodItem.SetSourceType(sourceType);
                 }
            }
        }
     }

    /**
     * Sets the status of entry.
     * @param status Status of entry.
     */
	@Override
    public void SetStatus(int status)
    {
        // Status is also pushed to every food item. DeepCloneEntity calls this setter, so cloned
        // items take the clone's status.
        this.status = status;
        if(null != this.foodItemList)
        {
        for(int i = 0; i < this.foodItemList.Count(); i++)
            {
                 FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
                 foodItem.SetStatus(status);
            }
        }
    }
    
    
	/**
	 * Gets Carb value.
	 * @return Carb value.
	 */
	public  int GetCarbValue() 
 	{
 		return (int)this.value;
 	}
 
 	/**
 	 * Sets Carb value.
 	 * @param carbValue Carb value.
 	 * @throws InvalidDataException Thrown when Carb is < 0 or > 999 or carb observation date-time is null .
 	 */
 	public void SetCarbValue(int carbValue) throws InvalidDataException 
 	{
 		// The value and entry time are stored before validate. A rejected value therefore throws
 		// but stays in place.
 		this.value = carbValue;
 		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
 		this.validate();
 	}
 
 	/**
 	 * Returns food item list.
 	 * @return Food item list.
 	 */
 	public IWDObjectList GetFoodItemList()
    {
        return this.foodItemList;
    }
 	
 	public void SetFoodItemList(IWDObjectList foodItemList) 
    {
        // No null check and no propagation here. The new items keep their own patient, time and
        // status until a setter is called again.
        this.foodItemList = foodItemList;
    }
 	
 	/**
 	 * Gets external source Id.
 	 * @return External source Id.
 	 */
 	public String GetExternalSourceId()
 	{
 		return this.externalSourceId;
 	}
 	
 	/**
 	 * Sets external source Id.
 	 * @param externalSourceId  External source Id.
 	 */
 	public void SetExternalSourceId(String externalSourceId)
 	{
 		this.externalSourceId = externalSourceId;
 	}
 	
 	/**
 	 * Gets old observation date time.
 	 * @return Old observation date time.
 	*/
 	public long GetOldObservationDateTime()
 	{
 		return this.oldObservationDateTime;
 	}
 	
 	/**
 	 * Sets old observation date time.
 	 * @param oldObservationDateTime Old observation Date time.
 	 */
 	public void SetOldObservationDateTime(long oldObservationDateTime)
 	{
 		// Recording an old observation time also sets status to 2. DeepCloneEntity calls SetStatus
 		// after this to restore the original status; reversing that order would leave the clone at
 		// 2.
 		this.status = 2;
 		this.oldObservationDateTime = oldObservationDateTime;
 		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
 	}
 	
	/**
	 * Compare this instance with the supplied instance. Note that the comparison first makes sure the entity being compared is also of the same type.
	 * @return True if both carb entities are equal else false.
	 */
	public boolean CompareEntity(Entity entity)
	{
		IRuntimeTypeIdentifier typeIdentifier = PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification();
        
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

        if(typeIdentifier.CompareTypes(this, entity))
        {
        	Carbs carb = (Carbs)entity;
            // Food items are compared against the other entity's list. External source ids are
            // compared through IsEqual rather than by reference.
            if (null != carb && carb.GetCarbValue() == this.GetCarbValue()
            		&& carb.GetActivityTypeId() == this.GetActivityTypeId()
            		&& stringService.IsEqual(carb.GetExternalSourceId(), this.GetExternalSourceId())
            		&& carb.GetOldObservationDateTime() == this.GetOldObservationDateTime()
            		&& this.compareFoodItems(carb.foodItemList)
                    && super.CompareEntity(entity))
            {
                    return true;
            }
        }
        return false;
	}
	
	
	private boolean compareFoodItems(IWDObjectList otherFoodItems)
	{
            // Both lists must be non-null. They must match in count and item by item in order, so
            // the same items in a different order compare as unequal.
            if (otherFoodItems.Count() != this.foodItemList.Count())
            {
                return false;
            }
            for(int i = 0; i < otherFoodItems.Count(); i++)
            {
            	FoodItem otherFoodItem  = (FoodItem)otherFoodItems.GetItem(i);
                FoodItem foodItem = (FoodItem)this.foodItemList.GetItem(i);

                if(otherFoodItem.CompareEntity(foodItem) == false)
                {
                    return false;
                }
            }
            return true;
	}
	
	/**
	 * Creates a deep clone of the entity.
	 * return a deep clone of the entity instance
	 */
	public Entity DeepCloneEntity() throws DomainException
    {
		   IWDObjectList clonedFoodItems = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
			 
		   // Each food item is deep-cloned before the constructor runs, so the clone owns
		   // independent items and passes its own propagation checks.
		   for(int i = 0; i < this.foodItemList.Count(); i++)
	       {
	      	     FoodItem foodItem = (FoodItem) this.foodItemList.GetItem(i);
	      	     clonedFoodItems.AddItem(foodItem.DeepCloneEntity());
	       }
			 
		IDateTime cloneObservationDateTime = this.observationDateTime.DeepCloneDateTime();
			
		// Built through the constructor, so the value is validated again. A stored value outside 0
		// to 999 makes cloning throw.
		Carbs carbCloned = new Carbs(this.patientId,cloneObservationDateTime,this.createdBy,this.sourceType,
					this.timeZoneOffsetInMinutes,this.timeZoneId,this.categoryId,(int)this.value,clonedFoodItems);
		carbCloned.SetOldObservationDateTime(this.oldObservationDateTime);
		carbCloned.SetExternalSourceId(this.externalSourceId);
		carbCloned.SetStatus(this.status);
		// The row version is copied so the clone stands for the same stored version of the entry.
		carbCloned.SetRowVersionId(this.rowVersionId);
		return carbCloned;
    }
}
