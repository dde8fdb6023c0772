/*
 * Maps the library's enum values to fixed English display strings, one switch per enum, with
 * getTagLabels applying the tag mapping across a list. Most methods send unlisted constants to a
 * neutral label such as "No Comment" or "No Error", but getTestTypeLabel and getManagerStateLabel
 * return null, so callers of those two must handle a null result. Passing a null enum to any of
 * them throws NullPointerException at the switch.
 */
package com.fenvevik.devicesync.util;

import com.fenvevik.devicesync.enumeration.BloodGlucoseCommentType;
import com.fenvevik.devicesync.enumeration.BloodGlucoseRecordError;
import com.fenvevik.devicesync.enumeration.BloodGlucoseTestType;
import com.fenvevik.devicesync.enumeration.MealTag;
import com.fenvevik.devicesync.enumeration.OneTouchDeviceManagerState;
import com.fenvevik.devicesync.enumeration.OneTouchDeviceType;
import com.fenvevik.devicesync.enumeration.OneTouchError;
import com.fenvevik.devicesync.enumeration.TagType;

import java.util.ArrayList;

public class EnumLabels {

    public static String getCommentLabel(BloodGlucoseCommentType comment) {
        // Any constant not listed falls to the default and reads the same as NO_COMMENT.
        switch (comment) {
            case NO_COMMENT:
                return "No Comment";
            case NOT_ENOUGH_FOOD:
                return "Not Enough Food";
            case TOO_MUCH_FOOD:
                return "Too Much Food";
            case MILD_EXERCISE:
                return "Mild Exercise";
            case HARD_EXERCISE:
                return "Hard Exercise";
            case MEDICATION:
                return "Medication";
            case STRESS:
                return "Stress";
            case ILLNESS:
                return "Illness";
            case FEEL_HYPO:
                return "Feel Hypo";
            case MENSES:
                return "Menses";
            case VACATION:
                return "Vacation";
            case OTHER:
                return "Other";
            default:
                return "No Comment";
        }
    }

    public static String getRecordErrorLabel(BloodGlucoseRecordError recordError) {
        // HIGH_GLUCOSE and LOW_GLUCOSE are the only distinct error labels; anything else, NO_ERROR
        // included, reads "No Error".
        switch (recordError) {
            case NO_ERROR:
                return "No Error";
            case HIGH_GLUCOSE:
                return "High Glucose";
            case LOW_GLUCOSE:
                return "Low Glucose";
            default:
                return "No Error";
        }
    }

    public static String getTestTypeLabel(BloodGlucoseTestType type) {
        // Unlike most methods here, an unlisted type yields null rather than a fallback label.
        switch (type) {
            case BLOOD_TEST:
                return "Blood Test";
            case CONTROL_SOLUTION:
                return "Control Solution";
            default:
                return null;
        }
    }

    public static String getMealTagLabel(MealTag type) {
        // Unlisted meal tags read "No Tag", the same as NO_TAG.
        switch (type) {
            case NO_TAG:
                return "No Tag";
            case PRE_MEAL:
                return "Pre Meal";
            case POST_MEAL:
                return "Post Meal";
            case FASTING:
                return "Fasting";
            case BEDTIME:
                return "Bedtime";
            default:
                return "No Tag";
        }
    }

    public static String getManagerStateLabel(OneTouchDeviceManagerState type) {
        // Returns null for any state outside the four listed, so a caller that shows the result
        // must check for null.
        switch (type) {
            case NOT_READY:
                return "Not Ready";
            case READY:
                return "Ready";
            case BLUETOOTH_OFF:
                return "Bluetooth Off";
            case BLUETOOTH_NOT_SUPPORTED:
                return "Bluetooth Not Supported";
            default:
                return null;
        }
    }

    public static String getDeviceTypeLabel(OneTouchDeviceType device) {
        // Unlisted device types read "Unknown" rather than null.
        switch (device) {
            case ULTRA_PLUS_FLEX:
                return "Ultra Plus Flex";
            case VERIO_FLEX:
                return "Vario Flex";
            case SELECT_PLUS_FLEX:
                return "Select Plus Flex";
            case VERIO_REFLECT:
                return "Vario Reflect";
            case ULTRA_PLUS_REFLECT:
                return "Ultra Plus Reflect";
            default:
                return "Unknown";
        }
    }

    public static String getErrorLabel(OneTouchError error) {
        // The default also reads "No Error", so an unlisted error constant cannot be told apart
        // from NO_ERROR by its label.
        switch (error) {
            case NO_ERROR:
                return "No Error";
            case MANAGER_NOT_READY:
                return "Manager Not Ready";
            case BLUETOOTH_OFF:
                return "Bluetooth Off";
            case BLUETOOTH_NOT_SUPPORTED:
                return "Bluetooth Not Supported";
            case DEVICE_NOT_PAIRED:
                return "Device Not Paired";
            case FAILED_TO_CONNECT:
                return "Failed To Connect";
            case OPERATION_FAILED:
                return "Operation Failed";
            case OPERATION_TIMED_OUT:
                return "Operation Timed Out";
            case INVALID_PARAMETER:
                return "Invalid Parameter";
            case INSUFFICIENT_POWER:
                return "Insufficient Power";
            case OPERATION_NOT_SUPPORTED_BY_DEVICE:
                return "Operation Not Supported By Device";
            default:
                return "No Error";
        }
    }

    private static String getTagLabel(TagType tag) {
        // Reached only through getTagLabels; unlisted tags read "No Tag".
        switch (tag) {
            case NO_TAG:
                return "No Tag";
            case CARBS:
                return "Carbs";
            case STRESS:
                return "Stress";
            case ILLNESS:
                return "Illness";
            case MEDICINE:
                return "Medicine";
            case EXERCISE:
                return "Exercise";
            case MOOD:
                return "Mood";
            case GLUCOSE:
                return "Glucose";
            case INSULIN:
                return "Insulin";
            default:
                return "No Tag";
        }
    }

    public static ArrayList<String> getTagLabels(ArrayList<TagType> tags) {
        // Builds a new list with one label per tag in the same order, keeping duplicates; an empty
        // list gives an empty list and a null list throws.
        ArrayList<String> labels = new ArrayList<>();
        for (TagType tag : tags)
            labels.add(getTagLabel(tag));
        return labels;
    }
}
