/*
 * Defines string constants that name images, grouped by screen or feature through the inline
 * section comments. The class has no methods and no mutable state: every member is a public static
 * final String, so other code reads a name straight from a field. Several fields hold the same
 * string, and since equal string constants are interned to one object, those fields cannot be told
 * apart by equals or by ==. Many values follow local naming schemes, such as a _selected or _fab
 * marker before a trailing _icon, while two JNJ fields hold a template with a $-prefixed token.
 */
package com.selritra.mobile.diabetes.res;

/**
 * Declared final so it cannot be extended. Each field is a constant variable under the Java
 * language rules, so a class that reads one takes in the string when that class is compiled; after
 * editing a value here, dependent classes must be recompiled or they keep the old string. Being
 * constants, the fields can also serve as case labels in a switch on a String.
 */
public final class ImageResource {
    /**
     * The GNB_ fields pair a plain icon with a _SELECTED one; in most pairs the selected value
     * inserts _selected just before the trailing _icon, so menu_home_icon here pairs with
     * menu_home_selected_icon. Values are not derived from field names, so look a pair up by field
     * rather than building the selected name.
     */
    public static final String GNB_HOME_ICON = "menu_home_icon";
    /**
     * The field says LEARNING_LIBRARY but the value says resource, so a text search for the image
     * must use the value; renaming the field leaves the image unchanged.
     */
    public static final String GNB_LEARNING_LIBRARY_ICON = "menu_resource_icon";
    public static final String GNB_MESSAGE_ICON = "menu_messages_icon";
    public static final String GNB_HELP_ICON = "menu_help_icon";
    public static final String GNB_SETTINGS_ICON = "menu_settings_icon";
    public static final String GNB_HOME_SELECTED_ICON = "menu_home_selected_icon";
    public static final String GNB_LEARNING_LIBRARY_SELECTED_ICON = "menu_resource_selected_icon";
    public static final String GNB_MESSAGE_SELECTED_ICON = "menu_home_selected_icon";
    public static final String GNB_HELP_SELECTED_ICON = "menu_help_selected_icon";
    public static final String GNB_SETTINGS_SELECTED_ICON = "menu_settings_selected_icon";
    /**
     * The bottom tab entries use a bottom_tab_ prefix instead of menu_, and their selected values
     * keep the rule of _selected before _icon, e.g. bottom_tab_more_icon and
     * bottom_tab_more_selected_icon.
     */
    public static final String GNB_BOTTOM_TAB_DISCOVER_ICON = "bottom_tab_discover_icon";
    public static final String GNB_BOTTOM_TAB_DISCOVER_SELECTED_ICON = "bottom_tab_discover_selected_icon";
    public static final String GNB_BOTTOM_TAB_MORE_ICON = "bottom_tab_more_icon";
    public static final String GNB_BOTTOM_TAB_MORE_SELECTED_ICON = "bottom_tab_more_selected_icon";
    public static final String GNB_MHI_ICON = "menu_healthinfo_icon";
    public static final String GNB_MHI_SELECTED_ICON = "menu_healthinfo_selected_icon";
    public static final String GNB_TOOLS_ICON = "menu_tools_icon";
    public static final String GNB_TOOLS_SELECTED_ICON = "menu_tools_selected_icon";
    public static final String GNB_TRENDS_ICON = "menu_trends_icon";
    public static final String GNB_TRENDS_SELECTED_ICON = "menu_trends_selected_icon";
    public static final String GNB_CARETEAM_ICON = "menu_careteam_icon";
    public static final String GNB_CARETEAM_SELECTED_ICON = "menu_careteam_selected_icon";
    public static final String GNB_MEDICATION_ICON = "menu_medication_icon";
    public static final String GNB_MEDICATION_SELECTED_ICON = "menu_medication_selected_icon";
    public static final String GNB_LOGBOOK_ICON = "menu_logbook_icon";
    public static final String GNB_LOGBOOK_SELECTED_ICON = "menu_logbook_selected_icon";
    public static final String GNB_MYSUBSCRIPTION_ICON = "menu_strip_subscription_icon";
    /**
     * Holds the same string as GNB_MYSUBSCRIPTION_ICON, so both states of this entry show one
     * image. The two fields are one interned String, so a switch listing both as case labels would
     * not compile, and a reverse lookup by value cannot tell which was meant.
     */
    public static final String GNB_MYSUBSCRIPTION_SELECTED_ICON = "menu_strip_subscription_icon";
    /**
     * GNB_COMMUNITY_FORUM_ICON and GNB_CONNECTIONS_DEVICES_ICON have no _SELECTED partner, and the
     * community value lacks the menu_ prefix most menu values carry; code that pairs each menu
     * icon with a selected one has nothing to use for these two.
     */
    public static final String GNB_COMMUNITY_FORUM_ICON = "community_forum_icon";
    public static final String GNB_SMART_VISIT_REPORT_ICON = "menu_smart_visit_icon";
    public static final String GNB_SMART_VISIT_REPORT_SELECTED_ICON = "menu_smart_visit_selected_icon";
    public static final String GNB_CONNECTIONS_DEVICES_ICON = "menu_connection_devices_icon";
    public static final String BLUESTAR_LOGO = "logo_bluestar";
    public static final String BLUESTAR_LOGO_RX = "logo_bluestar_rx";

    // Registration Images
    public static final String REGISTRATION_RX_DRUG_CARD_ICON = "rx_durg_card_icon";
    public static final String REGISTRATION_RX_ICON = "rx_icon";
    public static final String REGISTRATION_INSURANCE_INFO_ICON = "insurance_info_icon";
    public static final String REGISTRATION_BLUESTAR_PRECRIPTION_ICON = "bluestar_precription_icon";
    /**
     * The long field name maps to the short value diabetes_type_info_view_icon; the REGISTRATION_
     * values drop that prefix and are not built from their field names, so each image is found by
     * its value alone.
     */
    public static final String REGISTRATION_USER_CREDENTIALS_BACKGROUND_IMAGE_FOR_DIABETES_TYPE_INFO_VIEW = "diabetes_type_info_view_icon";
    public static final String REGISTRATION_THANK_YOU_ICON = "thank_you_icon";
    public static final String REGISTRATION_GREAT_NEWS_ICON = "great_news_icon";

