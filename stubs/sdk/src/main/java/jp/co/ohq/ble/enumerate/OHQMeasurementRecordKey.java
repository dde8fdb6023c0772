package jp.co.ohq.ble.enumerate;

/** Stand-in for the Omron SDK: the fields of a measurement record. */
public enum OHQMeasurementRecordKey {
    TimeStampKey,
    SystolicKey,
    DiastolicKey,
    MeanArterialPressureKey,
    BloodPressureUnitKey,
    PulseRateKey
}
