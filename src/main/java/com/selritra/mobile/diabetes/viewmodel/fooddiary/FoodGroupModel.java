/*
 * Holds one food group for display: its name, its list of foods, a count of selected foods and a
 * selected flag, all as public fields with no logic beyond the fixed class name.
 */
package com.selritra.mobile.diabetes.viewmodel.fooddiary;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class FoodGroupModel implements IWDObject {
	
	/**
	 * The class name for this class.
	 */
	public static final String CLASS_NAME = "FoodGroupModel";
	
	public String groupName;
	
	public IWDObjectList foodList;
	
	public int selectedFoodItemCount;
	
	public boolean isSelected;

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