    //Subscription Images
    public static final String SUBSCRIPTION_SUCCESS_HEADER = "subscription_success_checkmark";
    /**
     * The success and failure headers share no stem, so neither name can be produced from the
     * other by changing one word; pick the field for the outcome directly. Both differ from
     * SUCCESS_DIALOG_BACKGROUND_IMAGE and FAILURE_DIALOG_BACKGROUND_IMAGE further down.
     */
    public static final String SUBSCRIPTION_FAILURE_HEADER = "subscription_something_went_wrong";

    //Confirmation
    public static final String CONFIRMATION_DIALOG_IMAGE = "confirmation_firecracker_image";
    /**
     * A separate checkmark from subscription_success_checkmark above; the two values differ, so
     * replacing one image leaves the other screen as it was.
     */
    public static final String ICON_CHECKMARK_CONFIRMATION_IMAGE = "icon_checkmark_confirmation";

    //TOUR
    public static final String TOUR_WHATS_NEW_1 = "whats_new_screen1";
    /**
     * With TOUR_WHATS_NEW_1 above, the tour runs 1 to 4 and each value ends in the same digit as
     * its field, e.g. TOUR_WHATS_NEW_3 is whats_new_screen3; there is no field for a fifth screen.
     */
    public static final String TOUR_WHATS_NEW_2 = "whats_new_screen2";
    public static final String TOUR_WHATS_NEW_3 = "whats_new_screen3";
    public static final String TOUR_WHATS_NEW_4 = "whats_new_screen4";

    /**
     * Three home pairing icons, for a BG meter, a BP monitor and a weight scale; the CONNECT_
     * dialog images further down cover these three kinds plus an activity tracker, under different
     * values.
     */
    public static final String HOME_PAIR_BG_METER_ICON = "home_pair_bg_meter_icon";
    public static final String HOME_PAIR_BP_MONITOR_ICON = "home_pair_bp_monitor_icon";
    public static final String HOME_PAIR_WEIGHT_SCALE_ICON = "home_pair_weight_scale_icon";

    /**
     * Four reward groups follow, each with one field per tier in the same order: silver, gold,
     * diamond, elite, platinum. Each group spells the tier into its value differently, so for gold
     * the four values are rewards_home_icon_gold, ic_gold_badge, ic_rewards_gold_card and
     * share_gold; a name built from a tier word has to follow the scheme of its own group.
     */
    public static final String REWARDS_HOME_ICON_SILVER = "rewards_home_icon_silver";
    public static final String REWARDS_HOME_ICON_GOLD = "rewards_home_icon_gold";
    public static final String REWARDS_HOME_ICON_DIAMOND = "rewards_home_icon_diamond";
    public static final String REWARDS_HOME_ICON_ELITE = "rewards_home_icon_elite";
    public static final String REWARDS_HOME_ICON_PLATINUM = "rewards_home_icon_platinum";

    /**
     * Badge values put the tier between ic_ and _badge, e.g. ic_elite_badge for the elite tier.
     */
    public static final String REWARDS_SHARE_CARD_BADGE_SILVER = "ic_silver_badge";
    public static final String REWARDS_SHARE_CARD_BADGE_GOLD = "ic_gold_badge";
    public static final String REWARDS_SHARE_CARD_BADGE_DIAMOND = "ic_diamond_badge";
    public static final String REWARDS_SHARE_CARD_BADGE_ELITE = "ic_elite_badge";
    public static final String REWARDS_SHARE_CARD_BADGE_PLATINUM = "ic_platinum_badge";

    /**
     * Card values put the tier between ic_rewards_ and _card, e.g. ic_rewards_platinum_card.
     */
    public static final String REWARDS_SHARE_CARD_IMAGE_SILVER = "ic_rewards_silver_card";
    public static final String REWARDS_SHARE_CARD_IMAGE_GOLD = "ic_rewards_gold_card";
    public static final String REWARDS_SHARE_CARD_IMAGE_DIAMOND = "ic_rewards_diamond_card";
    public static final String REWARDS_SHARE_CARD_IMAGE_ELITE = "ic_rewards_elite_card";
    public static final String REWARDS_SHARE_CARD_IMAGE_PLATINUM = "ic_rewards_platinum_card";

    /**
     * The earned-badge share values are share_ plus the tier, e.g. share_diamond; they differ from
     * the REWARDS_SHARE_CARD_BADGE_ values even though both groups concern sharing.
     */
    public static final String SHARE_EARNED_BADGE_SILVER = "share_silver";
    public static final String SHARE_EARNED_BADGE_GOLD = "share_gold";
    public static final String SHARE_EARNED_BADGE_DIAMOND = "share_diamond";
    public static final String SHARE_EARNED_BADGE_ELITE = "share_elite";
    public static final String SHARE_EARNED_BADGE_PLATINUM = "share_platinum";


    //WELCOME IMAGES
    public static final String WELCOME_TOUR_IMG1 = "login_welcome_tour_one";
    /**
     * With WELCOME_TOUR_IMG1 above, the base set runs from IMG1 to IMG5 and spells the number as a
     * word in the value, so IMG2 is login_welcome_tour_two, not a digit.
     */
    public static final String WELCOME_TOUR_IMG2 = "login_welcome_tour_two";
    public static final String WELCOME_TOUR_IMG3 = "login_welcome_tour_three";
    public static final String WELCOME_TOUR_IMG4 = "login_welcome_tour_four";
    public static final String WELCOME_TOUR_IMG5 = "login_welcome_tour_five";
    /**
     * Regional variants add a suffix to the base value. The _ES set covers all five images with
     * _es; the Canada variants exist only for images 1 and 4 and use two spellings, _canada for
     * IMG1 and _ca for IMG4, so the suffix cannot be chosen from the region alone.
     */
    public static final String WELCOME_TOUR_IMG1_CANADA = "login_welcome_tour_one_canada";
    public static final String WELCOME_TOUR_IMG1_ES = "login_welcome_tour_one_es";
    public static final String WELCOME_TOUR_IMG2_ES = "login_welcome_tour_two_es";
    public static final String WELCOME_TOUR_IMG3_ES = "login_welcome_tour_three_es";
    public static final String WELCOME_TOUR_IMG4_ES = "login_welcome_tour_four_es";
    public static final String WELCOME_TOUR_IMG5_ES = "login_welcome_tour_five_es";
    public static final String WELCOME_TOUR_IMG4_CA = "login_welcome_tour_four_ca";

