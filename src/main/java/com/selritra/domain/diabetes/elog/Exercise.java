/*
 * Models one logged exercise entry on top of MeasuredObservation. Each entry holds a duration, an
 * integer type code, an intensity code and a time since the exercise. It also holds an activity id
 * kept in the inherited categoryId, optional calories and distance, and a feedback flag. A static
 * initializer fills two shared int-to-string dictionaries that map type and intensity codes to
 * resource keys, and the label getters turn those keys into text through the platform resource
 * provider. Two constructors build the two kinds of entry and validate through matching check
 * methods, while setters revalidate and restamp entryDateTime. CompareEntity and DeepCloneEntity
 * add field-wise equality and copying to the base entity versions.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * The Class Exercise.
 */
public class Exercise extends MeasuredObservation {
	
	/** The Constant TYPE_WALKING. */
	public static final int TYPE_WALKING = 1001;
	/** The Constant TYPE_RUNNING. */
	public static final int TYPE_RUNNING = 1002;
	/** The Constant TYPE_BASEBALL. */
	public static final int TYPE_BASEBALL = 2001;
	/** The Constant TYPE_SOFTBALL. */
	public static final int TYPE_SOFTBALL = 2002;
	/** The Constant TYPE_CRICKET. */
	public static final int TYPE_CRICKET = 2003;
	/** The Constant TYPE_GOLF. */
	public static final int TYPE_GOLF = 3001;
	/** The Constant TYPE_BILLIARDS. */
	public static final int TYPE_BILLIARDS = 3002;
	/** The Constant TYPE_BOWLING. */
	public static final int TYPE_BOWLING = 3003;
	/** The Constant TYPE_FIELD_HOCKEY. */
	public static final int TYPE_FIELD_HOCKEY = 4001;
	/** The Constant TYPE_RUGBY. */
	public static final int TYPE_RUGBY = 4002;
	/** The Constant TYPE_BASKETBALL. */
	public static final int TYPE_BASKETBALL = 4003;
	/**
	 * Unlike its neighbours this constant has no doc comment; addSportTypeLabels maps it to the
	 * key EXERCISE_TYPE_Football. Every constant in this first group, from 1001 to 16009, is
	 * registered there, so a new constant here also needs an AddItem line in that method, or the
	 * dictionary holds no key for it.
	 */
	public static final int TYPE_FOOTBALL = 4004; 
	/** The Constant TYPE_HANDBALL. */
	public static final int TYPE_HANDBALL = 4005;
	/** The Constant TYPE_AMERICAN_FOOTBALL. */
	public static final int TYPE_AMERICAN_FOOTBALL = 4006;
	/** The Constant TYPE_VOLLEYBALL. */
	public static final int TYPE_VOLLEYBALL = 5001;
	/** The Constant TYPE_BEACH_VOLLEYBALL. */
	public static final int TYPE_BEACH_VOLLEYBALL = 5002;
	/** The Constant TYPE_SQUASH. */
	public static final int TYPE_SQUASH = 6001;
	/** The Constant TYPE_TENNIS. */
	public static final int TYPE_TENNIS = 6002;
	/** The Constant TYPE_BADMINTON. */
	public static final int TYPE_BADMINTON = 6003;
	/** The Constant TYPE_TABLE_TENNIS. */
	public static final int TYPE_TABLE_TENNIS = 6004;
	/** The Constant TYPE_RACQUETBALL. */
	public static final int TYPE_RACQUETBALL = 6005;
	/** The Constant TYPE_TAI_CHI. */
	public static final int TYPE_TAI_CHI = 7001;
	/** The Constant TYPE_BOXING. */
	public static final int TYPE_BOXING = 7002;
	/** The Constant TYPE_MARTIAL_ARTS. */
	public static final int TYPE_MARTIAL_ARTS = 7003;
	/** The Constant TYPE_BALLET. */
	public static final int TYPE_BALLET = 8001;
	/** The Constant TYPE_DANCING. */
	public static final int TYPE_DANCING = 8002;
	/** The Constant TYPE_BALLROOM_DANCE. */
	public static final int TYPE_BALLROOM_DANCE = 8003;
	/** The Constant TYPE_PILATES. */
	public static final int TYPE_PILATES = 9001;
	/** The Constant TYPE_YOGA. */
	public static final int TYPE_YOGA = 9002;
	/** The Constant TYPE_Stretching. */
	public static final int TYPE_STRETCHING = 10001;
	/** The Constant TYPE_Skipping. */
	public static final int TYPE_SKIPPING = 10002;
	/** The Constant TYPE_Hula_hooping. */
	public static final int TYPE_HULA_HOOPING = 10003;
	/** The Constant TYPE_Push_up. */
	public static final int TYPE_PUSH_UP = 10004;
	/** The Constant TYPE_Pull_up. */
	public static final int TYPE_PULL_UP = 10005;
	/** The Constant TYPE_Sit_up. */
	public static final int TYPE_SIT_UP = 10006;
	/** The Constant TYPE_Circuit_training. */
	public static final int TYPE_CIRCUIT_TRAINING = 10007;
	/** The Constant TYPE_Inline_skating. */
	public static final int TYPE_INLINE_SKATING = 11001;
	/** The Constant TYPE_Hang_gliding. */
	public static final int TYPE_HANG_GLIDING = 11002;
	/** The Constant TYPE_Pistol_shooting. */
	public static final int TYPE_PISTOL_SHOOTING = 11003;
	/** The Constant TYPE_Archery. */
	public static final int TYPE_ARCHERY = 11004;
	/** The Constant TYPE_Horseback_riding. */
	public static final int TYPE_HORSEBACK_RIDING = 11005;
	/** The Constant TYPE_Cycling. */
	public static final int TYPE_CYCLING = 11007;
	/** The Constant TYPE_Frisbee. */
	public static final int TYPE_FRISBEE = 11008;
	/** The Constant TYPE_Roller skiing. */
	public static final int TYPE_ROLLER_SKIING = 11009;
	/** The Constant TYPE_Aerobic. */
	public static final int TYPE_AEROBIC = 12001;
	/** The Constant TYPE_HIKING. */
	public static final int TYPE_HIKING = 13001;
	/** The Constant TYPE_Rock_climbing. */
	public static final int TYPE_ROCK_CLIMBING = 13002;
	/** The Constant TYPE_Backpacking. */
	public static final int TYPE_BACKPACKING = 13003;
	/** The Constant TYPE_Mountain_biking. */
	public static final int TYPE_MOUNTAIN_BIKING = 13004;
	/** The Constant TYPE_Orienteering. */
	public static final int TYPE_ORIENTEERING = 13005;
	/** The Constant TYPE_Not_Lap_Swimming. */
	public static final int TYPE_NOT_LAP_SWIMMING = 14001;
	/** The Constant TYPE_Aquarobics. */
	public static final int TYPE_AQUAROBICS = 14002;
	/** The Constant TYPE_Canoeing. */
	public static final int TYPE_CANOEING = 14003;
	/** The Constant TYPE_Sailing. */
	public static final int TYPE_SAILING = 14004;
	/** The Constant TYPE_Skin_diving_Scuba_diving. */
	public static final int TYPE_SKIN_DIVING_SCUBA_DIVING = 14005;
	/** The Constant TYPE_Snorkeling. */
	public static final int TYPE_SNORKELING = 14006;
	/** The Constant TYPE_Kayaking. */
	public static final int TYPE_KAYAKING = 14007;
	/** The Constant TYPE_Kite_surfing. */
	public static final int TYPE_KITE_SURFING = 14008;
	/** The Constant TYPE_Rafting. */
	public static final int TYPE_RAFTING = 14009;
	/** The Constant TYPE_Rowing. */
	public static final int TYPE_ROWING = 14010;
	/** The Constant TYPE_WINDSURFING. */
	public static final int TYPE_WINDSURFING = 14011;
	/** The Constant TYPE_YACHTING. */
	public static final int TYPE_YACHTING = 14012;
	/** The Constant TYPE_WATER_SKIING. */
	public static final int TYPE_WATER_SKIING = 14013;
	/** The Constant TYPE_STEP_MACHINE. */
	public static final int TYPE_STEP_MACHINE = 15001;
	/** The Constant TYPE_WEIGHT_MACHINE. */
	public static final int TYPE_WEIGHT_MACHINE = 15002;
	/** The Constant TYPE_STATIONARY_BICYCLE. */
	public static final int TYPE_STATIONARY_BICYCLE = 15003;
	/** The Constant TYPE_ROWING_MACHINE. */
	public static final int TYPE_ROWING_MACHINE = 15004;
	/** The Constant TYPE_ELLIPTICAL_SHEALTH */
	public static final int TYPE_ELLIPTICAL_SHEALTH = 15006;
	/** The Constant TYPE_Cross_country_skiing. */
	public static final int TYPE_CROSS_COUNTRY_SKIING = 16001;
	/** The Constant TYPE_Skiing. */
	public static final int TYPE_SKIING = 16002;
	/** The Constant TYPE_Ice_Dancing. */
	public static final int TYPE_ICE_DANCING = 16003;
	/** The Constant TYPE_Ice_Skating. */
	public static final int TYPE_ICE_SKATING = 16004;
	/** The Constant TYPE_Ice_Hockey. */
	public static final int TYPE_ICE_HOCKEY = 16006;
	/** The Constant TYPE_Snowboarding. */
	public static final int TYPE_SNOWBOARDING = 16007;
	/** The Constant TYPE_Alpine_skiing. */
	public static final int TYPE_ALPINE_SKIING = 16008;
	/** The Constant TYPE_SNOW_SHOEING. */
	public static final int TYPE_SNOW_SHOEING = 16009;
	
	/** The Constant TYPE_BS_WALKING. */
	public static final int TYPE_BS_WALKING = 100;
	/** The Constant TYPE_BS_RUNNING. */
	public static final int TYPE_BS_RUNNING = 101;
	/** The Constant TYPE_BS_HIKING. */
	public static final int TYPE_BS_HIKING = 102;
	/** The Constant TYPE_BS_BICYCLING. */
	public static final int TYPE_BS_BICYCLING = 103;
	/** The Constant TYPE_BS_SWIMMING. */
	public static final int TYPE_BS_SWIMMING = 104;
	/** The Constant TYPE_BS_STRENGTH_TRAINING. */
	public static final int TYPE_BS_STRENGTH_TRAINING = 105;
	/** The Constant TYPE_BS_HOME_ACTIVITIES. */
	public static final int TYPE_BS_HOME_ACTIVITIES = 106;
	/** The Constant TYPE_BS_GARDENING_LAWN. */
	public static final int TYPE_BS_GARDENING_LAWN = 107;
	/** The Constant TYPE_BS_DANCING_AEROBICS. */
	public static final int TYPE_BS_DANCING_AEROBICS = 108;
	/** The Constant TYPE_BS_SKIING_SKATING. */
	public static final int TYPE_BS_SKIING_SKATING = 109;
	/** The Constant TYPE_BS_YOGA_PILATES. */
	public static final int TYPE_BS_YOGA_PILATES = 110;
	/** The Constant TYPE_BS_OTHER. */
	public static final int TYPE_BS_OTHER = 111;
	
