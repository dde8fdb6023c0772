/*
 * Keeps named settings as text in one concurrent map and saves the whole object each time the map
 * changes. Each Put, Remove and RemoveAll call changes the map and then calls Commit, which hands
 * this object to the flag data access object from the locator for writing. The getters read only
 * the in-memory map, parse the stored text back to the requested type, and fall back to the
 * caller's default when the key is absent. Every value is stored as its String.valueOf text, so
 * reading a key with a different type than it was written with can throw while parsing. The string
 * constants are the key names callers pass in.
 */
package com.selritra.mobile.core.sync.manualdtos;

import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;

import java.util.concurrent.ConcurrentHashMap;

/**
 * This class holds (key,value) pairs.
 * Having a kv list is flexible, uniform and easy to search and iterate across types.
 * All of the concurrency and serialization issues of storing object type is dealt by storing flags in string. 
 * This wont be a problem as these flag need not be a rich data type
 * Each interaction with flags result in a database hit. This piggy backs on the common database access object story 
 */


public class FlagManagerLookUpDTO extends DataObject implements Cloneable{

	/**
	 * Fixed serialization version for this class; keeping it unchanged lets instances serialized
	 * earlier still be read after compatible field changes, if the object goes through Java
	 * serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ConcurrentHashMap accepts neither null keys nor null values, so a null flag name makes every
	 * Put, Remove, Get and Contains throw NullPointerException. Because the field is public, a
	 * caller can change it directly without a Commit; such a change is only saved when a later
	 * mutator writes the whole object.
	 */
	public ConcurrentHashMap<String,String> mFlags = new ConcurrentHashMap<String,String>();

	/**
	 * The string value, not the constant's name, is the map key, so changing a value's text makes
	 * entries saved under the old text unreachable through that constant.
	 */
	public static final String Flag_LASTSYNC_DATE_TIME 	= "Flag_LASTSYNC_DATE_TIME";
	public static final String Flag_SyncUpdatesResponseDTO_SyncDateTime	 	= "Flag_SyncUpdatesResponseDTO_SyncDateTime";
	public static final String Flag_SyncUpdatesResponseDTO_StaticContentVersionNumber	= "Flag_SyncUpdatesResponseDTO_StaticContentVersionNumber";
	public static final String Flag_XMLLookUpSyncSuccessResponseDTO_LatestXMLLookupVersion = "Flag_XMLLookUpSyncSuccessResponseDTO_LatestXMLLookupVersion";
	public static final String Flag_XMLLookUpSyncSuccessResponseDTO_RewardPointDetails = "Flag_XMLLookUpSyncSuccessResponseDTO_RewardPointDetails";
	
	//For Symptom
		public static final String Flag_Symptom_Last_Sync_Date_Time	 	= "Flag_Symptom_Last_Sync_Date_Time";
		public static final String Flag_LearningLibraryContentSync_Date_Time	 	= "Flag_LearningLibraryContentSync_Date_Time";
		public static final String Flag_LearningLibraryContentRequestHandlerUrl= "Flag_LearningLibraryContentRequestHandlerUrl";

	public static final String Flag_APPICATION_LANGUAGE_ID	= "Flag_APPICATION_LANGUAGE_ID";
	public static final String Flag_APPICATION_LANGUAGE_CODE	= "Flag_APPICATION_LANGUAGE_CODE";

	public static final String Flag_LAST_ACCESS_TOKEN_REQUEST_DATE_TIME	= "Flag_LAST_ACCESS_TOKEN_REQUEST_DATE_TIME"; 
	/**
	 * The stored key text differs from this constant's name; data is saved and looked up under the
	 * quoted string.
	 */
	public static final String Flag_IS_APP_RATING_DIALOG_SHOULD_BE_SHOWN	= "Flag_IS_RATE_APP_DIALOG_SHOULD_BE_SHOWN";
	public static final String Flag_APP_LAUNCHED_BY_ALARAM = "Flag_APP_LAUNCHED_BY_ALARAM";