    //HOME
    public static final String MORNING_HEADER_IMAGE = "morning_home_header";
    /**
     * With MORNING_HEADER_IMAGE above, four header images cover morning, mid-day, sunset and
     * night, each value ending in _home_header.
     */
    public static final String MID_DAY_HEADER_IMAGE = "mid_day_home_header";
    public static final String SUNSET_HEADER_IMAGE = "sunset_home_header";
    public static final String NIGHT_HEADER_IMAGE = "night_home_header";
    /**
     * Each collapsed value is its expanded counterpart plus _collapsed, e.g. sunset_home_header
     * becomes sunset_home_header_collapsed, giving one pair per time of day.
     */
    public static final String MORNING_COLLAPSED_HEADER_IMAGE = "morning_home_header_collapsed";
    public static final String MID_DAY_COLLAPSED_HEADER_IMAGE = "mid_day_home_header_collapsed";
    public static final String SUNSET_COLLAPSED_HEADER_IMAGE = "sunset_home_header_collapsed";
    public static final String NIGHT_COLLAPSED_HEADER_IMAGE = "night_home_header_collapsed";

    //HOME-CARDS
    public static final String HOME_CARD_WEIGHT_IMAGE = "home_card_weight_image";
    /**
     * The HOME_CARD_ values are their field names in lower case, e.g. HOME_CARD_FOOD_IMAGE holds
     * home_card_food_image.
     */
    public static final String HOME_CARD_FOOD_IMAGE = "home_card_food_image";
    public static final String HOME_CARD_ACTIVITY_IMAGE = "home_card_activity_image";
    public static final String HOME_CARD_GRAD_CAP_IMAGE = "home_card_grad_cap_image";

    //BY CONDITION - TASK
    public static final String DAILY_SCHEDULE_TASK_ICON = "calendar_icon";
    public static final String CARB_RELATED_TASK_ICON = "carbohydrates_icon";
    /**
     * Holds calendar_icon, as do DAILY_SCHEDULE_TASK_ICON and MED_REMINDER_TASK_ICON; the three
     * fields are one interned String, so any two of them as case labels in one switch would not
     * compile, and changing one value leaves the other two on the old image.
     */
    public static final String DOCTOR_APPOINTMENT_TASK_ICON = "calendar_icon";
    /**
     * The two medication task icons differ, home_prescription_med_icon and home_med_icon, so
     * either image can be replaced without touching the other.
     */
    public static final String MED_PRESCRIPTION_TASK_ICON = "home_prescription_med_icon";
    public static final String MED_RELATED_TASK_ICON = "home_med_icon";
    /**
     * Holds the same value as SEND_SV_REPORT_TASK_ICON, so these two tasks share an image and
     * compare equal.
     */
    public static final String WEEKLY_REPORT_TASK_ICON = "icon_weekly_report_summary";
    public static final String VIDEO_TASK_ICON = "video_icon";
    public static final String ARTICLE_TASK_ICON = "book_icon";
    /**
     * Reuses elog_menu_bp_icon, the value of ELOG_MENU_BP_ICON in the eLog menu group, so the
     * blood pressure home task and that menu entry show the same image.
     */
    public static final String BLOOD_PRESSURE_HOME_TASK_ICON = "elog_menu_bp_icon";
    public static final String WEIGHT_HOME_TASK_ICON = "weight_home_task_icon";
    /**
     * The weight task icon and the daily weight card icon are different values,
     * weight_home_task_icon and weight_home_card_daily_icon.
     */
    public static final String WEIGHT_HOME_CARD_DAILY_ICON = "weight_home_card_daily_icon";
    public static final String MED_REMINDER_TASK_ICON = "calendar_icon";

    /**
     * Four meal-time icons with plain names such as breakfast_icon; the INSULIN_DOSE_ fields
     * further down use a different set ending in _v27, e.g. breakfast_v27, and add an as-needed
     * slot this set lacks.
     */
    public static final String MED_REMINDER_BREAKFAST_ICON = "breakfast_icon";
    public static final String MED_REMINDER_LUNCH_ICON = "lunch_icon";
    public static final String MED_REMINDER_DINNER_ICON = "dinner_icon";
    public static final String MED_REMINDER_BEDTIME_ICON = "bedtime_icon";


    /**
     * Overdue and missing A1C states use separate values; DISCOVER_MISSING_A1C, which holds
     * missing_a1c, is a third, distinct image.
     */
    public static final String POB_A1C_OVERDUE = "a1c_overdue_icon";
    public static final String POB_A1C_MISSING = "a1c_missing_icon";

    /**
     * The value sync_icon does not mention a tracker, so the field name is the only link between
     * the activity tracker task and this image.
     */
    public static final String ACTIVITY_TRACKER_TASK_ICON = "sync_icon";

    public static final String TREND_TASK_ICON = "icon_trend_graph";

    public static final String CONNECT_TO_OTR_ICON = "connect_to_otr_icon";

    // Notifications - Task
    public static final String SYSTEM_NOTIFICATION_TASK_ICON = "icon_system_notification";
    /**
     * The meal planner appears under three different values: home_task_meal_plan_icon here,
     * meal_planner for DISCOVER_MEAL_PLANNER and menu_meal_planner_icon for
     * RESOURCES_MENU_MEAL_PLANNER_ICON.
     */
    public static final String HOME_TASK_MEAL_PLANNER_ICON = "home_task_meal_plan_icon";
    /**
     * Two curriculum completion images, one for all topics and one for a single topic or lesson;
     * the second value ends in _image rather than _icon.
     */
    public static final String HOME_TASK_CURRICULUM_ALL_TOPICS_COMPLETED = "curriculum_all_topics_complete";
    public static final String HOME_TASK_CURRICULUM_TOPIC_OR_LESSON_COMPLETED = "curriculum_lesson_completed_image";

