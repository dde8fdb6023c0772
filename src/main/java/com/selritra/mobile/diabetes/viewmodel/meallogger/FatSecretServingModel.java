/*
 * Plain data holder for a food's id, its name, an object list and separate lists of serving
 * weights and serving types. Nothing in the class ties the lists to one another, and GetClassName
 * returns the simple class name.
 */
package com.selritra.mobile.diabetes.viewmodel.meallogger;

import com.selritra.framework.IDoubleList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class FatSecretServingModel implements IWDObject {
    public static final String TAG = FatSecretServingModel.class.getSimpleName();

    public String foodId;
    public String foodName;
    public IWDObjectList elogFoodItemList;
    public IDoubleList servingWeightList;
    public IStringList servingTypeList;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