	public static final String Flag_MEDICATION_REMINDER_TIME = "Flag_MEDICATION_REMINDER_TIME";
	public static final String Flag_MEDICATION_REMINDER_SLOT_ID = "Flag_MEDICATION_REMINDER_SLOT_ID";
	public static final String Flag_PREVIOUS_APP_DATA_VERSION = "Flag_PREVIOUS_APP_DATA_VERSION";

			
	public static final String Flag_IS_LOGIN_FIRST_TIME_AFTER_REGISTER_USING_PATIENT_DRIVEN_FLOW = "Flag_IS_LOGIN_FIRST_TIME_AFTER_REGISTER_USING_PATIENT_DRIVEN_FLOW";
	public static final String Flag_IS_TERMS_AGREED = "Flag_IS_TERMS_AGREED";
	
	public static final String Flag_IS_LOGIN_FIRST_TIME_FOR_MODEL_3 = "Flag_IS_LOGIN_FIRST_TIME_FOR_MODEL_3";
	public static final String Flag_TOTAL_REMINDERS_SET = "Flag_TOTAL_REMINDERS_SET";
	public static final String Flag_STORED_APP_BUILD_ID = "Flag_STORED_APP_BUILD_ID";
	public static final String Flag_PATIENT_ELIGIBILITY_QUESTION_GUID = "Flag_PATIENT_ELIGIBILITY_QUESTION_GUID";
	public static final String Flag_IS_MEDICATION_REMINDER_ACTION_BUTTON_CLICKED ="Flag_IS_MEDICATION_REMINDER_ACTION_BUTTON_CLICKED";

	public static final String FLAG_IS_CONNECT_BG_METER_SHOWN_FIRST_TIME = "FLAG_IS_CONNECT_BG_METER_SHOWN_FIRST_TIME";
	public static final String FLAG_IS_CONNECT_ACTIVITY_TRACKER_SHOWN_FIRST_TIME = "FLAG_IS_CONNECT_ACTIVITY_TRACKER_SHOWN_FIRST_TIME";
	public static final String FLAG_IS_CONNECT_WEIGHT_SCALE_SHOWN_FIRST_TIME = "FLAG_IS_CONNECT_WEIGHT_SCALE_SHOWN_FIRST_TIME";
	public static final String FLAG_IS_CONNECT_BP_MONITOR_SHOWN_FIRST_TIME = "FLAG_IS_CONNECT_BP_MONITOR_SHOWN_FIRST_TIME";

	public static final String Flag_IS_LOGIN_FIRST_TIME_FOR_JNJ = "Flag_IS_LOGIN_FIRST_TIME_FOR_JNJ";

	public static final String Flag_IS_NEW_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME = "Flag_IS_NEW_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME";
	public static final String Flag_IS_FOOD_ENTRY_OPTIONS_VIEW_SHOWN = "Flag_IS_FOOD_ENTRY_OPTIONS_VIEW_SHOWN";
	public static final String Flag_IS_BP_TARGET_RANGE_SHOWN = "Flag_IS_BP_TARGET_RANGE_SHOWN";
	public static final String Flag_IS_CARB_TARGET_RANGE_SHOWN = "Flag_IS_CARB_TARGET_RANGE_SHOWN";
	public static final String Flag_IS_CALORIE_GOAL_SHOWN = "Flag_IS_CALORIE_GOAL_SHOWN";

