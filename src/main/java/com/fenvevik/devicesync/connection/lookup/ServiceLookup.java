package com.fenvevik.devicesync.connection.lookup;

import com.fenvevik.devicesync.enumeration.OneTouchDeviceType;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The services a meter of each type advertises: every known type advertises the Glucose service.
 */
public final class ServiceLookup {
    public static final UUID GLUCOSE_SERVICE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");

    private ServiceLookup() {
    }

    public static List<UUID> getServiceUuids(OneTouchDeviceType type) {
        if (type == OneTouchDeviceType.UNKNOWN) {
            return Collections.emptyList();
        }
        return Collections.singletonList(GLUCOSE_SERVICE);
    }
}
