package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

// Localized string keys for the diabetes mobile app: weekly challenges, weekly reports, weight entries, weight goal screens, meal plans and video call preferences.
public final class StringResource extends DiabetesStringResource {

  /**
   * Each constant is a compile-time String constant, so classes that use it hold their own copy of
   * the value from when they were built. After changing a value, rebuild every class that refers
   * to it, or those classes keep reading the old key. Most values equal the constant's name. Where
   * they differ, the value is what gets looked up, never the name.
   */
  public final static String WEEKLY_REPORT_WEIGHT_SUBTITLE = "WEEKLY_REPORT_WEIGHT_SUBTITLE";

  public final static String WEIGHT_ENTRY_TITLE_LABEL = "WEIGHT_ENTRY_TITLE_LABEL";
  /**
   * The self-recorded and clinic-recorded keys label the two measurement types offered for a
   * weight entry.
   */
  public final static String WEIGHT_ENTRY_MEASUREMENT_TYPE_SELF_RECORDED = "WEIGHT_ENTRY_MEASUREMENT_TYPE_SELF_RECORDED";
  public final static String WEIGHT_ENTRY_MEASUREMENT_TYPE_CLINIC_RECORDED = "WEIGHT_ENTRY_MEASUREMENT_TYPE_CLINIC_RECORDED";
  public final static String WeightEntryView_CURRENT_GOAL_LABEL = "WeightEntryView_CURRENT_GOAL_LABEL";
  public final static String WeightEntryView_SET_A_GOAL_WEIGHT = "WeightEntryView_SET_A_GOAL_WEIGHT";

  //WeightGoalSettingView
  public static final String WeightGoalSettingView_WEIGHT_RANGE_VALIDATION = "WeightGoalSettingView_WEIGHT_RANGE_VALIDATION";
  /**
   * The validation and error keys in this group are messages for the goal screen. The keys ending
   * MSG1 and MSG2 are separate entries, not one string split in two.
   */
  public static final String WeightGoalSettingView_TARGET_WEIGHT_VALIDATION_ERROR_MSG = "WeightGoalSettingView_TARGET_WEIGHT_VALIDATION_ERROR_MSG";
  public static final String WeightGoalSettingView_YOUR_CURRENT_WEIGHT_LABEL = "WeightGoalSettingView_YOUR_CURRENT_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_WEIGHT_GOAL_MESSAGE = "WeightGoalSettingView_WEIGHT_GOAL_MESSAGE";
  /**
   * The value keeps the name's spelling, CALULATE included. Only the string decides which entry is
   * read, so leave it as is unless the resource entry changes with it.
   */
  public static final String WeightGoalSettingView_BTN_LBL_CALULATE_BMI = "WeightGoalSettingView_BTN_LBL_CALULATE_BMI";
  public static final String WeightGoalSettingView_BTN_LBL_SET_WEIGHT_GOAL = "WeightGoalSettingView_BTN_LBL_SET_WEIGHT_GOAL";
  public static final String WeightGoalSettingView_TARGET_WEIGHT_ERROR_TITLE = "WeightGoalSettingView_TARGET_WEIGHT_ERROR_TITLE";
  public static final String WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG1 = "WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG1";
  public static final String WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG2 = "WeightGoalSettingView_GAIN_TARGET_WEIGHT_ERROR_MSG2";
  public static final String WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG1 = "WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG1";
  public static final String WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG2 = "WeightGoalSettingView_LOSE_TARGET_WEIGHT_ERROR_MSG2";
  public static final String WeightGoalSettingView_TARGET_WEIGHT_ADJUST_GOAL_LBL = "WeightGoalSettingView_TARGET_WEIGHT_ADJUST_GOAL_LBL";
  public static final String WeightGoalSettingView_DECIMAL_VALIDATION_ERROR = "WeightGoalSettingView_DECIMAL_VALIDATION_ERROR";
  public static final String WeightGoalSettingView_FEET_AND_INCH_ERROR_MSG = "WeightGoalSettingView_FEET_AND_INCH_ERROR_MSG";
  public static final String WeightGoalSettingView_HEIGHT_IN_FEET_INCH = "WeightGoalSettingView_HEIGHT_IN_FEET_INCH";
  public static final String WeightGoalSettingView_BTN_LBL_CREATE_NEW_WEIGHT_GOAL = "WeightGoalSettingView_BTN_LBL_CREATE_NEW_WEIGHT_GOAL";
  public static final String WeightGoalSettingView_MAINTAIN_WEIGHT_LABEL = "WeightGoalSettingView_MAINTAIN_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_GAIN_WEIGHT_LABEL = "WeightGoalSettingView_GAIN_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_LOSE_WEIGHT_LABEL = "WeightGoalSettingView_LOSE_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_RECENT_WEIGHT_LABEL = "WeightGoalSettingView_RECENT_WEIGHT_LABEL";
  public static final String WeightGoalSettingView_MAINTAIN_LABEL = "WeightGoalSettingView_MAINTAIN_LABEL";
  public static final String WeightGoalSettingView_GAIN_LABEL = "WeightGoalSettingView_GAIN_LABEL";
  public static final String WeightGoalSettingView_LOSE_LABEL = "WeightGoalSettingView_LOSE_LABEL";
  public static final String WeightGoalSettingView_YOUR_TARGET_WEIGHT_LOSS_GOAL_LABEL = "WeightGoalSettingView_YOUR_TARGET_WEIGHT_LOSS_GOAL_LABEL";
  public static final String WeightGoalSettingView_YOUR_TARGET_WEIGHT_GAIN_GOAL_LABEL = "WeightGoalSettingView_YOUR_TARGET_WEIGHT_GAIN_GOAL_LABEL";
  public static final String WeightGoalSettingView_WEIGHT_GOAL_INFO_MSG = "WeightGoalSettingView_WEIGHT_GOAL_INFO_MSG";
  public static final String WeightGoalSettingView_WEIGHT_GOAL_INFO_TITLE = "WeightGoalSettingView_WEIGHT_GOAL_INFO_TITLE";
  public static final String WeightGoalSettingView_BTN_LBL_SET_TRACKING_REMINDER = "WeightGoalSettingView_BTN_LBL_SET_TRACKING_REMINDER";