    // eLog meter task
    public static final String ELOG_HELP_IMAGE1 = "elog_help_image1";
    /**
     * With ELOG_HELP_IMAGE1 above, four help images are numbered 1 to 4, the digit matching in
     * field and value.
     */
    public static final String ELOG_HELP_IMAGE2 = "elog_help_image2";
    public static final String ELOG_HELP_IMAGE3 = "elog_help_image3";
    public static final String ELOG_HELP_IMAGE4 = "elog_help_image4";
    /**
     * meter_pair_icon is distinct from HOME_PAIR_BG_METER_ICON, so the two meter pairing entries
     * use separate images.
     */
    public static final String METER_PAIR_ICON="meter_pair_icon";

    // Misc. menu icon
    public static final String MEAL_PLAN_CALENDER_ICON = "meal_plan_calender_icon";

    // BP Monitor
    public static final String ELOG_MENU_BP_ICON = "elog_menu_bp_icon";
    // BP Monitor
    public static final String ELOG_MENU_BP_FAB_ICON = "elog_menu_bp_fab_icon";
    // Weight
    public static final String ELOG_MENU_WEIGHT_FAB_ICON = "elog_menu_weight_fab_icon";
    // Activity
    public static final String ELOG_MENU_ACTIVITY_FAB_ICON = "elog_menu_activity_fab_icon";
    /**
     * Each eLog category among BP, weight, activity, food, BG, meds, insulin and sleep has a plain
     * and a FAB field; the FAB value inserts _fab before _icon, e.g. elog_menu_activity_icon and
     * elog_menu_activity_fab_icon. The weight pair is split, with its FAB field above and its
     * plain field further down.
     */
    public static final String ELOG_MENU_ACTIVITY_ICON = "elog_menu_activity_icon";
    // Food
    public static final String ELOG_MENU_FOOD_FAB_ICON = "elog_menu_food_fab_icon";
    public static final String ELOG_MENU_FOOD_ICON = "elog_menu_food_icon";
    // BG
    public static final String ELOG_MENU_BG_FAB_ICON = "elog_menu_bg_fab_icon";
    public static final String ELOG_MENU_BG_ICON = "elog_menu_bg_icon";
    // Meds
    public static final String ELOG_MENU_MEDS_FAB_ICON = "elog_menu_meds_fab_icon";
    public static final String ELOG_MENU_MEDS_ICON = "elog_menu_meds_icon";
    // Weight
    public static final String ELOG_MENU_WEIGHT_ICON = "elog_menu_weight_icon";
    // Insulin
    public static final String ELOG_MENU_INSULIN_FAB_ICON = "elog_menu_insulin_fab_icon";
    /**
     * The insulin menu icons are separate from the INSULIN_DOSE_ meal icons further down.
     */
    public static final String ELOG_MENU_INSULIN_ICON = "elog_menu_insulin_icon";
    // Sleep
    public static final String ELOG_MENU_SLEEP_FAB_ICON = "elog_menu_sleep_fab_icon";
    public static final String ELOG_MENU_SLEEP_ICON = "elog_menu_sleep_icon";
    // Progress
    public static final String PROGRESS_OVERNIGHT_HALF_COMPLETE = "progress_half_overnight_v30";
    /**
     * Progress images cover four meal slots, overnight, breakfast, lunch and dinner, each in three
     * states. Complete values add _green and incomplete ones _grey after the slot, while
     * half-complete ones put half_ before it, and every value here ends in _v30; for breakfast
     * that gives progress_breakfast_green_v30, progress_breakfast_grey_v30 and
     * progress_half_breakfast_v30.
     */
    public static final String PROGRESS_OVERNIGHT_COMPLETE = "progress_overnight_green_v30";
    public static final String PROGRESS_OVERNIGHT_IN_COMPLETE = "progress_overnight_grey_v30";
    public static final String PROGRESS_BREAKFAST_HALF_COMPLETE = "progress_half_breakfast_v30";
    public static final String PROGRESS_BREAKFAST_COMPLETE = "progress_breakfast_green_v30";
    public static final String PROGRESS_BREAKFAST_IN_COMPLETE = "progress_breakfast_grey_v30";
    /**
     * From lunch on, the three states are declared complete, incomplete, half, unlike the
     * half-first order above; declaration order has no effect on the values.
     */
    public static final String PROGRESS_LUNCH_COMPLETE = "progress_lunch_green_v30";
    public static final String PROGRESS_LUNCH_IN_COMPLETE = "progress_lunch_grey_v30";
    public static final String PROGRESS_LUNCH_HALF_COMPLETE = "progress_half_lunch_v30";
    public static final String PROGRESS_DINNER_COMPLETE = "progress_dinner_green_v30";
    public static final String PROGRESS_DINNER_IN_COMPLETE = "progress_dinner_grey_v30";
    public static final String PROGRESS_DINNER_HALF_COMPLETE = "progress_half_dinner_v30";
    //HealthScreen
    public static final String HUMAN_HEALTH_DATA_SYNC_ICON = "human_icon_import";
    /**
     * Distinct from the ONLY_TWO_WAY_CHAT and CHAT_AND_VIDEO images further down.
     */
    public static final String TWO_WAY_CHAT_HOME_TASK_ICON = "two_way_chat_home_task_icon";
    //Food Info View
    public static final String ICON_FOODDIARY_BREAKFAST = "icon_fooddiary_breakfast";
    /**
     * With ICON_FOODDIARY_BREAKFAST above, five food diary icons cover breakfast, lunch, dinner,
     * snack and water; each value is its field name in lower case.
     */
    public static final String ICON_FOODDIARY_LUNCH = "icon_fooddiary_lunch";
    public static final String ICON_FOODDIARY_DINNER = "icon_fooddiary_dinner";
    public static final String ICON_FOODDIARY_SNACK = "icon_fooddiary_snack";
    public static final String ICON_FOODDIARY_WATER = "icon_fooddiary_water";
    //Health data providers
    public static final String PROVIDER_FITBIT_ICON = "fitbit_logo_v26";
    /**
     * The provider logos do not share one ending: some values stop at _logo, others add a further
     * tail such as _v26 or _v27, so a logo name cannot be built from the provider name alone.
     */
    public static final String PROVIDER_GOOGLE_FIT_ICON = "googlefit_logo";
    public static final String PROVIDER_JAWBONE_ICON = "jawbone_logo_v26";
    public static final String PROVIDER_MISFIT_ICON = "misfit_logo_v27";
    public static final String PROVIDER_SHEALTH_ICON = "shealth_logo_v26";
    public static final String PROVIDER_HEALTHKIT_ICON = "healthkit_logo";
    public static final String PROVIDER_GARMIN_ICON = "garmin_logo";
    public static final String PROVIDER_DEXCOM_ICON = "dexcom_logo";
    /**
     * The completed and not-completed quiz values differ only by not_, icon_idc_quiz_completed and
     * icon_idc_quiz_not_completed.
     */
    public static final String ICON_IDC_Quiz_Completed = "icon_idc_quiz_completed";
    public static final String ICON_IDC_Quiz_Not_Completed = "icon_idc_quiz_not_completed";
    /**
     * Same value as WEEKLY_REPORT_TASK_ICON, so the two tasks share one image.
     */
    public static final String SEND_SV_REPORT_TASK_ICON = "icon_weekly_report_summary";
    public static final String RX_REFILL_TASK_ICON = "icon_prescription_refill";
    public static final String RECIEPE_TASK_ICON = "inner_chef_v27";
    public static final String UPDATE_HEALTHINFO_TASK_ICON = "add_mhi_icon_v27";
    /**
     * Five insulin dose slots, breakfast, lunch, dinner, bedtime and as-needed, each valued as the
     * slot word plus _v27, with as-needed written as one word, asneeded_v27.
     */
    public static final String INSULIN_DOSE_BREAKFAST_ICON = "breakfast_v27";
    public static final String INSULIN_DOSE_LUNCH_ICON = "lunch_v27";
    public static final String INSULIN_DOSE_DINNER_ICON = "dinner_v27";
    public static final String INSULIN_DOSE_BEDTIME_ICON = "bedtime_v27";
    public static final String INSULIN_DOSE_ASNEEDED_ICON = "asneeded_v27";
    public static final String REFILL_FINAL_CONFIRMATION_VIEW_LOGO = "bluestar_logo_big_v30";
    public static final String STRIP_SUBSCRIPTION_HOME_CARD__ICON = "strips_subscription_home_card_icon";
    /**
     * The DISCOVER_ values are plain phrases with no discover prefix, such as chat_image or
     * counting_carbs, so they read like names from other groups; look them up by field.
     */
    public static final String DISCOVER_CHAT_IMAGE = "chat_image";
    public static final String DISCOVER_MEAL_PLANNER = "meal_planner";
    public static final String DISCOVER_MED_REMINDER = "med_reminder";
    public static final String DISCOVER_FOOT_CHECK = "foot_check";
    public static final String DISCOVER_ASK_AN_EXPERT = "ask_an_expert";
    public static final String DISCOVER_COUNTING_CARBS = "counting_carbs";
    public static final String DISCOVER_SET_WEIGHT_GOAL = "set_weight_goal";
    public static final String DISCOVER_IMPORT_LABS_AND_MEDS = "import_labs_and_meds";
    public static final String DISCOVER_CONFUSED_ABOUT_CARBS = "confused_about_carbs";
    public static final String DISCOVER_HOW_IS_YOUR_CHOLESTEROL = "how_is_your_cholesterol";
    /**
     * missing_a1c differs from the a1c_missing_icon of POB_A1C_MISSING, so the discover card and
     * the task use different images.
     */
    public static final String DISCOVER_MISSING_A1C = "missing_a1c";
    public static final String DISCOVER_RECORD_RECENT_READING = "record_recent_reading";
    public static final String DISCOVER_SYNC_YOUR_TRACKER = "sync_your_tracker";
    /**
     * The only value in this group with a capital letter, let_Siri_help; Java string comparison is
     * case-sensitive, so let_siri_help would not equal it.
     */
    public static final String DISCOVER_SIRI_SHORTCUT = "let_Siri_help";
    public static final String DISCOVER_START_WEEKLY_CHALLENGE = "start_weekly_challenge";
    /**
     * Five carousel images for the weekly challenge, numbered 1 to 5 in both field and value.
     */
    public static final String WEEKLY_CHALLENGE_CAROUSEL_IMG1 = "weekly_challenge_carousel_img1";
    public static final String WEEKLY_CHALLENGE_CAROUSEL_IMG2 = "weekly_challenge_carousel_img2";
    public static final String WEEKLY_CHALLENGE_CAROUSEL_IMG3 = "weekly_challenge_carousel_img3";
    public static final String WEEKLY_CHALLENGE_CAROUSEL_IMG4 = "weekly_challenge_carousel_img4";
    public static final String WEEKLY_CHALLENGE_CAROUSEL_IMG5 = "weekly_challenge_carousel_img5";
    /**
     * Each meter in this block has a base image and a TURN_ON_BLUETOOTH image; the
     * ULTRA_PLUS_REFLECT meter also has a TURN_ON_METER image.
     */
    public static final String JNJ_ULTRA_PLUS_FLEX_METER = "meter_ultra_plus_flex_bton_mg";
    public static final String JNJ_ULTRA_PLUS_FLEX_METER_TURN_ON_BLUETOOTH = "meter_ultra_plus_flex_bthighlighted_mg_24hr";

