package jp.co.ohq.ble.enumerate;

/** Stand-in for the Omron SDK: the fields of a discovered device. */
public enum OHQDeviceInfoKey {
    AddressKey,
    LocalNameKey,
    CategoryKey,
    RSSIKey
}
