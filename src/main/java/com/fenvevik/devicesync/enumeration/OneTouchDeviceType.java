package com.fenvevik.devicesync.enumeration;

/**
 * The meter family, told by the first character of the model number the meter reports.
 */
public enum OneTouchDeviceType {
    ULTRA_PLUS_FLEX('U'),
    VERIO_FLEX('V'),
    SELECT_PLUS_FLEX('S'),
    VERIO_REFLECT('R'),
    ULTRA_PLUS_REFLECT('P'),
    UNKNOWN('\0');

    private final char charType;

    OneTouchDeviceType(char charType) {
        this.charType = charType;
    }

    public static OneTouchDeviceType fromCharType(char charType) {
        for (OneTouchDeviceType type : values()) {
            if (type != UNKNOWN && type.charType == Character.toUpperCase(charType)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
