package jp.co.ohq.ble.enumerate;

/** Stand-in for the Omron SDK: whether Bluetooth is on. */
public enum OHQDeviceManagerState {
    Unknown,
    Unsupported,
    PoweredOff,
    PoweredOn
}
