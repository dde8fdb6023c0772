/*
 * Rewrites display strings for the user's current units in two steps. First, $switch expressions
 * are resolved through the platform regex replacement service. Then the $ELOGBGUOM and $WEIGHTUOM
 * placeholders are replaced with the current unit names from AppSupportResource.
 * GetRegularExpressionReplacedString picks the value for one parsed switch expression, keyed by
 * the current weight or blood-glucose unit id. All methods are static and fetch their services
 * from MobilePlatformFactoryLocator on each call.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.viewmodel.RegularExpressionReplacementModel;
import com.selritra.mobile.diabetes.views.IRegexReplacementService;

public class RegexReplacementController {

    /**
     * Matches $switch{$NAME#key:value,key:value...} with at least two pairs; group 1 is the
     * $-prefixed name and group 2 the pair list, so "$switch{$WEIGHTUOMID#1:kg,2:lb}" gives
     * "$WEIGHTUOMID" and "1:kg,2:lb". Keys cannot contain colons, commas or closing braces, and
     * values cannot contain commas or closing braces.
     */
    public static final String REGULAR_EXPRESSION = "\\$switch\\{(\\$\\w+)#([^:,}]+:[^,}]+(?:,[^:,}]+:[^,}]+)+)\\}";

    public static String GetUpdatedString(String stringToReplace) {
        String updatedString = stringToReplace;
        IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory();
        IRegexReplacementService regexReplacementService = mobilePlatformFactory
                .CreateRegexReplacementService();
        IStringService stringService = mobilePlatformFactory
                .CreateStringService();
        // Switch expressions are processed only in strings containing "$switch". Unit
        // placeholders are replaced in every string.
        if (stringService.IsContains(stringToReplace, "$switch")) {
            updatedString = regexReplacementService.GetRegularExpressionReplacedString(stringToReplace);
        }
        // The $switch step runs first; its $ELOGBGUOMID and $WEIGHTUOMID tokens begin with the
        // placeholder names handled here.
        updatedString = replaceUnitPlaceholders(updatedString);

        return updatedString;
    }

    public static String GetRegularExpressionReplacedString(RegularExpressionReplacementModel regExpReplacementModel) {
        IStringService stringService = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateStringService();

        // Example: mUnitValue "1:kg,2:lb" becomes a dictionary mapping 1 to kg and 2 to lb; with a
        // current weight unit id of 2 the result is "lb".
        IStringList unitValueList = stringService.SplitString(regExpReplacementModel.mUnitValue, ",");
        IStringDictionary unitTypeDictionary = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringDictionary();
        for (int intCounterIndex = 0; intCounterIndex < unitValueList.Count(); intCounterIndex++) {
            IStringList unitTypeValueList = stringService.SplitString(unitValueList.GetItem(intCounterIndex), ":");
            unitTypeDictionary.AddItem(unitTypeValueList.GetItem(0), unitTypeValueList.GetItem(1));
        }

        if (stringService.IsEqual(regExpReplacementModel.mUOMId, "$WEIGHTUOMID")) {
            // The unit id is turned into a string so it can match the text keys parsed from the
            // pairs.
            return unitTypeDictionary.GetItem(stringService.GetStringValueOfInt(AppSupportResource.GetWeightUnitId()));
        }
        if (stringService.IsEqual(regExpReplacementModel.mUOMId, "$ELOGBGUOMID")) {
            return unitTypeDictionary.GetItem(stringService.GetStringValueOfInt(AppSupportResource.GetBgUnitId()));
        }
        // Any other switch name gives null.
        return null;
    }

    private static String replaceUnitPlaceholders(String stringToReplace) {
        IStringService stringService = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateStringService();

        // Each placeholder is replaced at every occurrence; a string without it is returned
        // unchanged.
        if (stringService.IsContains(stringToReplace, "$ELOGBGUOM")) {
            stringToReplace = stringService.ReplaceAll(stringToReplace, "$ELOGBGUOM", AppSupportResource.GetBgUnit());
        }
        if (stringService.IsContains(stringToReplace, "$WEIGHTUOM")) {
            stringToReplace = stringService.ReplaceAll(stringToReplace, "$WEIGHTUOM", AppSupportResource.GetWeightUnit());
        }

        return stringToReplace;
    }


}
