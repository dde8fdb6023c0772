package jp.co.ohq.ble.enumerate;

/** Stand-in for the Omron SDK: the kind of device. */
public enum OHQDeviceCategory {
    BloodPressureMonitor,
    BodyCompositionMonitor,
    WeightScale
}
