package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

/*
 * Keys used to look up localized strings.
 */
public final class StringResource extends DiabetesStringResource {
    /**
     * Only the string value reaches a lookup, not the field name. Every value must match a key in
     * the localized string tables exactly, including its case, so renaming a field is harmless but
     * editing a value changes which text is found. These are compile-time constants, so the value
     * is copied into each class that reads it. After changing a value, recompile every user of the
     * field, or those classes will keep looking up the old key.
     */
    public static final String LBL_HELP = "LBL_HELP";
    public static final String LBL_HOME = "LBL_HOME";
    public static final String LBL_EDIT = "LBL_EDIT";
    public static final String LBL_MORE = "LBL_MORE";
    public static final String LBL_SELECT_ACTIVITY = "LBL_SELECT_ACTIVITY";
    public static final String LBL_LOGBOOK = "LBL_LOGBOOK";
    public static final String LBL_DINNER = "LBL_DINNER";
    public static final String LBL_LUNCH = "LBL_LUNCH";
    public static final String LBL_TIME = "LBL_TIME";
    public static final String LBL_OKAY = "LBL_OKAY";
    public static final String LBL_TASKLIST = "LBL_TASKLIST";
    public static final String LBL_SEND = "LBL_SEND";
    public static final String LBL_SERVER_ERROR = "LBL_SERVER_ERROR";
    public static final String LBL_DEXCOM = "LBL_DEXCOM";
    public static final String LBL_NO_NETWORK_AVAILABLE = "LBL_NO_NETWORK_AVAILABLE";
    public static final String LBL_FLUID_PILL = "LBL_FLUID_PILL";
    public static final String LBL_LB_LOST = "LBL_LB_LOST";
    public static final String LBL_LB_GAINED = "LBL_LB_GAINED";
    /**
     * This key and the next are separate keys. Each language supplies its own text for both, so a
     * table that has only one of them still leaves the other unresolved.
     */
    public static final String LBL_PM = "LBL_PM";
    public static final String LBL_PM_SHORTER = "LBL_PM_SHORTER";
    public static final String LBL_MESSAGE = "LBL_MESSAGE";
    public static final String LBL_WEEKLY = "LBL_WEEKLY";
    public static final String LBL_MONTHLY = "LBL_MONTHLY";
    public static final String LBL_NOVEMBER = "LBL_NOVEMBER";
    public static final String LBL_OCTOBER = "LBL_OCTOBER";
    public static final String LBL_SEPTEMBER = "LBL_SEPTEMBER";
    public static final String LBL_JULY = "LBL_JULY";
    public static final String LBL_JUNE = "LBL_JUNE";
    public static final String LBL_MAY = "LBL_MAY";
    public static final String LBL_MARCH = "LBL_MARCH";
    public static final String LBL_FEBRUARY = "LBL_FEBRUARY";
    public static final String LBL_JANUARY = "LBL_JANUARY";
    public static final String LBL_SUNDAY = "LBL_SUNDAY";
    public static final String LBL_MONDAY = "LBL_MONDAY";
    public static final String LBL_TUESDAY = "LBL_TUESDAY";
    public static final String LBL_WEDNESDAY = "LBL_WEDNESDAY";
    public static final String LBL_THURSDAY = "LBL_THURSDAY";
    public static final String LBL_FRIDAY = "LBL_FRIDAY";
    public static final String LBL_SATURDAY = "LBL_SATURDAY";
    public static final String LBL_SLEEP = "LBL_SLEEP";
    public static final String LBL_WITH_FOOD = "LBL_WITH_FOOD";
    public static final String LBL_SKIP = "LBL_SKIP";
    public static final String LBL_DOSING_UPPER_CASE = "LBL_DOSING_UPPER_CASE";
    public static final String LBL_DIZZINESS = "LBL_DIZZINESS";
    public static final String LBL_SWELLING = "LBL_SWELLING";
    public static final String LBL_RT_BEDTIME = "LBL_RT_BEDTIME";
    public static final String LBL_RT_AFTER_EXERCISE = "LBL_RT_AFTER_EXERCISE";
    public static final String LBL_RT_B4_EXERCISE = "LBL_RT_B4_EXERCISE";
    public static final String LBL_RT_EVENING_SNACK = "LBL_RT_EVENING_SNACK";
    public static final String LBL_RT_AFTERNOON_SNACK = "LBL_RT_AFTERNOON_SNACK";
    public static final String LBL_RT_AFTER_DINNER = "LBL_RT_AFTER_DINNER";
    public static final String LBL_RT_B4_DINNER = "LBL_RT_B4_DINNER";
    public static final String LBL_RT_AFTER_LUNCH = "LBL_RT_AFTER_LUNCH";
    public static final String LBL_RT_B4_LUNCH = "LBL_RT_B4_LUNCH";
    public static final String LBL_RT_MORNING_SNACK = "LBL_RT_MORNING_SNACK";
    public static final String LBL_RT_AFTER_BREAKFAST = "LBL_RT_AFTER_BREAKFAST";
    public static final String LBL_RT_B4_BREAKFAST = "LBL_RT_B4_BREAKFAST";
    public static final String LBL_RT_FASTING = "LBL_RT_FASTING";
    public static final String LBL_RT_SNACK = "LBL_RT_SNACK";
    public static final String LBL_RT_JUST_CHECKING = "LBL_RT_JUST_CHECKING";
    public static final String LBL_WITH_BREAKFAST = "LBL_WITH_BREAKFAST";
    public static final String LBL_WITH_BEDTIME = "LBL_WITH_BEDTIME";
    public static final String LBL_WITH_LUNCH = "LBL_WITH_LUNCH";
    public static final String LBL_WITH_DINNER = "LBL_WITH_DINNER";
    public static final String LOCALIZED_DATE_MMM_d_h_mm_a = "LOCALIZED_DATE_MMM_d_h_mm_a";
    /**
     * The value drops the LOCALIZED_ prefix that the field name and the entry above both carry.
     * The lookup uses the value, so the table key must be spelled without that prefix. The date
     * text returned is whatever the table holds for this key, not the letters spelled out in the
     * field name.
     */
    public static final String LOCALIZED_DATE_MMM_d_EEE_h_mm_a = "DATE_MMM_d_EEE_h_mm_a";
    /**
     * The value carries no LOCALIZED_ prefix, and its letter case differs from the field name.
     * Match the value, not the name, when adding or searching for this key in the tables.
     */
    public static final String LOCALIZED_DATE_MMM_D_YYYY = "DATE_MMM_D_YYYY";
    /**
     * The value is lower-case and reverses the order of the name's words. Keys are matched as
     * written, so "LIKES_LABEL" or "Likes_LABEL" would find nothing here.
     */
    public static final String Likes_LABEL = "likes_LBL";
    /**
     * The value is all lower-case while the field name is mixed case. A table entry must use the
     * lower-case form.
     */
    public static final String LOGOUT_Attention_TITLE = "logout_attention_title";
    public static final String LBL_caps_off_Above = "LBL_caps_off_Above";
    public static final String LBL_caps_off_Below = "LBL_caps_off_Below";
    public static final String LBL_caps_off_Median = "LBL_caps_off_Median";
    public static final String LBL_Insulin_Starting_Dose = "LBL_Insulin_Starting_Dose";
    public static final String LBL_MEDICATIONS = "LBL_MEDICATIONS";
    public static final String LBL_FIND_A_DIABETES_EDUCATOR = "LBL_FIND_A_DIABETES_EDUCATOR";
    public static final String LBL_MOOD = "LBL_MOOD";
    /**
     * The graph weekday keys are separate from the plain weekday keys above. This lets a graph
     * axis use different text from a full day label in the same language. Changing one set has no
     * effect on the other.
     */
    public static final String LBL_SUNDAY_FOR_GRAPH = "LBL_SUNDAY_FOR_GRAPH";
    public static final String LBL_MONDAY_FOR_GRAPH = "LBL_MONDAY_FOR_GRAPH";
    public static final String LBL_TUESDAY_FOR_GRAPH = "LBL_TUESDAY_FOR_GRAPH";
    public static final String LBL_WEDNESDAY_FOR_GRAPH = "LBL_WEDNESDAY_FOR_GRAPH";
    public static final String LBL_THURSDAY_FOR_GRAPH = "LBL_THURSDAY_FOR_GRAPH";
    public static final String LBL_FRIDAY_FOR_GRAPH = "LBL_FRIDAY_FOR_GRAPH";
    public static final String LBL_SATURDAY_FOR_GRAPH = "LBL_SATURDAY_FOR_GRAPH";
    public static final String LBL_GOOGLE_FIT = "LBL_GOOGLE_FIT";
    public static final String LBL_SHEALTH = "LBL_SHEALTH";
    public static final String LBL_HEALTHKIT = "LBL_HEALTHKIT";
    public static final String LINK_WITH_GOOGLE_DIALOG_MSG = "LINK_WITH_GOOGLE_DIALOG_MSG";
    /**
     * This key pairs with the title key above and uses the same lower-case form. Both must exist
     * in the table for a logout prompt to get both a title and a message.
     */
    public static final String LOGOUT_Attention_MESSAGE = "logout_attention_message";
    public static final String LBL_INSULIN_CALCULATOR = "LBL_INSULIN_CALCULATOR";
    public static final String LBL_METER_UOM_CHANGE_INFO_DIALOG = "LBL_METER_UOM_CHANGE_INFO_DIALOG";
    public static final String LBL_Titration_Before_Dinner_BG_Reminder = "LBL_Titration_Before_Dinner_BG_Reminder";
    public static final String LBL_Titration_Before_Lunch_BG_Reminder = "LBL_Titration_Before_Lunch_BG_Reminder";
    public static final String LBL_Titration_Fasting_BG_Reminder = "LBL_Titration_Fasting_BG_Reminder";
    public static final String LBL_Titration_Fasting_Breakfast_BG_Reminder = "LBL_Titration_Fasting_Breakfast_BG_Reminder";
    public static final String LBL_Titration_Bedtime_BG_Reminder = "LBL_Titration_Bedtime_BG_Reminder";
    public static final String LBL_INFORMATION = "LBL_INFORMATION";
    public static final String LINKED_WITH_GOOGLE = "LINKED_WITH_GOOGLE";
    public static final String LINKED_WITH_GOOGLE_DIALOG_MSG = "LINKED_WITH_GOOGLE_DIALOG_MSG";
    public static final String LINKED_WITH_APPLE_DIALOG_MSG = "LINKED_WITH_APPLE_DIALOG_MSG";
    public static final String LINKED_WITH_APPLE = "LINKED_WITH_APPLE";
    public static final String LINKING_WITH_APPLE_ACCOUNT = "LINKING_WITH_APPLE_ACCOUNT";
    public static final String LINK_WITH_APPLE_DIALOG_TITILE = "LINK_WITH_APPLE_DIALOG_TITILE";
    public static final String LINK_WITH_GOOGLE_DIALOG_TITILE = "LINK_WITH_GOOGLE_DIALOG_TITILE";
    public static final String LOGIN_GOOGLE_PERMISSION_DENIED = "LOGIN_GOOGLE_PERMISSION_DENIED";
    public static final String LBL_UPGRADE_AVAILABLE = "LBL_UPGRADE_AVAILABLE";
    public static final String LBL_UNABLE_TO_DISCOVER_METER = "LBL_UNABLE_TO_DISCOVER_METER";
    /**
     * The value starts with "Loading_", which the field name leaves out. This key and the next
     * belong to the Loading_ group in the tables, not the LBL_ group.
     */
    public static final String LBL_For_getting_language_resource = "Loading_LBL_For_getting_language_resource";
    /**
     * This key has the same "Loading_" prefix as the one above. Keep the two in step if that group
     * is renamed in the tables.
     */
    public static final String LBL_For_Saving_language = "Loading_LBL_For_Saving_language";
    public static final String LBL_PAIRING_UNSUCCESSFUL_MSSG = "LBL_PAIRING_UNSUCCESSFUL_MSSG";
    public static final String LBL_LBS_TO_GO = "LBL_LBS_TO_GO";
    public static final String LESSON_COMPLETE_OK = "LESSON_COMPLET_OK";
    /**
     * The values of these short keys equal their field names and carry no LBL_ prefix. LUNCH is a
     * different key from LBL_LUNCH, and the two can hold different text.
     */
    public static final String LOW_CARB = "LOW_CARB";
    public static final String LOW_SODIUM = "LOW_SODIUM";
    public static final String LBL_UNITS = "LBL_UNITS";
    public static final String LBL_DISCOVER = "LBL_DISCOVER";
    public static final String LBL_SAVE = "LBL_SAVE";
    public static final String LBL_LATER = "LBL_LATER";
    public static final String LBL_PROCEED = "LBL_PROCEED";
    public static final String LBL_TEST_STRIP_SUBSCRIPTION = "LBL_TEST_STRIP_SUBSCRIPTION";
    public static final String LBL_OBSERVATIONS = "LBL_OBSERVATIONS";
    public static final String LBL_RESOURCES = "LBL_RESOURCES";
    public static final String LBL_UNPAIR_METER_CONFIRMATION_TEXT = "LBL_UNPAIR_METER_CONFIRMATION_TEXT";
    public static final String LINKING_WITH_GOOGLE_ACCOUNT = "LINKING_WITH_GOOGLE_ACCOUNT";
    public static final String LIQUID_QUANTITY = "LIQUID_QUANTITY";
    public static final String LOGIN_APPLE_LINK_ERROR = "LOGIN_APPLE_LINK_ERROR";
    public static final String LOGIN_GMAIL_LINK_ERROR = "LOGIN_GMAIL_LINK_ERROR";
    public static final String LUNCH = "LUNCH";

