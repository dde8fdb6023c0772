package com.selritra.mobile.diabetes.viewmodel.summaryreport;

import com.selritra.framework.IWDObject;

/**
 * WeeklyReportNoEntriesModel class. Contains the Feature card information to be displayed in No Data card.
 * This will contain the business information of Image, Title and Description.
 */

public class WeeklyReportNoEntriesModel implements IWDObject {

    /**
     * Same title, description and image fields as the no-data feature card, but with no id and no
     * Get Started flag.
     */
    public final static String TAG = "WeeklyReportNoEntriesModel";

    /* Title of the No Data Feature. */
    public String mTitle;

    /* Description of the No Data Feature. */
    public String mDescription;

    /* Image Id of the No Data Feature. */
    public String mImage;

    /* Class Name */
    private final static String CLASS_NAME = "WeeklyReportNoEntriesModel";

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