	public static final String JNJ_SELECT_PLUS_FLEX_METER = "meter_selectplus_flex_bton_mg_history";
	public static final String JNJ_SELECT_PLUS_FLEX_METER_TURN_ON_BLUETOOTH = "meter_selectplus_flex_bthighlighted_mg_24hr";
	/**
	 * Holds verio_reflect_meter, the same value as JNJ_VERIO_REFLECT_METER further down, while its
	 * turn-on companions use meter_ultraplus_reflect_ values that differ from the
	 * verio_reflect_meter_turn_on_ ones there.
	 */
	public static final String JNJ_ULTRA_PLUS_REFLECT_METER = "verio_reflect_meter";
	public static final String JNJ_ULTRA_PLUS_REFLECT_TURN_ON_METER = "meter_ultraplus_reflect_screen_on";
	public static final String JNJ_ULTRA_PLUS_REFLECT_METER_TURN_ON_BLUETOOTH = "meter_ultraplus_reflect_screen_bluetooth_on";

    /**
     * Generic dialog backgrounds, separate from the subscription success and failure headers
     * above.
     */
    public static final String SUCCESS_DIALOG_BACKGROUND_IMAGE = "success_dialog_background_image";
    public static final String FAILURE_DIALOG_BACKGROUND_IMAGE = "failure_dialog_background_image";

