/*
 * Maps analytics fields to the sync events and info sections used in tracking. mapToEvent turns a
 * DeviceField into a SyncEvent and mapToEventGroup turns that event into an InfoCategory; every
 * event mapToEvent can return is listed in mapToEventGroup, so the two chain, e.g. AFTER_MEAL_HIGH
 * to TARGET_RANGE_UPDATED to BLOOD_GLUCOSE. getInfoFieldLabel works on its own, labelling a field
 * by its section.
 */
package com.fenvevik.devicesync.util;

import androidx.annotation.NonNull;

import com.fenvevik.devicesync.analytics.tracking.AnalyticsField;
import com.fenvevik.devicesync.analytics.tracking.DeviceField;
import com.fenvevik.devicesync.analytics.tracking.InfoCategory;
import com.fenvevik.devicesync.analytics.tracking.InfoSection;
import com.fenvevik.devicesync.analytics.tracking.SyncEvent;

public class EnumMapper {

    public static SyncEvent mapToEvent(@NonNull DeviceField field) {
        switch (field) {
            // TARGET_RANGES maps to the received event while the six separate bound fields all map
            // to the update event; unlisted fields give null, and passing that null to
            // mapToEventGroup throws at its switch.
            case TARGET_RANGES:
                return SyncEvent.TARGET_RANGE_RECEIVED;
            case TARGET_RANGE_LOW:
            case TARGET_RANGE_HIGH:
            case BEFORE_MEAL_LOW:
            case BEFORE_MEAL_HIGH:
            case AFTER_MEAL_LOW:
            case AFTER_MEAL_HIGH:
                return SyncEvent.TARGET_RANGE_UPDATED;
            case BG_RECORD_INFO:
                return SyncEvent.BG_RECORD_SYNCED;
            case FIRMWARE_VERSION:
                return SyncEvent.FIRMWARE_VERSION_RECEIVED;
            case METER_TYPE:
                return SyncEvent.METER_PAIRED;
            case BLUETOOTH_MANAGER_STATE:
                return SyncEvent.BLUETOOTH_MANAGER_STATE_UPDATED;
            case METER_CONNECTION_TIME:
                return SyncEvent.METER_CONNECTED;
            case METER_DISCONNECTION_TIME:
                return SyncEvent.METER_DISCONNECTED;
            case ERROR:
                return SyncEvent.METER_CONNECTION_ERROR_OCCURRED;
            case SERVER_SYNC_TIME:
                return SyncEvent.SERVER_SYNC;
            default:
                return null;
        }
    }

    public static String getInfoFieldLabel(AnalyticsField field) {
        InfoSection section;
        // Fields are first grouped into a section and the section supplies the label; an unlisted
        // field returns the literal "Invalid category" instead of null.
        switch (field) {
            case EVENT_DEVICE_MODEL:
            case EVENT_OS_VERSION:
            case EVENT_DEVICE_OS:
            case UUID:
                section = InfoSection.DEVICE_INFO;
                break;
            case EVENT_MCK_VERSION:
            case EVENT_BUNDLE_ID:
            case EVENT_CLIENT_NAME:
                section = InfoSection.APP_INFO;
                break;
            default:
                return "Invalid category";
        }
        return section.getLabel();
    }

    public static InfoCategory mapToEventGroup(@NonNull SyncEvent field) {
        // An event not listed here returns null.
        switch (field) {
            case TARGET_RANGE_RECEIVED:
            case TARGET_RANGE_UPDATED:
            case BG_RECORD_SYNCED:
            case SERVER_SYNC:
                return InfoCategory.BLOOD_GLUCOSE;
            case FIRMWARE_VERSION_RECEIVED:
            case METER_PAIRED:
                return InfoCategory.METER_INFO;
            case BLUETOOTH_MANAGER_STATE_UPDATED:
            case METER_CONNECTED:
            case METER_DISCONNECTED:
            case METER_CONNECTION_ERROR_OCCURRED:
                return InfoCategory.BLUETOOTH;
            default:
                return null;
        }
    }
}
