/*
 * Plain data holder for a serving amount, a multiplication factor and one ElogFoodItemDTO.
 * GetClassName returns the fixed TAG constant rather than the class name.
 */
package com.selritra.mobile.diabetes.viewmodel.meallogger;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;

public class CalorieMamaServingModel  implements IWDObject {
    public static final String TAG = "";
    public double servingAmount;
    public double servingMultiplicationFactor;
    public ElogFoodItemDTO elogFoodItemDTO;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