    /**
     * In the LearningLibrary group the value always repeats the field name. New keys here follow
     * the same prefix, so they sort together with these in the tables.
     */
    public static final String LearningLibrary_CURRICULUM_SUBTITLE = "LearningLibrary_CURRICULUM_SUBTITLE";
    /**
     * The _FOR_ suffixes are separate keys, not variants derived from the base key above. Each one
     * needs its own table entry, or that lookup finds nothing.
     */
    public static final String LearningLibrary_CURRICULUM_SUBTITLE_FOR_DPP = "LearningLibrary_CURRICULUM_SUBTITLE_FOR_DPP";
    public static final String LearningLibrary_CURRICULUM_SUBTITLE_FOR_HF = "LearningLibrary_CURRICULUM_SUBTITLE_FOR_HF";
    public static final String LearningLibrary_CURRICULUM_SUBTITLE_FOR_BP = "LearningLibrary_CURRICULUM_SUBTITLE_FOR_BP";
    public static final String LearningLibrary_ASK_AN_EXPERT_SUBTITLE = "LearningLibrary_ASK_AN_EXPERT_SUBTITLE";
    public static final String LearningLibrary_Edit_Recipe_Title = "LearningLibrary_Edit_Recipe_Title";
    public static final String LearningLibrary_Recipe_Data_Save_Error = "LearningLibrary_Recipe_Data_Save_Error";
    public static final String LearningLibrary_Recipe_Delete_Successfully_Msg = "LearningLibrary_Recipe_Delete_Successfully_Msg";
    public static final String LearningLibrary_Recipe_Image_Save_Error = "LearningLibrary_Recipe_Image_Save_Error";
    public static final String LearningLibrary_Recipe_Image_Save_Successfully_Msg = "LearningLibrary_Recipe_Image_Save_Successfully_Msg";
    public static final String LearningLibrary_Recipe_Save_Successfully_Msg = "LearningLibrary_Recipe_Save_Successfully_Msg";
    public static final String LearningLibrary_create_Recipe_Title = "LearningLibrary_create_Recipe_Title";
    public static final String LearningLibrary_recipe_Calories = "LearningLibrary_recipe_Calories";
    public static final String LearningLibrary_recipe_Carbs = "LearningLibrary_recipe_Carbs";
    public static final String LearningLibrary_recipe_nutrition_facts_Added_Sugar = "LearningLibrary_recipe_nutrition_facts_Added_Sugar";
    public static final String LearningLibrary_recipe_nutrition_facts_Calories = "LearningLibrary_recipe_nutrition_facts_Calories";
    public static final String LearningLibrary_recipe_nutrition_facts_Carbohydrate = "LearningLibrary_recipe_nutrition_facts_Carbohydrate";
    public static final String LearningLibrary_recipe_nutrition_facts_Cholesterol = "LearningLibrary_recipe_nutrition_facts_Cholesterol";
    public static final String LearningLibrary_recipe_nutrition_facts_DietaryFiber = "LearningLibrary_recipe_nutrition_facts_DietaryFiber";
    public static final String LearningLibrary_recipe_nutrition_facts_Fat = "LearningLibrary_recipe_nutrition_facts_Fat";
    public static final String LearningLibrary_recipe_nutrition_facts_Potassium = "LearningLibrary_recipe_nutrition_facts_Potassium";
    public static final String LearningLibrary_recipe_nutrition_facts_Protein = "LearningLibrary_recipe_nutrition_facts_Protein";
    public static final String LearningLibrary_recipe_nutrition_facts_Saturated_Fat = "LearningLibrary_recipe_nutrition_facts_Saturated_Fat";
    public static final String LearningLibrary_recipe_nutrition_facts_ServingSize = "LearningLibrary_recipe_nutrition_facts_ServingSize";
    public static final String LearningLibrary_recipe_nutrition_facts_Sodium = "LearningLibrary_recipe_nutrition_facts_Sodium";
    public static final String LearningLibrary_recipe_nutrition_facts_Sugar = "LearningLibrary_recipe_nutrition_facts_Sugar";
    public static final String LearningLibrary_recipe_nutrition_facts_Total_Sugar = "LearningLibrary_recipe_nutrition_facts_Total_Sugar";
    public static final String LearningLibrary_search_Article_Title = "LearningLibrary_search_Article_Title";
    public static final String LearningLibrary_search_Diabetes_Library_Title = "LearningLibrary_search_Diabetes_Library_Title";
    public static final String LearningLibrary_search_Diabetes_Videos_Title = "LearningLibrary_search_Diabetes_Videos_Title";
    public static final String LearningLibrary_search_Healthy_Recipes_Title = "LearningLibrary_search_Healthy_Recipes_Title";
    public static final String LearningLibrary_search_Living_With_Diabetes_Title = "LearningLibrary_search_Living_With_Diabetes_Title";
    public static final String LearningLibrary_search_No_Items_Available_Message = "LearningLibrary_search_No_Items_Available_Message";
    public static final String LearningLibrary_search_Title = "LearningLibrary_search_Title";
    public static final String LearningLibrary_search_Videos_Title = "LearningLibrary_search_Videos_Title";

