/*
 * Holds one home-screen task record as a DataObject with public mutable fields, plus the integer
 * codes those int fields are compared against. Apart from the two identity overrides, its only
 * logic turns SubTaskTypeList and OptionsList into delimited strings and back. The getCSV methods
 * join a list into one string. The setCSV methods split a string into a fresh list that replaces
 * the field. A getter returns null for a null or empty list and a setter ignores a null string, so
 * a round trip of an empty list leaves whatever list was already there.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.IntList;
import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * Adds no validation: every field is public, so callers set values directly and nothing here
 * checks them against the code constants below.
 */
public class HomeScreenTaskDTO extends DataObject {

    /**
     * EVENT_ID and TAG both equal the class's simple name; GetEventId returns EVENT_ID.
     */
    public static final String EVENT_ID = "HomeScreenTaskDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(HomeScreenTaskDTO.class).getSerialVersionUID();
    public static final String TAG = "HomeScreenTaskDTO";


    /**
     * Codes for TaskType. They are neither contiguous nor in source order: 15 to 18, 20, 27, 98
     * and 104 are unused, 105 is declared after 106, and TASK_TYPE_CATCH_UP (108) sits inside the
     * 119-121 group. Scan the whole list before choosing a new value.
     */
    public static final int TASK_TYPE_RECHECK=0;
    public static final int TASK_TYPE_TELL_ABOUT_MEDICATION=1;
    public static final int TASK_TYPE_TELL_ABOUT_BG_MEDICATION=2;
    public static final int TASK_TYPE_TELL_ABOUT_BG_MED_TYPE=3;
    public static final int TASK_TYPE_TELL_ABOUT_BP_MEDICATION=4;
    public static final int TASK_TYPE_TELL_ABOUT_CHOLESTEROL_MEDICATION=5;
    public static final int TASK_TYPE_TELL_ABOUT_SCHEDULE=6;
    public static final int TASK_TYPE_TELL_ABOUT_YOURSELF=7;
    public static final int TASK_TYPE_TEST_YOUR_BLOOD_GLUCOSE=8;
    public static final int TASK_TYPE_REGULARLY_EXERCISE=9;
    public static final int TASK_TYPE_DAYS_PER_WEEK=10;
    public static final int TASK_TYPE_ENTER_BG_PRESCRIPTION=11;
    public static final int TASK_TYPE_ENTER_BP_PRESCRIPTION=12;
    public static final int TASK_TYPE_ENTER_CHOLESTEROL_PRESCRIPTION=13;
    public static final int TASK_TYPE_TAKE_MEDICATION=14;
    public static final int TASK_TYPE_DOCTOR_APPOINTMENT=19;
    public static final int TASK_TYPE_ENTER_BG=21;
    public static final int TASK_TYPE_ENTER_FOOD=22;
    public static final int TASK_TYPE_ENTER_EXERCISE=23;
    public static final int TASK_TYPE_FEATURE_DISCOVERY=24;
    public static final int TASK_TYPE_SEND_SV_REPORT=25;
    public static final int TASK_TYPE_KEEP_HEALTHDATA_UPDATED = 26;
    public static final int TASK_TYPE_TOUCHPOINT = 28;
    public static final int TASK_TYPE_EDUCATIONAL_VIDEO = 29;
    public static final int TASK_TYPE_INTRODUCTION_VIDEO = 30;
    public static final int TASK_TYPE_RX_REFILL_WITH_OPTION = 31;
    public static final int TASK_TYPE_RX_REFILL_WITHOUT_OPTION = 32;
    public static final int TASK_TYPE_SMART_CHECK_PROGRESS = 33;
    public static final int TASK_TYPE_SMART_CHECK_WEEK2_START = 34;
    public static final int TASK_TYPE_SMART_CHECK_COMPLETE = 35;
    public static final int TASK_TYPE_SMART_CHECK_RETRY = 36;
    public static final int TASK_TYPE_PAP_ELIGIBLE = 37;
    public static final int TASK_TYPE_SYSTEM_NOTIFICATION = 38;
    public static final int TASK_TYPE_TRENDING_INFO = 39;
    public static final int TASK_TYPE_TRENDING_SINGLE_BG = 40;
    public static final int TASK_TYPE_TRENDING_DOUBLE_BG = 41;
    public static final int TASK_TYPE_TRAINER_REQUEST = 42;
    public static final int TASK_TYPE_MEDICATION_SETUP_VIDEO = 43;