	public static final String Flag_IS_NEW_ENTRY_TIME_INFO_SHOWN_FIRST_TIME = "Flag_IS_NEW_ENTRY_TIME_INFO_SHOWN_FIRST_TIME";
	public static final String Flag_IS_GOOGLE_FIT_SLEEP_AUTH_POP_UP_SHOWN = "Flag_IS_GOOGLE_FIT_SLEEP_AUTH_POP_UP_SHOWN";
	public static final String Flag_IS_INSULIN_ENTRY_TIME_INFO_SHOWN_FIRST_TIME = "Flag_IS_INSULIN_ENTRY_TIME_INFO_SHOWN_FIRST_TIME";
	public static final String Flag_IS_INSULIN_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME = "Flag_IS_INSULIN_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME";
	public static final String Flag_WEEKLY_CHALLENGE_REMINDER_DATE_TIME = "Flag_WEEKLY_CHALLENGE_REMINDER_DATE_TIME";
	public static final String Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY = "Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY";
	public static final String Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY_TYPE_ID = "Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY_TYPE_ID";
	public static final String Flag_REQUIRED_CREATE_PIN = "Flag_REQUIRED_CREATE_PIN";
	public static final String Flag_IS_ENABLE_TOUCH_ID_SELECTED = "Flag_IS_ENABLE_TOUCH_ID_SELECTED";
	public static final String Flag_NBOF_WRONG_PIN_ATTEMPTS = "Flag_NBOF_WRONG_PIN_ATTEMPTS";
	public static final String Flag_SCREEN_ID_TO_BE_LAUNCHED_TRIGGERED_BY_EXTERNAL = "Flag_SCREEN_ID_TO_BE_LAUNCHED_TRIGGERED_BY_EXTERNAL";
	public static final String Flag_PIN_SCOPE = "Flag_PIN_SCOPE";
	public static final String Flag_IS_FIRST_TIME_INSULIN_ENTRY = "Flag_IS_FIRST_TIME_INSULIN_ENTRY";
	public static final String Flag_PUSH_NOTIFICATION_DEVICE_TOKEN = "Flag_PUSH_NOTIFICATION_DEVICE_TOKEN";
	public static final String Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID	= "Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID";
	public static final String Flag_APP_LAUNCH_PUSH_NOTIFICATION_CONVERSATION_ID	= "Flag_APP_LAUNCH_PUSH_NOTIFICATION_CONVERSATION_ID";
	public static final String Flag_APP_RATING_DIALOG_NEXT_FIRE_DATE = "Flag_APP_RATING_DIALOG_NEXT_FIRE_DATE";
	
	public static final String Flag_APP_LAUNCHED_BY_SMART_VIEW_REPORT_SIRI = "Flag_APP_LAUNCHED_BY_SMART_VIEW_REPORT_SIRI";
	public static final String Flag_APP_LAUNCHED_BY_WEIGHT_ENTRY_SIRI = "Flag_APP_LAUNCHED_BY_WEIGHT_ENTRY_SIRI";
	public static final String Flag_APP_LAUNCHED_BY_WEIGHT_REMINDER = "Flag_APP_LAUNCHED_BY_WEIGHT_REMINDER";
	public static final String Flag_APP_LAUNCHED_BY_BG_REMINDER = "Flag_APP_LAUNCHED_BY_BG_REMINDER";
	public static final String Flag_APP_LAUNCHED_BY_MEDICATION_REMINDER = "Flag_APP_LAUNCHED_BY_MEDICATION_REMINDER";
	public static final String Flag_APP_LAUNCHED_BY_LOG_BOOK_SIRI = "Flag_APP_LAUNCHED_BY_LOG_BOOK_SIRI";
	public static final String Flag_APP_LAUNCHED_BY_LOG_BOOK_TRENDS_SIRI = "Flag_APP_LAUNCHED_BY_LOG_BOOK_TRENDS_SIRI";
	public static final String Flag_APP_LAUNCHED_BY_ELOG_ENTRY_SIRI = "Flag_APP_LAUNCHED_BY_ELOG_ENTRY_SIRI";
	public static final String Flag_APP_LAUNCHED_BY_CARB_ENTRY_SIRI = "Flag_APP_LAUNCHED_BY_CARB_ENTRY_SIRI";
	public static final String Flag_APP_LAUNCHED_BY_RECIPES_SIRI = "Flag_APP_LAUNCHED_BY_RECIPES_SIRI";
	public static final String Flag_APP_LAUNCHED_BY_SIRI_RECIPES_ID = "Flag_APP_LAUNCHED_BY_SIRI_RECIPES_ID";
	public static final String Flag_APP_LAUNCHED_FOR_FIRST_TIME	= "Flag_APP_LAUNCHED_FOR_FIRST_TIME";
	public static final String FLAG_IS_SUBSCRIBED_FOR_STRIPS = "FLAG_IS_SUBSCRIBED_FOR_STRIPS";
	public static final String FLAG_IS_CANCEL_SUBSCRIPTION_APPLICABLE = "FLAG_IS_CANCEL_SUBSCRIPTION_APPLICABLE";
	public static final String FLAG_IS_ADD_RECIPE_INTRODUCTION_SCREEN_SHOWN_FIRST_TIME = "FLAG_IS_ADD_RECIPE_INTRODUCTION_SCREEN_SHOWN_FIRST_TIME";
	public static final String FLAG_IS_FAVORITE_RECIPE_INTRODUCTION_SCREEN_SHOWN_FIRST_TIME = "FLAG_IS_FAVORITE_RECIPE_INTRODUCTION_SCREEN_SHOWN_FIRST_TIME";
	public static final String Flag_IS_FOOD_PILL_EXISTS = "Flag_IS_FOOD_PILL_EXISTS";
	public static final String FLAG_IS_ORDER_PLACED = "FLAG_IS_ORDER_PLACED";
	public static final String Flag_IS_SMART_CHECK_INTRODUCTION_VIEW_DISPLAYED = "Flag_IS_SMART_CHECK_INTRODUCTION_VIEW_DISPLAYED";