	/** The Constant TYPE_CROSSLIFT. */
	public static final int TYPE_CROSSLIFT = 10;
	/**
	 * Registered by addGeneralTypeLabels under EXERCISE_TYPE_LIFT_WEIGHTS; the doc comment
	 * trailing on this same line describes TYPE_CROSS_TRAIN, not this constant. The general group
	 * uses the codes 6 to 25. These do not overlap the 100 to 111 group or any of the larger
	 * ranges, so every code added to the type dictionary is distinct.
	 */
	public static final int TYPE_LIFT_WEIGHTS = 6;	/** The Constant TYPE_CROSS_TRAIN. */
	/**
	 * The constants in this group are not declared in numeric order: 10 comes before 6, and 20
	 * comes after 22. Check the numbers, not the position, when choosing a free code.
	 */
	public static final int TYPE_CROSS_TRAIN = 7;
	/** The Constant TYPE_NIKE_TRAINING */
	public static final int TYPE_NIKE_TRAINING = 8;
	/** The Constant TYPE_BODY_WEIGHT_EXERCISE. */
	public static final int TYPE_BODY_WEIGHT_EXERCISE = 9;
	/** The Constant TYPE_P90X */
	public static final int TYPE_P90X = 11;
	/** The Constant TYPE_ZUMBA */
	public static final int TYPE_ZUMBA = 12;
	/** The Constant TYPE_TRX*/
	public static final int TYPE_TRX = 13;
	/** The Constant TYPE_SWIM. */
	public static final int TYPE_SWIM = 14;
	/** The Constant TYPE_BIKE. */
	public static final int TYPE_BIKE = 15;
	/** The Constant TYPE_Elliptical. */
	public static final int TYPE_ELLIPTICAL = 16;
	/** The Constant TYPE_BAR_METHOD. */
	public static final int TYPE_BAR_METHOD = 17;
	/** The Constant TYPE_KINECT_EXERCISES. */
	public static final int TYPE_KINECT_EXERCISES = 18;
	/** The Constant TYPE_SOCCER */
	public static final int TYPE_SOCCER = 19;
	/** The Constant TYPE_DANCE */
	public static final int TYPE_DANCE = 21;
	/** The Constant TYPE_HIKE */
	public static final int TYPE_HIKE = 22;
	/** The Constant TYPE_SKI_SNOWBOARD. */
	public static final int TYPE_SKI_SNOWBOARD = 20;
	/** The Constant TYPE_STATIONARY_BIKE. */
	public static final int TYPE_STATIONARY_BIKE = 23;
	/** The Constant TYPE_GAME */
	public static final int TYPE_GAME = 24;
	/** The Constant TYPE_OTHER. */
	public static final int TYPE_OTHER = 25;

    /**
     * Health Kit types.
     */
	
	public static final int TYPE_HK_AMERICAN_FOOTBALL = 20001;
	/**
	 * From here the TYPE_HK_ constants take consecutive codes 20001 to 20074, followed further
	 * down by the distance codes 20901 to 20906 and by 20999. addHealthKitTypeLabels registers
	 * each one under EXERCISE_ plus its constant name; for example, 20002 goes under
	 * EXERCISE_TYPE_HK_ARCHERY.
	 */
	public static final int TYPE_HK_ARCHERY = 20002;
	public static final int TYPE_HK_AUSTRALIAN_FOOTBALL = 20003;
	public static final int TYPE_HK_BADMINTON = 20004;
	public static final int TYPE_HK_BASEBALL = 20005;
	public static final int TYPE_HK_BASKETBALL = 20006;
	public static final int TYPE_HK_BOWLING = 20007;
	public static final int TYPE_HK_BOXING = 20008;
	public static final int TYPE_HK_CLIMBING = 20009;
	public static final int TYPE_HK_CRICKET = 20010;
	public static final int TYPE_HK_CROSS_TRAINING = 20011;
	public static final int TYPE_HK_CURLING = 20012;
	public static final int TYPE_HK_CYCLING = 20013;
	public static final int TYPE_HK_DANCE = 20014;
	public static final int TYPE_HK_DANCE_INSPIRED_TRAINING = 20015;
	public static final int TYPE_HK_ELLIPTICAL = 20016;
	public static final int TYPE_HK_EQUESTRIAN_SPORTS = 20017;
	public static final int TYPE_HK_FENCING = 20018;
	public static final int TYPE_HK_FISHING = 20019;
	public static final int TYPE_HK_FUNCTIONAL_STRENGTH_TRAINING = 20020;
	public static final int TYPE_HK_GOLF = 20021;
	public static final int TYPE_HK_GYMNASTICS = 20022;
	public static final int TYPE_HK_HANDBALL = 20023;
	public static final int TYPE_HK_HIKING = 20024;
	public static final int TYPE_HK_HOCKEY = 20025;
	public static final int TYPE_HK_HUNTING = 20026;
	public static final int TYPE_HK_LACROSSE = 20027;
	public static final int TYPE_HK_MARTIAL_ARTS = 20028;
	public static final int TYPE_HK_MIND_AND_BODY = 20029;
	public static final int TYPE_HK_MIXED_METABOLIC_CARDIO_TRAINING = 20030;
	public static final int TYPE_HK_PADDLE_SPORTS = 20031;
	public static final int TYPE_HK_PLAY = 20032;
	public static final int TYPE_HK_PREPARATION_AND_RECOVERY = 20033;
	public static final int TYPE_HK_RACQUETBALL = 20034;
	public static final int TYPE_HK_ROWING = 20035;
	public static final int TYPE_HK_RUGBY = 20036;
	public static final int TYPE_HK_RUNNING = 20037;
	public static final int TYPE_HK_SAILING = 20038;
	public static final int TYPE_HK_SKATING_SPORTS = 20039;
	public static final int TYPE_HK_SNOW_SPORTS = 20040;
	public static final int TYPE_HK_SOCCER = 20041;
	public static final int TYPE_HK_SOFTBALL = 20042;
	public static final int TYPE_HK_SQUASH = 20043;
	public static final int TYPE_HK_STAIR_CLIMBING = 20044;
	public static final int TYPE_HK_SURFING_SPORTS = 20045;
	public static final int TYPE_HK_SWIMMING = 20046;
	public static final int TYPE_HK_TABLE_TENNIS = 20047;
	public static final int TYPE_HK_TENNIS = 20048;
	public static final int TYPE_HK_TRACK_AND_FIELD = 20049;
	public static final int TYPE_HK_TRADITIONAL_STRENGTH_TRAINING = 20050;
	public static final int TYPE_HK_VOLLEYBALL = 20051;
	public static final int TYPE_HK_WALKING = 20052;
	public static final int TYPE_HK_WATER_FITNESS = 20053;
	public static final int TYPE_HK_WATER_POLO = 20054;
	public static final int TYPE_HK_WATER_SPORTS = 20055;
	public static final int TYPE_HK_WRESTLING = 20056;
	public static final int TYPE_HK_YOGA = 20057;
	public static final int TYPE_HK_BARRE = 20058;
	public static final int TYPE_HK_CORE_TRAINING = 20059;
	public static final int TYPE_HK_CROSS_COUNTRY_SKIING = 20060;
	public static final int TYPE_HK_DOWNHILL_SKIING = 20061;
	public static final int TYPE_HK_FLEXIBILITY = 20062;
	public static final int TYPE_HK_HIGH_INTENSITY_INTERVAL_TRAINING = 20063;
	public static final int TYPE_HK_JUMP_ROPE = 20064;
	public static final int TYPE_HK_KICKBOXING = 20065;
	public static final int TYPE_HK_PILATES = 20066;
	public static final int TYPE_HK_SNOWBOARDING = 20067;
	public static final int TYPE_HK_STAIRS = 20068;
	public static final int TYPE_HK_STEP_TRAINING = 20069;
	/**
	 * The two wheelchair pace codes sit among the activity codes, while the wheelchair distance
	 * code lies in the separate 20901 to 20906 block below.
	 */
	public static final int TYPE_HK_WHEELCHAIR_WALK_PACE = 20070;
	public static final int TYPE_HK_WHEELCHAIR_RUN_PACE = 20071;
	public static final int TYPE_HK_TAI_CHI = 20072;
	public static final int TYPE_HK_MIXED_CARDIO = 20073;
	public static final int TYPE_HK_HAND_CYCLING = 20074;
	/**
	 * 20999 is declared above the distance codes but is numerically higher than them; no codes lie
	 * between 20074 and 20901.
	 */
	public static final int TYPE_HK_OTHER = 20999;
	
	/** The Constant TYPE_HK_DISTANCE_CYCLING. */
	public static final int TYPE_HK_DISTANCE_CYCLING = 20901;
	/** The Constant TYPE_HK_DISTANCE_DOWNHILL_SNOW_SPORTS. */
	public static final int TYPE_HK_DISTANCE_DOWNHILL_SNOW_SPORTS = 20902;
	/** The Constant TYPE_HK_APPLE_EXERCISE_TIME. */
	public static final int TYPE_HK_APPLE_EXERCISE_TIME = 20903;
	/** The Constant TYPE_HK_DISTANCE_SWIMMING. */
	public static final int TYPE_HK_DISTANCE_SWIMMING = 20904;
	/** The Constant TYPE_HK_DISTANCE_WALKING_RUNNING. */
	public static final int TYPE_HK_DISTANCE_WALKING_RUNNING = 20905;
	/** The Constant TYPE_HK_DISTANCE_WHEELCHAIR. */
	public static final int TYPE_HK_DISTANCE_WHEELCHAIR  = 20906;
	
	/** The Constant INTENSITY_HIGH. */
	public static final int INTENSITY_HIGH = 1;
	/** The Constant INTENSITY_MODERATE. */
	public static final int INTENSITY_MODERATE = 2;
	/** The Constant INTENSITY_LOW. */
	public static final int INTENSITY_LOW = 3;
	/** The Constant INTENSITY_EASY. */
	public static final int INTENSITY_EASY = 4;
	/** The Constant INTENSITY_IN_THE_ZONE. */
	public static final int INTENSITY_IN_THE_ZONE = 5;
	/** The Constant INTENSITY_DIFFICULT. */
	public static final int INTENSITY_DIFFICULT = 6;
	/** The Constant INTENSITY_GET_BUSTER. */
	public static final int INTENSITY_GET_BUSTER = 7;	
	
	/** The Constant DURATION_15. */
	public static final int DURATION_15 = 15;
	/** The Constant DURATION_30. */
	public static final int DURATION_30 = 30;
	/** The Constant DURATION_45. */
	public static final int DURATION_45 = 45;
	
