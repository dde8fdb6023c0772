/*
 * Defines only public static final String constants and no methods or mutable state, so no call
 * order or shared state needs managing. Almost every value is exactly its field's own name, which
 * lets the constant serve as a text key that other code passes around instead of a bare literal.
 * The value, not the field name, is what any lookup compares. A block of values starting with a
 * dollar sign are placeholder tokens for use inside message text, and one value is a date-format
 * pattern rather than a key. The keys fall into groups: dose calculation and prescription
 * messages, scheduling errors, weekday short names, exercise intensities and several exercise-type
 * catalogues.
 */
package com.selritra.domain.diabetes.localization;

/**
 * Every member is static, so callers read the keys through the class name and no instance is
 * needed. Each field is a compile-time constant, so javac copies the string into every class that
 * reads it. Changing a value here therefore reaches a caller only after that caller is recompiled,
 * and a stale build keeps the old text.
 */
public class DiabetesStringResource {

    /**
     * A date pattern in the letter syntax shared by java.text.SimpleDateFormat and
     * java.time.format.DateTimeFormatter: a two-digit month, a two-digit day and a four-digit
     * year, joined by slashes. Letter case matters in that syntax, since lowercase mm means
     * minutes and uppercase DD means day of year, so the mixed case here must stay as written.
     * Unlike the fields around it, this value can be passed straight to a formatter.
     */
    public static final String DATE_MM_dd_yyyy = "MM/dd/yyyy";
    /**
     * Error keys. Each value repeats its field name character for character, so searching for key
     * text found in data or logs also finds this declaration. Nothing at compile time ties a value
     * to any entry outside this class, so an edited value simply stops matching the old spelling.
     */
    public static final String ERROR_MSG_CF_01 = "ERROR_MSG_CF_01";
    public static final String ERROR_MSG_CF_02 = "ERROR_MSG_CF_02";
    public static final String ERROR_MSG_CF_04 = "ERROR_MSG_CF_04";
    public static final String ERROR_MSG_ICR_01 = "ERROR_MSG_ICR_01";
    public static final String ERROR_MSG_SS_01 = "ERROR_MSG_SS_01";
    public static final String ERROR_MSG_SS_02 = "ERROR_MSG_SS_02";
    public static final String ERROR_MSG_SS_03 = "ERROR_MSG_SS_03";
    public static final String ERROR_MSG_SS_05 = "ERROR_MSG_SS_05";
    public static final String ERROR_MSG_SS_06 = "ERROR_MSG_SS_06";
    public static final String ERROR_MSG_GP_05 = "ERROR_MSG_GP_05";
    /**
     * This key shares the ERROR_MSG_GP_05 prefix but is a separate, longer string. An equals
     * comparison keeps the two apart, while a startsWith test on ERROR_MSG_GP_05 would also match
     * this one.
     */
    public static final String ERROR_MSG_GP_05_CHANGEABLE_MAX_DOSE = "ERROR_MSG_GP_05_CHANGEABLE_MAX_DOSE";
    /**
     * No increment or step size is stored in this class. The key only identifies the message, so
     * any numbers shown with it must come from elsewhere.
     */
    public static final String ERROR_MSG_DOSE_WRONG_INCREMENT = "ERROR_MSG_DOSE_WRONG_INCREMENT";
    /**
     * The key carries no rounding rule or precision. It names the message only, and the dose
     * figures are not part of the value.
     */
    public static final String INSULIN_DOSE_ROUNDED_MSG = "INSULIN_DOSE_ROUNDED_MSG";
    /**
     * The values are the constants' own names, not unit symbols. Displaying one of these without
     * resolving it first would show the raw key text, for example BG_UNIT_MG_PER_DL, instead of a
     * unit.
     */
    public static final String BG_UNIT_MMOL_PER_L = "BG_UNIT_MMOL_PER_L";
    public static final String BG_UNIT_MG_PER_DL = "BG_UNIT_MG_PER_DL";
    /**
     * A caution key that stands apart from the dose keys below. Its value is the plain field name
     * with no placeholder inside it.
     */
    public static final String CARBS_CAUTION_MESSAGE = "CARBS_CAUTION_MESSAGE";
    //    Insulin dose numbers goal's description and details
    public static final String CF_CALCULATIONS_MSG = "CF_CALCULATIONS_MSG";
    public static final String CF_CALCULATION_BREAKUP_MSG = "CF_CALCULATION_BREAKUP_MSG";
    /**
     * The BG_LESS_THAN_THRESHOLD suffix also appears on CF_PRESCRIPTION_MSG_BG_LESS_THAN_THRESHOLD
     * further down. That is a different key, with PRESCRIPTION_MSG in place of
     * PRESCRIBED_DOSE_CALCULATIONS_MSG, so the two are easy to swap by mistake.
     */
    public static final String CF_PRESCRIBED_DOSE_CALCULATIONS_MSG_BG_LESS_THAN_THRESHOLD = "CF_PRESCRIBED_DOSE_CALCULATIONS_MSG_BG_LESS_THAN_THRESHOLD";
    public static final String CF_PRESCRIPTION_MSG = "CF_PRESCRIPTION_MSG";
    public static final String ICR_CALCULATIONS_MSG = "ICR_CALCULATIONS_MSG";
    public static final String ICR_CALCULATION_BREAKUP_MSG = "ICR_CALCULATION_BREAKUP_MSG";
    /**
     * Keys with the LBL_ prefix name short labels rather than whole sentences. SS_LBL_HIGHER_THAN
     * below follows the same idea with its group prefix placed first.
     */
    public static final String LBL_CALCULATION = "LBL_CALCULATION";
    public static final String LBL_FIXED_DOSE = "LBL_FIXED_DOSE";
    /**
     * CF_PRESCRIPTION_MSG has two suffixed variants: _TARGET here and _BG_LESS_THAN_THRESHOLD
     * further down. The prescribed-dose text is split into CF_PRESCRIBED_DOSE_MSG and its _NO_BG
     * counterpart. The plain and suffixed forms are distinct strings, so picking the case means
     * picking the key.
     */
    public static final String CF_PRESCRIPTION_MSG_TARGET = "CF_PRESCRIPTION_MSG_TARGET";
    public static final String CF_PRESCRIBED_DOSE_MSG_NO_BG = "CF_PRESCRIBED_DOSE_MSG_NO_BG";
    public static final String CF_PRESCRIBED_DOSE_MSG = "CF_PRESCRIBED_DOSE_MSG";
    /**
     * Four keys that differ only in what the calculation is based on: BG and carbs together, IOB,
     * only BG, or only carbs. The words BASED_ON sit in the middle of each name, so a search on
     * DOSE_CALCULATION_BASED_ON_ finds all four.
     */
    public static final String DOSE_CALCULATION_BASED_ON_BG_AND_CARBS_MSG = "DOSE_CALCULATION_BASED_ON_BG_AND_CARBS_MSG";
    public static final String DOSE_CALCULATION_BASED_ON_IOB_MSG = "DOSE_CALCULATION_BASED_ON_IOB_MSG";
    public static final String DOSE_CALCULATION_BASED_ON_ONLY_BG_MSG = "DOSE_CALCULATION_BASED_ON_ONLY_BG_MSG";
    public static final String DOSE_CALCULATION_BASED_ON_ONLY_CARBS_MSG = "DOSE_CALCULATION_BASED_ON_ONLY_CARBS_MSG";
    /**
     * From here on, the values are no longer keys but literal tokens. Each starts with a dollar
     * sign and is written in mixed case, suited to being found in message text and replaced by a
     * number or unit. As a String.replaceAll pattern, a leading $ is an end-of-input anchor, and
     * in a replacement string $ starts a group reference. These tokens therefore act as plain text
     * only with String.replace, or after Pattern.quote and Matcher.quoteReplacement.
     */
    public static final String STR_DOLLAR_BG_UOM = "$bgUom";
    /**
     * The upper and lower BG tokens are separate strings. A message that shows a range needs both
     * of them replaced, or the leftover token text remains in the output.
     */
    public static final String STR_DOLLAR_UPPER_BG = "$upperBg";
    public static final String STR_DOLLAR_LOWER_BG = "$lowerBg";
    /**
     * $medDose and $calculatedDose below are separate tokens, so filling one leaves the other
     * untouched in any text that holds both.
     */
    public static final String STR_DOLLAR_MED_DOSE = "$medDose";
    /**
     * $doseUOM ends in uppercase UOM, while $bgUom above ends in Uom. Matching is case-sensitive,
     * so a template written with $doseUom or $bgUOM would not match either token.
     */
    public static final String STR_DOLLAR_DOSE_UOM = "$doseUOM";
    /**
     * $carbValue and $carbThreshold share the $carb stem, but neither is a prefix of the other.
     * Replacing one therefore never cuts into the other.
     */
    public static final String STR_DOLLAR_CARB_VALUE = "$carbValue";
    public static final String STR_DOLLAR_TOTAL_IOB = "$totalIOB";
    /**
     * No token in this block is a prefix of another. For example, $bgUom, $bgTarget, $bgThreshold
     * and $bgCorrection all diverge after $bg, so replacing them one at a time gives the same text
     * in any order. Adding a bare $bg would change that, because replacing it first would also
     * rewrite the start of every longer $bg token.
     */
    public static final String STR_DOLLAR_BG_TARGET = "$bgTarget";
    public static final String STR_DOLLAR_CARB_THRESHOLD = "$carbThreshold";
    /**
     * $enteredBg and $enteredCarb share the $entered stem, and neither contains the other. Each
     * can be replaced without disturbing the other.
     */
    public static final String STR_DOLLAR_ENTERED_BG = "$enteredBg";
    public static final String STR_DOLLAR_ENTERED_CARB = "$enteredCarb";
    /**
     * $highestBg is the only token here with a superlative in its name. It is still matched as
     * plain, case-sensitive text like the rest.
     */
    public static final String STR_DOLLAR_HIGHEST_BG = "$highestBg";
    public static final String STR_DOLLAR_BG_CORRECTION = "$bgCorrection";
    public static final String STR_DOLLAR_CALCULATED_DOSE = "$calculatedDose";
    /**
     * The last token before the block of keys resumes. $bgThreshold and $carbThreshold both end in
     * Threshold but start differently, so they never overlap.
     */
    public static final String STR_DOLLAR_BG_THRESHOLD = "$bgThreshold";
    /**
     * Keys resume here, and each value again equals its field name. The ICR prescription keys
     * mirror the CF ones, with a plain form and a _NO_CARBS variant instead of _NO_BG.
     */
    public static final String ICR_PRESCRIPTION_MSG = "ICR_PRESCRIPTION_MSG";
    /**
     * This key and CF_PRESCRIBED_DOSE_CALCULATIONS_MSG_BG_LESS_THAN_THRESHOLD above share their
     * suffix but not their middle part, so check the whole name when choosing one.
     */
    public static final String CF_PRESCRIPTION_MSG_BG_LESS_THAN_THRESHOLD = "CF_PRESCRIPTION_MSG_BG_LESS_THAN_THRESHOLD";
    public static final String ICR_PRESCRIBED_DOSE_MSG = "ICR_PRESCRIBED_DOSE_MSG";
    public static final String ICR_PRESCRIBED_DOSE_MSG_NO_CARBS = "ICR_PRESCRIBED_DOSE_MSG_NO_CARBS";
    /**
     * These two carry no CF, ICR or SS prefix, unlike the other prescription keys. Code that
     * chooses keys by prefix will not reach them that way.
     */
    public static final String PRESCRIPTION_MSG_NO_FREQUENCY = "PRESCRIPTION_MSG_NO_FREQUENCY";
    public static final String PRESCRIPTION_MSG_NO_DOSE = "PRESCRIPTION_MSG_NO_DOSE";
    //Sliding scale
    public static final String SS_PRESCRIPTION_MSG = "SS_PRESCRIPTION_MSG";
    public static final String SS_PRESCRIPTION_MSG_DEFINED_UPPER_BG = "SS_PRESCRIPTION_MSG_DEFINED_UPPER_BG";
    public static final String SS_PRESCRIPTION_MSG_UNDEFINED_UPPER_BG = "SS_PRESCRIPTION_MSG_UNDEFINED_UPPER_BG";
    public static final String SS_PRESCRIPTION_MSG_NO_BG = "SS_PRESCRIPTION_MSG_NO_BG";
    public static final String SS_PRESCRIBED_DOSE_MSG_NO_BG = "SS_PRESCRIBED_DOSE_MSG_NO_BG";
    public static final String SS_CALCULATIONS_MSG = "SS_CALCULATIONS_MSG";
    /**
     * A separate key for the calculation case where no dose matches. It differs from
     * SS_CALCULATIONS_MSG only by its suffix.
     */
    public static final String SS_CALCULATIONS_MSG_NO_MATCHING_DOSE = "SS_CALCULATIONS_MSG_NO_MATCHING_DOSE";
    public static final String SS_CALCULATION_BREAKUP_MSG = "SS_CALCULATION_BREAKUP_MSG";
    public static final String SS_LBL_HIGHER_THAN = "SS_LBL_HIGHER_THAN";
    /**
     * This is a key string, not a numeric limit. No number is stored in this class for it.
     */
    public static final String SS_BG_UPPER_LIMIT = "SS_BG_UPPER_LIMIT";
    /**
     * Weekly and monthly each have one key for selecting no day and one for selecting every day,
     * so four keys cover both ends for both schedules. ATLEAST is spelled as one word in both the
     * names and the values.
     */
    public static final String WEEKLY_SELECT_ATLEAST_ONE_DAY_ERROR_MSG = "WEEKLY_SELECT_ATLEAST_ONE_DAY_ERROR_MSG";
    public static final String WEEKLY_MAY_NOT_SELECT_ALL_DAY_ERROR_MSG = "WEEKLY_MAY_NOT_SELECT_ALL_DAY_ERROR_MSG";
    public static final String MONTHLY_SELECT_ATLEAST_ONE_DAY_ERROR_MSG = "MONTHLY_SELECT_ATLEAST_ONE_DAY_ERROR_MSG";
    public static final String MONTHLY_MAY_NOT_SELECT_ALL_DAY_ERROR_MSG = "MONTHLY_MAY_NOT_SELECT_ALL_DAY_ERROR_MSG";
    // Days of Week short names
    public static final String STR_SUNDAY_SHORT = "STR_SUNDAY_SHORT";
    public static final String STR_MONDAY_SHORT = "STR_MONDAY_SHORT";
    public static final String STR_TUESDAY_SHORT = "STR_TUESDAY_SHORT";
    public static final String STR_WEDNESDAY_SHORT = "STR_WEDNESDAY_SHORT";
    public static final String STR_THURSDAY_SHORT = "STR_THURSDAY_SHORT";
    public static final String STR_FRIDAY_SHORT = "STR_FRIDAY_SHORT";
    public static final String STR_SATURDAY_SHORT = "STR_SATURDAY_SHORT";
    /**
     * A standalone reminder-text key. Like the weekday keys above, its value is the field name
     * itself.
     */
    public static final String STR_SMART_CHECK_REMINDER_TEXT = "STR_SMART_CHECK_REMINDER_TEXT";

