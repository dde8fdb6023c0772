/*
 * Declares string keys for client-side localized text, adding to the keys inherited from
 * DiabetesStringResource: meal dose labels, titles, contents and warnings for bolus and premix
 * titration cards, messages for titrations edited by an HCP, and activity time slots. Most
 * constants hold their own name as their value. Date_MMM_d instead holds a date pattern, and the
 * two STR_DOLLAR constants hold dollar-prefixed tokens.
 */
package com.selritra.client.localization;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

/**
 * Client side string resources are defined in this file
 */
public class ClientStringResource extends DiabetesStringResource
{
    public static final String BREAKFAST_DOSE = "BREAKFAST_DOSE";
    public static final String DINNER_DOSE = "DINNER_DOSE";
    /**
     * Holds a format pattern, not a key; read as a SimpleDateFormat-style pattern it gives a short
     * month name and the day without padding, such as Mar 5.
     */
    public static final String Date_MMM_d = "MMM d";

    public static final String BOLUS_TITRATION_CARD_CONTENT = "BOLUS_TITRATION_CARD_CONTENT";
    public static final String BOLUS_TITRATION_CARD_CONTENT_HYPO_WARNING = "BOLUS_TITRATION_CARD_CONTENT_HYPO_WARNING";
    public static final String BOLUS_TITRATION_CARD_CONTENT_ICR_CONTROL_WARNING = "BOLUS_TITRATION_CARD_CONTENT_ICR_CONTROL_WARNING";
    public static final String BOLUS_TITRATION_CARD_CONTENT_UNSAFE_DOSE_WARNING = "BOLUS_TITRATION_CARD_CONTENT_UNSAFE_DOSE_WARNING";
    public static final String BOLUS_TITRATION_CARD_TITLE = "BOLUS_TITRATION_CARD_TITLE";

    public static final String PREMIX_TITRATION_CARD_CONTENT_HYPO_WARNING = "PREMIX_TITRATION_CARD_CONTENT_HYPO_WARNING";
    public static final String PREMIX_TITRATION_CARD_CONTENT_UNSAFE_DOSE_WARNING = "PREMIX_TITRATION_CARD_CONTENT_UNSAFE_DOSE_WARNING";

    /**
     * Unlike the keys around them, these values are dollar-prefixed tokens and not the constant's
     * own name, so they cannot be used in place of the keys.
     */
    public static final String STR_DOLLAR_MED_NAME = "$medName";
    public static final String STR_DOLLAR_ADMIN_SLOT = "$adminSlot";

    public static final String TITRATION_EDITED_BY_HCP_MSG = "TITRATION_EDITED_BY_HCP_MSG";

    public static final String PREMIX_TITRATION_EDITED_BY_HCP_MSG = "PREMIX_TITRATION_EDITED_BY_HCP_MSG";

    public static final String ACTIVITY_BEFORE_BREAKFAST = "ACTIVITY_BEFORE_BREAKFAST";
    public static final String ACTIVITY_BEFORE_LUNCH = "ACTIVITY_BEFORE_LUNCH";
    public static final String ACTIVITY_BEFORE_DINNER = "ACTIVITY_BEFORE_DINNER";
    public static final String ACTIVITY_BEDTIME = "ACTIVITY_BEDTIME";
}
