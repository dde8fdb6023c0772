/*
 * Plain data holder for one serving row: the food item and its DTO, display label strings, image
 * strings, a selection flag, a source code and one more boolean. Every field except tag is public
 * and mutable.
 */
package com.selritra.mobile.diabetes.viewmodel.meallogger;

import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;

public class ServingListModel implements IWDObject {

	public FoodItem mTaggedFoodItem;
    public ElogFoodItemDTO mTaggedElogFoodItemDTO;

    public String mServingLeftLabel;
    public String mServingRightLabel;
    public String mServingRightSubLabel;
    public String mServingCaloriesLabel;
    public String mServingSodiumLabel;
    public String displayImage;
    public String foodItemImage;
    public boolean mIsSelected;
    public int foodSource;
    public boolean isSHealth;
    /**
     * Instance field rather than a static constant, and it is the value that GetClassName returns.
     */
    private final String tag = "ServingListModel";

	@Override
	public String GetClassName() {
		return tag;
	}
}
