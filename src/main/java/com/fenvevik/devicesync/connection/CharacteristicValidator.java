package com.fenvevik.devicesync.connection;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Checks an advertisement against the services a meter type must advertise.
 */
final class CharacteristicValidator {
    private CharacteristicValidator() {
    }

    /**
     * True when every one of the services is listed in the raw scan record's 16- or 128-bit
     * service UUID fields (AD types 0x02 to 0x07).
     */
    static boolean matchesServices(byte[] scanRecord, List<UUID> services) {
        if (services.isEmpty()) {
            return false;
        }
        Set<UUID> advertised = new HashSet<>();
        int i = 0;
        while (i + 1 < scanRecord.length && scanRecord[i] != 0) {
            int length = scanRecord[i] & 0xFF;
            int type = scanRecord[i + 1] & 0xFF;
            int end = Math.min(i + 1 + length, scanRecord.length);
            if (type == 0x02 || type == 0x03) {
                for (int j = i + 2; j + 1 < end; j += 2) {
                    int code = (scanRecord[j] & 0xFF) | (scanRecord[j + 1] & 0xFF) << 8;
                    advertised.add(UUID.fromString(String.format(Locale.US, "0000%04x-0000-1000-8000-00805f9b34fb", code)));
                }
            } else if (type == 0x06 || type == 0x07) {
                for (int j = i + 2; j + 15 < end; j += 16) {
                    long low = 0;
                    long high = 0;
                    for (int k = 0; k < 8; k++) {
                        low |= (long) (scanRecord[j + k] & 0xFF) << (8 * k);
                        high |= (long) (scanRecord[j + 8 + k] & 0xFF) << (8 * k);
                    }
                    advertised.add(new UUID(high, low));
                }
            }
            i += 1 + length;
        }
        return advertised.containsAll(services);
    }
}