	/**
	 * Each 30000-range code from here on is registered by addGoogleFitTypeLabels under a resource
	 * key equal to its own constant name, without the EXERCISE_ prefix the other groups use. The
	 * codes are not consecutive: 30002, 30006, 30107 and 30121 are absent.
	 */
	public static final int TYPE_GOOGLE_FIT_IN_VEHICLE = 30000;
	public static final int TYPE_GOOGLE_FIT_BIKING = 30001;
	public static final int TYPE_GOOGLE_FIT_STILL_NOT_MOVING = 30003;
	public static final int TYPE_GOOGLE_FIT_TILTING_SUDDEN_DEVICE_GRAVITY_CHANGE = 30005;
	/**
	 * Declared after 30005 although its value is lower; each constant keeps its declared value, so
	 * its position in the source carries no meaning.
	 */
	public static final int TYPE_GOOGLE_FIT_UNKNOWN_UNABLE_TO_DETECT_ACTIVITY = 30004;
	public static final int TYPE_GOOGLE_FIT_WALKING = 30007;
	public static final int TYPE_GOOGLE_FIT_RUNNING = 30008;
	public static final int TYPE_GOOGLE_FIT_AEROBICS = 30009;
	public static final int TYPE_GOOGLE_FIT_BADMINTON = 30010;
	public static final int TYPE_GOOGLE_FIT_BASEBALL = 30011;
	public static final int TYPE_GOOGLE_FIT_BASKETBALL = 30012;
	public static final int TYPE_GOOGLE_FIT_BIATHLON = 30013;
	public static final int TYPE_GOOGLE_FIT_HANDBIKING = 30014;
	public static final int TYPE_GOOGLE_FIT_MOUNTAIN_BIKING = 30015;
	public static final int TYPE_GOOGLE_FIT_ROAD_BIKING = 30016;
	public static final int TYPE_GOOGLE_FIT_SPINNING = 30017;
	public static final int TYPE_GOOGLE_FIT_STATIONARY_BIKING = 30018;
	public static final int TYPE_GOOGLE_FIT_UTILITY_BIKING = 30019;
	public static final int TYPE_GOOGLE_FIT_BOXING = 30020;
	public static final int TYPE_GOOGLE_FIT_CALISTHENICS = 30021;
	public static final int TYPE_GOOGLE_FIT_CIRCUIT_TRAINING = 30022;
	public static final int TYPE_GOOGLE_FIT_CRICKET = 30023;
	public static final int TYPE_GOOGLE_FIT_DANCING = 30024;
	public static final int TYPE_GOOGLE_FIT_ELLIPTICAL = 30025;
	public static final int TYPE_GOOGLE_FIT_FENCING = 30026;
	public static final int TYPE_GOOGLE_FIT_FOOTBALL_AMERICAN = 30027;
	public static final int TYPE_GOOGLE_FIT_FOOTBALL_AUSTRALIAN = 30028;
	public static final int TYPE_GOOGLE_FIT_FOOTBALL_SOCCER = 30029;
	public static final int TYPE_GOOGLE_FIT_FRISBEE = 30030;
	public static final int TYPE_GOOGLE_FIT_GARDENING = 30031;
	public static final int TYPE_GOOGLE_FIT_GOLF = 30032;
	public static final int TYPE_GOOGLE_FIT_GYMNASTICS = 30033;
	public static final int TYPE_GOOGLE_FIT_HANDBALL = 30034;
	public static final int TYPE_GOOGLE_FIT_HIKING = 30035;
	public static final int TYPE_GOOGLE_FIT_HOCKEY = 30036;
	public static final int TYPE_GOOGLE_FIT_HORSEBACK_RIDING = 30037;
	public static final int TYPE_GOOGLE_FIT_HOUSEWORK = 30038;
	public static final int TYPE_GOOGLE_FIT_JUMPING_ROPE = 30039;
	public static final int TYPE_GOOGLE_FIT_KAYAKING = 30040;
	public static final int TYPE_GOOGLE_FIT_KETTLEBELL_TRAINING = 30041;
	public static final int TYPE_GOOGLE_FIT_KICKBOXING = 30042;
	public static final int TYPE_GOOGLE_FIT_KITESURFING = 30043;
	public static final int TYPE_GOOGLE_FIT_MARTIAL_ARTS = 30044;
	public static final int TYPE_GOOGLE_FIT_MEDITATION = 30045;
	public static final int TYPE_GOOGLE_FIT_MIXED_MARTIAL_ARTS = 30046;
	public static final int TYPE_GOOGLE_FIT_P90X_EXERCISES = 30047;
	public static final int TYPE_GOOGLE_FIT_PARAGLIDING = 30048;
	public static final int TYPE_GOOGLE_FIT_PILATES = 30049;
	public static final int TYPE_GOOGLE_FIT_POLO = 30050;
	public static final int TYPE_GOOGLE_FIT_RACQUETBALL = 30051;
	public static final int TYPE_GOOGLE_FIT_ROCK_CLIMBING = 30052;
	public static final int TYPE_GOOGLE_FIT_ROWING = 30053;
	public static final int TYPE_GOOGLE_FIT_ROWING_MACHINE = 30054;
	public static final int TYPE_GOOGLE_FIT_RUGBY = 30055;
	public static final int TYPE_GOOGLE_FIT_JOGGING = 30056;
	public static final int TYPE_GOOGLE_FIT_RUNNING_ON_SAND = 30057;
	public static final int TYPE_GOOGLE_FIT_RUNNING_TREADMILL = 30058;
	public static final int TYPE_GOOGLE_FIT_SAILING = 30059;
	public static final int TYPE_GOOGLE_FIT_SCUBA_DIVING = 30060;
	public static final int TYPE_GOOGLE_FIT_SKATEBOARDING = 30061;
	public static final int TYPE_GOOGLE_FIT_SKATING = 30062;
	public static final int TYPE_GOOGLE_FIT_CROSS_SKATING = 30063;
	public static final int TYPE_GOOGLE_FIT_INLINE_SKATING_ROLLERBLADING = 30064;
	public static final int TYPE_GOOGLE_FIT_SKIING = 30065;
	public static final int TYPE_GOOGLE_FIT_BACK_COUNTRY_SKIING = 30066;
	public static final int TYPE_GOOGLE_FIT_CROSS_COUNTRY_SKIING = 30067;
	public static final int TYPE_GOOGLE_FIT_DOWNHILL_SKIING = 30068;
	public static final int TYPE_GOOGLE_FIT_KITE_SKIING = 30069;
	public static final int TYPE_GOOGLE_FIT_ROLLER_SKIING = 30070;
	public static final int TYPE_GOOGLE_FIT_SLEDDING = 30071;
	/**
	 * Sleep codes such as this one and 30109 to 30112 below sit in the same type dictionary as the
	 * exercise codes, so GetExerciseTypeLabel labels them like any other type.
	 */
	public static final int TYPE_GOOGLE_FIT_SLEEPING = 30072;
	public static final int TYPE_GOOGLE_FIT_SNOWBOARDING = 30073;
	public static final int TYPE_GOOGLE_FIT_SNOWMOBILE = 30074;
	public static final int TYPE_GOOGLE_FIT_SNOWSHOEING = 30075;
	public static final int TYPE_GOOGLE_FIT_SQUASH = 30076;
	public static final int TYPE_GOOGLE_FIT_STAIR_CLIMBING = 30077;
	public static final int TYPE_GOOGLE_FIT_STAIR_CLIMBING_MACHINE = 30078;
	public static final int TYPE_GOOGLE_FIT_STAND_UP_PADDLEBOARDING = 30079;
	public static final int TYPE_GOOGLE_FIT_STRENGTH_TRAINING = 30080;
	public static final int TYPE_GOOGLE_FIT_SURFING = 30081;
	public static final int TYPE_GOOGLE_FIT_SWIMMING = 30082;
	public static final int TYPE_GOOGLE_FIT_SWIMMING_SWIMMING_POOL = 30083;
	public static final int TYPE_GOOGLE_FIT_SWIMMING_OPEN_WATER = 30084;
	public static final int TYPE_GOOGLE_FIT_TABLE_TENNIS_PING_PONG = 30085;
	public static final int TYPE_GOOGLE_FIT_TEAM_SPORTS = 30086;
	public static final int TYPE_GOOGLE_FIT_TENNIS = 30087;
	public static final int TYPE_GOOGLE_FIT_TREADMILL_WALKING_OR_RUNNING = 30088;
	public static final int TYPE_GOOGLE_FIT_VOLLEYBALL = 30089;
	public static final int TYPE_GOOGLE_FIT_VOLLEYBALL_BEACH = 30090;
	public static final int TYPE_GOOGLE_FIT_VOLLEYBALL_INDOOR = 30091;
	public static final int TYPE_GOOGLE_FIT_WAKEBOARDING = 30092;
	public static final int TYPE_GOOGLE_FIT_WALKING_FITNESS = 30093;
	public static final int TYPE_GOOGLE_FIT_NORDING_WALKING = 30094;
	public static final int TYPE_GOOGLE_FIT_WALKING_TREADMILL = 30095;
	public static final int TYPE_GOOGLE_FIT_WATERPOLO = 30096;
	public static final int TYPE_GOOGLE_FIT_WEIGHTLIFTING = 30097;
	public static final int TYPE_GOOGLE_FIT_WHEELCHAIR = 30098;
	public static final int TYPE_GOOGLE_FIT_WINDSURFING = 30099;
	public static final int TYPE_GOOGLE_FIT_YOGA = 30100;
	public static final int TYPE_GOOGLE_FIT_ZUMBA = 30101;
	public static final int TYPE_GOOGLE_FIT_DIVING = 30102;
	public static final int TYPE_GOOGLE_FIT_ERGOMETER = 30103;
	public static final int TYPE_GOOGLE_FIT_ICE_SKATING = 30104;
	public static final int TYPE_GOOGLE_FIT_INDOOR_SKATING = 30105;
	public static final int TYPE_GOOGLE_FIT_CURLING = 30106;
	public static final int TYPE_GOOGLE_FIT_OTHER_UNCLASSIFIED_FITNESS_ACTIVITY = 30108;
	public static final int TYPE_GOOGLE_FIT_LIGHT_SLEEP = 30109;
	public static final int TYPE_GOOGLE_FIT_DEEP_SLEEP = 30110;
	public static final int TYPE_GOOGLE_FIT_REM_SLEEP = 30111;
	public static final int TYPE_GOOGLE_FIT_AWAKE_DURING_SLEEP_CYCLE = 30112;
	public static final int TYPE_GOOGLE_FIT_CROSSFIT = 30113;
	public static final int TYPE_GOOGLE_FIT_HIIT = 30114;
	public static final int TYPE_GOOGLE_FIT_INTERVAL_TRAINING = 30115;
	public static final int TYPE_GOOGLE_FIT_WALKING_STROLLER = 30116;
	public static final int TYPE_GOOGLE_FIT_ELEVATOR = 30117;
	public static final int TYPE_GOOGLE_FIT_ESCALATOR = 30118;
	public static final int TYPE_GOOGLE_FIT_ARCHERY = 30119;
	/**
	 * 30122 is declared before 30120, and addGoogleFitTypeLabels registers the two in that same
	 * order at the end of its list.
	 */
	public static final int TYPE_GOOGLE_FIT_GUIDED_BREATHING = 30122;
	public static final int TYPE_GOOGLE_FIT_SOFTBALL = 30120;
	
	
	
	/** The exercise type labels. */
	private static IIntStringDictionary exerciseTypeLabels;

	/** The intensity labels. */
	private static IIntStringDictionary intensityLabels;
	
	/** The exercise duration. */
	private int exerciseDuration;
	
	/** The time since exercise. */
	private int timeSinceExercise;
	
	/** The exercise type. */
	private int exerciseType;
	
	/** The exercise intensity. */
	private int exerciseIntensity;
	
	/** The calories burned in kilocalories */
	private double caloriesBurnedInKilocalories = -1;
	
	/** The distance in meters */
	private double distanceInMeters = -1;
	
	/** The feedback_shown. */
	private int feedbackShown;
	
	static {
		// The static block runs once, when the class is initialised, before any constructor or
		// static label method can run. Both init methods call PlatformFactoryLocator here, so the
		// locator must be able to supply a factory by the time the class is first used.
		initExerciseTypeLabels();
		// The order against the line above does not matter, because the two methods fill separate
		// dictionaries.
		initIntensityLabels();
    }
	
