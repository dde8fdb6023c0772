/*
 * Pairs a nutrient name with the string shown for its value. The string can be taken as given, or
 * built from a double that is rounded to a long through the mobile platform factory and then
 * turned into text. A third form also appends a space and a unit to that text.
 */
package com.selritra.mobile.diabetes.viewmodel.fooddiary;

import com.selritra.framework.IMutableString;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;

public class NutritionItem implements IWDObject {
    public static final String CLASS_NAME = "NutritionItem";

    public String mNutrientName;
    public String mNutrientValue;

    public NutritionItem(String pNutritionName, String pNutritionValue) {
        mNutrientName = pNutritionName;
        mNutrientValue = pNutritionValue;
    }

    /**
     * The value is stored only as text, so the fractional part is gone after construction.
     */
    public NutritionItem(String pNutritionName, double pNutritionValue) {
        setNameAndValue(pNutritionName, pNutritionValue);
    }

    /**
     * Builds the value as the rounded number followed by the unit of measure.
     */
    public NutritionItem(String pNutritionName, double pNutritionValue, String pUom) {
        // This must run first: the unit is appended to the rounded text it leaves in
        // mNutrientValue. For example, a value of 12.6 with unit "g" yields "13 g".
        setNameAndValue(pNutritionName, pNutritionValue);

        IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        IMutableString mutableStr = factory.CreateMutableString();
        mutableStr.AppendString(mNutrientValue)
                .AppendString(" ")
                .AppendString(pUom);
        mNutrientValue = mutableStr.ReturnString();
    }

    /**
     * Rounds with the format service's RoundOffToNearestLong, then converts the long with the
     * string service, so a 12.6 input is stored as "13".
     */
    private void setNameAndValue(String pNutritionName, double pNutritionValue) {
        mNutrientName = pNutritionName;

        IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
	    long nutritionValue = factory.CreateFormatDataType().RoundOffToNearestLong(pNutritionValue);
        mNutrientValue = factory.CreateStringService().GetStringValueOfLong(nutritionValue);
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