	//Meter order Success
	public static final String Flag_ONETOUCH_METER_ORDER_SUCCESS	= "Flag_ONETOUCH_METER_ORDER_SUCCESS";
	
	public static final String FLAG_IS_SHIP_TO_DIFFERENT_ADDRESS_SAVED =	"FLAG_IS_SHIP_TO_DIFFERENT_ADDRESS_SAVED";
	public static final String FLAG_IS_SHEALTH_AVAILABLE = "FLAG_IS_SHEALTH_AVAILABLE";
	public static final String Flag_IS_PERMISSION_GRANTED_FOR_SHEALTH = "Flag_IS_PERMISSION_GRANTED_FOR_SHEALTH";
	public static final String Flag_SHEALTH_STEPS_LASTSYNC_DATE_TIME = "Flag_SHEALTH_STEPS_LASTSYNC_DATE_TIME";
	public static final String FLAG_IS_THIS_TO_CHECK_SHEALTH_AVAILABILITY = "FLAG_IS_THIS_TO_CHECK_SHEALTH_AVAILABILITY";
	public static final String Flag_SHEALTH_WEIGHT_HEIGHT_LASTSYNC_DATE_TIME = "Flag_SHEALTH_WEIGHT_HEIGHT_LASTSYNC_DATE_TIME";
	public static final String Flag_SHOULD_SHOW_ELOG_HELP_OVERLAY = "Flag_SHOULD_SHOW_ELOG_HELP_OVERLAY";
	public static final String Flag_SHOULD_SHOW_HOME_HELP_OVERLAY = "Flag_SHOULD_SHOW_HOME_HELP_OVERLAY";

	public static final String Flag_DONT_CLEAN_REPOS_ON_UA = "Flag_DONT_CLEAN_REPOS_ON_UA";
	public static final String FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED = "FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED";

	//bluestar
	public static final String FLAG_CHAT_UNREAD_COUNT = "FLAG_CHAT_UNREAD_COUNT";
	public static final String Flag_SHOULD_SHOW_BLUESTAR_TEAM_VIEW = "Flag_SHOULD_SHOW_BLUESTAR_TEAM_VIEW";
	
	public static final String FLAG_CLEAR_BACK_STACK = "FLAG_CLEAR_BACK_STACK";

	public static final String FLAG_HUMNA_API_CONNECTION_STATUS = "FLAG_HUMNA_API_CONNECTION_STATUS";

	public static final String Flag_SHEALTH_EXCERCISE_LASTSYNC_DATE_TIME = "Flag_SHEALTH_EXCERCISE_LASTSYNC_DATE_TIME";
	public static final String Flag_SHEALTH_SLEEP_LASTSYNC_DATE_TIME = "Flag_SHEALTH_SLEEP_LASTSYNC_DATE_TIME";
	public static final String Flag_SHEALTH_FOOD_INTAKE_LASTSYNC_DATE_TIME = "Flag_SHEALTH_FOOD_INTAKE_LASTSYNC_DATE_TIME";
	public static final String Flag_SHEALTH_CONNECT_BUTTON_CLICKED = "Flag_SHEALTH_CONNECT_BUTTON_CLICKED";

