package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 *  class for sending grocery list request.
 */
public class GroceryIngredientRequestDTO extends DataObject 
{
	/**
	 * Tag used for logging 
	 */
	public static final String TAG = "GroceryIngredientRequestDTO";
	public static final String EVENT_ID = "GroceryIngredientRequestDTO";
	/**
	 * Derived from the class's current members. Changing them changes the id and breaks reading
	 * older serialized instances.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(GroceryIngredientRequestDTO.class).getSerialVersionUID();
	/**
	 * The Pin Code.
	 */
	public long Pincode;
	/**
	 * The MealPlan Entry Id.
	 */
	public String MealPlanEntryId;
	/**
	 * The Grocery Ingredient Names In String form.
	 */
	public String GroceryIngredientNamesInString;
	/**
	 * The Grocery Custom Ingredient Names In String form.
	 */
	public String GroceryCustomIngredientNamesInString;
	/**
	 * Shopping cart Name.
	 */
	public String ShoppingCartName;
	/**
	 * Language code of the user's preferred language.<br> See {@link LanguageCodeEnum} for details.
	 */
	public int Language;
	/**
	 * Code of the user's country. <br> See {@link CountryCodeEnum} for details.
	 */
	public int Country;
	/**
	 * CRUD Operation associated with the data object.
	 */
	public String CRUDOperation="U";
	/**
	 * Entry source ID is a representation of the Source through which data entry for an object is performed. See {@link SourceEnum}
	 *   for details.
	 */
	public int EntrySourceId;
	
	/**
	 * Reports the runtime class, so a subclass returns its own simple name.
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