    public static final int TASK_TYPE_CHART_OVERALL_BG = 44;
    public static final int TASK_TYPE_CHART_BEFORE_MEAL_BG = 45;
    public static final int TASK_TYPE_CHART_AFTER_MEAL_BG = 46;
    public static final int TASK_TYPE_CHART_DAY_VIEW_BG = 47;
    public static final int TASK_TYPE_CHART_READING_TYPE_BG = 48;
    public static final int TASK_TYPE_CHART_TIME_OF_THE_DAY_BG = 49;
    public static final int TASK_TYPE_PROVIDER_INFO_MISSING = 50;
    public static final int TASK_TYPE_OTR_CONNECT_METER = 51;
    public static final int TASK_TYPE_OTR_LINK_ACCOUNT = 52;
    public static final int TASK_TYPE_OTR_CONNECT_METER_AND_LINK_ACCOUNT = 53;
    public static final int TASK_TYPE_PROVIDER_INFO_SUBMITTED = 54;
    public static final int TASK_TYPE_TRENDING = 55;
    public static final int TASK_TYPE_WEEKLY_REPORT = 56;
    public static final int TASK_TYPE_RESTAURANT_HELPER = 57;
    public static final int TASK_TYPE_RECIPES = 58;
    public static final int TASK_TYPE_CURRICULUM_PROGRESS = 59;
    public static final int TASK_TYPE_CURRICULUM_TOPIC_SELECTION = 60;
    public static final int TASK_TYPE_CURRICULUM_DIABETES_101 = 61;
    public static final int TASK_TYPE_CURRICULUM_TOPIC_COMPLETED = 62;
    public static final int TASK_TYPE_WEEKLY_CHALLENGE_START = 63;
    public static final int TASK_TYPE_WEEKLY_CHALLENGE_PROGRESS = 64;
    public static final int TASK_TYPE_WEEKLY_CHALLENGE_COMPLETED = 65;
    public static final int TASK_TYPE_CURRICULUM_ALL_TOPICS_COMPLETED=66;
    public static final int TASK_TYPE_WEEKLY_CHALLENGE_TWELVE_WEEK_COMPLETED=67;
    public static final int TASK_TYPE_ELOG_BG=68;
    public static final int TASK_TYPE_ELOG_CARB=69;
    public static final int TASK_TYPE_ELOG_EXERCISE=70;
    public static final int TASK_TYPE_ELOG_SLEEP=71;
    public static final int TASK_TYPE_ELOG_BG_SYNC=72;
    public static final int TASK_TYPE_OTC_TO_RX_UPGRADE=73;
    public static final int TASK_TYPE_BP_TRENDING=74;
    public static final int TASK_TYPE_ELOG_BP=75;
    public static final int TASK_TYPE_WEIGHT_GOAL_PROGRESS=76;
    public static final int TASK_TYPE_WEIGHT_GOAL_COMPLETED=77;
    public static final int TASK_TYPE_CHART_OVERALL_BP=78;
    public static final int TASK_TYPE_CHART_DAY_VIEW_BP=79;
    public static final int TASK_TYPE_CHART_TIME_OF_THE_DAY_BP=80;
    public static final int TASK_TYPE_IMPORTED_MEDICATION_REVIEW=81;

    public static final int TASK_TYPE_WELCOME_VIDEO=82;
    public static final int TASK_TYPE_CGM=83;
    public static final int TASK_TYPE_CORELATION_GRAPH=84;
    public static final int TASK_TYPE_DAILY_REPORT=85;
    public static final int TASK_TYPE_WEEKLY_GOAL_PROGRESS = 86;
    public static final int TASK_TYPE_WEEKLY_GOAL_COMPLETED = 87;
    public static final int TASK_TYPE_BP_MONITOR = 88;
    public static final int TASK_TYPE_BLOOD_PRESSURE = 89;
    public static final int TASK_TYPE_SYMPTOM_TRACKER = 90;
    public static final int TASK_TYPE_DAILY_WEIGHT = 91;
    public static final int TASK_TYPE_PAIR_BG_METER = 92;
    public static final int TASK_TYPE_PAIR_WEIGHT_SCALE = 93;