    /**
     * In the LogBookChartsView group too, every value equals its field name. The INFO_..._TITLE,
     * INFO_..._SUBTITLE and INFO_MSG_... keys for one chart are looked up independently, so adding
     * a chart means adding all three entries.
     */
    public static final String LogBookChartsView_AMBULATORY_GLUCOSE_PROFILE = "LogBookChartsView_AMBULATORY_GLUCOSE_PROFILE";
    public static final String LogBookChartsView_BG_READINGS = "LogBookChartsView_BG_READINGS";
    public static final String LogBookChartsView_BP_READINGS = "LogBookChartsView_BP_READINGS";
    public static final String LogBookChartsView_HOME_CARD_TITLE_PIE_CHART = "LogBookChartsView_HOME_CARD_TITLE_PIE_CHART";
    public static final String LogBookChartsView_INFO_LINE_CHART_ACTIVITY_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_ACTIVITY_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_ACTIVITY_TITLE = "LogBookChartsView_INFO_LINE_CHART_ACTIVITY_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAILY_BP_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAILY_BP_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAILY_BP_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAILY_BP_TITLE";
    /**
     * The DAILY, DAY and DAY_OF_WEEK keys each have a _BP twin further down. These are distinct
     * keys, so blood pressure charts can carry their own text. Dropping one twin does not fall
     * back to the other.
     */
    public static final String LogBookChartsView_INFO_LINE_CHART_DAILY_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAILY_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAILY_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAILY_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_BP_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_BP_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_BP_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_BP_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_TITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_SUBTITLE";
    public static final String LogBookChartsView_INFO_LINE_CHART_DAY_TITLE = "LogBookChartsView_INFO_LINE_CHART_DAY_TITLE";
    /**
     * The weight entries break the TITLE pattern used above: the title key here has no _TITLE
     * suffix. Match the value exactly when adding this key to a table.
     */
    public static final String LogBookChartsView_INFO_LINE_CHART_WEIGHT = "LogBookChartsView_INFO_LINE_CHART_WEIGHT";
    public static final String LogBookChartsView_INFO_LINE_CHART_WEIGHT_SUBTITLE = "LogBookChartsView_INFO_LINE_CHART_WEIGHT_SUBTITLE";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_ACTIVITY = "LogBookChartsView_INFO_MSG_LINE_CHART_ACTIVITY";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAILY = "LogBookChartsView_INFO_MSG_LINE_CHART_DAILY";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAILY_BP = "LogBookChartsView_INFO_MSG_LINE_CHART_DAILY_BP";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAY = "LogBookChartsView_INFO_MSG_LINE_CHART_DAY";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAY_BP = "LogBookChartsView_INFO_MSG_LINE_CHART_DAY_BP";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK = "LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK_BP = "LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK_BP";
    public static final String LogBookChartsView_INFO_MSG_LINE_CHART_WEIGHT = "LogBookChartsView_INFO_MSG_LINE_CHART_WEIGHT";
    public static final String LogBookChartsView_INFO_MSG_PIE_CHART = "LogBookChartsView_INFO_MSG_PIE_CHART";
    public static final String LogBookChartsView_INFO_MSG_PIE_CHART_AFTER_MEAL = "LogBookChartsView_INFO_MSG_PIE_CHART_AFTER_MEAL";
    public static final String LogBookChartsView_INFO_MSG_PIE_CHART_BEFORE_MEAL = "LogBookChartsView_INFO_MSG_PIE_CHART_BEFORE_MEAL";
    public static final String LogBookChartsView_INFO_TITLE_PIE_CHART = "LogBookChartsView_INFO_TITLE_PIE_CHART";
}