	/**
	 * Instantiates a new exercise.
	 *
	 * @param patientId The patient id
	 * @param observationDateTime the observation date time
	 * @param createdById the created by id
	 * @param sourceType the source type
	 * @param observationDateTimeOffsetInMinutes the observation date time offset in minutes
	 * @param observationDateTimeZoneId the observation date time zone id
	 * @param duration the duration
	 * @param exerciseType the exercise type
	 * @param exerciseIntensity the exercise intensity
	 * @param caloriesBurnedInKilocalories total calories burned in kilocalories
	 * @param distanceInMeters the distance walked or ran in meters
	 * @throws InvalidDataException the invalid data exception
	 */
	public Exercise(long patientId, IDateTime observationDateTime, String createdById, int sourceType,
    		int observationDateTimeOffsetInMinutes, String observationDateTimeZoneId, 
    		int duration, int exerciseType, int exerciseIntensity, double caloriesBurnedInKilocalories, double distanceInMeters) 
			throws InvalidDataException {
	
		// The trailing 1 is passed unchanged to the base constructor. Field initializers run after
		// this call returns, so the calorie and distance fields hold -1 until the assignments
		// below overwrite them.
		super(patientId,observationDateTime, createdById, sourceType, observationDateTimeOffsetInMinutes, observationDateTimeZoneId, 1);
		// Fields are assigned before validation because the check method reads them from the
		// instance. This constructor assigns neither timeSinceExercise nor the inherited
		// categoryId.
		exerciseDuration = duration;
		this.exerciseType = exerciseType;
		this.exerciseIntensity = exerciseIntensity;
		this.caloriesBurnedInKilocalories = caloriesBurnedInKilocalories;
		// Passing -1 stores the same value the field initializer would give, which is also the
		// value DeepCloneEntity skips when it copies distance.
		this.distanceInMeters = distanceInMeters;
		// Throws InvalidDataException if the duration lies outside 0 to 1440, the calories are
		// below -1, or the inherited observationDateTime is null. For example, duration 90 with
		// calories -1 passes, while duration 1500 fails.
		checkDurationAndCalories();
	}
	/**
	 * Instantiates a new exercise.
	 *
	 * @param patientId The patient id
	 * @param observationDateTime the observation date time
	 * @param createdById the created by id
	 * @param sourceType the source type
	 * @param observationDateTimeOffsetInMinutes the observation date time offset in minutes
	 * @param observationDateTimeZoneId the observation date time zone id
	 * @param activityId the activity id
	 * @param duration the duration
	 * @param exerciseType the exercise type
	 * @param exerciseIntensity the exercise intensity
	 * @param timeSinceExercise the time since exercise
	 * @throws InvalidDataException the invalid data exception
	 */
	public Exercise(long patientId, IDateTime observationDateTime, String createdById, int sourceType,
    		int observationDateTimeOffsetInMinutes, String observationDateTimeZoneId, int activityId, 
    		int duration, int exerciseType, int exerciseIntensity, int timeSinceExercise) 
			throws InvalidDataException {
			
			// Same base call as in the other constructor. After it returns, the field initializers
			// have set calories and distance to -1, and this constructor leaves them there.
			// Entries built this way therefore report -1 from both getters until a setter changes
			// them.
			super(patientId, observationDateTime, createdById, sourceType, observationDateTimeOffsetInMinutes, observationDateTimeZoneId, 1);
			// The activity id goes into the inherited categoryId, the same field that
			// GetActivityTypeId and SetActivityTypeId use.
			this.categoryId = activityId;
			exerciseDuration = duration;
			this.exerciseType = exerciseType;
			this.exerciseIntensity = exerciseIntensity;
			// This constructor stores a time since exercise and the other does not.
			// DeepCloneEntity always rebuilds through this constructor, passing the source's
			// categoryId and timeSinceExercise.
			this.timeSinceExercise = timeSinceExercise;
			// Validates the duration, a non-negative timeSinceExercise and a non-null
			// observationDateTime. Calories are not examined here because they are still at the -1
			// default.
			checkDurationAndTimeSince();
}
	
	/**
	 * Inits the exercise type labels.
	 */
	private static void initExerciseTypeLabels() {
		// The dictionary must exist before the add methods below run, since each of them calls
		// AddItem on it.
		exerciseTypeLabels = PlatformFactoryLocator.GetPlatformFactory().CreateIntStringDictionary();
		// The five groups are filled in this order. Each adds codes no other group uses, so no
		// call here adds a key that an earlier call has already added.
		addBsTypeLabels();
		addGeneralTypeLabels();
		addSportTypeLabels();
		addHealthKitTypeLabels();
		addGoogleFitTypeLabels();
	}
	
	/**
	 * Registers the 20 general codes, 6 to 25, each under EXERCISE_TYPE_ plus its constant suffix.
	 * TYPE_OTHER (25) maps to EXERCISE_TYPE_OTHER, which is also the key both label getters fall
	 * back to. Code 25 and a code without a usable entry therefore show the same text.
	 */
	private static void addGeneralTypeLabels() {
		exerciseTypeLabels.AddItem(TYPE_LIFT_WEIGHTS, "EXERCISE_TYPE_LIFT_WEIGHTS");
    	exerciseTypeLabels.AddItem(TYPE_CROSS_TRAIN, "EXERCISE_TYPE_CROSS_TRAIN");
    	exerciseTypeLabels.AddItem(TYPE_NIKE_TRAINING, "EXERCISE_TYPE_NIKE_TRAINING");
    	exerciseTypeLabels.AddItem(TYPE_BODY_WEIGHT_EXERCISE, "EXERCISE_TYPE_BODY_WEIGHT_EXERCISE");
    	exerciseTypeLabels.AddItem(TYPE_CROSSLIFT, "EXERCISE_TYPE_CROSSLIFT");
    	exerciseTypeLabels.AddItem(TYPE_P90X, "EXERCISE_TYPE_P90X");
    	exerciseTypeLabels.AddItem(TYPE_ZUMBA, "EXERCISE_TYPE_ZUMBA");
    	exerciseTypeLabels.AddItem(TYPE_TRX, "EXERCISE_TYPE_TRX");
    	exerciseTypeLabels.AddItem(TYPE_SWIM, "EXERCISE_TYPE_SWIM");
    	exerciseTypeLabels.AddItem(TYPE_BIKE, "EXERCISE_TYPE_BIKE");
    	exerciseTypeLabels.AddItem(TYPE_ELLIPTICAL, "EXERCISE_TYPE_ELLIPTICAL");
    	exerciseTypeLabels.AddItem(TYPE_BAR_METHOD, "EXERCISE_TYPE_BAR_METHOD");
    	exerciseTypeLabels.AddItem(TYPE_KINECT_EXERCISES, "EXERCISE_TYPE_KINECT_EXERCISES");
    	exerciseTypeLabels.AddItem(TYPE_SOCCER, "EXERCISE_TYPE_SOCCER");
    	exerciseTypeLabels.AddItem(TYPE_SKI_SNOWBOARD, "EXERCISE_TYPE_SKI_SNOWBOARD");
    	exerciseTypeLabels.AddItem(TYPE_DANCE, "EXERCISE_TYPE_DANCE");
    	exerciseTypeLabels.AddItem(TYPE_HIKE, "EXERCISE_TYPE_HIKE");
    	exerciseTypeLabels.AddItem(TYPE_STATIONARY_BIKE, "EXERCISE_TYPE_STATIONARY_BIKE");
    	exerciseTypeLabels.AddItem(TYPE_GAME, "EXERCISE_TYPE_GAME");
    	exerciseTypeLabels.AddItem(TYPE_OTHER, "EXERCISE_TYPE_OTHER");
	}
	
	/**
	 * Registers the twelve TYPE_BS_ codes, 100 to 111, each under EXERCISE_TYPE_BS_ plus its
	 * suffix. initExerciseTypeLabels fills this group first.
	 */
	private static void addBsTypeLabels() {
    	exerciseTypeLabels.AddItem(TYPE_BS_WALKING, "EXERCISE_TYPE_BS_WALKING");
    	exerciseTypeLabels.AddItem(TYPE_BS_RUNNING, "EXERCISE_TYPE_BS_RUNNING");
    	exerciseTypeLabels.AddItem(TYPE_BS_HIKING, "EXERCISE_TYPE_BS_HIKING");
    	exerciseTypeLabels.AddItem(TYPE_BS_BICYCLING, "EXERCISE_TYPE_BS_BICYCLING");
    	exerciseTypeLabels.AddItem(TYPE_BS_SWIMMING, "EXERCISE_TYPE_BS_SWIMMING");
    	exerciseTypeLabels.AddItem(TYPE_BS_STRENGTH_TRAINING, "EXERCISE_TYPE_BS_STRENGTH_TRAINING");
    	exerciseTypeLabels.AddItem(TYPE_BS_HOME_ACTIVITIES, "EXERCISE_TYPE_BS_HOME_ACTIVITIES");
    	exerciseTypeLabels.AddItem(TYPE_BS_GARDENING_LAWN, "EXERCISE_TYPE_BS_GARDENING_LAWN");
    	exerciseTypeLabels.AddItem(TYPE_BS_DANCING_AEROBICS, "EXERCISE_TYPE_BS_DANCING_AEROBICS");
    	exerciseTypeLabels.AddItem(TYPE_BS_SKIING_SKATING, "EXERCISE_TYPE_BS_SKIING_SKATING");
    	exerciseTypeLabels.AddItem(TYPE_BS_YOGA_PILATES, "EXERCISE_TYPE_BS_YOGA_PILATES");
    	// 111 has its own key, EXERCISE_TYPE_BS_OTHER, separate from the EXERCISE_TYPE_OTHER key
    	// the label getters fall back to.
    	exerciseTypeLabels.AddItem(TYPE_BS_OTHER, "EXERCISE_TYPE_BS_OTHER");
	}