    public static final int TASK_TYPE_MOBILE_APP_FIRST_LOGIN = 94;
    public static final int TASK_TYPE_MOBILE_APP = 95;
    public static final int TASK_TYPE_MANAGE_TEST_STRIP_SUBSCRIPTION = 96;
    public static final int TASK_TYPE_RESUBSCRIBE_TEST_STRIP_SUBSCRIPTION = 97;


    //psycho-social survey
    public static final int TASK_TYPE_PSYCHO_SOCIAL_SURVEY_MEDICATION = 99;
    public static final int TASK_TYPE_PSYCHO_SOCIAL_SURVEY_SOCIAL = 100;
    public static final int TASK_TYPE_PSYCHO_SOCIAL_SURVEY_DIABETES = 101;
    public static final int TASK_TYPE_PSYCHO_SOCIAL_SURVEY_DEPRESSION = 102;
    public static final int TASK_TYPE_PSYCHO_SOCIAL_SURVEY_SLEEP = 103;

    public static final int TASK_TYPE_ENTER_WEIGHT=106;
    public static final int TASK_TYPE_CLINICAL_DATA=105;
    public static final int TASK_TYPE_COMPLETE_A_COURSE=107;
    public static final int TASK_TYPE_LOG_FOOD_GOAL=109;
    public static final int TASK_TYPE_LOG_EXERCISE_GOAL=110;
    //Course Completed
    public static final int TASK_TYPE_COURSE_COMPLETED=111;
    //Basal Titration
    public static final int TASK_TYPE_BASALTITRATION_INPROGRESS=112;
    public static final int TASK_TYPE_BASALTITRATION_COMPLETED = 113;
    public static final int TASK_TYPE_BASALTITRATION_DISCONTINUED = 114;
    public static final int TASK_TYPE_BASALTITRATION_BEDTIME_BG = 115;
    public static final int TASK_TYPE_TAKE_BASAL_MEDICATION=116;
    public static final int TASK_TYPE_TAKE_BOLUS_MEDICATION=117;
    public static final int TASK_TYPE_MEAL_PLANNER=118;

    //Bolus Titration
    public static final int TASK_TYPE_BOLUS_TITRATION_IN_PROGRESS=119;
    public static final int TASK_TYPE_BOLUS_TITRATION_COMPLETED = 120;
    public static final int TASK_TYPE_BOLUS_TITRATION_DISCONTINUED = 121;
    public static final int TASK_TYPE_CATCH_UP=108;

    //Premix Titration
    public static final int TASK_TYPE_PREMIX_TITRATION_IN_PROGRESS=122;
    public static final int TASK_TYPE_PREMIX_TITRATION_COMPLETED = 123;
    public static final int TASK_TYPE_PREMIX_TITRATION_DISCONTINUED = 124;

    // COVID-19 Support
    public static final int TASK_TYPE_COVID19_SELF_CHECK=125;
    public static final int TASK_TYPE_COVID19_RESOURCES=126;
    public static final int TASK_TYPE_BLOOD_GLUCOSE_GRAPH=127;

    // Pregnancy
    public static final int TASK_TYPE_PREGNANCY_FACTOID = 128;
    public static final int TASK_TYPE_PREGNANCY_WARNING_ACE_STATIN_ARB = 129;
    public static final int TASK_TYPE_PREGNANCY_WARNING_GLYCEMIC = 130;
    public static final int TASK_TYPE_PREGNANCY_REMINDER_ASPIRIN = 131;
    public static final int TASK_TYPE_PREGNANCY_REMINDER_PRE_NATAL_VITAMINS = 132;
    public static final int TASK_TYPE_PREGNANCY_FACTOID_COMPLETION = 133;

    /**
     * Codes for StatusId; a new object starts with StatusId 0, which matches none of them.
     */
    public static final int STATUS_ID_COMPLETED=3;
    public static final int STATUS_ID_DISMISSED = 5;
    public static final int STATUS_ID_VIEWED = 7;

    public static final int SCREEN_TYPE_HOME=1;
    public static final int SCREEN_TYPE_DISCOVER=2;