  /**
   * The feedback title key sits apart from the setting-view keys but follows the same
   * name-equals-value rule.
   */
  public static final String WeightGoalFeedbackView_WEIGHT_GOAL_FEEDBACK_TITLE_LABEL = "WeightGoalFeedbackView_WEIGHT_GOAL_FEEDBACK_TITLE_LABEL";
  //Weekly Challenge Feedback View
  public final static String WEEKLY_CHALLENGE_ACTIVITY_RECORD_TEXT = "WEEKLY_CHALLENGE_ACTIVITY_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_BG_RECORD_TEXT = "WEEKLY_CHALLENGE_BG_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_HEADING = "WEEKLY_CHALLENGE_HEADING";
  public final static String WEEKLY_CHALLENGE_MEAL_RECORD_TEXT = "WEEKLY_CHALLENGE_MEAL_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_MEDS_RECORD_TEXT = "WEEKLY_CHALLENGE_MEDS_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_SLEEP_RECORD_TEXT = "WEEKLY_CHALLENGE_SLEEP_RECORD_TEXT";
  public final static String WEEKLY_CHALLENGE_REMIND_ME_TO_ENTER_NEXT_BG = "WEEKLY_CHALLENGE_REMIND_ME_TO_ENTER_NEXT_BG";
  public final static String WEEKLY_CHALLENGE_REMIND_ME_TO_FINISH_MY_BG_PAIR = "WEEKLY_CHALLENGE_REMIND_ME_TO_FINISH_MY_BG_PAIR";
  public final static String WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_ADD_MEDICATION_BUTTON_TEXT = "WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_ADD_MEDICATION_BUTTON_TEXT";
  public final static String WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_SKIP_TEXT = "WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_SKIP_TEXT";
  public final static String WEEKLY_CHALLENGE_DIALOG_MESSAGE = "WEEKLY_CHALLENGE_DIALOG_MESSAGE";

  public final static String WEEKLY_CHALLENGE_DIALOG_TITLE = "WEEKLY_CHALLENGE_DIALOG_TITLE";
  /**
   * Carousel descriptions run from 1 to 5, and each number has a matching heading constant below.
   * A further page would need both a new description key and a new heading key.
   */
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION1 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION1";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION2 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION2";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION3 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION3";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION4 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION4";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION5 = "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION5";
  /**
   * Headings 1 to 5 match the description numbers above.
   */
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING1 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING1";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING2 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING2";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING3 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING3";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING4 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING4";
  public final static String WEEKLY_CHALLENGE_CAROUSEL_HEADING5 = "WEEKLY_CHALLENGE_CAROUSEL_HEADING5";

  // Weekly Report

