package com.selritra.platform.android;

import com.selritra.mobile.diabetes.controllers.RegexReplacementController;
import com.selritra.mobile.diabetes.viewmodel.RegularExpressionReplacementModel;
import com.selritra.mobile.diabetes.views.IRegexReplacementService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is defined in the platform-specific level of the code.
 * <p/>
 * This is the wrapper class which invokes the regexReplacementController
 */
public class RegexReplacementService implements IRegexReplacementService {

    @Override
    public String GetRegularExpressionReplacedString(String mTarget) {

        // Matches text such as "$switch{$unit#a:x,b:y}". Group 1 is "$unit" and group 2 is
        // "a:x,b:y". At least two key:value pairs are required, so "$switch{$u#a:x}" is left
        // unchanged.
        Pattern mPattern = Pattern.compile("\\$switch\\{(\\$\\w+)#([^:,}]+:[^,}]+(?:,[^:,}]+:[^,}]+)+)\\}");
        Matcher mMatcher = mPattern.matcher(mTarget);

        StringBuffer mResultString = new StringBuffer();

        while (mMatcher.find()) {
            RegularExpressionReplacementModel mRegularExpressionReplacementModel = new RegularExpressionReplacementModel(mMatcher.group(1), mMatcher.group(2));
            mRegularExpressionReplacementModel.mUnitValue = RegexReplacementController.GetRegularExpressionReplacedString(mRegularExpressionReplacementModel);
            // The value is quoted, so any $ or \ in it is literal text, not a group reference or
            // an escape for appendReplacement.
            mMatcher.appendReplacement(mResultString, Matcher.quoteReplacement(mRegularExpressionReplacementModel.mUnitValue));
        }
        mMatcher.appendTail(mResultString);

        return mResultString.toString();
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }
}
