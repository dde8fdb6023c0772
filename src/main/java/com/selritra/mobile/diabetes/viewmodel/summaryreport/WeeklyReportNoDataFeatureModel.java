package com.selritra.mobile.diabetes.viewmodel.summaryreport;

import com.selritra.framework.IWDObject;

/**
 * WeeklyReportNoDataFeatureModel class. Contains the Feature card information to be displayed in No Data card.
 * This will contain the business information of Image, Title and Description.
 */

public class WeeklyReportNoDataFeatureModel implements IWDObject {

    /**
     * mImage holds an image id as a String. mNoDataFeatureId tells this feature card apart from
     * the others.
     */
    public final static String TAG = "WeeklyReportNoDataFeatureModel";

    /* No Data feature Id.*/
    public int mNoDataFeatureId;

    /* Title of the No Data Feature. */
    public String mTitle;

    /* Description of the No Data Feature. */
    public String mDescription;

    /* Image Id of the No Data Feature. */
    public String mImage;

    /* Flag to determine if the Get Started Button should be shown. */
    public boolean mShouldShowGetStartedButton;

    /* Class Name */
    private final static String CLASS_NAME = "WeeklyReportNoDataFeatureModel";

    /**
     * Returns CLASS_NAME, whose text matches TAG.
     */
    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