    /**
     * For this pair and the two pairs below, YES is 1 and NO is 2, so the int default 0 means
     * neither, and a plain nonzero test would count NO as set.
     */
    public static final int POPUP_APPLICABLE_NO=2;
    public static final int POPUP_APPLICABLE_YES=1;

    public static final int MEDICATION_BUTTON_APPLICABLE_YES=1;
    public static final int MEDICATION_BUTTON_APPLICABLE_NO=2;
    public static final int IS_TASK_DISMISSIBLE_YES=1;
    public static final int IS_TASK_DISMISSIBLE_NO=2;

    /**
     * Codes for CardCategoryID, which like the other int code fields starts at 0 and so matches no
     * category until assigned; CardCategoryDisplayOrder is a separate field.
     */
    public static final int CARD_CATEGORY_TYPE_NOTIFICATIONS=1;
    public static final int CARD_CATEGORY_TYPE_THIS_WEEK_COMPLETIONS=2;
    public static final int CARD_CATEGORY_TYPE_CUSTOMIZE_YOUR_EXPERIENCE=3;
    public static final int CARD_CATEGORY_TYPE_MEAL_PLANNING=4;
    public static final int CARD_CATEGORY_TYPE_MEDICATION_REMINDER=5;
    public static final int CARD_CATEGORY_TYPE_CATCH_UP=6;
    public static final int CARD_CATEGORY_TYPE_OTHERS=7;
    public static final int CARD_CATEGORY_TYPE_PREGNANCY_CARDS=8;

    /**
     * Sub-task codes come in FD, TM, TRENDING and POB families whose numbers overlap: 15 is both
     * SUB_TASK_TYPE_FD_WEIGHT and SUB_TASK_TYPE_TM_BREAKFAST, and 1 is FD_CARBS_VIDEO,
     * TRENDING_FASTING and POB_A1C_MISSING. A SubTaskType value therefore identifies a sub-task
     * only once its family is known.
     */
    public static final int  SUB_TASK_TYPE_FD_CARBS_VIDEO=1;
    public static final int  SUB_TASK_TYPE_FD_CARBS_ESTIMATOR=2;
    public static final int  SUB_TASK_TYPE_FD_SMART_CHECK=3;
    public static final int  SUB_TASK_TYPE_FD_MED_REMINDER=4;
    public static final int  SUB_TASK_TYPE_FD_ASK_AN_EXPERT=5;
    public static final int  SUB_TASK_TYPE_FD_CARBS_ARTICLE=6;
    public static final int  SUB_TASK_TYPE_FD_RESTAURANT_HELPER=7;
    public static final int  SUB_TASK_TYPE_FD_PHOTO_OF_MEAL=8;
    public static final int  SUB_TASK_TYPE_FD_ACTIVITY_TRACKER=9;
    public static final int  SUB_TASK_TYPE_FD_ARTICLE=10;
    public static final int  SUB_TASK_TYPE_FD_VIDEO=11;
    public static final int  SUB_TASK_TYPE_FD_RECIPES=12;
    public static final int  SUB_TASK_TYPE_FD_SYNC_HEALTH_DATA=13;
    public static final int  SUB_TASK_TYPE_FD_BLOOD_PRESSURE=14;
    public static final int  SUB_TASK_TYPE_FD_WEIGHT=15;
    public static final int  SUB_TASK_TYPE_FD_WEIGHT_GOAL=16;
    public static final int  SUB_TASK_TYPE_FD_TWO_WAY_CHAT=17;
    public static final int  SUB_TASK_TYPE_FD_SODIUM=18;
    public static final int  SUB_TASK_TYPE_FD_EXERCISE_ROUTINE=19;
    public static final int  SUB_TASK_TYPE_FD_BLOOD_PRESSURE_VIDEO=20;
    public static final int  SUB_TASK_TYPE_FD_WEIGHT_REMINDER=21;
    public static final int  SUB_TASK_TYPE_FD_MEAL_PLANNER=22;
    public static final int SUB_TASK_TYPE_FD_SIRI_SHORTCUT = 23;

