package jp.co.ohq.ble.enumerate;

/** Stand-in for the Omron SDK: what a session delivers. */
public enum OHQDataType {
    MeasurementRecords
}