    /**
     * A separate info key followed by two keys listed 07 before 05. Declaration order has no
     * effect on the values.
     */
    public static final String STR_BG_STEPS_INFO = "STR_BG_STEPS_INFO";
    public static final String WMP_07 = "WMP_07";
    public static final String WMP_05 = "WMP_05";

    // Exercise intensity labels
    public static final String EXERCISE_INTENSITY_LABEL = "EXERCISE_INTENSITY_LABEL";
    public static final String EXERCISE_INTENSITY_LOW_LABEL = "EXERCISE_INTENSITY_LOW_LABEL";
    public static final String EXERCISE_INTENSITY_MEDIUM_LABEL = "EXERCISE_INTENSITY_MEDIUM_LABEL";
    public static final String EXERCISE_INTENSITY_HIGH_LABEL = "EXERCISE_INTENSITY_HIGH_LABEL";
    public static final String EXERCISE_INTENSITY_EASY_LABEL = "EXERCISE_INTENSITY_EASY_LABEL";
    public static final String EXERCISE_INTENSITY_IN_THE_ZONE_LABEL = "EXERCISE_INTENSITY_IN_THE_ZONE_LABEL";
    public static final String EXERCISE_INTENSITY_DIFFICULT_LABEL = "EXERCISE_INTENSITY_DIFFICULT_LABEL";
    public static final String EXERCISE_INTENSITY_GUT_BUSTER_LABEL = "EXERCISE_INTENSITY_GUT_BUSTER_LABEL";

