/*
 * Integer codes for medication categories, with 999 marking non-metabolic; Medication uses that
 * value as its default and fallback.
 */
package com.selritra.domain.core.medication;

public class MedicationCategories {

	public static final int															CATEGORY_GLYCEMIC								= 1;
	public static final int															CATEGORY_ANTI_HYPERTENSIVE					= 2;
	public static final int															CATEGORY_LIPIDS													= 3;
	public static final int															CATEGORY_ASPIRIN										= 4;
	public static final int															CATEGORY_NON_METABOLIC							= 999;
}