	public static final String FLAG_IS_OUS_TERMS_AND_CONDITIONS_AGREED = "FLAG_IS_OUS_TERMS_AND_CONDITIONS_AGREED";
	public static final String FLAG_IS_PREVIOUS_PROVIDER_PRESENT = "FLAG_IS_PREVIOUS_PROVIDER_PRESENT";
	public static final String Flag_IS_PATIENT_CONSENT_DIALOG_AVAILABLE = "Flag_IS_PATIENT_CONSENT_DIALOG_AVAILABLE";
	public static final String FLAG_IS_MEAL_PLAN_ENTRY_SCREEN_SHOWN_FIRST_TIME = "FLAG_IS_MEAL_PLAN_ENTRY_SCREEN_SHOWN_FIRST_TIME";

	public static final String Flag_SELECTED_COUNTRY_CODE = "Flag_SELECTED_COUNTRY_CODE";

	public static final String Flag_IS_WHATS_NEW_TOUR_VIEW_DISPLAYED = "Flag_IS_WHATS_NEW_TOUR_VIEW_DISPLAYED";

	// WeightScale
	public static final String FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP = "FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP";

	public static final String FLAG_IS_STORING_REWARD_POINTS = "FLAG_IS_STORING_REWARD_POINTS";

	public static final String Flag_RESTAURANT_FINDER_MIN_CARBS = "Flag_RESTAURANT_FINDER_MIN_CARBS";
	public static final String Flag_RESTAURANT_FINDER_MAX_CARBS = "Flag_RESTAURANT_FINDER_MAX_CARBS";
	
	public static final String Flag_HEALTH_KIT_STEPS_LASTSYNC_DATE_TIME = "Flag_HEALTH_KIT_STEPS_LASTSYNC_DATE_TIME";
	public static final String Flag_HEALTH_KIT_EXCERCISE_LASTSYNC_DATE_TIME = "Flag_HEALTH_KIT_EXCERCISE_LASTSYNC_DATE_TIME";
	public static final String Flag_HEALTH_KIT_SLEEP_LASTSYNC_DATE_TIME = "Flag_HEALTH_KIT_SLEEP_LASTSYNC_DATE_TIME";
	public static final String Flag_HEALTH_KIT_BP_LASTSYNC_DATE_TIME = "Flag_HEALTH_KIT_BP_LASTSYNC_DATE_TIME";
	public static final String Flag_HEALTH_KIT_BG_LASTSYNC_DATE_TIME = "Flag_HEALTH_KIT_BG_LASTSYNC_DATE_TIME";
	public static final String Flag_HEALTH_KIT_WEIGHT_LASTSYNC_DATE_TIME = "Flag_HEALTH_KIT_WEIGHT_LASTSYNC_DATE_TIME";
	public static final String Flag_HEALTH_KIT_LAB_RECORD_LASTSYNC_DATE_TIME = "Flag_HEALTH_KIT_LAB_RECORD_LASTSYNC_DATE_TIME";
	public static final String FLAG_IS_IMPORT_YOUR_MEDS_SHOWN_FIRST_TIME = "FLAG_IS_IMPORT_YOUR_MEDS_SHOWN_FIRST_TIME";

	public static final String Flag_LATEST_BUILD_ID = "Flag_LATEST_BUILD_ID";

	/**
	 * The parameter named defaultValue is the value stored, not a fallback: PutInt(flag, 5) stores
	 * "5" and a later GetInt(flag, 0) returns 5. Each call causes one full write through Commit.
	 */
	public void PutInt(String Flag, int defaultValue)
	{
		mFlags.put(Flag, String.valueOf(defaultValue));
		Commit();
	}
	
	/**
	 * String.valueOf(1.5f) stores "1.5", and Float.parseFloat reads it back, including the "NaN"
	 * and "Infinity" texts that valueOf can produce.
	 */
	public void PutFloat(String Flag, float defaultValue)
	{
		mFlags.put(Flag, String.valueOf(defaultValue));
		Commit();
	}
	