    /**
     * These reuse 15 to 18 from the FD family above.
     */
    public static final int  SUB_TASK_TYPE_TM_BREAKFAST=15;
    public static final int  SUB_TASK_TYPE_TM_LUNCH=16;
    public static final int  SUB_TASK_TYPE_TM_DINNER=17;
    public static final int  SUB_TASK_TYPE_TM_BEDTIME=18;

    public static final int  SUB_TASK_TYPE_TRENDING_FASTING=1;
    public static final int  SUB_TASK_TYPE_TRENDING_ONE_LOW_BG=2;
    public static final int  SUB_TASK_TYPE_TRENDING_TWO_LOW_BG=3;
    public static final int  SUB_TASK_TYPE_TRENDING_THREE_LOW_BG=4;
    public static final int  SUB_TASK_TYPE_TRENDING_ONE_HIGH=5;
    public static final int  SUB_TASK_TYPE_TRENDING_TWO_HIGH=6;
    public static final int  SUB_TASK_TYPE_TRENDING_THREE_HIGH=7;
    public static final int  SUB_TASK_TYPE_TRENDING_HIGH_TO_LOW=8;
    public static final int  SUB_TASK_TYPE_TRENDING_LOW_TO_HIGH=9;
    public static final int  SUB_TASK_TYPE_TRENDING_INFO=10;

    /**
     * The POB family runs 1 to 10. Codes 1 to 5 are the missing cases and 6 to 10 the overdue
     * cases, in the same order A1C, HDL, LDL, BP, foot exam, so each overdue code is its missing
     * code plus 5 (HDL: 2 and 7).
     */
    public static final int  SUB_TASK_TYPE_POB_HDL_MISSING=2;
    public static final int  SUB_TASK_TYPE_POB_LDL_MISSING=3;

    public static final int  SUB_TASK_TYPE_POB_A1C_MISSING=1;
    public static final int  SUB_TASK_TYPE_POB_BP_MISSING=4;
    public static final int  SUB_TASK_TYPE_POB_FOOT_EXAM_MISSING=5;
    public static final int  SUB_TASK_TYPE_POB_A1C_OVERDUE=6;
    public static final int  SUB_TASK_TYPE_POB_HDL_OVERDUE=7;
    public static final int  SUB_TASK_TYPE_POB_LDL_OVERDUE=8;
    public static final int  SUB_TASK_TYPE_POB_BP_OVERDUE=9;
    public static final int  SUB_TASK_TYPE_POB_FOOT_EXAM_OVERDUE=10;


    /**
     * Fields marked transient are skipped by Java serialization. After a serialize-deserialize
     * round trip, TaskReferenceId, GoalStatusValue and FoodNutritionValue read 0, ProgressValue
     * reads 0.0 and the transient strings and OptionsList read null.
     */
    public String TaskID;
    public int TaskType;
    public transient int TaskReferenceId;
    public String Content;
    public transient String ContentValue;
    public String ModuleId;
    public long GeneratedDateInMillis;
    public long NotifiedDateInMillis;
    public long UserViewedDateTimeInMillis;
    public String MessageId;
    public long NextTestStripShipmentDateInMillis;
    public String VideoId;
    public String VideoDuration;
    public long DailyReportDateInMillis;
    public String TargetUrl;
    public int ReadUnreadStatus;
    public int StatusId;
    public String SmartCheckId;
    public int Priority;
    public transient String Description;
    public int LikeUnlikeStatus;
    public transient double FoodNutritionValue;
    public int SubTaskType;
    /**
     * The list that getCSVRepresentationOfSubTaskTypeList reads and
     * setCSVRepresentationOfSubTaskTypeList replaces. Nothing here keeps it consistent with the
     * single SubTaskType field.
     */
    public IIntList SubTaskTypeList;
    public transient String EnteredValue;

    public transient String IconName;


    public int ScreenType;
    public String ImageCategory;
    public int IsWeeklyChallengePopupApplicable;
    public int IsWeeklyChallengeMedicationButtonApplicable;
    public int IsTaskDismissible;
    public int CardCategoryID;
    public int CardCategoryDisplayOrder;

    public String Title;
    public transient String RemainingGoalValue;
    public transient int GoalStatusValue;
    public transient float ProgressValue;
    public String WeightGoalEntryId;
    public transient String WeightMinValue;
    public transient String WeightMaxValue;
    public String WeeklyChallengeId;