    // Exercise Type image resources for the bottom sheet
    public static final String EXERCISE_TYPE_BS_AEROBICS_SELECTED = "activity_type_aerobics_selected";
    /**
     * With the AEROBICS entry above, twelve exercise types each hold activity_type_ plus the type
     * plus _selected, e.g. activity_type_yoga_pilates_selected; this class has no unselected
     * counterparts for them.
     */
    public static final String EXERCISE_TYPE_BS_BICYCLING_SELECTED = "activity_type_bicycling_selected";
    public static final String EXERCISE_TYPE_BS_WALKING_SELECTED = "activity_type_walking_selected";
    public static final String EXERCISE_TYPE_BS_HIKING_SELECTED = "activity_type_hiking_selected";
    public static final String EXERCISE_TYPE_BS_HOME_ACTIVITIES_SELECTED = "activity_type_home_activities_selected";
    public static final String EXERCISE_TYPE_BS_LAWN_SELECTED = "activity_type_lawn_selected";
    public static final String EXERCISE_TYPE_BS_RUNNING_SELECTED = "activity_type_running_selected";
    public static final String EXERCISE_TYPE_BS_SKATING_SELECTED = "activity_type_skating_selected";
    public static final String EXERCISE_TYPE_BS_TRAINING_SELECTED = "activity_type_training_selected";
    public static final String EXERCISE_TYPE_BS_SWIMMING_SELECTED = "activity_type_swimming_selected";
    public static final String EXERCISE_TYPE_BS_YOGA_PILATES_SELECTED = "activity_type_yoga_pilates_selected";
    public static final String EXERCISE_TYPE_BS_OTHER_SELECTED = "activity_type_other_selected";
    //Fruits and Vegetables
    public static final String FRUITS_AND_VEGITABLES_INFO_VIEW_FRUIT_IMAGE = "info_fruit_servings";
    /**
     * The info view images end in _servings, info_fruit_servings and info_vegetables_servings.
     */
    public static final String FRUITS_AND_VEGITABLES_INFO_VIEW_VEGITABLES_IMAGE = "info_vegetables_servings";

    //JNJ Pairing
    public static final String JNJ_VERIO_REFLECT_METER_TURN_ON_BLUETOOTH = "verio_reflect_meter_turn_on_bluetooth";
    /**
     * Three reflect meter pairing images, for turning on Bluetooth, turning on the meter, and the
     * base meter, which repeats the value of JNJ_ULTRA_PLUS_REFLECT_METER above.
     */
    public static final String JNJ_VERIO_REFLECT_TURN_ON_METER = "verio_reflect_meter_turn_on_meter";
    public static final String JNJ_VERIO_REFLECT_METER = "verio_reflect_meter";

    /**
     * A separate reflect meter choose screen, sharing the meter_ultraplus_reflect_screen_ stem
     * with the turn-on images above.
     */
    public static final String JNJ_OUS_ULTRA_PLUS_REFLECT_METER = "meter_ultraplus_reflect_screen_choose";

    /**
     * Four skeleton images of the reflect meter: the main menu summary, the language screen, and
     * summary variants ending _bt and _no_bluetooth_image; each value starts with
     * reflect_skeleton_.
     */
    public static final String JNJ_REFLECT_METER_MAIN_MENU_IMAGE = "reflect_skeleton_mm_summary";
    public static final String JNJ_REFLECT_METER_LANGUAGE_SCREEN_SKELETON_IMAGE = "reflect_skeleton_language";
    public static final String JNJ_REFLECT_METER_BLUETOOTH_ON_IMAGE = "reflect_skeleton_mm_summary_bt";
    public static final String JNJ_REFLECT_METER_NO_BLUETOOTH_IMAGE = "reflect_skeleton_mm_summary_no_bluetooth_image";

