/*
 * Carries a list of int feature ids in an IIntList and converts it to and from a delimited string,
 * with the int constants naming individual ids. getCSVRepresentationOfFeatureIdList joins the list
 * and strips the trailing delimiter. setCSVRepresentationOfFeatureIdList parses such a string into
 * a fresh IntList. A list written with a one-character delimiter therefore reads back unchanged
 * when the same delimiter is passed to the setter.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.IntList;
import com.selritra.framework.IIntList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

public class FeatureExclusionLookUpDTO extends DataObject {

	
	private static final long serialVersionUID = ObjectStreamClass.lookup(FeatureExclusionLookUpDTO.class)
			.getSerialVersionUID();
	
	public static final String EVENT_ID = "FeatureExclusionLookUpDTO";
	public static final String TAG = EVENT_ID; 

	/**
	 * The ids start at 1001 and have gaps between some values; they are plain ints that nothing in
	 * this class reads.
	 */
	public static final int FEATURE_EXCLUSION_ID_BLOOD_PRESSURE = 1001;
	public static final int FEATURE_EXCLUSION_ID_WEIGHT = 1002;
	public static final int FEATURE_EXCLUSION_ID_EDUCATION_SERVICES = 1003;
	public static final int FEATURE_EXCLUSION_ID_PATIENT_CONVERSATION_REPLY = 1004;
	public static final int FEATURE_EXCLUSION_ID_HIPPA_AUTH_REQUIRED = 1005;
    public static final int FEATURE_EXCLUSION_ID_HUMAN_API = 1006;
	public static final int FEATURE_EXCLUSION_ID_ASK_AN_EXPERT = 1007;
	public static final int FEATURE_EXCLUSION_ID_CLICK_FOOD_IMAGE = 1008;
	public static final int FEATURE_EXCLUSION_ID_HUMAN_API_MEDICATION = 1009;
	public static final int FEATURE_EXCLUSION_ID_MY_METER = 1010;
	public static final int FEATURE_EXCLUSION_ID_PROVIDER = 1011;
	public static final int FEATURE_EXCLUSION_ID_RX_PRESCRIPTION = 1012;
	public static final int FEATURE_EXCLUSION_ID_MEDICAL_HISTORY = 1013;
	public static final int FEATURE_EXCLUSION_ID_SMART_VISIT = 1014;
	public static final int FEATURE_EXCLUSION_ID_TREND_MESSAGE = 1015;
	public static final int FEATURE_EXCLUSION_ID_HELP_USER_GUIDE = 1016;
	public static final int FEATURE_EXCLUSION_ID_HELP_VIDEOS = 1017;
	public static final int FEATURE_EXCLUSION_ID_HELP_SHARE = 1018;
	public static final int FEATURE_EXCLUSION_ID_REGISTRATION_ACCESS_CODE = 1019;
	public static final int FEATURE_EXCLUSION_ID_CONTACT_US = 1020;
	public static final int FEATURE_EXCLUSION_ID_RTFB_DISCLAIMER_TEXT = 1021;
	public static final int FEATURE_EXCLUSION_ID_TYPE1_DIABETES = 1022;
	public static final int FEATURE_EXCLUSION_ID_WEEKLY_CHALLENGE = 1023;
	public static final int FEATURE_EXCLUSION_ID_ONBOARDING = 1024;
	public static final int FEATURE_EXCLUSION_ID_CURRICULUM = 1025;
	public static final int FEATURE_EXCLUSION_ID_CGM = 1026;
	public static final int FEATURE_EXCLUSION_ID_LOGIN_WITH_GOOGLE = 1027;
	public static final int FEATURE_EXCLUSION_ID_BLOOD_GLUCOSE = 1028;
	public static final int FEATURE_EXCLUSION_ID_BP_WEEKLY_GOALS = 1029;
	public static final int FEATURE_EXCLUSION_ID_BP_MONITOR = 1030;
	public static final int FEATURE_EXCLUSION_ID_FRUITS_AND_VEGETABLES = 1031;
	public static final int FEATURE_EXCLUSION_ID_MARKETING_MESSAGE_ALLOWED = 1032;
	public static final int FEATURE_EXCLUSION_ID_SODIUM = 1033;
	public static final int FEATURE_EXCLUSION_ID_GARMIN = 1034;
	public static final int FEATURE_EXCLUSION_ID_APPLE_HEALTH_KIT = 1035;
	public static final int FEATURE_EXCLUSION_ID_CORELATION_GRAPH = 1036;
	public static final int FEATURE_EXCLUSION_ID_SHEALTH = 1037;
	public static final int FEATURE_EXCLUSION_ID_ONETOUCH_VERIO_REFLECT_MGDL = 1038;
	public static final int FEATURE_EXCLUSION_ID_ONETOUCH_VERIO_REFLECT_MMOL = 1039;
	public static final int FEATURE_EXCLUSION_ID_WELCOME_VIDEO = 1040;
	public static final int FEATURE_EXCLUSION_ID_SYMPTOMS_TRACKING = 1041;
	public static final int FEATURE_EXCLUSION_ID_HF_WEEKLY_GOALS = 1042;
	public static final int FEATURE_EXCLUSION_ID_WEIGHT_GOALS = 1043;
	public static final int FEATURE_EXCLUSION_ID_MEDICATION_QUESTION = 1044;
	public static final int FEATURE_EXCLUSION_ID_DIABATIES_VIDEOS = 1045;
	public static final int FEATURE_EXCLUSION_ID_HEART_RATE = 1046;
	public static final int FEATURE_EXCLUSION_ID_WEIGHT_SCALE = 1047;
	public static final int FEATURE_EXCLUSION_ID_QR_CODE = 1048;
	public static final int FEATURE_EXCLUSION_ID_TEST_STRIP_SUBSCRIPTION = 1049;
	public static final int FEATURE_EXCLUSION_ID_PRODUCT_MESSAGE_ALLOWED = 1050;
	public static final int FEATURE_EXCLUSION_ID_InsulinOnBoard = 1051;
	public static final int FEATURE_EXCLUSION_ID_JAWBONE = 1053;
	public static final int FEATURE_EXCLUSION_ID_APP_RATING = 1054;
	public static final int FEATURE_EXCLUSION_ID_ADDRESS_VALIDATION_THROUGH_API = 1055;
	public static final int FEATURE_EXCLUSION_ID_RACE = 1056;
	public static final int FEATURE_EXCLUSION_ID_ETHNICITY = 1057;
	public static final int FEATURE_EXCLUSION_ID_LEVEL_OF_EDUCATION = 1058;
	public static final int FEATURE_EXCLUSION_ID_DAILY_SCHEDULE = 1061;
	public static final int FEATURE_EXCLUSION_ID_ACTIVITY = 1062;
	public static final int FEATURE_EXCLUSION_ID_BELNOVEL_SERVER_API = 1063;
	public static final int FEATURE_EXCLUSION_ID_WEIGHT_TRACKER_FEEDBACK = 1064;
	public static final int FEATURE_EXCLUSION_ID_INSULIN = 1065;
	public static final int FEATURE_EXCLUSION_ID_OTR_SELECT_PLUS_FLEX  = 1068;
	public static final int FEATURE_EXCLUSION_ID_OTR_ULTRA_PLUS_FLEX  = 1069;
	public static final int FEATURE_EXCLUSION_ID_OTR_ULTRA_PLUS_REFLECT  = 1070;
	public static final int FEATURE_EXCLUSION_ID_MEAL_PLANNER  = 1071;
	public static final int FEATURE_EXCLUSION_ID_PUSH_MESSAGE_TRACKING  = 1074;
	public static final int FEATURE_EXCLUSION_ID_SHOW_BGUOM_OPTIONS  = 1074;
	public static final int FEATURE_EXCLUSION_ID_SAMPLE_SVR_PDF = 1078;
	public static final int FEATURE_EXCLUSION_ID_SWITCH_TYPE1_TYPE2 = 1077;
  /**
   * An instance field set to "U" on every new object, even though it is declared among the static
   * constants.
   */
  public String CRUDOperation = "U";
	public static final int FEATURE_EXCLUSION_ID_DIABETES_VIDEOS = 1080;
	public static final int FEATURE_EXCLUSION_ID_GOOGLE_FIT = 1082;
	public static final int FEATURE_EXCLUSION_ID_REWARDS = 1083;
	public static final int FEATURE_EXCLUSION_ID_RESTAURANTHELPER_MENU = 1085;
	public static final int FEATURE_EXCLUSION_ID_COVID19 = 1086;
	public static final int FEATURE_EXCLUSION_ID_TOUCH_POINT_MESSAGE = 1087;
	public static final int FEATURE_EXCLUSION_ID_SIRI_INTEGRATION = 1088;
	public static final int FEATURE_EXCLUSION_ID_Privacy_Practice = 1095;
	public static final int FEATURE_EXCLUSION_ID_PRIVACY_PRACTICES = 1089;
	public static final int FEATURE_EXCLUSION_ID_VIDEOCALL = 1090;
	public static final int FEATURE_EXCLUSION_ID_AUDIOCALL = 1091;
	public static final int FEATURE_EXCLUSION_ID_LOGIN_WITH_APPLE = 1092;
	public static final int FEATURE_EXCLUSION_ID_BG_METER_ORDER = 1093;
	public static final int FEATURE_EXCLUSION_ID_RESTAURANTHELPER_IN_RESOURCES = 1094;
  public static final int FEATURE_EXCLUSION_ID_CUSTOM_RECIPE = 1101;
  public static final int FEATURE_EXCLUSION_ID_GESTATIONAL_DIABETES = 1100;
	public static final int FEATURE_EXCLUSION_ID_COMMUNITYSUPPORT = 1099;

	
	/**
	 * May be null; the getter then returns null, and the setter replaces it only when given a
	 * non-null string.
	 */
	public IIntList FeatureIdList;
	
	// Joins the feature ids with the delimiter; null when the list is null or empty
		public String getCSVRepresentationOfFeatureIdList(String delimiter) {
			
	        StringBuilder stringBuilder = new StringBuilder();
	        String result = null;

	        // Without the Count check, an empty list would reach substring with a negative end
	        // index and throw StringIndexOutOfBoundsException.
	        if (FeatureIdList != null && FeatureIdList.Count() > 0)
	        {
	            // Every id is followed by the delimiter, so [1001, 1002] with "," builds
	            // "1001,1002,".
	            for (int intListIndex = 0; intListIndex < FeatureIdList.Count(); intListIndex++)
	            {
		            stringBuilder.append(FeatureIdList.GetItem(intListIndex));
		            stringBuilder.append(delimiter);
	            }
		        
	            result = stringBuilder.toString();
	            // Cutting delimiter.length() characters removes exactly the trailing delimiter,
	            // turning "1001,1002," into "1001,1002"; a multi-character delimiter such as ", "
	            // is removed whole.
	            int substringEndIndex = stringBuilder.length() - delimiter.length();
	            result = result.substring(0, substringEndIndex);
	        }

	        return result;
		}
		
		/**
		 * Replaces FeatureIdList with the ids parsed from featureIdCSV. A null string leaves the
		 * current list as it is, while an empty string yields an empty list.
		 */
		public void setCSVRepresentationOfFeatureIdList(String featureIdCSV, String delimiter) {
			
			if(featureIdCSV != null) {
				// StringTokenizer treats each character of delimiter as a separate separator and
				// skips empty tokens, so "1001,,1002" split on "," yields two ids, and ", " splits
				// on either a comma or a space.
				StringTokenizer st = new StringTokenizer(featureIdCSV, delimiter);
		        IIntList intList = new IntList();
				
				while (st.hasMoreTokens()) {
					// A token that is not an int throws NumberFormatException out of the method,
					// and FeatureIdList keeps its previous value because it is assigned only after
					// the loop. A leading space also fails, as in " 1002" when "1001, 1002" is
					// split on ",".
					intList.AddItem(Integer.parseInt(st.nextToken()));
				}
				FeatureIdList = intList;
			}
		}
		
	/**
	 * Reports the runtime class's simple name, so a subclass would report its own name while
	 * GetEventId keeps returning EVENT_ID.
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public String GetEventId() {
		return FeatureExclusionLookUpDTO.EVENT_ID;
	}
}