	/**
	 * Stored as decimal text, so a long within int range can also be read with GetInt, but
	 * 3000000000 read through GetInt throws NumberFormatException.
	 */
	public void PutLong(String Flag, long defaultValue)
	{
		mFlags.put(Flag, String.valueOf(defaultValue));
		Commit();
	}
	
	/**
	 * Stores "true" or "false", which GetBoolean parses back and GetString returns as the raw
	 * text.
	 */
	public void PutBoolean(String Flag, boolean defaultValue)
	{
		mFlags.put(Flag, String.valueOf(defaultValue));
		Commit();
	}
	
	/**
	 * A null value removes the key, because the map cannot hold null, so a later GetString returns
	 * the caller's default rather than null. Commit runs in both branches.
	 */
	public void PutString(String Flag, String defaultValue)
	{
		if (defaultValue==null) mFlags.remove(Flag);
		else mFlags.put(Flag, defaultValue);
		Commit();
	}
	
	/**
	 * Commit runs even when the key was not present, so removing an absent flag still costs one
	 * write.
	 */
	public void Remove(String Flag)
	{
		mFlags.remove(Flag);
		Commit();
	}

	
	/**
	 * Clears every flag, including those set by unrelated features, and a single write saves the
	 * empty map.
	 */
	public void RemoveAll()
	{
		mFlags.clear();
		Commit();
	}

	/**
	 * Read-only: no Commit. Text stored by other putters can fail here, for example "1.5" from
	 * PutFloat, "true" from PutBoolean or "" from PutString; each makes parseInt throw
	 * NumberFormatException, which is not caught.
	 */
	public int GetInt(String Flag, int defaultValue)
	{
		String value = mFlags.get(Flag);
		if (value == null) 
			return defaultValue;
		return Integer.parseInt(value);
	}

	/**
	 * Reads values stored by PutInt as well, since both are plain decimal text; text holding a
	 * decimal point or a word throws NumberFormatException.
	 */
	public long GetLong(String Flag, long defaultValue)
	{
		String value = mFlags.get(Flag);
		if (value == null) 
			return defaultValue;
		return Long.parseLong(value);

	}
	
	/**
	 * Integer text parses as well, so "5" stored by PutInt returns 5.0f; text that is not a number
	 * throws NumberFormatException.
	 */
	public float GetFloat(String Flag, float defaultValue)
	{
		String value = mFlags.get(Flag);
		if (value == null) 
			return defaultValue;
		return Float.parseFloat(value);

	}
	
	/**
	 * Boolean.parseBoolean never throws: only "true", in any letter case, gives true, and any
	 * other stored text, such as "1" from PutInt, gives false. The default is returned only when
	 * the key is absent.
	 */
	public boolean GetBoolean(String Flag, boolean defaultValue)
	{
		String value = mFlags.get(Flag);
		if (value == null) 
			return defaultValue;
		return Boolean.parseBoolean(value);
	}
	
	/**
	 * Returns the raw stored text whatever type wrote it, for example "5" after PutInt(flag, 5).
	 */
	public String GetString(String Flag, String defaultValue)
	{
		String value = mFlags.get(Flag);
		if (value == null) 
			return defaultValue;
		return value;
	}


	/**
	 * True for a key written by any Put method; false after Remove, RemoveAll or PutString with a
	 * null value.
	 */
	public boolean Contains(String Flag)
	{

		return mFlags.containsKey(Flag);
	}
	
	/**
	 * Saves the whole object, not just the changed key, so each mutator's write carries every
	 * flag's current state. The null and false arguments are passed to Write exactly as shown.
	 */
	private void Commit()
	{
		//write this object 
		CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getFlagManagerLookUpDAO().Write(this, null, false);
	}
	

	/**
	 * This object carries no event id, so null is returned.
	 */
	@Override
	public String GetEventId() {
		return null;
	}
	
	/**
	 * Gives the runtime simple name, "FlagManagerLookUpDTO" for this class, or a subclass's own
	 * name for a subclass.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Prints every stored key and value through the map's own toString.
	 */
	@Override
	public String toString() {
		return "FlagManagerLookUpDTO [mFlags=" + mFlags + "]";
	}

}