    // Exercise Types
    public static final String EXERCISE_TYPE_BIKE = "EXERCISE_TYPE_BIKE";
    public static final String EXERCISE_TYPE_P90X = "EXERCISE_TYPE_P90X";
    /**
     * Sit_up, Pull_up and Push_up keep their mixed case in the value. Since string comparison is
     * case-sensitive, a lookup with EXERCISE_TYPE_SIT_UP would match none of them.
     */
    public static final String EXERCISE_TYPE_Sit_up = "EXERCISE_TYPE_Sit_up";
    public static final String EXERCISE_TYPE_Pull_up = "EXERCISE_TYPE_Pull_up";
    public static final String EXERCISE_TYPE_Push_up = "EXERCISE_TYPE_Push_up";
    public static final String EXERCISE_TYPE_CROSSLIFT = "EXERCISE_TYPE_CROSSLIFT";
    public static final String EXERCISE_TYPE_BAR_METHOD = "EXERCISE_TYPE_BAR_METHOD";
    public static final String EXERCISE_TYPE_WALKING = "EXERCISE_TYPE_WALKING";
    public static final String EXERCISE_TYPE_CYCLING = "EXERCISE_TYPE_CYCLING";
    public static final String EXERCISE_TYPE_RUNNING = "EXERCISE_TYPE_RUNNING";
    public static final String EXERCISE_TYPE_ELLIPTICAL = "EXERCISE_TYPE_ELLIPTICAL";
    public static final String EXERCISE_TYPE_CROSS_TRAIN = "EXERCISE_TYPE_CROSS_TRAIN";
    public static final String EXERCISE_TYPE_STATIONARY_BIKE = "EXERCISE_TYPE_STATIONARY_BIKE";
    public static final String EXERCISE_TYPE_LIFT_WEIGHTS = "EXERCISE_TYPE_LIFT_WEIGHTS";
    public static final String EXERCISE_TYPE_SKI_SNOWBOARD = "EXERCISE_TYPE_SKI_SNOWBOARD";
    public static final String EXERCISE_TYPE_SOCCER = "EXERCISE_TYPE_SOCCER";
    public static final String EXERCISE_TYPE_BODY_WEIGHT_EXERCISE = "EXERCISE_TYPE_BODY_WEIGHT_EXERCISE";
    /**
     * EXERCISE_TYPE_HIKING here and EXERCISE_TYPE_HIKE two lines down are distinct keys. So are
     * EXERCISE_TYPE_BIKE and EXERCISE_TYPE_CYCLING above, and treating such pairs as one requires
     * code outside this class.
     */
    public static final String EXERCISE_TYPE_HIKING = "EXERCISE_TYPE_HIKING";
    public static final String EXERCISE_TYPE_DANCE = "EXERCISE_TYPE_DANCE";
    public static final String EXERCISE_TYPE_HIKE = "EXERCISE_TYPE_HIKE";
    public static final String EXERCISE_TYPE_ZUMBA = "EXERCISE_TYPE_ZUMBA";
    /**
     * Yoga stays in mixed case here. TYPE_GOOGLE_FIT_YOGA, EXERCISE_TYPE_HK_YOGA and
     * EXERCISE_TYPE_BS_YOGA_PILATES further down are all different strings.
     */
    public static final String EXERCISE_TYPE_Yoga = "EXERCISE_TYPE_Yoga";
    public static final String EXERCISE_TYPE_SWIM = "EXERCISE_TYPE_SWIM";
    public static final String EXERCISE_TYPE_Not_Lap_Swimming = "EXERCISE_TYPE_Not_Lap_Swimming";
    public static final String EXERCISE_TYPE_GAME = "EXERCISE_TYPE_GAME";
    public static final String EXERCISE_TYPE_OTHER = "EXERCISE_TYPE_OTHER";
    public static final String EXERCISE_TYPE_KINECT_EXERCISES = "EXERCISE_TYPE_KINECT_EXERCISES";
    public static final String EXERCISE_TYPE_TRX = "EXERCISE_TYPE_TRX";
    public static final String EXERCISE_TYPE_NIKE_TRAINING = "EXERCISE_TYPE_NIKE_TRAINING";