	/**
	 * Registers the 76 codes from 1001 to 16009. Most keys here use mixed case after the prefix,
	 * as in EXERCISE_TYPE_Baseball, while walking, running, cycling and hiking use upper case. The
	 * resource provider receives each key exactly as written, so a new entry's exact spelling is
	 * what gets looked up.
	 */
	private static void addSportTypeLabels() {
		exerciseTypeLabels.AddItem(TYPE_WALKING, "EXERCISE_TYPE_WALKING");
		exerciseTypeLabels.AddItem(TYPE_RUNNING, "EXERCISE_TYPE_RUNNING");
		exerciseTypeLabels.AddItem(TYPE_BASEBALL, "EXERCISE_TYPE_Baseball");
		exerciseTypeLabels.AddItem(TYPE_SOFTBALL, "EXERCISE_TYPE_Softball");
		exerciseTypeLabels.AddItem(TYPE_CRICKET, "EXERCISE_TYPE_Cricket");
		exerciseTypeLabels.AddItem(TYPE_GOLF, "EXERCISE_TYPE_Golf");
		exerciseTypeLabels.AddItem(TYPE_BILLIARDS, "EXERCISE_TYPE_Billiards");
		exerciseTypeLabels.AddItem(TYPE_BOWLING, "EXERCISE_TYPE_Bowling");
		exerciseTypeLabels.AddItem(TYPE_FIELD_HOCKEY, "EXERCISE_TYPE_Field_hockey");
		exerciseTypeLabels.AddItem(TYPE_RUGBY, "EXERCISE_TYPE_Rugby");
		exerciseTypeLabels.AddItem(TYPE_BASKETBALL, "EXERCISE_TYPE_Basketball");
		exerciseTypeLabels.AddItem(TYPE_FOOTBALL, "EXERCISE_TYPE_Football");
		exerciseTypeLabels.AddItem(TYPE_HANDBALL, "EXERCISE_TYPE_Handball");
		exerciseTypeLabels.AddItem(TYPE_AMERICAN_FOOTBALL, "EXERCISE_TYPE_American_football");
		exerciseTypeLabels.AddItem(TYPE_VOLLEYBALL, "EXERCISE_TYPE_Volleyball");
		exerciseTypeLabels.AddItem(TYPE_BEACH_VOLLEYBALL, "EXERCISE_TYPE_Beach_volleyball");
		exerciseTypeLabels.AddItem(TYPE_SQUASH, "EXERCISE_TYPE_Squash");
		exerciseTypeLabels.AddItem(TYPE_TENNIS, "EXERCISE_TYPE_Tennis");
		exerciseTypeLabels.AddItem(TYPE_BADMINTON, "EXERCISE_TYPE_Badminton");
		exerciseTypeLabels.AddItem(TYPE_TABLE_TENNIS, "EXERCISE_TYPE_Table_Tennis");
		exerciseTypeLabels.AddItem(TYPE_RACQUETBALL, "EXERCISE_TYPE_Racquetball");
		exerciseTypeLabels.AddItem(TYPE_TAI_CHI, "EXERCISE_TYPE_Tai_chi");
		exerciseTypeLabels.AddItem(TYPE_BOXING, "EXERCISE_TYPE_Boxing");
		exerciseTypeLabels.AddItem(TYPE_MARTIAL_ARTS, "EXERCISE_TYPE_Martial_arts");
		exerciseTypeLabels.AddItem(TYPE_BALLET, "EXERCISE_TYPE_Ballet");
		exerciseTypeLabels.AddItem(TYPE_DANCING, "EXERCISE_TYPE_Dancing");
		exerciseTypeLabels.AddItem(TYPE_BALLROOM_DANCE, "EXERCISE_TYPE_Ballroom_dance");
		exerciseTypeLabels.AddItem(TYPE_PILATES, "EXERCISE_TYPE_Pilates");
		exerciseTypeLabels.AddItem(TYPE_YOGA, "EXERCISE_TYPE_Yoga");
		exerciseTypeLabels.AddItem(TYPE_STRETCHING, "EXERCISE_TYPE_Stretching");
		exerciseTypeLabels.AddItem(TYPE_SKIPPING, "EXERCISE_TYPE_Skipping");
		exerciseTypeLabels.AddItem(TYPE_HULA_HOOPING, "EXERCISE_TYPE_Hula_hooping");
		exerciseTypeLabels.AddItem(TYPE_PUSH_UP, "EXERCISE_TYPE_Push_up");
		exerciseTypeLabels.AddItem(TYPE_PULL_UP, "EXERCISE_TYPE_Pull_up");
		exerciseTypeLabels.AddItem(TYPE_SIT_UP, "EXERCISE_TYPE_Sit_up");
		exerciseTypeLabels.AddItem(TYPE_CIRCUIT_TRAINING, "EXERCISE_TYPE_Circuit_training");
		exerciseTypeLabels.AddItem(TYPE_INLINE_SKATING, "EXERCISE_TYPE_Inline_skating");
		exerciseTypeLabels.AddItem(TYPE_HANG_GLIDING, "EXERCISE_TYPE_Hang_gliding");
		exerciseTypeLabels.AddItem(TYPE_PISTOL_SHOOTING, "EXERCISE_TYPE_Pistol_shooting");
		exerciseTypeLabels.AddItem(TYPE_ARCHERY, "EXERCISE_TYPE_Archery");
		exerciseTypeLabels.AddItem(TYPE_HORSEBACK_RIDING, "EXERCISE_TYPE_Horseback_riding");
		exerciseTypeLabels.AddItem(TYPE_CYCLING, "EXERCISE_TYPE_CYCLING");
		exerciseTypeLabels.AddItem(TYPE_FRISBEE, "EXERCISE_TYPE_Frisbee");
		exerciseTypeLabels.AddItem(TYPE_ROLLER_SKIING, "EXERCISE_TYPE_Roller_skiing");
		exerciseTypeLabels.AddItem(TYPE_AEROBIC, "EXERCISE_TYPE_Aerobic");
		exerciseTypeLabels.AddItem(TYPE_HIKING, "EXERCISE_TYPE_HIKING");
		exerciseTypeLabels.AddItem(TYPE_ROCK_CLIMBING, "EXERCISE_TYPE_Rock_climbing");
		exerciseTypeLabels.AddItem(TYPE_BACKPACKING, "EXERCISE_TYPE_Backpacking");
		exerciseTypeLabels.AddItem(TYPE_MOUNTAIN_BIKING, "EXERCISE_TYPE_Mountain_biking");
		exerciseTypeLabels.AddItem(TYPE_ORIENTEERING, "EXERCISE_TYPE_Orienteering");
		exerciseTypeLabels.AddItem(TYPE_NOT_LAP_SWIMMING, "EXERCISE_TYPE_Not_Lap_Swimming");
		exerciseTypeLabels.AddItem(TYPE_AQUAROBICS, "EXERCISE_TYPE_Aquarobics");
		exerciseTypeLabels.AddItem(TYPE_CANOEING, "EXERCISE_TYPE_Canoeing");
		exerciseTypeLabels.AddItem(TYPE_SAILING, "EXERCISE_TYPE_Sailing");
		exerciseTypeLabels.AddItem(TYPE_SKIN_DIVING_SCUBA_DIVING, "EXERCISE_TYPE_Skin_diving_Scuba_diving");
		exerciseTypeLabels.AddItem(TYPE_SNORKELING, "EXERCISE_TYPE_Snorkeling");
		exerciseTypeLabels.AddItem(TYPE_KAYAKING, "EXERCISE_TYPE_Kayaking");
		exerciseTypeLabels.AddItem(TYPE_KITE_SURFING, "EXERCISE_TYPE_Kite_surfing");
		exerciseTypeLabels.AddItem(TYPE_RAFTING, "EXERCISE_TYPE_Rafting");
		exerciseTypeLabels.AddItem(TYPE_ROWING, "EXERCISE_TYPE_Rowing");
		exerciseTypeLabels.AddItem(TYPE_WINDSURFING, "EXERCISE_TYPE_Windsurfing");
		exerciseTypeLabels.AddItem(TYPE_YACHTING, "EXERCISE_TYPE_Yachting");
		exerciseTypeLabels.AddItem(TYPE_WATER_SKIING, "EXERCISE_TYPE_Water_Skiing");
		exerciseTypeLabels.AddItem(TYPE_STEP_MACHINE, "EXERCISE_TYPE_Step_Machine");
		exerciseTypeLabels.AddItem(TYPE_WEIGHT_MACHINE, "EXERCISE_TYPE_Weight_Machine");
		exerciseTypeLabels.AddItem(TYPE_STATIONARY_BICYCLE, "EXERCISE_TYPE_Stationary_Bicycle");
		exerciseTypeLabels.AddItem(TYPE_ROWING_MACHINE, "EXERCISE_TYPE_Rowing_machine");
		// 15006 is registered under EXERCISE_TYPE_ELLIPTICAL, the same key addGeneralTypeLabels
		// uses for TYPE_ELLIPTICAL (16). Both codes therefore resolve to the same text.
		exerciseTypeLabels.AddItem(TYPE_ELLIPTICAL_SHEALTH, "EXERCISE_TYPE_ELLIPTICAL");
		exerciseTypeLabels.AddItem(TYPE_CROSS_COUNTRY_SKIING, "EXERCISE_TYPE_Cross_country_skiing");
		exerciseTypeLabels.AddItem(TYPE_SKIING, "EXERCISE_TYPE_Skiing");
		exerciseTypeLabels.AddItem(TYPE_ICE_DANCING, "EXERCISE_TYPE_Ice_Dancing");
		exerciseTypeLabels.AddItem(TYPE_ICE_SKATING, "EXERCISE_TYPE_Ice_Skating");
		exerciseTypeLabels.AddItem(TYPE_ICE_HOCKEY, "EXERCISE_TYPE_Ice_Hockey");
		exerciseTypeLabels.AddItem(TYPE_SNOWBOARDING, "EXERCISE_TYPE_Snowboarding");
		exerciseTypeLabels.AddItem(TYPE_ALPINE_SKIING, "EXERCISE_TYPE_Alpine_skiing");
		exerciseTypeLabels.AddItem(TYPE_SNOW_SHOEING, "EXERCISE_TYPE_Snow_shoeing");
	}
	