  public final static String WEEKLY_REPORT_SUMMARY_LBL = "WEEKLY_REPORT_SUMMARY_LBL";
  public final static String WEEKLY_REPORT_AVERAGE_MED_LBL = "WEEKLY_REPORT_AVERAGE_MED_LBL";
  public final static String WEEKLY_REPORT_AVERAGE_LBL = "WEEKLY_REPORT_AVERAGE_LBL";
  /**
   * This title reads the key "LBL_SYMPTOMS" rather than a WEEKLY_REPORT_ key, so searching the
   * resource tables for the constant's name will not find its text. Changing the value moves the
   * title to another entry rather than renaming one.
   */
  public final static String WEEKLY_REPORT_SYMPTOMS_TITLE_LBL = "LBL_SYMPTOMS";
  public final static String WEEKLY_REPORT_MED_TWO_LINE_MSG = "WEEKLY_REPORT_MED_TWO_LINE_MSG";
  public final static String WEEKLY_REPORT_AVERAGE_MEALS_LBL = "WEEKLY_REPORT_AVERAGE_MEALS_LBL";
  public final static String WEEKLY_REPORT_AVERAGE_MEAL_LBL = "WEEKLY_REPORT_AVERAGE_MEAL_LBL";
  public final static String WEEKLY_REPORT_AVERAGE_BG_LBL = "WEEKLY_REPORT_AVERAGE_BG_LBL";
  public final static String WEEKLY_REPORT_BG_TWO_LINE_MSG = "WEEKLY_REPORT_BG_TWO_LINE_MSG";
  public final static String WEEKLY_REPORT_CARBS_SUB_TITLE_LBL = "WEEKLY_REPORT_CARBS_SUB_TITLE_LBL";
  public final static String WEEKLY_REPORT_CARB_TWO_LINE_MSG = "WEEKLY_REPORT_CARB_TWO_LINE_MSG";
  /**
   * The value is lowercase although the constant name is uppercase. The value is what gets looked
   * up, so keep its case exactly as written.
   */
  public final static String WEEKLY_REPORT_FASTACTINGINSULIN_SUB_TITLE_LBL = "weekly_report_fastactinginsulin_sub_title_lbl";
  public final static String WEEKLY_REPORT_FASTACTINGINSULIN_TITLE_LBL = "weekly_report_fastactinginsulin_title_lbl";
  /**
   * The BP title text comes from the "global_label_BP" entry. Editing that entry's text changes
   * this title as well.
   */
  public final static String WEEKLY_REPORT_BP_TITLE_LBL = "global_label_BP";
  public final static String WEEKLY_REPORT_BP_READINGS_LBL = "WEEKLY_REPORT_BP_READINGS_LBL";
  public final static String WEEKLY_REPORT_SLEEP_TWO_LINE_MSG = "WEEKLY_REPORT_SLEEP_TWO_LINE_MSG";
  /**
   * Like the BP title, the sleep title reads a global_label_ key, not one named after the report.
   */
  public final static String WEEKLY_REPORT_SLEEP_TITLE_LBL = "global_label_SLEEP";
  public final static String WEEKLY_REPORT_BP_SUMMARY_LBL = "WEEKLY_REPORT_BP_SUMMARY_LBL";
  public final static String WEEKLY_REPORT_ACTIVITY_TWO_LINE_MSG = "WEEKLY_REPORT_ACTIVITY_TWO_LINE_MSG";
  /**
   * The activity title also comes from a global_label_ key.
   */
  public final static String WEEKLY_REPORT_ACTIVITY_TITLE_LBL = "global_label_ACTIVITY";
  /**
   * The carbs, blood glucose and medications titles read LBL_ keys, the same way the symptoms
   * title does.
   */
  public final static String WEEKLY_REPORT_CARBS_TITLE_LBL = "LBL_CARBS";
  public final static String WEEKLY_REPORT_BG_TITLE_LBL = "LBL_BLOOD_GLUCOSE";
  public final static String WEEKLY_REPORT_MEDICATIONS_TITLE_LBL = "LBL_MEDICATIONS";
  public final static String WEEKLY_REPORT_EXERCISE_ENTRIES_AVERAGING_LBL = "WEEKLY_REPORT_EXERCISE_ENTRIES_AVERAGING_LBL";
  /**
   * This group of "no data" summary keys is lowercase, unlike the WEEKLY_REPORT_ keys around it.
   * Since each value is the key, its case must stay as written.
   */
  public final static String WEEKLY_SUMMARY_NO_ACTIVITY_DESCRIPTION = "weekly_summary_no_activity_description";
  public final static String WEEKLY_SUMMARY_NO_BG_DESCRIPTION = "weekly_summary_no_bg_description";
  public final static String WEEKLY_SUMMARY_NO_CARB_DESCRIPTION = "weekly_summary_no_carb_description";
  public final static String WEEKLY_SUMMARY_NO_MED_DESCRIPTION = "weekly_summary_no_med_description";
  public static final String WEEKLY_SUMMARY_NO_SLEEP_DESCRIPTION = "weekly_summary_no_sleep_description";
  /**
   * The mr7 part belongs to the key itself and must match the resource entry letter for letter.
   */
  public static final String WEEKLY_SUMMARY_NO_BG_MR7_DESCRIPTION = "weekly_summary_no_bg_mr7_description";
  public final static String WEEKLY_REPORT_MINUTES_LBL = "WEEKLY_REPORT_MINUTES_LBL";
  public final static String WEEKLY_REPORT_ACTIVITY_GOAL_VALUE_LABEL = "WEEKLY_REPORT_ACTIVITY_GOAL_VALUE_LABEL";
  public final static String WEEKLY_REPORT_AVERAGE_EXERCISE_LBL = "WEEKLY_REPORT_AVERAGE_EXERCISE_LBL";
  public static final String WEEKLY_REPORT_AVERAGE_FRUIT_LBL = "WEEKLY_REPORT_AVERAGE_FRUIT_LBL";
  public static final String WEEKLY_REPORT_AVERAGE_VEGETABLE_LBL = "WEEKLY_REPORT_AVERAGE_VEGETABLE_LBL";
  /**
   * The fruits and vegetables title is another LBL_ key, not one named after the constant.
   */
  public static final String WEEKLY_REPORT_FRUITS_AND_VEGETABLES_TITLE_LBL = "LBL_FRUITS_AND_VEGETABLES";

