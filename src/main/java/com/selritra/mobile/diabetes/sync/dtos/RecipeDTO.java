/*
 * Holds one recipe as a flat record of public fields: text and nutrient values as strings,
 * statuses and flags as ints, and like and favourite counts as longs. clone copies the fields
 * declared here one by one into a new instance, except CRUDOperation. hashCode and equals read the
 * same fixed set of fields in the same order, so a copy equals its source and hashes the same.
 * DeepCloneEntity and CompareEntity expose that copy and that comparison through the Entity
 * contract. SyncDateTime and CRUDOperation take no part in the comparison.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RecipeDTO extends DataObject implements Cloneable  {
	public final static String TAG = "RecipeDTO";
	/**
	 * The value is read through ObjectStreamClass when the class initializes, not written as a
	 * literal.
	 */
	private static final long serialVersionUID = ObjectStreamClass
	            .lookup(RecipeDTO.class)
	            .getSerialVersionUID();
	 
    /**
     * This matches TAG. GetEventId returns this constant, while GetClassName reads the runtime
     * class, so the two agree only for an instance of exactly RecipeDTO.
     */
    public static final String EVENT_ID = "RecipeDTO";
    public String ItemId;
    public String Title ;
    public String Description ;
    public String ImageURL ;       
    public String Ingredients ;     
    public String Instructions ;    
    public String PreparationTime ; 
    public String ServingSize ;     
    public String RecipeServes ;    
    /**
     * Nutrient amounts are kept as text, so equals compares them as exact strings: "10" and "10.0"
     * count as different values.
     */
    public String Calories ;        
    public String Carbohydrate ;    
    public String Protein ;         
    public String Fat ;             
    public String SaturatedFat ;    
    public String DietaryFiber ;    
    public String Cholesterol ;     
    public String Sodium ;          
    public String Sugar ;           
    public String Pottassium ;      
    /**
     * Status flags are plain ints with no range check in this class. equals and hashCode use them
     * by value.
     */
    public int LikeUnlikeStatus ;  
    public int FavoriteStatus ;    
    public int ReadUnreadStatus ; 
    public String TotalSugar ;      
    public String TotalPreparationTime ;
    public String Disclaimer ;          
    public String FormattedIngredient ; 
    public String AddedSugars          ;
    public int    MealType             ;
    public String Keywords		 ;
    public int PrivacyStatus;   
    public int Status		;
    /**
     * Each new instance starts with "U". clone does not copy this field, so a copy always carries
     * "U" whatever the source held. equals and hashCode ignore it.
     */
    public String CRUDOperation = "U";
    
    /**
     * Privacy codes 1 to 3. No method of this class reads them.
     */
    public static final int CUSTOM_RECIPE_PRIVACY_STATUS_PUBLIC = 1;
    public static final int CUSTOM_RECIPE_PRIVACY_STATUS_PRIVATE = 2;
    public static final int CUSTOM_RECIPE_PRIVACY_STATUS_PENDING_FOR_REVIEW = 3;
    
    /**
     * Status codes 1 to 3, likewise unreferenced by this class's methods.
     */
    public static final int CUSTOM_RECIPE_STATUS_CREATE = 1;
    public static final int CUSTOM_RECIPE_STATUS_UPDATE = 2;
    public static final int CUSTOM_RECIPE_STATUS_DELETE = 3;
    
	/**
	 * Meal type codes 1 to 5. MealType itself is compared and hashed as a plain int, so an
	 * out-of-range value is treated like any other.
	 */
	public static final int CUSTOM_RECIPE_MEAL_TYPE_BREAKFAST = 1;
	public static final int CUSTOM_RECIPE_MEAL_TYPE_LUNCH = 2;
	public static final int CUSTOM_RECIPE_MEAL_TYPE_DINNER = 3;
	public static final int CUSTOM_RECIPE_MEAL_TYPE_SNACK = 4;
	public static final int CUSTOM_RECIPE_MEAL_TYPE_SIDES = 5;
	
    public int IsCustomRecipe;
    public int IsEditable;
    /**
     * The counts are longs. hashCode folds each one into an int by XORing its high and low 32
     * bits.
     */
    public long FavouriteCount;
    public long LikeCount;
    public int EntrySourceID;
    
    /**
     * Entry source codes 1 and 2. Nothing here checks EntrySourceID against them.
     */
    public static final int ENTRYSOURCETYPE_MOBILE = 1;
    public static final int ENTRYSOURCETYPE_WEB = 2;
    
    /**
     * Two-valued codes, 1 and 2, not referenced by any method in this class.
     */
    public static final int PATTERNTYPE_TRUE = 1;
    public static final int PATTERNTYPE_FALSE = 2;
    
    public String EntryID ;     
    public String IngredientsJsonString ;    
    public String DirectionsJsonString ;    
    public String ImageID ; 
    public int IsDownloaded;
    /**
     * Because the field is transient, default Java serialization skips it. clone copies it, but
     * equals and hashCode ignore it, so recipes differing only here compare equal.
     */
    public transient long SyncDateTime;
    
  
    /**
     * Uses the runtime class, so a subclass instance reports its own simple name rather than
     * EVENT_ID.
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
    
    /**
     * Builds the copy with new RecipeDTO() and explicit assignments instead of super.clone(), so
     * it does not depend on Object.clone. String fields end up shared by reference, and Java
     * strings cannot change.
     */
    @Override
    public RecipeDTO clone() throws CloneNotSupportedException {
        RecipeDTO cloned = new RecipeDTO();
        cloned.ItemId = this.ItemId;
        cloned.Title = this.Title;
        cloned.Description = this.Description;
        cloned.ImageURL = this.ImageURL;
        cloned.Ingredients = this.Ingredients;
        cloned.Instructions = this.Instructions;
        cloned.PreparationTime = this.PreparationTime;
        cloned.ServingSize = this.ServingSize;
        cloned.RecipeServes = this.RecipeServes;
        cloned.Calories = this.Calories;
        cloned.Carbohydrate = this.Carbohydrate;
        cloned.Protein = this.Protein;
        cloned.Fat = this.Fat;
        cloned.SaturatedFat = this.SaturatedFat;
        cloned.DietaryFiber = this.DietaryFiber;
        cloned.Cholesterol = this.Cholesterol;
        cloned.Sodium = this.Sodium;
        cloned.Sugar = this.Sugar;
        cloned.Pottassium = this.Pottassium;
        cloned.LikeUnlikeStatus = this.LikeUnlikeStatus;
        cloned.FavoriteStatus = this.FavoriteStatus;
        cloned.ReadUnreadStatus = this.ReadUnreadStatus;
        cloned.TotalSugar = this.TotalSugar;
        cloned.TotalPreparationTime = this.TotalPreparationTime;
        cloned.Disclaimer = this.Disclaimer;
        cloned.FormattedIngredient = this.FormattedIngredient;
        cloned.AddedSugars = this.AddedSugars;
        cloned.MealType = this.MealType;
        cloned.Keywords = this.Keywords;
        cloned.PrivacyStatus = this.PrivacyStatus;
        cloned.Status = this.Status;
        cloned.IsCustomRecipe = this.IsCustomRecipe;
        cloned.IsEditable = this.IsEditable;
        cloned.FavouriteCount = this.FavouriteCount;
        cloned.LikeCount = this.LikeCount;
        cloned.EntrySourceID = this.EntrySourceID;
        cloned.EntryID = this.EntryID;
        cloned.IngredientsJsonString = this.IngredientsJsonString;
        cloned.DirectionsJsonString = this.DirectionsJsonString;
        cloned.ImageID = this.ImageID;
        cloned.IsDownloaded = this.IsDownloaded;
        // SyncDateTime is copied even though equals and hashCode ignore it.
        cloned.SyncDateTime = this.SyncDateTime;
        return cloned;
    }
    
    /**
     * Starts at 1. For each field, in the order equals checks them, it multiplies by 31 and adds
     * that field's hash, or 0 for a null string; int overflow simply wraps. Example: with ItemId
     * null the first step gives 31*1+0 = 31, and if Title is "a" (hash 97) the next gives 31*31+97
     * = 1058.
     */
    @Override
    public int hashCode() {
        
        final int prime = 31;
        int result = 1;
        result = prime * result + ((ItemId == null) ? 0 : ItemId.hashCode());
        result = prime * result + ((Title == null) ? 0 : Title.hashCode());
        result = prime * result + ((Description == null) ? 0 : Description.hashCode());
        result = prime * result + ((ImageURL == null) ? 0 : ImageURL.hashCode());
        result = prime * result + ((Ingredients == null) ? 0 : Ingredients.hashCode());
        result = prime * result + ((Instructions == null) ? 0 : Instructions.hashCode());
        result = prime * result + ((PreparationTime == null) ? 0 : PreparationTime.hashCode());
        result = prime * result + ((ServingSize == null) ? 0 : ServingSize.hashCode());
        result = prime * result + ((RecipeServes == null) ? 0 : RecipeServes.hashCode());
        result = prime * result + ((Calories == null) ? 0 : Calories.hashCode());
        result = prime * result + ((Carbohydrate == null) ? 0 : Carbohydrate.hashCode());
        result = prime * result + ((Protein == null) ? 0 : Protein.hashCode());
        result = prime * result + ((Fat == null) ? 0 : Fat.hashCode());
        result = prime * result + ((SaturatedFat == null) ? 0 : SaturatedFat.hashCode());
        result = prime * result + ((DietaryFiber == null) ? 0 : DietaryFiber.hashCode());
        result = prime * result + ((Cholesterol == null) ? 0 : Cholesterol.hashCode());
        result = prime * result + ((Sodium == null) ? 0 : Sodium.hashCode());
        result = prime * result + ((Sugar == null) ? 0 : Sugar.hashCode());
        result = prime * result + ((Pottassium == null) ? 0 : Pottassium.hashCode());
        result = prime * result + LikeUnlikeStatus;
        result = prime * result + FavoriteStatus;
        result = prime * result + ReadUnreadStatus;
        result = prime * result + ((TotalSugar == null) ? 0 : TotalSugar.hashCode());
        result = prime * result + ((TotalPreparationTime == null) ? 0 : TotalPreparationTime.hashCode());
        result = prime * result + ((Disclaimer == null) ? 0 : Disclaimer.hashCode());
        result = prime * result + ((FormattedIngredient == null) ? 0 : FormattedIngredient.hashCode());
        result = prime * result + ((AddedSugars == null) ? 0 : AddedSugars.hashCode());
        result = prime * result + MealType;
        result = prime * result + ((Keywords == null) ? 0 : Keywords.hashCode());
        result = prime * result + PrivacyStatus;
        result = prime * result + Status;
        result = prime * result + IsCustomRecipe;
        result = prime * result + IsEditable;
        // Example: a FavouriteCount of 4294967297 (0x100000001) shifted right 32 gives 1. The XOR
        // gives 0x100000000, whose low 32 bits are 0, so it adds the same as a count of 0.
        result = prime * result + (int)(FavouriteCount ^ (FavouriteCount >>> 32));
        result = prime * result + (int)(LikeCount ^ (LikeCount >>> 32));
        result = prime * result + EntrySourceID;
        result = prime * result + ((EntryID == null) ? 0 : EntryID.hashCode());
        result = prime * result + ((IngredientsJsonString == null) ? 0 : IngredientsJsonString.hashCode());
        result = prime * result + ((DirectionsJsonString == null) ? 0 : DirectionsJsonString.hashCode());
        result = prime * result + ((ImageID == null) ? 0 : ImageID.hashCode());
        result = prime * result + IsDownloaded;
		// SyncDateTime and CRUDOperation are left out here just as in equals, which keeps equal
		// objects at equal hashes.
		return result;
    }

    /**
     * The same reference returns true at once. Null, or any other runtime class including a
     * subclass, returns false, which keeps the relation symmetric. Each field is then checked in
     * hashCode's order, and the first mismatch returns false.
     */
    @Override
    public boolean equals(Object obj) {
        
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RecipeDTO other = (RecipeDTO)obj;
        // Two null strings count as equal and null against non-null is a mismatch. Otherwise
        // String.equals compares contents case-sensitively; every string field below follows this
        // pattern.
        if (ItemId == null) {
            if (other.ItemId != null)
                return false;
        } else if (!ItemId.equals(other.ItemId))
            return false;
        if (Title == null) {
            if (other.Title != null)
                return false;
        } else if (!Title.equals(other.Title))
            return false;
        if (Description == null) {
            if (other.Description != null)
                return false;
        } else if (!Description.equals(other.Description))
            return false;
        if (ImageURL == null) {
            if (other.ImageURL != null)
                return false;
        } else if (!ImageURL.equals(other.ImageURL))
            return false;
        if (Ingredients == null) {
            if (other.Ingredients != null)
                return false;
        } else if (!Ingredients.equals(other.Ingredients))
            return false;
        if (Instructions == null) {
            if (other.Instructions != null)
                return false;
        } else if (!Instructions.equals(other.Instructions))
            return false;
        if (PreparationTime == null) {
            if (other.PreparationTime != null)
                return false;
        } else if (!PreparationTime.equals(other.PreparationTime))
            return false;
        if (ServingSize == null) {
            if (other.ServingSize != null)
                return false;
        } else if (!ServingSize.equals(other.ServingSize))
            return false;
        if (RecipeServes == null) {
            if (other.RecipeServes != null)
                return false;
        } else if (!RecipeServes.equals(other.RecipeServes))
            return false;
        if (Calories == null) {
            if (other.Calories != null)
                return false;
        } else if (!Calories.equals(other.Calories))
            return false;
        if (Carbohydrate == null) {
            if (other.Carbohydrate != null)
                return false;
        } else if (!Carbohydrate.equals(other.Carbohydrate))
            return false;
        if (Protein == null) {
            if (other.Protein != null)
                return false;
        } else if (!Protein.equals(other.Protein))
            return false;
        if (Fat == null) {
            if (other.Fat != null)
                return false;
        } else if (!Fat.equals(other.Fat))
            return false;
        if (SaturatedFat == null) {
            if (other.SaturatedFat != null)
                return false;
        } else if (!SaturatedFat.equals(other.SaturatedFat))
            return false;
        if (DietaryFiber == null) {
            if (other.DietaryFiber != null)
                return false;
        } else if (!DietaryFiber.equals(other.DietaryFiber))
            return false;
        if (Cholesterol == null) {
            if (other.Cholesterol != null)
                return false;
        } else if (!Cholesterol.equals(other.Cholesterol))
            return false;
        if (Sodium == null) {
            if (other.Sodium != null)
                return false;
        } else if (!Sodium.equals(other.Sodium))
            return false;
        if (Sugar == null) {
            if (other.Sugar != null)
                return false;
        } else if (!Sugar.equals(other.Sugar))
            return false;
        if (Pottassium == null) {
            if (other.Pottassium != null)
                return false;
        } else if (!Pottassium.equals(other.Pottassium))
            return false;
        // Int fields compare by value, so 0 left by a fresh instance equals an explicit 0.
        if (LikeUnlikeStatus != other.LikeUnlikeStatus)
            return false;
        if (FavoriteStatus != other.FavoriteStatus)
            return false;
        if (ReadUnreadStatus != other.ReadUnreadStatus)
            return false;
        if (TotalSugar == null) {
            if (other.TotalSugar != null)
                return false;
        } else if (!TotalSugar.equals(other.TotalSugar))
            return false;
        if (TotalPreparationTime == null) {
            if (other.TotalPreparationTime != null)
                return false;
        } else if (!TotalPreparationTime.equals(other.TotalPreparationTime))
            return false;
        if (Disclaimer == null) {
            if (other.Disclaimer != null)
                return false;
        } else if (!Disclaimer.equals(other.Disclaimer))
            return false;
        if (FormattedIngredient == null) {
            if (other.FormattedIngredient != null)
                return false;
        } else if (!FormattedIngredient.equals(other.FormattedIngredient))
            return false;
        if (AddedSugars == null) {
            if (other.AddedSugars != null)
                return false;
        } else if (!AddedSugars.equals(other.AddedSugars))
            return false;
        if (MealType != other.MealType)
            return false;
        if (Keywords == null) {
            if (other.Keywords != null)
                return false;
        } else if (!Keywords.equals(other.Keywords))
            return false;
        if (PrivacyStatus != other.PrivacyStatus)
            return false;
        if (Status != other.Status)
            return false;
        if (IsCustomRecipe != other.IsCustomRecipe)
            return false;
        if (IsEditable != other.IsEditable)
            return false;
        // The long counts compare by value, with no folding as in hashCode.
        if (FavouriteCount != other.FavouriteCount)
            return false;
        if (LikeCount != other.LikeCount)
            return false;
        if (EntrySourceID != other.EntrySourceID)
            return false;
        if (EntryID == null) {
            if (other.EntryID != null)
                return false;
        } else if (!EntryID.equals(other.EntryID))
            return false;
        if (IngredientsJsonString == null) {
            if (other.IngredientsJsonString != null)
                return false;
        } else if (!IngredientsJsonString.equals(other.IngredientsJsonString))
            return false;
        if (DirectionsJsonString == null) {
            if (other.DirectionsJsonString != null)
                return false;
        } else if (!DirectionsJsonString.equals(other.DirectionsJsonString))
            return false;
        if (ImageID == null) {
            if (other.ImageID != null)
                return false;
        } else if (!ImageID.equals(other.ImageID))
            return false;
        if (IsDownloaded != other.IsDownloaded)
            return false;
        // Reached only when every compared field matches. SyncDateTime and CRUDOperation may still
        // differ.
        return true;
    }
    
    /**
     * Returns clone() typed as Entity. Any CloneNotSupportedException becomes the cause of a new
     * DomainException through initCause, since the no-argument constructor is used, so callers
     * deal only with DomainException.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException domainException = new DomainException();
            domainException.initCause(e);
            throw domainException;
        }
    }

    /**
     * Delegates to equals, so it is true only for the same reference or an instance of exactly
     * RecipeDTO with matching compared fields. Null or any other Entity type gives false.
     */
    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }
}