	/**
	 * Registers the 74 TYPE_HK_ codes 20001 to 20074, then the six distance codes 20901 to 20906,
	 * then 20999 last, which makes 81 entries in all.
	 */
	private static void addHealthKitTypeLabels() {

		exerciseTypeLabels.AddItem(TYPE_HK_AMERICAN_FOOTBALL, "EXERCISE_TYPE_HK_AMERICAN_FOOTBALL");
		exerciseTypeLabels.AddItem(TYPE_HK_ARCHERY, "EXERCISE_TYPE_HK_ARCHERY");
		exerciseTypeLabels.AddItem(TYPE_HK_AUSTRALIAN_FOOTBALL, "EXERCISE_TYPE_HK_AUSTRALIAN_FOOTBALL");
		exerciseTypeLabels.AddItem(TYPE_HK_BADMINTON, "EXERCISE_TYPE_HK_BADMINTON");
		exerciseTypeLabels.AddItem(TYPE_HK_BASEBALL, "EXERCISE_TYPE_HK_BASEBALL");
		exerciseTypeLabels.AddItem(TYPE_HK_BASKETBALL, "EXERCISE_TYPE_HK_BASKETBALL");
		exerciseTypeLabels.AddItem(TYPE_HK_BOWLING, "EXERCISE_TYPE_HK_BOWLING");
		exerciseTypeLabels.AddItem(TYPE_HK_BOXING, "EXERCISE_TYPE_HK_BOXING");
		exerciseTypeLabels.AddItem(TYPE_HK_CLIMBING, "EXERCISE_TYPE_HK_CLIMBING");
		exerciseTypeLabels.AddItem(TYPE_HK_CRICKET, "EXERCISE_TYPE_HK_CRICKET");
		exerciseTypeLabels.AddItem(TYPE_HK_CROSS_TRAINING, "EXERCISE_TYPE_HK_CROSS_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_HK_CURLING, "EXERCISE_TYPE_HK_CURLING");
		exerciseTypeLabels.AddItem(TYPE_HK_CYCLING, "EXERCISE_TYPE_HK_CYCLING");
		exerciseTypeLabels.AddItem(TYPE_HK_DANCE, "EXERCISE_TYPE_HK_DANCE");
		exerciseTypeLabels.AddItem(TYPE_HK_DANCE_INSPIRED_TRAINING, "EXERCISE_TYPE_HK_DANCE_INSPIRED_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_HK_ELLIPTICAL, "EXERCISE_TYPE_HK_ELLIPTICAL");
		exerciseTypeLabels.AddItem(TYPE_HK_EQUESTRIAN_SPORTS, "EXERCISE_TYPE_HK_EQUESTRIAN_SPORTS");
		exerciseTypeLabels.AddItem(TYPE_HK_FENCING, "EXERCISE_TYPE_HK_FENCING");
		exerciseTypeLabels.AddItem(TYPE_HK_FISHING, "EXERCISE_TYPE_HK_FISHING");
		exerciseTypeLabels.AddItem(TYPE_HK_FUNCTIONAL_STRENGTH_TRAINING, "EXERCISE_TYPE_HK_FUNCTIONAL_STRENGTH_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_HK_GOLF, "EXERCISE_TYPE_HK_GOLF");
		exerciseTypeLabels.AddItem(TYPE_HK_GYMNASTICS, "EXERCISE_TYPE_HK_GYMNASTICS");
		exerciseTypeLabels.AddItem(TYPE_HK_HANDBALL, "EXERCISE_TYPE_HK_HANDBALL");
		exerciseTypeLabels.AddItem(TYPE_HK_HIKING, "EXERCISE_TYPE_HK_HIKING");
		exerciseTypeLabels.AddItem(TYPE_HK_HOCKEY, "EXERCISE_TYPE_HK_HOCKEY");
		exerciseTypeLabels.AddItem(TYPE_HK_HUNTING, "EXERCISE_TYPE_HK_HUNTING");
		exerciseTypeLabels.AddItem(TYPE_HK_LACROSSE, "EXERCISE_TYPE_HK_LACROSSE");
		exerciseTypeLabels.AddItem(TYPE_HK_MARTIAL_ARTS, "EXERCISE_TYPE_HK_MARTIAL_ARTS");
		exerciseTypeLabels.AddItem(TYPE_HK_MIND_AND_BODY, "EXERCISE_TYPE_HK_MIND_AND_BODY");
		exerciseTypeLabels.AddItem(TYPE_HK_MIXED_METABOLIC_CARDIO_TRAINING, "EXERCISE_TYPE_HK_MIXED_METABOLIC_CARDIO_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_HK_PADDLE_SPORTS, "EXERCISE_TYPE_HK_PADDLE_SPORTS");
		exerciseTypeLabels.AddItem(TYPE_HK_PLAY, "EXERCISE_TYPE_HK_PLAY");
		exerciseTypeLabels.AddItem(TYPE_HK_PREPARATION_AND_RECOVERY, "EXERCISE_TYPE_HK_PREPARATION_AND_RECOVERY");
		exerciseTypeLabels.AddItem(TYPE_HK_RACQUETBALL, "EXERCISE_TYPE_HK_RACQUETBALL");
		exerciseTypeLabels.AddItem(TYPE_HK_ROWING, "EXERCISE_TYPE_HK_ROWING");
		exerciseTypeLabels.AddItem(TYPE_HK_RUGBY, "EXERCISE_TYPE_HK_RUGBY");
		exerciseTypeLabels.AddItem(TYPE_HK_RUNNING, "EXERCISE_TYPE_HK_RUNNING");
		exerciseTypeLabels.AddItem(TYPE_HK_SAILING, "EXERCISE_TYPE_HK_SAILING");
		exerciseTypeLabels.AddItem(TYPE_HK_SKATING_SPORTS, "EXERCISE_TYPE_HK_SKATING_SPORTS");
		exerciseTypeLabels.AddItem(TYPE_HK_SNOW_SPORTS, "EXERCISE_TYPE_HK_SNOW_SPORTS");
		exerciseTypeLabels.AddItem(TYPE_HK_SOCCER, "EXERCISE_TYPE_HK_SOCCER");
		exerciseTypeLabels.AddItem(TYPE_HK_SOFTBALL, "EXERCISE_TYPE_HK_SOFTBALL");
		exerciseTypeLabels.AddItem(TYPE_HK_SQUASH, "EXERCISE_TYPE_HK_SQUASH");
		exerciseTypeLabels.AddItem(TYPE_HK_STAIR_CLIMBING, "EXERCISE_TYPE_HK_STAIR_CLIMBING");
		exerciseTypeLabels.AddItem(TYPE_HK_SURFING_SPORTS, "EXERCISE_TYPE_HK_SURFING_SPORTS");
		exerciseTypeLabels.AddItem(TYPE_HK_SWIMMING, "EXERCISE_TYPE_HK_SWIMMING");
		exerciseTypeLabels.AddItem(TYPE_HK_TABLE_TENNIS, "EXERCISE_TYPE_HK_TABLE_TENNIS");
		exerciseTypeLabels.AddItem(TYPE_HK_TENNIS, "EXERCISE_TYPE_HK_TENNIS");
		exerciseTypeLabels.AddItem(TYPE_HK_TRACK_AND_FIELD, "EXERCISE_TYPE_HK_TRACK_AND_FIELD");
		exerciseTypeLabels.AddItem(TYPE_HK_TRADITIONAL_STRENGTH_TRAINING, "EXERCISE_TYPE_HK_TRADITIONAL_STRENGTH_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_HK_VOLLEYBALL, "EXERCISE_TYPE_HK_VOLLEYBALL");
		exerciseTypeLabels.AddItem(TYPE_HK_WALKING, "EXERCISE_TYPE_HK_WALKING");
		exerciseTypeLabels.AddItem(TYPE_HK_WATER_FITNESS, "EXERCISE_TYPE_HK_WATER_FITNESS");
		exerciseTypeLabels.AddItem(TYPE_HK_WATER_POLO, "EXERCISE_TYPE_HK_WATER_POLO");
		exerciseTypeLabels.AddItem(TYPE_HK_WATER_SPORTS, "EXERCISE_TYPE_HK_WATER_SPORTS");
		exerciseTypeLabels.AddItem(TYPE_HK_WRESTLING, "EXERCISE_TYPE_HK_WRESTLING");
		exerciseTypeLabels.AddItem(TYPE_HK_YOGA, "EXERCISE_TYPE_HK_YOGA");
		exerciseTypeLabels.AddItem(TYPE_HK_BARRE, "EXERCISE_TYPE_HK_BARRE");
		exerciseTypeLabels.AddItem(TYPE_HK_CORE_TRAINING, "EXERCISE_TYPE_HK_CORE_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_HK_CROSS_COUNTRY_SKIING, "EXERCISE_TYPE_HK_CROSS_COUNTRY_SKIING");
		exerciseTypeLabels.AddItem(TYPE_HK_DOWNHILL_SKIING, "EXERCISE_TYPE_HK_DOWNHILL_SKIING");
		exerciseTypeLabels.AddItem(TYPE_HK_FLEXIBILITY, "EXERCISE_TYPE_HK_FLEXIBILITY");
		exerciseTypeLabels.AddItem(TYPE_HK_HIGH_INTENSITY_INTERVAL_TRAINING, "EXERCISE_TYPE_HK_HIGH_INTENSITY_INTERVAL_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_HK_JUMP_ROPE, "EXERCISE_TYPE_HK_JUMP_ROPE");
		exerciseTypeLabels.AddItem(TYPE_HK_KICKBOXING, "EXERCISE_TYPE_HK_KICKBOXING");
		exerciseTypeLabels.AddItem(TYPE_HK_PILATES, "EXERCISE_TYPE_HK_PILATES");
		exerciseTypeLabels.AddItem(TYPE_HK_SNOWBOARDING, "EXERCISE_TYPE_HK_SNOWBOARDING");
		exerciseTypeLabels.AddItem(TYPE_HK_STAIRS, "EXERCISE_TYPE_HK_STAIRS");
		exerciseTypeLabels.AddItem(TYPE_HK_STEP_TRAINING, "EXERCISE_TYPE_HK_STEP_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_HK_WHEELCHAIR_WALK_PACE, "EXERCISE_TYPE_HK_WHEELCHAIR_WALK_PACE");
		exerciseTypeLabels.AddItem(TYPE_HK_WHEELCHAIR_RUN_PACE, "EXERCISE_TYPE_HK_WHEELCHAIR_RUN_PACE");
		exerciseTypeLabels.AddItem(TYPE_HK_TAI_CHI, "EXERCISE_TYPE_HK_TAI_CHI");
		exerciseTypeLabels.AddItem(TYPE_HK_MIXED_CARDIO, "EXERCISE_TYPE_HK_MIXED_CARDIO");
		exerciseTypeLabels.AddItem(TYPE_HK_HAND_CYCLING, "EXERCISE_TYPE_HK_HAND_CYCLING");
		// The distance codes follow the numbered activity codes here, matching their separate
		// block among the constants.
		exerciseTypeLabels.AddItem(TYPE_HK_DISTANCE_CYCLING, "EXERCISE_TYPE_HK_DISTANCE_CYCLING");
		exerciseTypeLabels.AddItem(TYPE_HK_DISTANCE_DOWNHILL_SNOW_SPORTS, "EXERCISE_TYPE_HK_DISTANCE_DOWNHILL_SNOW_SPORTS");
		exerciseTypeLabels.AddItem(TYPE_HK_APPLE_EXERCISE_TIME, "EXERCISE_TYPE_HK_APPLE_EXERCISE_TIME");
		exerciseTypeLabels.AddItem(TYPE_HK_DISTANCE_SWIMMING, "EXERCISE_TYPE_HK_DISTANCE_SWIMMING");
		exerciseTypeLabels.AddItem(TYPE_HK_DISTANCE_WALKING_RUNNING, "EXERCISE_TYPE_HK_DISTANCE_WALKING_RUNNING");
		exerciseTypeLabels.AddItem(TYPE_HK_DISTANCE_WHEELCHAIR, "EXERCISE_TYPE_HK_DISTANCE_WHEELCHAIR");
		// 20999 gets EXERCISE_TYPE_HK_OTHER, which is also distinct from the EXERCISE_TYPE_OTHER
		// fallback key.
		exerciseTypeLabels.AddItem(TYPE_HK_OTHER, "EXERCISE_TYPE_HK_OTHER");
		
		
	}
	
	/**
	 * Inits the intensity labels.
	 */
	private static void initIntensityLabels() {
		// A separate dictionary holds the intensity codes 1 to 7, so they never share a key space
		// with the type codes.
		intensityLabels = PlatformFactoryLocator.GetPlatformFactory().CreateIntStringDictionary();
		// Entries are added in the order low, moderate, high rather than by value. The constants
		// give 1 to high and 3 to low, so within these three a larger code does not mean a harder
		// effort.
		intensityLabels.AddItem(INTENSITY_LOW, "EXERCISE_INTENSITY_LOW_LABEL");
    	// INTENSITY_MODERATE is mapped to a key spelt with MEDIUM, so a search for the resource
    	// key by the constant's name will not find it.
    	intensityLabels.AddItem(INTENSITY_MODERATE, "EXERCISE_INTENSITY_MEDIUM_LABEL");
    	intensityLabels.AddItem(INTENSITY_HIGH, "EXERCISE_INTENSITY_HIGH_LABEL");
    	intensityLabels.AddItem(INTENSITY_EASY, "EXERCISE_INTENSITY_EASY_LABEL");
    	intensityLabels.AddItem(INTENSITY_IN_THE_ZONE, "EXERCISE_INTENSITY_IN_THE_ZONE_LABEL");
    	intensityLabels.AddItem(INTENSITY_DIFFICULT, "EXERCISE_INTENSITY_DIFFICULT_LABEL");
    	// INTENSITY_GET_BUSTER is mapped to a key spelt with GUT_BUSTER; the constant name and the
    	// key differ in that word.
    	intensityLabels.AddItem(INTENSITY_GET_BUSTER, "EXERCISE_INTENSITY_GUT_BUSTER_LABEL");
    }
	
	
	
	
	/**
	 * Registers the 119 codes of the 30000 range. Each goes under a key equal to its constant
	 * name, which starts with TYPE_ rather than EXERCISE_TYPE_. The calls follow declaration
	 * order, except that the open-water and pool swimming codes are added in swapped order.
	 */
	private static void addGoogleFitTypeLabels() {
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_IN_VEHICLE, "TYPE_GOOGLE_FIT_IN_VEHICLE");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_BIKING, "TYPE_GOOGLE_FIT_BIKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_STILL_NOT_MOVING, "TYPE_GOOGLE_FIT_STILL_NOT_MOVING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_TILTING_SUDDEN_DEVICE_GRAVITY_CHANGE, "TYPE_GOOGLE_FIT_TILTING_SUDDEN_DEVICE_GRAVITY_CHANGE");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_UNKNOWN_UNABLE_TO_DETECT_ACTIVITY, "TYPE_GOOGLE_FIT_UNKNOWN_UNABLE_TO_DETECT_ACTIVITY");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_WALKING, "TYPE_GOOGLE_FIT_WALKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_RUNNING, "TYPE_GOOGLE_FIT_RUNNING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_AEROBICS, "TYPE_GOOGLE_FIT_AEROBICS");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_BADMINTON, "TYPE_GOOGLE_FIT_BADMINTON");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_BASEBALL, "TYPE_GOOGLE_FIT_BASEBALL");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_BASKETBALL, "TYPE_GOOGLE_FIT_BASKETBALL");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_BIATHLON, "TYPE_GOOGLE_FIT_BIATHLON");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_HANDBIKING, "TYPE_GOOGLE_FIT_HANDBIKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_MOUNTAIN_BIKING, "TYPE_GOOGLE_FIT_MOUNTAIN_BIKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ROAD_BIKING, "TYPE_GOOGLE_FIT_ROAD_BIKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SPINNING, "TYPE_GOOGLE_FIT_SPINNING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_STATIONARY_BIKING, "TYPE_GOOGLE_FIT_STATIONARY_BIKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_UTILITY_BIKING, "TYPE_GOOGLE_FIT_UTILITY_BIKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_BOXING, "TYPE_GOOGLE_FIT_BOXING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_CALISTHENICS, "TYPE_GOOGLE_FIT_CALISTHENICS");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_CIRCUIT_TRAINING, "TYPE_GOOGLE_FIT_CIRCUIT_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_CRICKET, "TYPE_GOOGLE_FIT_CRICKET");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_DANCING, "TYPE_GOOGLE_FIT_DANCING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ELLIPTICAL, "TYPE_GOOGLE_FIT_ELLIPTICAL");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_FENCING, "TYPE_GOOGLE_FIT_FENCING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_FOOTBALL_AMERICAN, "TYPE_GOOGLE_FIT_FOOTBALL_AMERICAN");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_FOOTBALL_AUSTRALIAN, "TYPE_GOOGLE_FIT_FOOTBALL_AUSTRALIAN");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_FOOTBALL_SOCCER, "TYPE_GOOGLE_FIT_FOOTBALL_SOCCER");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_FRISBEE, "TYPE_GOOGLE_FIT_FRISBEE");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_GARDENING, "TYPE_GOOGLE_FIT_GARDENING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_GOLF, "TYPE_GOOGLE_FIT_GOLF");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_GYMNASTICS, "TYPE_GOOGLE_FIT_GYMNASTICS");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_HANDBALL, "TYPE_GOOGLE_FIT_HANDBALL");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_HIKING, "TYPE_GOOGLE_FIT_HIKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_HOCKEY, "TYPE_GOOGLE_FIT_HOCKEY");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_HORSEBACK_RIDING, "TYPE_GOOGLE_FIT_HORSEBACK_RIDING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_HOUSEWORK, "TYPE_GOOGLE_FIT_HOUSEWORK");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_JUMPING_ROPE, "TYPE_GOOGLE_FIT_JUMPING_ROPE");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_KAYAKING, "TYPE_GOOGLE_FIT_KAYAKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_KETTLEBELL_TRAINING, "TYPE_GOOGLE_FIT_KETTLEBELL_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_KICKBOXING, "TYPE_GOOGLE_FIT_KICKBOXING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_KITESURFING, "TYPE_GOOGLE_FIT_KITESURFING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_MARTIAL_ARTS, "TYPE_GOOGLE_FIT_MARTIAL_ARTS");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_MEDITATION, "TYPE_GOOGLE_FIT_MEDITATION");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_MIXED_MARTIAL_ARTS, "TYPE_GOOGLE_FIT_MIXED_MARTIAL_ARTS");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_P90X_EXERCISES, "TYPE_GOOGLE_FIT_P90X_EXERCISES ");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_PARAGLIDING, "TYPE_GOOGLE_FIT_PARAGLIDING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_PILATES, "TYPE_GOOGLE_FIT_PILATES");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_POLO, "TYPE_GOOGLE_FIT_POLO");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_RACQUETBALL, "TYPE_GOOGLE_FIT_RACQUETBALL");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ROCK_CLIMBING, "TYPE_GOOGLE_FIT_ROCK_CLIMBING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ROWING, "TYPE_GOOGLE_FIT_ROWING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ROWING_MACHINE, "TYPE_GOOGLE_FIT_ROWING_MACHINE");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_RUGBY, "TYPE_GOOGLE_FIT_RUGBY");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_JOGGING, "TYPE_GOOGLE_FIT_JOGGING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_RUNNING_ON_SAND, "TYPE_GOOGLE_FIT_RUNNING_ON_SAND");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_RUNNING_TREADMILL, "TYPE_GOOGLE_FIT_RUNNING_TREADMILL");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SAILING, "TYPE_GOOGLE_FIT_SAILING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SCUBA_DIVING, "TYPE_GOOGLE_FIT_SCUBA_DIVING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SKATEBOARDING, "TYPE_GOOGLE_FIT_SKATEBOARDING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SKATING, "TYPE_GOOGLE_FIT_SKATING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_CROSS_SKATING, "TYPE_GOOGLE_FIT_CROSS_SKATING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_INLINE_SKATING_ROLLERBLADING, "TYPE_GOOGLE_FIT_INLINE_SKATING_ROLLERBLADING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SKIING, "TYPE_GOOGLE_FIT_SKIING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_BACK_COUNTRY_SKIING, "TYPE_GOOGLE_FIT_BACK_COUNTRY_SKIING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_CROSS_COUNTRY_SKIING, "TYPE_GOOGLE_FIT_CROSS_COUNTRY_SKIING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_DOWNHILL_SKIING, "TYPE_GOOGLE_FIT_DOWNHILL_SKIING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_KITE_SKIING, "TYPE_GOOGLE_FIT_KITE_SKIING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ROLLER_SKIING, "TYPE_GOOGLE_FIT_ROLLER_SKIING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SLEDDING, "TYPE_GOOGLE_FIT_SLEDDING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SLEEPING, "TYPE_GOOGLE_FIT_SLEEPING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SNOWBOARDING, "TYPE_GOOGLE_FIT_SNOWBOARDING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SNOWMOBILE, "TYPE_GOOGLE_FIT_SNOWMOBILE");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SNOWSHOEING, "TYPE_GOOGLE_FIT_SNOWSHOEING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SQUASH, "TYPE_GOOGLE_FIT_SQUASH");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_STAIR_CLIMBING, "TYPE_GOOGLE_FIT_STAIR_CLIMBING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_STAIR_CLIMBING_MACHINE, "TYPE_GOOGLE_FIT_STAIR_CLIMBING_MACHINE");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_STAND_UP_PADDLEBOARDING, "TYPE_GOOGLE_FIT_STAND_UP_PADDLEBOARDING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_STRENGTH_TRAINING, "TYPE_GOOGLE_FIT_STRENGTH_TRAINING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SURFING, "TYPE_GOOGLE_FIT_SURFING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SWIMMING, "TYPE_GOOGLE_FIT_SWIMMING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SWIMMING_OPEN_WATER, "TYPE_GOOGLE_FIT_SWIMMING_OPEN_WATER");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SWIMMING_SWIMMING_POOL, "TYPE_GOOGLE_FIT_SWIMMING_SWIMMING_POOL");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_TABLE_TENNIS_PING_PONG, "TYPE_GOOGLE_FIT_TABLE_TENNIS_PING_PONG");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_TEAM_SPORTS, "TYPE_GOOGLE_FIT_TEAM_SPORTS");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_TENNIS, "TYPE_GOOGLE_FIT_TENNIS");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_TREADMILL_WALKING_OR_RUNNING, "TYPE_GOOGLE_FIT_TREADMILL_WALKING_OR_RUNNING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_VOLLEYBALL, "TYPE_GOOGLE_FIT_VOLLEYBALL");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_VOLLEYBALL_BEACH, "TYPE_GOOGLE_FIT_VOLLEYBALL_BEACH");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_VOLLEYBALL_INDOOR, "TYPE_GOOGLE_FIT_VOLLEYBALL_INDOOR");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_WAKEBOARDING, "TYPE_GOOGLE_FIT_WAKEBOARDING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_WALKING_FITNESS, "TYPE_GOOGLE_FIT_WALKING_FITNESS");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_NORDING_WALKING, "TYPE_GOOGLE_FIT_NORDING_WALKING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_WALKING_TREADMILL, "TYPE_GOOGLE_FIT_WALKING_TREADMILL");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_WATERPOLO, "TYPE_GOOGLE_FIT_WATERPOLO");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_WEIGHTLIFTING, "TYPE_GOOGLE_FIT_WEIGHTLIFTING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_WHEELCHAIR, "TYPE_GOOGLE_FIT_WHEELCHAIR");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_WINDSURFING, "TYPE_GOOGLE_FIT_WINDSURFING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_YOGA, "TYPE_GOOGLE_FIT_YOGA");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ZUMBA, "TYPE_GOOGLE_FIT_ZUMBA");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_DIVING, "TYPE_GOOGLE_FIT_DIVING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ERGOMETER, "TYPE_GOOGLE_FIT_ERGOMETER");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ICE_SKATING, "TYPE_GOOGLE_FIT_ICE_SKATING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_INDOOR_SKATING, "TYPE_GOOGLE_FIT_INDOOR_SKATING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_CURLING, "TYPE_GOOGLE_FIT_CURLING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_OTHER_UNCLASSIFIED_FITNESS_ACTIVITY, "TYPE_GOOGLE_FIT_OTHER_UNCLASSIFIED_FITNESS_ACTIVITY");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_LIGHT_SLEEP, "TYPE_GOOGLE_FIT_LIGHT_SLEEP");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_DEEP_SLEEP, "TYPE_GOOGLE_FIT_DEEP_SLEEP");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_REM_SLEEP, "TYPE_GOOGLE_FIT_REM_SLEEP");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_AWAKE_DURING_SLEEP_CYCLE, "TYPE_GOOGLE_FIT_AWAKE_DURING_SLEEP_CYCLE");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_CROSSFIT, "TYPE_GOOGLE_FIT_CROSSFIT");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_HIIT, "TYPE_GOOGLE_FIT_HIIT");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_INTERVAL_TRAINING, "TYPE_GOOGLE_FIT_INTERVAL_TRAINING"); 
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_WALKING_STROLLER, "TYPE_GOOGLE_FIT_WALKING_STROLLER");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ELEVATOR, "TYPE_GOOGLE_FIT_ELEVATOR");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ESCALATOR, "TYPE_GOOGLE_FIT_ESCALATOR");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_ARCHERY, "TYPE_GOOGLE_FIT_ARCHERY");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_GUIDED_BREATHING, "TYPE_GOOGLE_FIT_GUIDED_BREATHING");
		exerciseTypeLabels.AddItem(TYPE_GOOGLE_FIT_SOFTBALL, "TYPE_GOOGLE_FIT_SOFTBALL");
	}
	

	
	/**
	 * checks exercise duration and time since exercise for validity.
	 *
	 * @return true, if successful
	 * @throws InvalidDataException the invalid data exception
	 */
	private boolean checkDurationAndTimeSince() throws InvalidDataException {
		// Duration must lie in 0 to 24*60, that is 0 to 1440 inclusive: 1440 passes, while 1441
		// and -1 fail. timeSinceExercise may be zero or any positive value, with no upper bound.
		if ((exerciseDuration < 0 || exerciseDuration > 24*60) || 
			(timeSinceExercise < 0) ||
			(observationDateTime == null)) {
			// One exception type covers all three failures, so a caller cannot tell from it which
			// value was rejected.
			throw new InvalidDataException();
		}
		// The method has no path that returns false: failure leaves only through the exception,
		// and the constructor ignores the return value.
		return true;
	}
	
	/**
	 * checks exercise duration and calories for validity.
	 *
	 * @return true, if successful
	 * @throws InvalidDataException the invalid data exception
	 */
	private boolean checkDurationAndCalories() throws InvalidDataException {
		// Calories below -1 fail, while -1 itself passes, as does any fractional value from -1
		// upward, such as -0.5. Only the constructor that takes calories calls this check.
		if ((exerciseDuration < 0 || exerciseDuration > 24*60) || 
			(this.caloriesBurnedInKilocalories < -1) ||
			(observationDateTime == null)) {
			throw new InvalidDataException();
		}
		// As in checkDurationAndTimeSince, the exception is the only way this check reports
		// failure.
		return true;
	}
	
	/**
	 * Gets the exercise duration in minutes.
	 *
	 * @return the exercise duration
	 */
	public int GetExerciseDuration() {
		// Every path that writes the duration bounds it to 0 to 1440: both constructors,
		// SetExerciseDuration, and DeepCloneEntity through its constructor call.
		return exerciseDuration;
	}
	
	/**
	 * Sets the exercise duration. Accepts values between 0
	 * and 24 * 60.
	 *
	 * @param exerciseDuration
	 *            the new exercise duration
	 * @throws InvalidDataException
	 *             the invalid data exception
	 */
	public void SetExerciseDuration(int exerciseDuration) throws InvalidDataException {
		// Applies the same bound as the constructor checks. The test comes first, so a rejected
		// value leaves both the duration and entryDateTime unchanged.
		if (exerciseDuration < 0 || exerciseDuration > 24 * 60) {
			throw new InvalidDataException();
		}
		this.exerciseDuration = exerciseDuration;
		// After each accepted change, every setter in this class except SetFeedbackShown replaces
		// the inherited entryDateTime with a newly created IDateTime from the platform factory.
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	/**
	 * Gets the time since exercise in minutes.
	 *
	 * @return the time since exercise
	 */
	public int GetTimeSinceExercise() {
		// Stays 0 for entries built by the calories constructor, which never assigns it.
		return timeSinceExercise;
	}
	
	/**
	 * Sets the time since exercise in minutes.
	 *
	 * @param timeSinceExercise the new time since exercise
	 * @throws InvalidDataException the invalid data exception
	 */
	public void SetTimeSinceExercise(int timeSinceExercise) throws InvalidDataException {
		// Only negative values are refused; unlike the duration, there is no upper limit.
		if (timeSinceExercise < 0) {
			throw new InvalidDataException();
		}
		this.timeSinceExercise = timeSinceExercise;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	/**
	 * Gets the exercise type.
	 *
	 * @return the exercise type id
	 */
	public int GetExerciseType() {
		// Returns the stored code as is; no path checks it against the label dictionary.
		return exerciseType;
	}
	
	/**
	 * Sets the exercise type.
	 *
	 * @param exerciseType the new exercise type id
	 */
	public void SetExerciseType(int exerciseType) {
		// Any int is accepted; no check against the label dictionary is made.
		this.exerciseType = exerciseType;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	/**
	 * Gets the label for the exercise type.
	 *
	 * @return the exercise type label
	 */
	public String GetExerciseTypeLabel() {
		// Delegates to the static overload with the entry's current type, so the label follows any
		// later SetExerciseType call.
		return GetExerciseTypeLabel(exerciseType);
	}
	
	/**
	 * Needs no instance. It looks the code up in the shared type dictionary, then asks the
	 * platform resource provider for the text of that key. When the lookup gives null or an empty
	 * string, the key EXERCISE_TYPE_OTHER is used instead. For example, code 14 yields key
	 * EXERCISE_TYPE_SWIM and code 103 yields EXERCISE_TYPE_BS_BICYCLING; what text the provider
	 * returns for a key is up to the provider.
	 */
	public static String GetExerciseTypeLabel(int exerciseTypeId) {
		String typeLabel = Exercise.exerciseTypeLabels.GetItem(exerciseTypeId);
		// A string service is created on every call, only to test the looked-up key for null or
		// empty.
		IStringService stringService = 	PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		// Because of that check, GetString receives either the looked-up key or the fallback key,
		// never null or an empty string.
		return PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider()
				.GetString(stringService.IsNullOrEmpty(typeLabel) ? "EXERCISE_TYPE_OTHER" : typeLabel);
	}
	
	/**
	 * Gets the exercise intensity.
	 *
	 * @return the exercise intensity
	 */
	public int GetExerciseIntensity() {
		// Returns the stored code; like the type, it is never validated.
		return exerciseIntensity;
	}
	
	/**
	 * Gets the label for the exercise intensity.
	 *
	 * @return the exercise intensity label
	 */
	public String GetExerciseIntensityLabel() {
		// The lookup runs in the separate intensity dictionary. Intensity 2, for example, gives
		// EXERCISE_INTENSITY_MEDIUM_LABEL. A code whose lookup yields null or an empty string
		// falls back to EXERCISE_TYPE_OTHER, the same key the type label falls back to.
		String intensity = intensityLabels.GetItem(exerciseIntensity);
		IStringService stringService = 	PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		return PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider()
				.GetString(stringService.IsNullOrEmpty(intensity) ? "EXERCISE_TYPE_OTHER" : intensity);
	}	
	
	/**
	 * Sets the exercise intensity.
	 *
	 * @param exerciseIntensity the new exercise intensity
	 */
	public void SetExerciseIntensity(int exerciseIntensity) {
		// Any int is stored, including codes that have no entry in the intensity dictionary.
		this.exerciseIntensity = exerciseIntensity;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	/**
	 * Reads the inherited categoryId. The activity-id constructor fills it from its activityId
	 * argument; the calories constructor does not set it.
	 */
	public int GetActivityTypeId() {
			return this.categoryId;
	}
	
	/**
	 * Writes categoryId without validation and restamps entryDateTime like the other setters.
	 */
	public void SetActivityTypeId(int activityTypeId) {
			this.categoryId = activityTypeId;
			this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	/**
	 * Gets calories burned in kilocalories
	 *
	 * @return calories burned in kilocalories
	 */
	public double GetCaloriesBurnedInKilocalories() {
		// Returns -1 when no calories were given: the field starts at -1, and the activity-id
		// constructor never changes it.
		return caloriesBurnedInKilocalories;
	}
	
	/**
	 * Sets calories burned in kilocalories (KCal)
	 *
	 * @param caloriesBurnedInKilocalories the calories burned in kilocalories
	 * @throws InvalidDataException
	 *             the invalid data exception 
	 */	
	public void SetCaloriesBurnedInKilocalories(double caloriesBurnedInKilocalories) throws InvalidDataException {
		// Accepts -1, so a caller can put the value back to the field default; anything lower
		// throws before either field changes. For example, 250.5 and -1 are stored, while -1.01
		// throws.
		if (caloriesBurnedInKilocalories < -1) {
			throw new InvalidDataException();
		}
		this.caloriesBurnedInKilocalories = caloriesBurnedInKilocalories;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	
	/**
	 * Sets distance in meters
	 *
	 * @param distanceInMeters the distance in meters
	 * @throws InvalidDataException
	 *             the invalid data exception 
	 */	
	public void SetDistanceInMeters(double distanceInMeters) throws InvalidDataException {
		// Same rule as for calories: values below -1 throw, values of -1 and above are stored, and
		// entryDateTime is restamped only on success.
		if (distanceInMeters < -1) {
			throw new InvalidDataException();
		}
		this.distanceInMeters = distanceInMeters;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	/**
	 * Gets distance in meters walked or ran
	 *
	 * @return distance in meters
	 */
	public double GetDistanceInMeters() {
		// Gives -1 for an entry that never received a distance, or that was given -1 explicitly.
		return distanceInMeters;
	}
	
	/**
	 * Returns true only when CompareTypes accepts the two objects, every exercise value compared
	 * below matches, and the base class comparison agrees. The cast runs only after CompareTypes
	 * returns true.
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity)) {
			Exercise rhs = (Exercise)entity;		
			// Doubles are compared with ==, so two entries both at -1 for calories match, while
			// values that differ by any fraction do not. feedbackShown is not among the values
			// compared. The && chain short-circuits, so super.CompareEntity is called only when
			// all seven exercise values match.
			if (rhs.GetExerciseDuration() == this.GetExerciseDuration() &&
					rhs.GetTimeSinceExercise() == this.GetTimeSinceExercise() &&
					rhs.GetExerciseType() == this.GetExerciseType() &&
					rhs.GetExerciseIntensity() == this.GetExerciseIntensity() &&
					rhs.GetActivityTypeId() == this.GetActivityTypeId() &&
					rhs.GetCaloriesBurnedInKilocalories() == this.GetCaloriesBurnedInKilocalories() &&
					rhs.GetDistanceInMeters() == this.GetDistanceInMeters() &&
					super.CompareEntity(entity)) {
				return true;
			}
		}
		// Reached when the types differ or any compared value differs.
		return false;
	}

	/**
	 * Builds a copy through the activity-id constructor, so the copy passes
	 * checkDurationAndTimeSince and can throw InvalidDataException just as a fresh entry would.
	 * The observation date is deep-cloned so the two entries do not share one IDateTime. Calories
	 * and distance are then copied through their setters, and status and row version are copied
	 * last. feedbackShown is not carried over, so the copy reports false from IsFeedbackShown.
	 */
	@Override
	public Entity DeepCloneEntity() throws InvalidDataException {
		// If observationDateTime is null, this dereference throws NullPointerException before the
		// constructor's own null check can run.
		IDateTime dateTime = this.observationDateTime.DeepCloneDateTime();
		// The inherited timeZoneOffsetInMinutes and timeZoneId go to the constructor's offset and
		// zone parameters, and categoryId goes to activityId.
		Exercise newExercise = new Exercise(this.patientId, dateTime, this.createdBy, this.sourceType, this.timeZoneOffsetInMinutes,
				this.timeZoneId, this.categoryId, this.exerciseDuration, this.exerciseType, this.exerciseIntensity, this.timeSinceExercise);
		
		// Calories of zero or more are copied; for -1 no call is needed, since the copy already
		// holds -1 from its field initializer. Each setter call here also gives the copy a new
		// entryDateTime.
		if (this.caloriesBurnedInKilocalories >= 0){
			newExercise.SetCaloriesBurnedInKilocalories(this.caloriesBurnedInKilocalories);
		}
		
		// Distance is copied only when zero or more. For any other source value the clone keeps its
		// -1 field default.
		if (this.distanceInMeters >= 0){
			newExercise.SetDistanceInMeters(this.distanceInMeters);
		}
		
		// The constructor takes neither status nor row version as arguments, so both are copied
		// onto the new entry here.
		newExercise.SetStatus(status);
		newExercise.SetRowVersionId(this.rowVersionId);
		return newExercise;
	}
	
	/**
	 * Sets whether feedback has been shown for this exercise entry.
	 * @param exerciseFeedbackShown true if feedback has been shown
	 */
	public void SetFeedbackShown (boolean exerciseFeedbackShown) {
		// Stored as 1 or 0 in an int field. Unlike the other setters, this one leaves
		// entryDateTime untouched.
		this.feedbackShown = exerciseFeedbackShown ? 1 : 0;
	}
	/**
	 * Returns whether feedback has been shown for this exercise entry.
	 * @return true if feedback has been shown
	 */
	public boolean IsFeedbackShown() {
		// Only the value 1 reads as true. The field starts at 0, so a new entry reports false
		// until SetFeedbackShown(true) is called.
		return this.feedbackShown == 1;
	}

}
