package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Samsung Health's permission manager. The user's answer to a permission request is
 * what a test or the start hands in (setUserGrants); granted keys stay granted.
 */
public class HealthPermissionManager {
    public enum PermissionType {
        READ,
        WRITE
    }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        public String getDataType() {
            return dataType;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof PermissionKey && ((PermissionKey) other).dataType.equals(dataType)
                    && ((PermissionKey) other).permissionType == permissionType;
        }

        @Override
        public int hashCode() {
            return dataType.hashCode() * 31 + permissionType.hashCode();
        }
    }

    public static class PermissionResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    private static final Set<PermissionKey> GRANTED = new HashSet<>();
    private static boolean userGrants;

    public HealthPermissionManager(HealthDataStore store) {
    }

    /** Whether the user grants what the next requests ask for. */
    public static synchronized void setUserGrants(boolean grants) {
        userGrants = grants;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> result = new HashMap<>();
        synchronized (HealthPermissionManager.class) {
            for (PermissionKey key : keys) {
                result.put(key, GRANTED.contains(key));
            }
        }
        return result;
    }

    /**
     * No permission screen is shown, unlike the SDK, whose request takes an Activity and asks the
     * user there; the answer is whatever setUserGrants last set, and keys granted once stay
     * granted for every manager in the process.
     */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys) {
        synchronized (HealthPermissionManager.class) {
            if (userGrants) {
                GRANTED.addAll(keys);
            }
        }
        return new HealthResultHolder<>(new PermissionResult(isPermissionAcquired(keys)));
    }
}
