package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 *  class for getting Grocerylist .
 */
public class GroceryIngredientResponseDTO extends DataObject
{
	/**
	 * Tag used for logging 
	 */
	public static final String TAG = "GroceryIngredientResponseDTO";
	public static final String EVENT_ID = "GroceryIngredientResponseDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(GroceryIngredientResponseDTO.class).getSerialVersionUID();
	/**
	 * Unique Identifier of the Grocery List of ingredients
	 */
	public String GroceryId;
	/**
	 * The Grocery Name.
	 */
	public String GroceryName;
	/**
	 * The MealPlan Entry Id.
	 */
	public String MealPlanEntryId;
	/**
	 * The existing Custom Ingredient Names.
	 */
	public String ExistingCustomIngredients;
	/**
	 * The not recognized ingredient names.
	 */
	public IStringList NotRecognizedIngredientNameList;
	/**
	 * The record entry date time in milliseconds.
	 */
	public long EntryDateTimeInMillis;
	/**
	 * The list of grocery item categories.<br> contains {@link GroceryItemCategoryDTO}
	 */
	public IWDObjectList GroceryItemCategoryList;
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
	 * Convert notRecognizedIngredientNameList to a delimiter separated String. 
	 * @param delimiter delimiter
	 * @return delimiter separated String, or null if the list is null or empty
	 */
	public String getCSVRepresentationOfNotRecognizedIngredientNameList(String delimiter)
	{
		StringBuilder builder= new StringBuilder();
		String retVal=null;
		// A null or empty list yields null, never an empty string.
		if(NotRecognizedIngredientNameList!=null && NotRecognizedIngredientNameList.Count()>0)
		{
			for(int i=0;i<NotRecognizedIngredientNameList.Count();i++)
			{
				builder.append(NotRecognizedIngredientNameList.GetItem(i));
				builder.append(delimiter);
			}
			retVal= builder.toString();
			// Drops the trailing delimiter. For example, ["milk","eggs"] with ", " builds "milk,
			// eggs, " (12 chars) and cuts 2, giving "milk, eggs". delimiter must not be null here,
			// or length() throws.
			retVal=retVal.substring(0, builder.length()-delimiter.length());
		}
		return retVal;
	}

	/**
	 * Convert a delimiter separated String to StringList. 
	 * @param cSVRepresentationOfNotRecognizedIngredientNameList delimiter separated String of not recognized ingredient names
	 * @param delimiter delimiter
	 */
	public void setCSVRepresentationOfNotRecognizedIngredientNameList(String cSVRepresentationOfNotRecognizedIngredientNameList, String delimiter)
	{
		IStringList notRecognizedIngredientNameList=null;
		// A null input leaves the current list untouched. An empty string replaces it with an
		// empty list.
		if(cSVRepresentationOfNotRecognizedIngredientNameList!=null)
		{
			// StringTokenizer treats each character of delimiter as a separator and skips empty
			// tokens. So "a,,b" with "," gives two items, and a name containing any delimiter
			// character is split.
			StringTokenizer tokens=new StringTokenizer(cSVRepresentationOfNotRecognizedIngredientNameList,delimiter);
			notRecognizedIngredientNameList= new StringList();
			while(tokens.hasMoreTokens())
			{
				notRecognizedIngredientNameList.AddItem(tokens.nextToken());
			}
			this.NotRecognizedIngredientNameList=notRecognizedIngredientNameList;
		}
	}
	
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
