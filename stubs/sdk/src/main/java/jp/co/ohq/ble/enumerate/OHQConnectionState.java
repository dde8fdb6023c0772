package jp.co.ohq.ble.enumerate;

/** Stand-in for the Omron SDK: the state of the connection to a device. */
public enum OHQConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Disconnecting
}
