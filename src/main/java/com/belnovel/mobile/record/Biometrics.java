/*
 * Holds one blood pressure reading as BigDecimal values, each null until set.
 * RxBleController.isValidRecord checks systolic, diastolic and resting heart rate through the
 * standard measurement.
 */
package com.belnovel.mobile.record;

import com.belnovel.mobile.ble.BluetoothPeripheral;

import java.math.BigDecimal;

/**
 * A blood pressure reading, pressures in mmHg and pulse in beats per minute.
 */
public class Biometrics extends Record {
    private BigDecimal systolic;
    private BigDecimal diastolic;
    /**
     * isValidRecord never reads this value, so it plays no part in whether a reading is kept.
     */
    private BigDecimal meanArterialPressure;
    private BigDecimal restingHeartrate;

    public Biometrics(BluetoothPeripheral peripheral) {
        super(peripheral);
    }

    public BigDecimal getSystolic() {
        return systolic;
    }

    public void setSystolic(BigDecimal systolic) {
        this.systolic = systolic;
    }

    public BigDecimal getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(BigDecimal diastolic) {
        this.diastolic = diastolic;
    }

    public BigDecimal getMeanArterialPressure() {
        return meanArterialPressure;
    }

    public void setMeanArterialPressure(BigDecimal meanArterialPressure) {
        this.meanArterialPressure = meanArterialPressure;
    }

    public BigDecimal getRestingHeartrate() {
        return restingHeartrate;
    }

    public void setRestingHeartrate(BigDecimal restingHeartrate) {
        this.restingHeartrate = restingHeartrate;
    }
}
