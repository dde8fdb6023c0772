package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * 
 * DTO for Nutritionix Food Menu Request<br>
 * 
 */
public class NutritionxFoodMenuRequestDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionxFoodMenuRequestDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = NutritionxFoodMenuRequestDTO.class
			.getSimpleName();

	public static final String TAG = NutritionxFoodMenuRequestDTO.class
			.getSimpleName();
    
	/**
	 * CRUD Operation
	 */
	public String CRUDOperation="U";

	/**
	 *  The JSON Object String Query
	 */
	public String query;
	/**
	 *  The JSON Object boolean Detailed
	 */
	public boolean detailed;
	/**
	 *  The JSON Object boolean Branded
	 */
	public boolean branded;
	
	/**
	 *  The JSON Object IStringList Brand Ids -- CSV ,
	 */
	public IStringList brand_ids;
	
	
	/**
	 *  The JSON Object integer  Branded Type
	 */
	public int branded_type;
	
	/**
	 *  The JSON Object boolean common
	 */
	public boolean common;
	
	
	/**
	 *  The JSON Object full nutrients
	 */
	public NutritionxNutritionMenuRequestDTO full_nutrients;
	
	
	
	
	/**
	 * Returns the brand ids joined by the given separator, or null when there
	 * are no brand ids.
	 */
	public String getCSVRepresentationOfbrand_ids(String separator) {
		StringBuilder itemNamesCSVBuff = new StringBuilder();
		String itemNamesCSV = null;
		// An empty list also gives null rather than an empty string.
		if (this.brand_ids == null || brand_ids.Count() <= 0)
			return itemNamesCSV;

		// The separator follows every id and the trailing one is cut off below. Ids 12 and 34 with
		// "," build "12,34," and return "12,34".
		for (int i = 0; i < this.brand_ids.Count(); i++) {
			itemNamesCSVBuff.append(this.brand_ids.GetItem(i));
			itemNamesCSVBuff.append(separator);
		}
		// separator must not be null, since its length decides how much is cut.
		itemNamesCSV = itemNamesCSVBuff.toString().substring(0,
				(itemNamesCSVBuff.length() - separator.length()));
		return itemNamesCSV;

	}

	/**
	 * Splits the given string on the separator and stores the parts as the
	 * brand ids. A null string leaves the brand ids unchanged.
	 */
	public void setCSVRepresentationOfbrand_ids(String itemNamesCSV, String separator) {

		if (itemNamesCSV == null)
			return;		
		// Each character of separator acts as a delimiter alone, and empty tokens are skipped.
		// "12,,34" with "," gives 12 and 34.
		StringTokenizer itemNamesTokenizer = new StringTokenizer(itemNamesCSV,
				separator);
		IStringList itemNames = new StringList();
		while (itemNamesTokenizer.hasMoreTokens()) {
			itemNames.AddItem(itemNamesTokenizer.nextToken());
		}
		// Replaces the old list rather than adding to it. An empty string gives an empty list.
		this.brand_ids = itemNames;
	}

	public NutritionxFoodMenuRequestDTO() {
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
