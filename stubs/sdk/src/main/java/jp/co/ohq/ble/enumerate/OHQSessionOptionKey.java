package jp.co.ohq.ble.enumerate;

/** Stand-in for the Omron SDK: the options of a session. */
public enum OHQSessionOptionKey {
    ReadMeasurementRecordsKey,
    ConnectionWaitTimeKey
}
