package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * DTO for Nutritionix Menu Request<br>
 * 
 */
public class NutritionixMenuRequestDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionixMenuRequestDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = NutritionixMenuRequestDTO.class
			.getSimpleName();

	public static final String TAG = NutritionixMenuRequestDTO.class
			.getSimpleName();

	/**
	 * CRUD Operation
	 */
	public String CRUDOperation;

	/**
	 * The JSON Request - app id
	 */
	public String appId;

	/**
	 * The JSON Request - app key
	 */
	public String appKey;

	
	/**
	 * Filters  for Menu item on specific restaurants  on id
	 */	
	public NutritionixCarbFilterDTO filters;

	
	/**
	 * Queries  for specific restaurants item on id
	 */
	public NutritionixQueryParamsDTO queries;

	
	/**
	 * The Field Type
	 */
	public IStringList fields;

	
	/**
	 * The JSON Object int limit
	 */
	public int limit;

	

	/**
	 * The JSON Object int Offset
	 */
	public int offset;

	
	/**
	 * The JSON Object class Sort - JavaBean
	 */
	public IWDObjectList sort;
	
	/**
	 * Returns the fields joined by the given separator, or null when there
	 * are no fields.
	 */
	public String getCSVRepresentationOffields(String separator) {
		StringBuilder siteNamesCSVBuff = new StringBuilder();
		String siteNamesCSV = null;
		// An empty list also gives null, not an empty string.
		if (this.fields == null || fields.Count() <= 0)
			return siteNamesCSV;

		// Each item is followed by the separator, and the last one is cut off below. Items a and b
		// with "," build "a,b," and return "a,b".
		for (int i = 0; i < this.fields.Count(); i++) {
			siteNamesCSVBuff.append(this.fields.GetItem(i));
			siteNamesCSVBuff.append(separator);
		}
		// separator must not be null, since its length sets how much is cut.
		siteNamesCSV = siteNamesCSVBuff.toString().substring(0,
				(siteNamesCSVBuff.length() - separator.length()));
		return siteNamesCSV;

	}

	/**
	 * Splits the given string on the separator and stores the parts as the
	 * fields. A null string leaves the fields unchanged.
	 */
	public void setCSVRepresentationOffields(String siteNamesCSV, String separator) {

		if (siteNamesCSV == null)
			return;		
		// Each character of separator is a delimiter on its own, and empty tokens are dropped.
		// "a,,b" with "," gives a and b, and ", " splits on both comma and space.
		StringTokenizer siteNamesTokenizer = new StringTokenizer(siteNamesCSV,
				separator);
		IStringList siteNames = new StringList();
		while (siteNamesTokenizer.hasMoreTokens()) {
			siteNames.AddItem(siteNamesTokenizer.nextToken());
		}
		// The old list is replaced, not appended to. An empty string gives an empty list.
		this.fields = siteNames;
	}

	public NutritionixMenuRequestDTO() {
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