    /**
     * Unlike the other fields, this value is a template: Java does no substitution inside string
     * literals, so the token $UNIT_OF_MEASUREMENT stays in the string as written, and a usable
     * name exists only once that token is replaced. The turn-on-meter field below ends with the
     * same token.
     */
    public static final String JNJ_METER_PAIRING_TURN_ON_METER_BLUETOOTH_IMAGE = "verio_flex_meter_image_to_turn_on_bluetooth_$UNIT_OF_MEASUREMENT";
    public static final String JNJ_METER_PAIRING_TURN_ON_METER_IMAGE = "verio_flex_meter_image_to_turn_on_meter_$UNIT_OF_MEASUREMENT";
    //Pairing Images
    public static final String CONNECT_BP_MONITOR_DIALOG_HEADER_IMAGE = "connect_bp_monitor_prompt_header";
    /**
     * Four device kinds, BP monitor, BG meter, activity tracker and weight scale, each have a
     * header and a body image, valued connect_ plus the kind plus _prompt_header or _prompt_body.
     */
    public static final String CONNECT_BP_MONITOR_DIALOG_BODY_IMAGE = "connect_bp_monitor_prompt_body";
    public static final String CONNECT_BG_METER_DIALOG_HEADER_IMAGE = "connect_bg_meter_prompt_header";
    public static final String CONNECT_BG_METER_DIALOG_BODY_IMAGE = "connect_bg_meter_prompt_body";
    public static final String CONNECT_ACTIVITY_TRACKER_DIALOG_HEADER_IMAGE = "connect_activity_tracker_prompt_header";
    public static final String CONNECT_ACTIVITY_TRACKER_DIALOG_BODY_IMAGE = "connect_activity_tracker_prompt_body";
    public static final String CONNECT_WEIGHT_SCALE_DIALOG_HEADER_IMAGE = "connect_weight_scale_prompt_header";
    public static final String CONNECT_WEIGHT_SCALE_DIALOG_BODY_IMAGE = "connect_weight_scale_prompt_body";
    //Import meds dialog images
    public static final String IMPORT_MEDS_DIALOG_HEADER_IMAGE = "import_meds_prompt_header";
    /**
     * The import meds dialog keeps the same header and body scheme, import_meds_prompt_header and
     * import_meds_prompt_body.
     */
    public static final String IMPORT_MEDS_DIALOG_BODY_IMAGE = "import_meds_prompt_body";
    //Symptoms
    public static final String SYMPTOM_TRACKER_TASK_ICON = "symptom_tracker_card_icon";
    /**
     * Both survey-style task values end in _card_icon, symptom_tracker_card_icon and
     * psychosocial_survey_home_card_icon.
     */
    public static final String ICON_PSYCHOSOCIAL_SURVEY_TASK_ICON = "psychosocial_survey_home_card_icon";
    // IDC_CHALLENGE
    public static final String WEEKLY_REPORT_FOOD_NO_DATA_CARD = "carbs_wkly_report_card";
    /**
     * Weekly report no-data cards mostly take the form topic plus _wkly_report_card;
     * WEEKLY_REPORT_NO_ENTRIES_CARD_IMAGE instead puts wkly_report_ first,
     * wkly_report_no_entries_card.
     */
    public static final String WEEKLY_REPORT_WEIGHT_NO_DATA_CARD = "weight_wkly_report_card";
    public static final String WEEKLY_REPORT_BP_NO_DATA_CARD = "bp_wkly_report_card";
    public static final String WEEKLY_REPORT_BG_NO_DATA_CARD = "bg_wkly_report_card";
    public static final String WEEKLY_REPORT_SLEEP_NO_DATA_CARD = "sleep_wkly_report_card";
    public static final String WEEKLY_REPORT_ACTIVITY_NO_DATA_CARD = "activity_wkly_report_card";
    public static final String WEEKLY_REPORT_NO_ENTRIES_CARD_IMAGE = "wkly_report_no_entries_card";
    public static final String WEEKLY_REPORT_SYMPTOMS_NO_DATA_CARD = "symptom_wkly_report_card";
    public static final String WEEKLY_REPORT_MEDS_NO_DATA_CARD = "meds_wkly_report_card";
    /**
     * Holds carbs_wkly_report_card, the same value as WEEKLY_REPORT_FOOD_NO_DATA_CARD, so the food
     * and carbs reports share one card; as equal interned strings they cannot be told apart by
     * value.
     */
    public static final String WEEKLY_REPORT_CARBS_NO_DATA_CARD = "carbs_wkly_report_card";
    public static final String WEEKLY_REPORT_FRUITS_AND_VEGETABLES_NO_DATA_CARD = "fruit_veg_wkly_report_card";
    public static final String WEEKLY_REPORT_HEART_RATE_NO_DATA_CARD = "heart_rate_wkly_report_card";
    // One way to two way chat
    public static final String CHAT_AND_VIDEO = "ic_chat_and_video";
    /**
     * Three chat images, chat with video, ask an expert and two-way chat only; ic_ask_an_expert
     * here differs from ask_an_expert of DISCOVER_ASK_AN_EXPERT and from the
     * RESOURCES_MENU_ASK_AN_EXPERT_ICON value.
     */
    public static final String ASK_AN_EXPERT = "ic_ask_an_expert";
    public static final String ONLY_TWO_WAY_CHAT = "ic_only_two_way_chat";
    // Trainer
    public static final String TRAINER_TASK_ICON = "icon_trainer";
    //Settings list
    public static final String SETTINGS_LIST_MY_PROFILE_ICON = "my_profile_list_icon";
    /**
     * Settings list values end in _list_icon, e.g. my_profile_list_icon, except the Siri shortcut
     * fields at the end, which end in plain _icon.
     */
    public static final String SETTINGS_LIST_TEST_STRIPS_ICON = "test_strips_list_icon";
    public static final String SETTINGS_LIST_DAILY_SCHEDULE_ICON = "daily_schedule_list_icon";
    public static final String SETTINGS_LIST_WEIGHT_SCALE_ICON = "my_weight_scale_list_icon";
    public static final String SETTINGS_LIST_MY_METERS_ICON = "my_meters_list_icon";
    public static final String SETTINGS_LIST_MY_PREFERENCES_ICON = "my_preferences_list_icon";
    public static final String SETTINGS_LIST_LOG_OUT_ICON = "log_out_list_icon";
    public static final String SETTINGS_LIST_MY_APPS_AND_DEVICES_ICON = "my_apps_and_devices_list_icon";
    public static final String SETTINGS_LIST_MY_BP_MONITOR = "my_bp_monitor_list_icon";
    public static final String SETTINGS_LIST_CGM_ICON = "my_cgm_list_icon";
    public static final String SETTINGS_LIST_IMPORT_MEDS_AND_LABS_ICON = "my_import_meds_and_labs_list_icon";
    public static final String SETTINGS_LIST_PIN_ICON = "pin_list_icon";
    /**
     * The Siri shortcut entries cover the shortcuts list, three recent-value shortcuts for BG,
     * carbs and weight, and recipes, each valued siri_short_cut_ plus the topic plus _icon, apart
     * from the list entry's siri_short_cuts_icon.
     */
    public static final String SETTINGS_LIST_SIRI_SHORT_CUTS = "siri_short_cuts_icon";
    public static final String SETTINGS_LIST_SIRI_SHORT_CUT_MY_RECENT_BG_ICON = "siri_short_cut_my_recent_bg_icon";
    public static final String SETTINGS_LIST_SIRI_SHORT_CUT_MY_RECENT_CARBS_ICON = "siri_short_cut_my_recent_carbs_icon";
    public static final String SETTINGS_LIST_SIRI_SHORT_CUT_MY_RECENT_WEIGHT_ICON = "siri_short_cut_my_recent_weight_icon";
    public static final String SETTINGS_LIST_SIRI_SHORT_CUT_RECIPES_ICON = "siri_short_cut_recipes_icon";
    // Health Info
    public static final String HEALTH_INFO_LIST_MEDICAL_HISTORY_ICON = "medical_history_list_icon";
    public static final String HEALTH_INFO_LIST_PREVENTATIVE_HEALTH_ICON = "preventative_health_list_icon";
    /**
     * Holds import_my_medications_list_icon, the same value as
     * MEDICATIONS_LIST_IMPORT_MY_MEDICATIONS_ICON, so the health data import entry and the
     * medications import entry share an image.
     */
    public static final String HEALTH_INFO_LIST_IMPORT_MY_HEALTH_DATA_ICON = "import_my_medications_list_icon";
    public static final String HEALTH_INFO_LIST_PROVIDER_ICON = "provider_list_icon";
    public static final String HEALTH_INFO_LIST_PRESCRIPTION_INFO_ICON = "prescription_info_list_icon";
    public static final String HEALTH_INFO_LIST_CLINICAL_RESULTS_ICON = "clinical_results_list_icon";
    public static final String HEALTH_INFO_LIST_SVR_ICON = "smart_visit_report_list_icon";
    public static final String HEALTH_INFO_LIST_LIFESTYLE_ICON = "lifestyle_list_icon";
    // Help & About
    public static final String HELP_LIST_ABOUT_US_ICON = "about_us_list_icon";
    /**
     * Every Help and About value ends in _list_icon, e.g. about_us_list_icon.
     */
    public static final String HELP_LIST_TERMS_OF_USE_ICON = "terms_of_use_list_icon";
    public static final String HELP_LIST_PRIVACY_POLICY_ICON = "privacy_policy_list_icon";
    public static final String HELP_LIST_FEEDBACK_ICON = "feedback_list_icon";
    public static final String HELP_LIST_VIDEO_TUTORIALS_ICON = "video_tutorials_list_icon";
    public static final String HELP_LIST_CONTACT_US_ICON = "contact_us_list_icon";
    public static final String HELP_LIST_USER_GUIDE_ICON = "user_guide_list_icon";
    public static final String HELP_LIST_FAQ_ICON = "faq_list_icon";
    public static final String HELP_LIST_SHARE_ICON = "share_list_icon";
    // Medications
    public static final String MEDICATIONS_LIST_SCHEDULE_AND_REMINDERS_ICON = "schedule_and_reminders_list_icon";
    public static final String MEDICATIONS_LIST_IMPORT_MY_MEDICATIONS_ICON = "import_my_medications_list_icon";
    /**
     * record_meds_icon is the only medications value here without _list_; the list entry has the
     * word list twice, medication_list_list_icon.
     */
    public static final String MEDICATIONS_LIST_RECORD_MEDS_ICON = "record_meds_icon";
    public static final String MEDICATIONS_LIST_MEDICATION_LIST_ICON = "medication_list_list_icon";
    //Resources menu
    public static final String RESOURCES_MENU_VIDEOS_ICON = "resources_menu_videos_icon";
    public static final String RESOURCES_MENU_LIVING_WITH_DIABETES_ICON = "resources_menu_living_with_diabetes_icon";
    /**
     * The meal planner entry uses menu_meal_planner_icon, without the resources_menu_ prefix that
     * every other value in this group carries.
     */
    public static final String RESOURCES_MENU_MEAL_PLANNER_ICON = "menu_meal_planner_icon";
    public static final String RESOURCES_MENU_DIABETES_EDUCATOR_ICON = "resources_menu_diabetes_educator_icon";
    public static final String RESOURCES_MENU_FAVORITES_ICON = "resources_menu_favorites_icon";
    public static final String RESOURCES_MENU_ASK_AN_EXPERT_ICON = "resources_menu_ask_an_expert_icon";
    public static final String RESOURCES_MENU_INSPIRATION_ICON = "resources_menu_inspiration_icon";
    public static final String RESOURCES_MENU_PRODUCT_U_ICON = "resources_menu_product_u_icon";
    public static final String RESOURCES_MENU_RESTAURANT_HELPER_ICON = "resources_menu_restaurant_helper_icon";
    public static final String RESOURCES_MENU_RECIPES_ICON = "resources_menu_recipes_icon";
    //Resource tasks
    public static final String ASK_AN_EXPERT_TASK_ICON = "have_question_icon";
    /**
     * Resource task values do not echo their fields: ASK_AN_EXPERT_TASK_ICON holds
     * have_question_icon and RESTAURANT_HELPER_TASK_ICON holds dining_out_icon.
     */
    public static final String RESTAURANT_HELPER_TASK_ICON = "dining_out_icon";
    public static final String PAP_TASK_ICON = "icon_pap";

    public static final String HOME_IMPORTED_MEDICATION_REVIEW_ICON = "imported_med_review_icon";

    public static final String HOME_OTC_TO_RX_UPGRADE_ICON = "upgrade_icon_rx";

    public static final String CLIPBOARD_SLICE = "clipboard_slice";

    public static final String CGM_DISCOVER = "cgm_discover";

    public static final String COVID_1 = "covid_1";
    public static final String COVID_2 = "covid_2";

    /**
     * Failure and success images for eligibility, distinct from the subscription and dialog
     * success and failure images above.
     */
    public static final String ELIGIBILITY_FAILURE = "eligibility_failure";
    public static final String ELIGIBILITY_SUCCESS = "eligibility_success";
}