    /* Google Fit Exercise Types */
    public static final String TYPE_GOOGLE_FIT_IN_VEHICLE = "TYPE_GOOGLE_FIT_IN_VEHICLE";
    public static final String TYPE_GOOGLE_FIT_BIKING = "TYPE_GOOGLE_FIT_BIKING";
    public static final String TYPE_GOOGLE_FIT_RUNNING = "TYPE_GOOGLE_FIT_RUNNING";
    /**
     * Not every key in this group is an exercise. Still, unknown, in-vehicle, elevator, escalator,
     * tilting and the sleep phases also have keys, so a list built from the whole group includes
     * states that describe no workout.
     */
    public static final String TYPE_GOOGLE_FIT_STILL_NOT_MOVING = "TYPE_GOOGLE_FIT_STILL_NOT_MOVING";
    public static final String TYPE_GOOGLE_FIT_UNKNOWN_UNABLE_TO_DETECT_ACTIVITY = "TYPE_GOOGLE_FIT_UNKNOWN_UNABLE_TO_DETECT_ACTIVITY";
    public static final String TYPE_GOOGLE_FIT_WALKING = "TYPE_GOOGLE_FIT_WALKING";
    public static final String TYPE_GOOGLE_FIT_AEROBICS = "TYPE_GOOGLE_FIT_AEROBICS";
    public static final String TYPE_GOOGLE_FIT_ARCHERY = "TYPE_GOOGLE_FIT_ARCHERY";
    public static final String TYPE_GOOGLE_FIT_AWAKE_DURING_SLEEP_CYCLE = "TYPE_GOOGLE_FIT_AWAKE_DURING_SLEEP_CYCLE";
    public static final String TYPE_GOOGLE_FIT_BACK_COUNTRY_SKIING = "TYPE_GOOGLE_FIT_BACK_COUNTRY_SKIING";
    public static final String TYPE_GOOGLE_FIT_BADMINTON = "TYPE_GOOGLE_FIT_BADMINTON";
    public static final String TYPE_GOOGLE_FIT_BASEBALL = "TYPE_GOOGLE_FIT_BASEBALL";
    public static final String TYPE_GOOGLE_FIT_BASKETBALL = "TYPE_GOOGLE_FIT_BASKETBALL";
    public static final String TYPE_GOOGLE_FIT_BIATHLON = "TYPE_GOOGLE_FIT_BIATHLON";
    public static final String TYPE_GOOGLE_FIT_HANDBIKING = "TYPE_GOOGLE_FIT_HANDBIKING";
    public static final String TYPE_GOOGLE_FIT_MOUNTAIN_BIKING = "TYPE_GOOGLE_FIT_MOUNTAIN_BIKING";
    public static final String TYPE_GOOGLE_FIT_ROAD_BIKING = "TYPE_GOOGLE_FIT_ROAD_BIKING";
    public static final String TYPE_GOOGLE_FIT_SPINNING = "TYPE_GOOGLE_FIT_SPINNING";
    public static final String TYPE_GOOGLE_FIT_STATIONARY_BIKING = "TYPE_GOOGLE_FIT_STATIONARY_BIKING";
    public static final String TYPE_GOOGLE_FIT_UTILITY_BIKING = "TYPE_GOOGLE_FIT_UTILITY_BIKING";
    public static final String TYPE_GOOGLE_FIT_BOXING = "TYPE_GOOGLE_FIT_BOXING";
    public static final String TYPE_GOOGLE_FIT_CALISTHENICS = "TYPE_GOOGLE_FIT_CALISTHENICS";
    public static final String TYPE_GOOGLE_FIT_CIRCUIT_TRAINING = "TYPE_GOOGLE_FIT_CIRCUIT_TRAINING";
    public static final String TYPE_GOOGLE_FIT_CRICKET = "TYPE_GOOGLE_FIT_CRICKET";
    public static final String TYPE_GOOGLE_FIT_CROSSFIT = "TYPE_GOOGLE_FIT_CROSSFIT";
    public static final String TYPE_GOOGLE_FIT_CROSS_COUNTRY_SKIING = "TYPE_GOOGLE_FIT_CROSS_COUNTRY_SKIING";
    public static final String TYPE_GOOGLE_FIT_CROSS_SKATING = "TYPE_GOOGLE_FIT_CROSS_SKATING";
    public static final String TYPE_GOOGLE_FIT_CURLING = "TYPE_GOOGLE_FIT_CURLING";
    public static final String TYPE_GOOGLE_FIT_DANCING = "TYPE_GOOGLE_FIT_DANCING";
    public static final String TYPE_GOOGLE_FIT_DIVING = "TYPE_GOOGLE_FIT_DIVING";
    public static final String TYPE_GOOGLE_FIT_DOWNHILL_SKIING = "TYPE_GOOGLE_FIT_DOWNHILL_SKIING";
    public static final String TYPE_GOOGLE_FIT_ELEVATOR = "TYPE_GOOGLE_FIT_ELEVATOR";
    public static final String TYPE_GOOGLE_FIT_ELLIPTICAL = "TYPE_GOOGLE_FIT_ELLIPTICAL";
    public static final String TYPE_GOOGLE_FIT_ERGOMETER = "TYPE_GOOGLE_FIT_ERGOMETER";
    public static final String TYPE_GOOGLE_FIT_ESCALATOR = "TYPE_GOOGLE_FIT_ESCALATOR";
    public static final String TYPE_GOOGLE_FIT_FENCING = "TYPE_GOOGLE_FIT_FENCING";
    public static final String TYPE_GOOGLE_FIT_FOOTBALL_AMERICAN = "TYPE_GOOGLE_FIT_FOOTBALL_AMERICAN";
    public static final String TYPE_GOOGLE_FIT_FOOTBALL_AUSTRALIAN = "TYPE_GOOGLE_FIT_FOOTBALL_AUSTRALIAN";
    public static final String TYPE_GOOGLE_FIT_FOOTBALL_SOCCER = "TYPE_GOOGLE_FIT_FOOTBALL_SOCCER";
    public static final String TYPE_GOOGLE_FIT_FRISBEE = "TYPE_GOOGLE_FIT_FRISBEE";
    public static final String TYPE_GOOGLE_FIT_GARDENING = "TYPE_GOOGLE_FIT_GARDENING";
    public static final String TYPE_GOOGLE_FIT_GOLF = "TYPE_GOOGLE_FIT_GOLF";
    public static final String TYPE_GOOGLE_FIT_GYMNASTICS = "TYPE_GOOGLE_FIT_GYMNASTICS";
    public static final String TYPE_GOOGLE_FIT_HANDBALL = "TYPE_GOOGLE_FIT_HANDBALL";
    public static final String TYPE_GOOGLE_FIT_HIIT = "TYPE_GOOGLE_FIT_HIIT";
    public static final String TYPE_GOOGLE_FIT_HIKING = "TYPE_GOOGLE_FIT_HIKING";
    public static final String TYPE_GOOGLE_FIT_HOCKEY = "TYPE_GOOGLE_FIT_HOCKEY";
    public static final String TYPE_GOOGLE_FIT_HORSEBACK_RIDING = "TYPE_GOOGLE_FIT_HORSEBACK_RIDING";
    public static final String TYPE_GOOGLE_FIT_HOUSEWORK = "TYPE_GOOGLE_FIT_HOUSEWORK";
    public static final String TYPE_GOOGLE_FIT_ICE_SKATING = "TYPE_GOOGLE_FIT_ICE_SKATING";
    public static final String TYPE_GOOGLE_FIT_INDOOR_SKATING = "TYPE_GOOGLE_FIT_INDOOR_SKATING";
    public static final String TYPE_GOOGLE_FIT_INLINE_SKATING_ROLLERBLADING = "TYPE_GOOGLE_FIT_INLINE_SKATING_ROLLERBLADING";
    public static final String TYPE_GOOGLE_FIT_INTERVAL_TRAINING = "TYPE_GOOGLE_FIT_INTERVAL_TRAINING";
    public static final String TYPE_GOOGLE_FIT_JOGGING = "TYPE_GOOGLE_FIT_JOGGING";
    public static final String TYPE_GOOGLE_FIT_JUMPING_ROPE = "TYPE_GOOGLE_FIT_JUMPING_ROPE";
    public static final String TYPE_GOOGLE_FIT_KAYAKING = "TYPE_GOOGLE_FIT_KAYAKING";
    public static final String TYPE_GOOGLE_FIT_KETTLEBELL_TRAINING = "TYPE_GOOGLE_FIT_KETTLEBELL_TRAINING";
    public static final String TYPE_GOOGLE_FIT_KICKBOXING = "TYPE_GOOGLE_FIT_KICKBOXING";
    public static final String TYPE_GOOGLE_FIT_KITESURFING = "TYPE_GOOGLE_FIT_KITESURFING";
    public static final String TYPE_GOOGLE_FIT_KITE_SKIING = "TYPE_GOOGLE_FIT_KITE_SKIING";
    public static final String TYPE_GOOGLE_FIT_MARTIAL_ARTS = "TYPE_GOOGLE_FIT_MARTIAL_ARTS";
    public static final String TYPE_GOOGLE_FIT_MIXED_MARTIAL_ARTS = "TYPE_GOOGLE_FIT_MIXED_MARTIAL_ARTS";
    /**
     * Like every other key in this group, this value matches its field name exactly, so both must
     * be spelled the same way wherever the key is used.
     */
    public static final String TYPE_GOOGLE_FIT_NORDING_WALKING = "TYPE_GOOGLE_FIT_NORDING_WALKING";
    public static final String TYPE_GOOGLE_FIT_P90X_EXERCISES = "TYPE_GOOGLE_FIT_P90X_EXERCISES ";
    public static final String TYPE_GOOGLE_FIT_PARAGLIDING = "TYPE_GOOGLE_FIT_PARAGLIDING";
    public static final String TYPE_GOOGLE_FIT_PILATES = "TYPE_GOOGLE_FIT_PILATES";
    public static final String TYPE_GOOGLE_FIT_POLO = "TYPE_GOOGLE_FIT_POLO";
    public static final String TYPE_GOOGLE_FIT_RACQUETBALL = "TYPE_GOOGLE_FIT_RACQUETBALL";
    public static final String TYPE_GOOGLE_FIT_ROCK_CLIMBING = "TYPE_GOOGLE_FIT_ROCK_CLIMBING";
    public static final String TYPE_GOOGLE_FIT_ROLLER_SKIING = "TYPE_GOOGLE_FIT_ROLLER_SKIING";
    public static final String TYPE_GOOGLE_FIT_ROWING = "TYPE_GOOGLE_FIT_ROWING";
    public static final String TYPE_GOOGLE_FIT_ROWING_MACHINE = "TYPE_GOOGLE_FIT_ROWING_MACHINE";
    public static final String TYPE_GOOGLE_FIT_RUGBY = "TYPE_GOOGLE_FIT_RUGBY";
    public static final String TYPE_GOOGLE_FIT_RUNNING_ON_SAND = "TYPE_GOOGLE_FIT_RUNNING_ON_SAND";
    public static final String TYPE_GOOGLE_FIT_RUNNING_TREADMILL = "TYPE_GOOGLE_FIT_RUNNING_TREADMILL";
    public static final String TYPE_GOOGLE_FIT_SAILING = "TYPE_GOOGLE_FIT_SAILING";
    public static final String TYPE_GOOGLE_FIT_SCUBA_DIVING = "TYPE_GOOGLE_FIT_SCUBA_DIVING";
    public static final String TYPE_GOOGLE_FIT_SKATEBOARDING = "TYPE_GOOGLE_FIT_SKATEBOARDING";
    public static final String TYPE_GOOGLE_FIT_SKATING = "TYPE_GOOGLE_FIT_SKATING";
    public static final String TYPE_GOOGLE_FIT_SKIING = "TYPE_GOOGLE_FIT_SKIING";
    public static final String TYPE_GOOGLE_FIT_SLEDDING = "TYPE_GOOGLE_FIT_SLEDDING";
    public static final String TYPE_GOOGLE_FIT_SNOWBOARDING = "TYPE_GOOGLE_FIT_SNOWBOARDING";
    public static final String TYPE_GOOGLE_FIT_SNOWMOBILE = "TYPE_GOOGLE_FIT_SNOWMOBILE";
    public static final String TYPE_GOOGLE_FIT_SNOWSHOEING = "TYPE_GOOGLE_FIT_SNOWSHOEING";
    public static final String TYPE_GOOGLE_FIT_SOFTBALL = "TYPE_GOOGLE_FIT_SOFTBALL";
    public static final String TYPE_GOOGLE_FIT_SQUASH = "TYPE_GOOGLE_FIT_SQUASH";
    public static final String TYPE_GOOGLE_FIT_STAIR_CLIMBING = "TYPE_GOOGLE_FIT_STAIR_CLIMBING";
    public static final String TYPE_GOOGLE_FIT_STAIR_CLIMBING_MACHINE = "TYPE_GOOGLE_FIT_STAIR_CLIMBING_MACHINE";
    public static final String TYPE_GOOGLE_FIT_STAND_UP_PADDLEBOARDING = "TYPE_GOOGLE_FIT_STAND_UP_PADDLEBOARDING";
    public static final String TYPE_GOOGLE_FIT_STRENGTH_TRAINING = "TYPE_GOOGLE_FIT_STRENGTH_TRAINING";
    public static final String TYPE_GOOGLE_FIT_SURFING = "TYPE_GOOGLE_FIT_SURFING";
    public static final String TYPE_GOOGLE_FIT_SWIMMING = "TYPE_GOOGLE_FIT_SWIMMING";
    public static final String TYPE_GOOGLE_FIT_SWIMMING_OPEN_WATER = "TYPE_GOOGLE_FIT_SWIMMING_OPEN_WATER";
    public static final String TYPE_GOOGLE_FIT_SWIMMING_SWIMMING_POOL = "TYPE_GOOGLE_FIT_SWIMMING_SWIMMING_POOL";
    public static final String TYPE_GOOGLE_FIT_TABLE_TENNIS_PING_PONG = "TYPE_GOOGLE_FIT_TABLE_TENNIS_PING_PONG";
    public static final String TYPE_GOOGLE_FIT_TEAM_SPORTS = "TYPE_GOOGLE_FIT_TEAM_SPORTS";
    public static final String TYPE_GOOGLE_FIT_TENNIS = "TYPE_GOOGLE_FIT_TENNIS";
    public static final String TYPE_GOOGLE_FIT_TREADMILL_WALKING_OR_RUNNING = "TYPE_GOOGLE_FIT_TREADMILL_WALKING_OR_RUNNING";
    public static final String TYPE_GOOGLE_FIT_VOLLEYBALL = "TYPE_GOOGLE_FIT_VOLLEYBALL";
    public static final String TYPE_GOOGLE_FIT_VOLLEYBALL_BEACH = "TYPE_GOOGLE_FIT_VOLLEYBALL_BEACH";
    public static final String TYPE_GOOGLE_FIT_VOLLEYBALL_INDOOR = "TYPE_GOOGLE_FIT_VOLLEYBALL_INDOOR";
    public static final String TYPE_GOOGLE_FIT_WAKEBOARDING = "TYPE_GOOGLE_FIT_WAKEBOARDING";
    public static final String TYPE_GOOGLE_FIT_WALKING_FITNESS = "TYPE_GOOGLE_FIT_WALKING_FITNESS";
    public static final String TYPE_GOOGLE_FIT_WALKING_STROLLER = "TYPE_GOOGLE_FIT_WALKING_STROLLER";
    public static final String TYPE_GOOGLE_FIT_WALKING_TREADMILL = "TYPE_GOOGLE_FIT_WALKING_TREADMILL";
    public static final String TYPE_GOOGLE_FIT_WATERPOLO = "TYPE_GOOGLE_FIT_WATERPOLO";
    public static final String TYPE_GOOGLE_FIT_WEIGHTLIFTING = "TYPE_GOOGLE_FIT_WEIGHTLIFTING";
    public static final String TYPE_GOOGLE_FIT_WHEELCHAIR = "TYPE_GOOGLE_FIT_WHEELCHAIR";
    public static final String TYPE_GOOGLE_FIT_WINDSURFING = "TYPE_GOOGLE_FIT_WINDSURFING";
    public static final String TYPE_GOOGLE_FIT_YOGA = "TYPE_GOOGLE_FIT_YOGA";
    public static final String TYPE_GOOGLE_FIT_ZUMBA = "TYPE_GOOGLE_FIT_ZUMBA";
    public static final String TYPE_GOOGLE_FIT_OTHER_UNCLASSIFIED_FITNESS_ACTIVITY = "TYPE_GOOGLE_FIT_OTHER_UNCLASSIFIED_FITNESS_ACTIVITY";
    public static final String TYPE_GOOGLE_FIT_TILTING_SUDDEN_DEVICE_GRAVITY_CHANGE = "TYPE_GOOGLE_FIT_TILTING_SUDDEN_DEVICE_GRAVITY_CHANGE";
    /**
     * The sleep, breathing and meditation keys close the group and sit after
     * OTHER_UNCLASSIFIED_FITNESS_ACTIVITY, so the group's order is not alphabetical and cannot be
     * relied on for sorting.
     */
    public static final String TYPE_GOOGLE_FIT_DEEP_SLEEP = "TYPE_GOOGLE_FIT_DEEP_SLEEP";
    public static final String TYPE_GOOGLE_FIT_GUIDED_BREATHING = "TYPE_GOOGLE_FIT_GUIDED_BREATHING";
    public static final String TYPE_GOOGLE_FIT_LIGHT_SLEEP = "TYPE_GOOGLE_FIT_LIGHT_SLEEP";
    public static final String TYPE_GOOGLE_FIT_MEDITATION = "TYPE_GOOGLE_FIT_MEDITATION";
    public static final String TYPE_GOOGLE_FIT_REM_SLEEP = "TYPE_GOOGLE_FIT_REM_SLEEP";
    public static final String TYPE_GOOGLE_FIT_SLEEPING = "TYPE_GOOGLE_FIT_SLEEPING";