  public static final String WEEKLY_REPORT_AVERAGE_SLEEP_LBL = "WEEKLY_REPORT_AVERAGE_SLEEP_LBL";
  public static final String WEEKLY_REPORT_AVERAGE_STEP_LBL = "WEEKLY_REPORT_AVERAGE_STEP_LBL";
  /**
   * The value repeats the name letter for letter, WEEEKLY included. Renaming only the constant
   * leaves lookups unchanged, but changing the string changes which entry is read.
   */
  public static final String WEEEKLY_REPORT_FRUITS_AVERAGE_TEXT_CONTENT = "WEEEKLY_REPORT_FRUITS_AVERAGE_TEXT_CONTENT";
  /**
   * Same rule as the fruits key above: the string, WEEEKLY included, is the key.
   */
  public static final String WEEEKLY_REPORT_VEGETABLES_AVERAGE_TEXT_CONTENT =  "WEEEKLY_REPORT_VEGETABLES_AVERAGE_TEXT_CONTENT";
  /**
   * The heart rate title reads an LBL_ key, while the subtitle on the next line uses its own name
   * as the key.
   */
  public static final String WEEKLY_REPORT_HEART_RATE_TITLE_LBL = "LBL_HEART_RATE";
  public static final String WEEKLY_REPORT_HEART_RATE_SUBTITLE = "WEEKLY_REPORT_HEART_RATE_SUBTITLE";

