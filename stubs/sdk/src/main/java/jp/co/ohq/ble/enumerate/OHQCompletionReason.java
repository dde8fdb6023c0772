package jp.co.ohq.ble.enumerate;

/** Stand-in for the Omron SDK: why a scan or session ended. */
public enum OHQCompletionReason {
    Disconnected,
    StoppedScan,
    ConnectionTimedOut,
    Busy,
    Canceled,
    PoweredOff,
    FailedToConnect,
    FailedToTransfer,
    FailedToDeleteUser,
    FailedToSetUserData,
    FailedToRegisterUser,
    InvalidDeviceIdentifier,
    OperationNotSupported,
    FailedToAuthenticateUser
}