    /**
     * A second EXERCISE_TYPE_ block, where each suffix starts with a capital letter and later
     * words are joined by underscores. Several repeat an activity found elsewhere, such as
     * EXERCISE_TYPE_Dancing beside EXERCISE_TYPE_DANCE, yet every value is its own key.
     */
    public static final String EXERCISE_TYPE_Aquarobics = "EXERCISE_TYPE_Aquarobics";
    public static final String EXERCISE_TYPE_Baseball = "EXERCISE_TYPE_Baseball";
    public static final String EXERCISE_TYPE_Basketball = "EXERCISE_TYPE_Basketball";
    public static final String EXERCISE_TYPE_Beach_volleyball = "EXERCISE_TYPE_Beach_volleyball";
    public static final String EXERCISE_TYPE_Bowling = "EXERCISE_TYPE_Bowling";
    public static final String EXERCISE_TYPE_Boxing = "EXERCISE_TYPE_Boxing";
    public static final String EXERCISE_TYPE_Canoeing = "EXERCISE_TYPE_Canoeing";
    public static final String EXERCISE_TYPE_Dancing = "EXERCISE_TYPE_Dancing";
    public static final String EXERCISE_TYPE_Horseback_riding = "EXERCISE_TYPE_Horseback_riding";
    public static final String EXERCISE_TYPE_Inline_skating = "EXERCISE_TYPE_Inline_skating";
    public static final String EXERCISE_TYPE_Kayaking = "EXERCISE_TYPE_Kayaking";
    public static final String EXERCISE_TYPE_Rowing = "EXERCISE_TYPE_Rowing";
    public static final String EXERCISE_TYPE_Softball = "EXERCISE_TYPE_Softball";
    public static final String EXERCISE_TYPE_Sailing = "EXERCISE_TYPE_Sailing";
    public static final String EXERCISE_TYPE_Skiing = "EXERCISE_TYPE_Skiing";
    public static final String EXERCISE_TYPE_Handball = "EXERCISE_TYPE_Handball";
    public static final String EXERCISE_TYPE_Tennis = "EXERCISE_TYPE_Tennis";
    public static final String EXERCISE_TYPE_Water_Skiing = "EXERCISE_TYPE_Water_Skiing";
    public static final String EXERCISE_TYPE_Weight_Machine = "EXERCISE_TYPE_Weight_Machine";
    /**
     * This block is not sorted alphabetically either. It starts a second run of entries from
     * Alpine_skiing onward, so searching it by position is not reliable.
     */
    public static final String EXERCISE_TYPE_Alpine_skiing = "EXERCISE_TYPE_Alpine_skiing";
    public static final String EXERCISE_TYPE_American_football = "EXERCISE_TYPE_American_football";
    public static final String EXERCISE_TYPE_Archery = "EXERCISE_TYPE_Archery";
    public static final String EXERCISE_TYPE_Backpacking = "EXERCISE_TYPE_Backpacking";
    public static final String EXERCISE_TYPE_Badminton = "EXERCISE_TYPE_Badminton";
    public static final String EXERCISE_TYPE_Ballet = "EXERCISE_TYPE_Ballet";
    public static final String EXERCISE_TYPE_Ballroom_dance = "EXERCISE_TYPE_Ballroom_dance";
    public static final String EXERCISE_TYPE_Billiards = "EXERCISE_TYPE_Billiards";
    public static final String EXERCISE_TYPE_Circuit_training = "EXERCISE_TYPE_Circuit_training";
    public static final String EXERCISE_TYPE_Cross_country_skiing = "EXERCISE_TYPE_Cross_country_skiing";
    public static final String EXERCISE_TYPE_Cricket = "EXERCISE_TYPE_Cricket";
    public static final String EXERCISE_TYPE_Field_hockey = "EXERCISE_TYPE_Field_hockey";
    public static final String EXERCISE_TYPE_Football = "EXERCISE_TYPE_Football";
    public static final String EXERCISE_TYPE_Frisbee = "EXERCISE_TYPE_Frisbee";
    public static final String EXERCISE_TYPE_Golf = "EXERCISE_TYPE_Golf";
    public static final String EXERCISE_TYPE_Hang_gliding = "EXERCISE_TYPE_Hang_gliding";
    public static final String EXERCISE_TYPE_Hula_hooping = "EXERCISE_TYPE_Hula_hooping";
    public static final String EXERCISE_TYPE_Ice_Dancing = "EXERCISE_TYPE_Ice_Dancing";
    public static final String EXERCISE_TYPE_Ice_Hockey = "EXERCISE_TYPE_Ice_Hockey";
    public static final String EXERCISE_TYPE_Ice_Skating = "EXERCISE_TYPE_Ice_Skating";
    public static final String EXERCISE_TYPE_Kite_surfing = "EXERCISE_TYPE_Kite_surfing";
    public static final String EXERCISE_TYPE_Martial_arts = "EXERCISE_TYPE_Martial_arts";
    public static final String EXERCISE_TYPE_Mountain_biking = "EXERCISE_TYPE_Mountain_biking";
    public static final String EXERCISE_TYPE_Orienteering = "EXERCISE_TYPE_Orienteering";
    public static final String EXERCISE_TYPE_Pistol_shooting = "EXERCISE_TYPE_Pistol_shooting";
    public static final String EXERCISE_TYPE_Racquetball = "EXERCISE_TYPE_Racquetball";
    public static final String EXERCISE_TYPE_Rafting = "EXERCISE_TYPE_Rafting";
    public static final String EXERCISE_TYPE_Rock_climbing = "EXERCISE_TYPE_Rock_climbing";
    public static final String EXERCISE_TYPE_Roller_skiing = "EXERCISE_TYPE_Roller_skiing";
    public static final String EXERCISE_TYPE_Rowing_machine = "EXERCISE_TYPE_Rowing_machine";
    public static final String EXERCISE_TYPE_Rugby = "EXERCISE_TYPE_Rugby";
    /**
     * One key whose suffix names two activities joined by underscores. It is a single string, so
     * both share whatever text the key resolves to.
     */
    public static final String EXERCISE_TYPE_Skin_diving_Scuba_diving = "EXERCISE_TYPE_Skin_diving_Scuba_diving";
    public static final String EXERCISE_TYPE_Skipping = "EXERCISE_TYPE_Skipping";
    public static final String EXERCISE_TYPE_Snorkeling = "EXERCISE_TYPE_Snorkeling";
    public static final String EXERCISE_TYPE_Snow_shoeing = "EXERCISE_TYPE_Snow_shoeing";
    public static final String EXERCISE_TYPE_Snowboarding = "EXERCISE_TYPE_Snowboarding";
    public static final String EXERCISE_TYPE_Squash = "EXERCISE_TYPE_Squash";
    public static final String EXERCISE_TYPE_Stationary_Bicycle = "EXERCISE_TYPE_Stationary_Bicycle";
    public static final String EXERCISE_TYPE_Step_Machine = "EXERCISE_TYPE_Step_Machine";
    public static final String EXERCISE_TYPE_Stretching = "EXERCISE_TYPE_Stretching";
    public static final String EXERCISE_TYPE_Aerobic = "EXERCISE_TYPE_Aerobic";
    public static final String EXERCISE_TYPE_Table_Tennis = "EXERCISE_TYPE_Table_Tennis";
    public static final String EXERCISE_TYPE_Tai_chi = "EXERCISE_TYPE_Tai_chi";
    public static final String EXERCISE_TYPE_Volleyball = "EXERCISE_TYPE_Volleyball";
    public static final String EXERCISE_TYPE_Windsurfing = "EXERCISE_TYPE_Windsurfing";
    public static final String EXERCISE_TYPE_Yachting = "EXERCISE_TYPE_Yachting";
    public static final String EXERCISE_TYPE_Pilates = "EXERCISE_TYPE_Pilates";
    /**
     * Keys with the EXERCISE_TYPE_HK_ prefix, all uppercase after it. They still begin with
     * EXERCISE_TYPE_, so a filter on that prefix alone would include them along with the plain
     * exercise types, unlike the TYPE_GOOGLE_FIT_ group.
     */
    public static final String EXERCISE_TYPE_HK_AMERICAN_FOOTBALL = "EXERCISE_TYPE_HK_AMERICAN_FOOTBALL";
    public static final String EXERCISE_TYPE_HK_ARCHERY = "EXERCISE_TYPE_HK_ARCHERY";
    public static final String EXERCISE_TYPE_HK_AUSTRALIAN_FOOTBALL = "EXERCISE_TYPE_HK_AUSTRALIAN_FOOTBALL";
    public static final String EXERCISE_TYPE_HK_BADMINTON = "EXERCISE_TYPE_HK_BADMINTON";
    public static final String EXERCISE_TYPE_HK_BARRE = "EXERCISE_TYPE_HK_BARRE";
    public static final String EXERCISE_TYPE_HK_BASEBALL = "EXERCISE_TYPE_HK_BASEBALL";
    public static final String EXERCISE_TYPE_HK_BASKETBALL = "EXERCISE_TYPE_HK_BASKETBALL";
    public static final String EXERCISE_TYPE_HK_BOWLING = "EXERCISE_TYPE_HK_BOWLING";
    public static final String EXERCISE_TYPE_HK_BOXING = "EXERCISE_TYPE_HK_BOXING";
    public static final String EXERCISE_TYPE_HK_CLIMBING = "EXERCISE_TYPE_HK_CLIMBING";
    public static final String EXERCISE_TYPE_HK_CORE_TRAINING = "EXERCISE_TYPE_HK_CORE_TRAINING";
    public static final String EXERCISE_TYPE_HK_CRICKET = "EXERCISE_TYPE_HK_CRICKET";
    public static final String EXERCISE_TYPE_HK_CROSS_TRAINING = "EXERCISE_TYPE_HK_CROSS_TRAINING";
    public static final String EXERCISE_TYPE_HK_CURLING = "EXERCISE_TYPE_HK_CURLING";
    public static final String EXERCISE_TYPE_HK_CYCLING = "EXERCISE_TYPE_HK_CYCLING";
    public static final String EXERCISE_TYPE_HK_DANCE = "EXERCISE_TYPE_HK_DANCE";
    public static final String EXERCISE_TYPE_HK_DANCE_INSPIRED_TRAINING = "EXERCISE_TYPE_HK_DANCE_INSPIRED_TRAINING";
    public static final String EXERCISE_TYPE_HK_ELLIPTICAL = "EXERCISE_TYPE_HK_ELLIPTICAL";
    public static final String EXERCISE_TYPE_HK_EQUESTRIAN_SPORTS = "EXERCISE_TYPE_HK_EQUESTRIAN_SPORTS";
    public static final String EXERCISE_TYPE_HK_FENCING = "EXERCISE_TYPE_HK_FENCING";
    public static final String EXERCISE_TYPE_HK_FISHING = "EXERCISE_TYPE_HK_FISHING";
    public static final String EXERCISE_TYPE_HK_FLEXIBILITY = "EXERCISE_TYPE_HK_FLEXIBILITY";
    public static final String EXERCISE_TYPE_HK_FUNCTIONAL_STRENGTH_TRAINING = "EXERCISE_TYPE_HK_FUNCTIONAL_STRENGTH_TRAINING";
    public static final String EXERCISE_TYPE_HK_GOLF = "EXERCISE_TYPE_HK_GOLF";
    public static final String EXERCISE_TYPE_HK_GYMNASTICS = "EXERCISE_TYPE_HK_GYMNASTICS";
    public static final String EXERCISE_TYPE_HK_HANDBALL = "EXERCISE_TYPE_HK_HANDBALL";
    public static final String EXERCISE_TYPE_HK_HAND_CYCLING = "EXERCISE_TYPE_HK_HAND_CYCLING";
    public static final String EXERCISE_TYPE_HK_HIGH_INTENSITY_INTERVAL_TRAINING = "EXERCISE_TYPE_HK_HIGH_INTENSITY_INTERVAL_TRAINING";
    public static final String EXERCISE_TYPE_HK_HIKING = "EXERCISE_TYPE_HK_HIKING";
    public static final String EXERCISE_TYPE_HK_HOCKEY = "EXERCISE_TYPE_HK_HOCKEY";
    public static final String EXERCISE_TYPE_HK_HUNTING = "EXERCISE_TYPE_HK_HUNTING";
    public static final String EXERCISE_TYPE_HK_JUMP_ROPE = "EXERCISE_TYPE_HK_JUMP_ROPE";
    public static final String EXERCISE_TYPE_HK_KICKBOXING = "EXERCISE_TYPE_HK_KICKBOXING";
    public static final String EXERCISE_TYPE_HK_LACROSSE = "EXERCISE_TYPE_HK_LACROSSE";
    public static final String EXERCISE_TYPE_HK_MARTIAL_ARTS = "EXERCISE_TYPE_HK_MARTIAL_ARTS";
    public static final String EXERCISE_TYPE_HK_MIND_AND_BODY = "EXERCISE_TYPE_HK_MIND_AND_BODY";
    public static final String EXERCISE_TYPE_HK_MIXED_CARDIO = "EXERCISE_TYPE_HK_MIXED_CARDIO";
    public static final String EXERCISE_TYPE_HK_MIXED_METABOLIC_CARDIO_TRAINING = "EXERCISE_TYPE_HK_MIXED_METABOLIC_CARDIO_TRAINING";
    public static final String EXERCISE_TYPE_HK_OTHER = "EXERCISE_TYPE_HK_OTHER";
    public static final String EXERCISE_TYPE_HK_PADDLE_SPORTS = "EXERCISE_TYPE_HK_PADDLE_SPORTS";
    public static final String EXERCISE_TYPE_HK_PILATES = "EXERCISE_TYPE_HK_PILATES";
    public static final String EXERCISE_TYPE_HK_PLAY = "EXERCISE_TYPE_HK_PLAY";
    public static final String EXERCISE_TYPE_HK_PREPARATION_AND_RECOVERY = "EXERCISE_TYPE_HK_PREPARATION_AND_RECOVERY";
    public static final String EXERCISE_TYPE_HK_RACQUETBALL = "EXERCISE_TYPE_HK_RACQUETBALL";
    public static final String EXERCISE_TYPE_HK_ROWING = "EXERCISE_TYPE_HK_ROWING";
    public static final String EXERCISE_TYPE_HK_RUGBY = "EXERCISE_TYPE_HK_RUGBY";
    public static final String EXERCISE_TYPE_HK_RUNNING = "EXERCISE_TYPE_HK_RUNNING";
    public static final String EXERCISE_TYPE_HK_SAILING = "EXERCISE_TYPE_HK_SAILING";
    public static final String EXERCISE_TYPE_HK_SKATING_SPORTS = "EXERCISE_TYPE_HK_SKATING_SPORTS";
    public static final String EXERCISE_TYPE_HK_SNOWBOARDING = "EXERCISE_TYPE_HK_SNOWBOARDING";
    public static final String EXERCISE_TYPE_HK_SNOW_SPORTS = "EXERCISE_TYPE_HK_SNOW_SPORTS";
    public static final String EXERCISE_TYPE_HK_SOCCER = "EXERCISE_TYPE_HK_SOCCER";
    public static final String EXERCISE_TYPE_HK_SOFTBALL = "EXERCISE_TYPE_HK_SOFTBALL";
    public static final String EXERCISE_TYPE_HK_SQUASH = "EXERCISE_TYPE_HK_SQUASH";
    public static final String EXERCISE_TYPE_HK_STAIRS = "EXERCISE_TYPE_HK_STAIRS";
    public static final String EXERCISE_TYPE_HK_STAIR_CLIMBING = "EXERCISE_TYPE_HK_STAIR_CLIMBING";
    public static final String EXERCISE_TYPE_HK_STEP_TRAINING = "EXERCISE_TYPE_HK_STEP_TRAINING";
    public static final String EXERCISE_TYPE_HK_SURFING_SPORTS = "EXERCISE_TYPE_HK_SURFING_SPORTS";
    public static final String EXERCISE_TYPE_HK_SWIMMING = "EXERCISE_TYPE_HK_SWIMMING";
    public static final String EXERCISE_TYPE_HK_TABLE_TENNIS = "EXERCISE_TYPE_HK_TABLE_TENNIS";
    public static final String EXERCISE_TYPE_HK_TAI_CHI = "EXERCISE_TYPE_HK_TAI_CHI";
    public static final String EXERCISE_TYPE_HK_TENNIS = "EXERCISE_TYPE_HK_TENNIS";
    public static final String EXERCISE_TYPE_HK_TRACK_AND_FIELD = "EXERCISE_TYPE_HK_TRACK_AND_FIELD";
    public static final String EXERCISE_TYPE_HK_TRADITIONAL_STRENGTH_TRAINING = "EXERCISE_TYPE_HK_TRADITIONAL_STRENGTH_TRAINING";
    public static final String EXERCISE_TYPE_HK_VOLLEYBALL = "EXERCISE_TYPE_HK_VOLLEYBALL";
    public static final String EXERCISE_TYPE_HK_WALKING = "EXERCISE_TYPE_HK_WALKING";
    public static final String EXERCISE_TYPE_HK_WATER_FITNESS = "EXERCISE_TYPE_HK_WATER_FITNESS";
    public static final String EXERCISE_TYPE_HK_WATER_POLO = "EXERCISE_TYPE_HK_WATER_POLO";
    public static final String EXERCISE_TYPE_HK_WATER_SPORTS = "EXERCISE_TYPE_HK_WATER_SPORTS";
    /**
     * Two wheelchair keys that differ only by RUN_PACE versus WALK_PACE. They are distinct strings
     * with no shared entry.
     */
    public static final String EXERCISE_TYPE_HK_WHEELCHAIR_RUN_PACE = "EXERCISE_TYPE_HK_WHEELCHAIR_RUN_PACE";
    public static final String EXERCISE_TYPE_HK_WHEELCHAIR_WALK_PACE = "EXERCISE_TYPE_HK_WHEELCHAIR_WALK_PACE";
    public static final String EXERCISE_TYPE_HK_WRESTLING = "EXERCISE_TYPE_HK_WRESTLING";
    public static final String EXERCISE_TYPE_HK_YOGA = "EXERCISE_TYPE_HK_YOGA";
    /**
     * The DISTANCE_ keys sit apart from the activity keys with similar words.
     * EXERCISE_TYPE_HK_DISTANCE_CYCLING and EXERCISE_TYPE_HK_CYCLING, for example, are two
     * separate keys.
     */
    public static final String EXERCISE_TYPE_HK_CROSS_COUNTRY_SKIING = "EXERCISE_TYPE_HK_CROSS_COUNTRY_SKIING";
    public static final String EXERCISE_TYPE_HK_DISTANCE_CYCLING = "EXERCISE_TYPE_HK_DISTANCE_CYCLING";
    public static final String EXERCISE_TYPE_HK_DISTANCE_DOWNHILL_SNOW_SPORTS = "EXERCISE_TYPE_HK_DISTANCE_DOWNHILL_SNOW_SPORTS";
    public static final String EXERCISE_TYPE_HK_DISTANCE_SWIMMING = "EXERCISE_TYPE_HK_DISTANCE_SWIMMING";
    public static final String EXERCISE_TYPE_HK_DISTANCE_WALKING_RUNNING = "EXERCISE_TYPE_HK_DISTANCE_WALKING_RUNNING";
    public static final String EXERCISE_TYPE_HK_DISTANCE_WHEELCHAIR = "EXERCISE_TYPE_HK_DISTANCE_WHEELCHAIR";
    public static final String EXERCISE_TYPE_HK_DOWNHILL_SKIING = "EXERCISE_TYPE_HK_DOWNHILL_SKIING";
    public static final String EXERCISE_TYPE_HK_APPLE_EXERCISE_TIME = "EXERCISE_TYPE_HK_APPLE_EXERCISE_TIME";
    /**
     * Keys with the EXERCISE_TYPE_BS_ prefix. Several fold two activities into one key, such as
     * DANCING_AEROBICS, SKIING_SKATING and YOGA_PILATES, so each pair shares a single string.
     */
    public static final String EXERCISE_TYPE_BS_SWIMMING = "EXERCISE_TYPE_BS_SWIMMING";
    public static final String EXERCISE_TYPE_BS_BICYCLING = "EXERCISE_TYPE_BS_BICYCLING";
    public static final String EXERCISE_TYPE_BS_GARDENING_LAWN = "EXERCISE_TYPE_BS_GARDENING_LAWN";
    public static final String EXERCISE_TYPE_BS_HIKING = "EXERCISE_TYPE_BS_HIKING";
    public static final String EXERCISE_TYPE_BS_HOME_ACTIVITIES = "EXERCISE_TYPE_BS_HOME_ACTIVITIES";
    public static final String EXERCISE_TYPE_BS_DANCING_AEROBICS = "EXERCISE_TYPE_BS_DANCING_AEROBICS";
    public static final String EXERCISE_TYPE_BS_RUNNING = "EXERCISE_TYPE_BS_RUNNING";
    public static final String EXERCISE_TYPE_BS_SKIING_SKATING = "EXERCISE_TYPE_BS_SKIING_SKATING";
    public static final String EXERCISE_TYPE_BS_STRENGTH_TRAINING = "EXERCISE_TYPE_BS_STRENGTH_TRAINING";
    public static final String EXERCISE_TYPE_BS_WALKING = "EXERCISE_TYPE_BS_WALKING";
    public static final String EXERCISE_TYPE_BS_YOGA_PILATES = "EXERCISE_TYPE_BS_YOGA_PILATES";
    /**
     * Each catalogue has its own catch-all key: EXERCISE_TYPE_OTHER, EXERCISE_TYPE_HK_OTHER,
     * TYPE_GOOGLE_FIT_OTHER_UNCLASSIFIED_FITNESS_ACTIVITY and this one. They are four different
     * strings, so code that checks for a fallback must name the one that belongs to its group.
     */
    public static final String EXERCISE_TYPE_BS_OTHER = "EXERCISE_TYPE_BS_OTHER";
}