    public String UserResponse;
    /**
     * Unlike SubTaskTypeList this list is transient, so Java serialization drops it. The
     * OptionsList CSV pair is the shown way to hold its contents as one string.
     */
    public transient IStringList OptionsList;
    public DateTimeInfoDTO GeneratedDateTime;

    public IWDObjectList TrendingBGDTOList;


    /**
     * Starts as "U" on every new instance.
     */
    public String CRUDOperation="U";

    /**
     * Uses the runtime class, so a subclass reports its own simple name, while GetEventId below
     * stays fixed to EVENT_ID.
     */
    @Override
    public String GetClassName() {

        return this.getClass().getSimpleName();

    }



    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    /**
     * Appends each item followed by the delimiter, then cuts the trailing delimiter off by its
     * length. Returns null, not an empty string, when the list is null or empty. csvDelimeter must
     * be non-null, since its length() is called once any item exists.
     */
    public String getCSVRepresentationOfSubTaskTypeList(String csvDelimeter){
        StringBuilder adddressStringBuilder=new StringBuilder();
        String result=null;
        if(SubTaskTypeList!=null && SubTaskTypeList.Count()>0){
           for(int count=0;count<SubTaskTypeList.Count();count++){
               adddressStringBuilder.append(SubTaskTypeList.GetItem(count));
               adddressStringBuilder.append(csvDelimeter);
           }
            // Example: items 3 and 7 with "," build "3,7,", and cutting 1 character gives "3,7".
            // With "; " the buffer is "3; 7; " and cutting 2 gives "3; 7".
            result=adddressStringBuilder.toString().substring(0,adddressStringBuilder.length()-csvDelimeter.length());
        }

        return result;
    }
    /**
     * StringTokenizer treats each character of CsvDelimeter as a separator and skips empty tokens.
     * So "3,,7" yields [3, 7], and "" yields an empty list rather than null. A null csvValues
     * leaves SubTaskTypeList untouched.
     */
    public void setCSVRepresentationOfSubTaskTypeList(String csvValues,String CsvDelimeter){
        if(csvValues!=null){
            StringTokenizer tokens=new StringTokenizer(csvValues,CsvDelimeter);
            IIntList subScriptionListLocal=new IntList();
            while (tokens.hasMoreTokens()){
                // parseInt throws NumberFormatException for any token that is not a plain integer,
                // such as " 7" from "3, 7" split on ",". Because the field is assigned only after
                // the loop, a throw leaves the old list in place.
                int value=Integer.parseInt(tokens.nextToken());
                subScriptionListLocal.AddItem(value);
            }
            // Replaces the field rather than adding to the existing list.
            SubTaskTypeList=subScriptionListLocal;
        }
    }

    /**
     * Same join-then-trim logic as the SubTaskTypeList getter, using each item's string form.
     * Options are not escaped, so an item that contains a delimiter character, or an empty item,
     * will not survive a round trip through the setter: ["a", "", "b"] becomes "a,,b" and then [a,
     * b].
     */
    public String getCSVRepresentationOfOptionsList(String csvDelimeter){
        StringBuilder adddressStringBuilder=new StringBuilder();
        String result=null;
        if(OptionsList!=null && OptionsList.Count()>0){
            for(int count=0;count<OptionsList.Count();count++){
                adddressStringBuilder.append(OptionsList.GetItem(count));
                adddressStringBuilder.append(csvDelimeter);
            }
            result=adddressStringBuilder.toString().substring(0,adddressStringBuilder.length()-csvDelimeter.length());
        }

        return result;
    }
    /**
     * Tokens are kept as-is with no trimming, so "a, b" split on "," gives "a" and " b". A null
     * csvValues leaves OptionsList unchanged.
     */
    public void setCSVRepresentationOfOptionsList(String csvValues,String CsvDelimeter){
        if(csvValues!=null){
            StringTokenizer tokens=new StringTokenizer(csvValues,CsvDelimeter);
            IStringList subScriptionListLocal=new StringList();
            while (tokens.hasMoreTokens()){
                String value=tokens.nextToken();
                subScriptionListLocal.AddItem(value);
            }
            // Replaces OptionsList with the newly built list, even if it is empty.
            OptionsList=subScriptionListLocal;
        }
    }

}