  // Weekly Challenge
  public static final String WeeklyChallenge_BG_CHALLENGE_TITLE = "WeeklyChallenge_BG_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_BP_CHALLENGE_TITLE = "WeeklyChallenge_BP_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_CARBS_CHALLENGE_TITLE = "WeeklyChallenge_CARBS_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_EXERCISE_CHALLENGE_TITLE = "WeeklyChallenge_EXERCISE_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_MEDS_CHALLENGE_TITLE = "WeeklyChallenge_MEDS_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_ANY_BG_PAIR = "WeeklyChallenge_ANY_BG_PAIR";
  public static final String WeeklyChallenge_MED_PRESCRIPTION_LINK_MESSAGE = "WeeklyChallenge_MED_PRESCRIPTION_LINK_MESSAGE";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO = "WeeklyChallenge_BG_CHALLENGE_INFO";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO_FOR_MEAL_PAIR = "WeeklyChallenge_BG_CHALLENGE_INFO_FOR_MEAL_PAIR";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO_FOR_FASTING = "WeeklyChallenge_BG_CHALLENGE_INFO_FOR_FASTING";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME_FASTING_PAIR = "WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME_FASTING_PAIR";
  public static final String WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME = "WeeklyChallenge_BG_CHALLENGE_INFO_FOR_BEDTIME";
  public static final String WeeklyChallenge_ANY_BG = "WeeklyChallenge_ANY_BG";
  public static final String WeeklyChallenge_ANY_POST_MEAL_BG = "WeeklyChallenge_ANY_POST_MEAL_BG";
  public static final String WeeklyChallenge_ANY_PRE_MEAL_BG = "WeeklyChallenge_ANY_PRE_MEAL_BG";
  public static final String WeeklyChallenge_BEFORE_MEAL = "WeeklyChallenge_BEFORE_MEAL";
  public static final String WeeklyChallenge_AFTER_MEAL = "WeeklyChallenge_AFTER_MEAL";
  public static final String WeeklyChallenge_SLEEP_CHALLENGE_TITLE = "WeeklyChallenge_SLEEP_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_FRUITS_CHALLENGE_TITLE =  "WeeklyChallenge_FRUITS_CHALLENGE_TITLE";
  public static final String WeeklyChallenge_VEGETABLES_CHALLENGE_TITLE = "WeeklyChallenge_VEGETABLES_CHALLENGE_TITLE";
  //Weekly Challenge Reminder Schedule View
  public static final String WeeklyChallengeReminder_MESSAGE = "WeeklyChallengeReminder_MESSAGE";
  public static final String WeeklyChallengeReminderScheduleView_REMINDER_INFO = "WeeklyChallengeReminderScheduleView_REMINDER_INFO";
  /**
   * This duration key sits with the reminder keys but carries a WIDGET_ prefix. Its value equals
   * its name.
   */
  public static final String WIDGET_Duration_Hours_Minutes = "WIDGET_Duration_Hours_Minutes";

  //Meal Plan Details View
  public static final String WANT_TO_END_MEAL_PLAN = "WANT_TO_END_MEAL_PLAN";

  /**
   * The value matches the constant name exactly, mixed case included.
   */
  public static final String Week = "Week";
  public static final String View_meal_plan = "View_meal_plan";
  public static final String View_grocery_list = "View_grocery_list";

  /**
   * The reminder-view keys cover success, confirmation and reminder texts. Each value equals its
   * name.
   */
  public static final String WeightGoalReminderView_GOAL_WEIGHT_SUCCESS_MSG = "WeightGoalReminderView_GOAL_WEIGHT_SUCCESS_MSG";
  public static final String WeightGoalReminderView_WEIGHT_REMINDER_SUCCESS_MSG = "WeightGoalReminderView_WEIGHT_REMINDER_SUCCESS_MSG";
  public static final String WeightGoalReminderView_CREATE_NEW_GOAL_WEIGHT_CONFIRMATION_MESSAGE = "WeightGoalReminderView_CREATE_NEW_GOAL_WEIGHT_CONFIRMATION_MESSAGE";
  public static final String WeightGoalReminderView_REMOVE_GOAL_WEIGHT_CONFIRMATION_MESSAGE  = "WeightGoalReminderView_REMOVE_GOAL_WEIGHT_CONFIRMATION_MESSAGE";
  public static final String WeightGoalReminderView_REMINDER_DESCRIPTION = "WeightGoalReminderView_REMINDER_DESCRIPTION";
  public static final String WeightGoalReminderView_REMINDER_TITLE = "WeightGoalReminderView_REMINDER_TITLE";

  /**
   * The key is "u", not the constant's name as with most keys here. Renaming YOU leaves lookups
   * unchanged, but editing the string makes every use read a different entry.
   */
  public static final String YOU = "u";
  public static final String WeightGoalFeedbackView_IM_ON_TRACK_LABEL = "WeightGoalFeedbackView_IM_ON_TRACK_LABEL";

  /**
   * The weight scale keys use mixed case in both name and value. The value is the key as written.
   */
  public static final String Weight_Scale_LBL = "Weight_Scale_LBL";
  public static final String Weight_Scale_Sync_IMPORT_DATA = "Weight_Scale_Sync_IMPORT_DATA";

  /**
   * There is one key per weekday suffix from M to F, and no other days are defined here. Th is a
   * separate key from T.
   */
  public static final String Video_Call_Prefer_Daytime_M = "Video_Call_Prefer_Daytime_M";
  public static final String Video_Call_Prefer_Daytime_T = "Video_Call_Prefer_Daytime_T";
  public static final String Video_Call_Prefer_Daytime_W = "Video_Call_Prefer_Daytime_W";
  public static final String Video_Call_Prefer_Daytime_Th = "Video_Call_Prefer_Daytime_Th";
  public static final String Video_Call_Prefer_Daytime_F = "Video_Call_Prefer_Daytime_F";

}
