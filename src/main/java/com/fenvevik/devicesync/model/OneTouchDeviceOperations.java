package com.fenvevik.devicesync.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvevik.devicesync.bluetooth.MeterRadio;
import com.fenvevik.devicesync.enumeration.BloodGlucoseRecordError;
import com.fenvevik.devicesync.enumeration.BloodGlucoseTargetType;
import com.fenvevik.devicesync.enumeration.BloodGlucoseTestType;
import com.fenvevik.devicesync.enumeration.OneTouchError;
import com.fenvevik.devicesync.log.LogMessage;
import com.fenvevik.devicesync.logging.EventLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The operations on one paired meter. Each connects to the meter, does its work and answers its
 * listener on the main thread.
 */
public class OneTouchDeviceOperations {
    private static final int LOWEST_TARGET = 20;
    private static final int HIGHEST_TARGET = 600;

    private final OneTouchDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());

    OneTouchDeviceOperations(OneTouchDevice device) {
        this.device = device;
    }

    private interface Work<T> {
        T run(MeterRadio.Meter meter);
    }

    private <T> void perform(final Context context, final LogMessage started, final Work<T> work, final CompletionListener<T> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventLogger.getInstance().log(context, started.getText());
                OneTouchDeviceManager manager = OneTouchDeviceManager.getInstance(context);
                if (!manager.isPaired(device)) {
                    listener.onFailure(OneTouchError.DEVICE_NOT_PAIRED);
                    return;
                }
                MeterRadio.Meter meter = MeterRadio.connect(device.getAddress());
                if (meter == null) {
                    EventLogger.getInstance().log(context, LogMessage.OPERATION_FAILED.getText());
                    listener.onFailure(OneTouchError.FAILED_TO_CONNECT);
                    return;
                }
                if (manager.getAutoClockSync()) {
                    meter.setClock(System.currentTimeMillis());
                }
                T result = work.run(meter);
                EventLogger.getInstance().log(context, LogMessage.OPERATION_COMPLETE.getText());
                listener.onSuccess(device, result);
            }
        });
    }

    public void getDeviceInfo(Context context, CompletionListener<OneTouchDeviceInfo> listener) {
        perform(context, LogMessage.DEVICE_INFO_OPERATION_STARTED, new Work<OneTouchDeviceInfo>() {
            @Override
            public OneTouchDeviceInfo run(MeterRadio.Meter meter) {
                return new OneTouchDeviceInfo(meter.getUnitOfMeasure(), meter.getTargets());
            }
        }, listener);
    }

    /**
     * The readings of the test type with a sequence number above the anchor (all of them for a
     * null anchor), newest first. The response's anchor is the highest sequence number read, or
     * the anchor given when there is nothing new.
     */
    public void getBloodGlucoseRecords(Context context, final Integer anchor, final BloodGlucoseTestType testType,
                                       CompletionListener<BloodGlucoseRecordResponse> listener) {
        perform(context, LogMessage.GLUCOSE_RECORDS_OPERATION_STARTED, new Work<BloodGlucoseRecordResponse>() {
            @Override
            public BloodGlucoseRecordResponse run(MeterRadio.Meter meter) {
                int from = anchor == null ? 0 : anchor;
                int last = from;
                List<BloodGlucoseRecord> records = new ArrayList<>();
                for (byte[] value : meter.readMeasurementsAfter(from)) {
                    BloodGlucoseRecord record = parseMeasurement(value);
                    last = Math.max(last, record.getSequenceNumber());
                    if (record.getTestType() == testType) {
                        records.add(record);
                    }
                }
                Collections.sort(records, new Comparator<BloodGlucoseRecord>() {
                    @Override
                    public int compare(BloodGlucoseRecord a, BloodGlucoseRecord b) {
                        return b.getSequenceNumber() - a.getSequenceNumber();
                    }
                });
                return new BloodGlucoseRecordResponse(records, last);
            }
        }, listener);
    }

    /** Writes one end of the target range, in mg/dL; the result is the value written. */
    public void setBloodGlucoseTarget(Context context, final BloodGlucoseTargetType type, final int value,
                                      final CompletionListener<Integer> listener) {
        if (value < LOWEST_TARGET || value > HIGHEST_TARGET) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(OneTouchError.INVALID_PARAMETER);
                }
            });
            return;
        }
        perform(context, LogMessage.TARGET_RANGE_OPERATION_STARTED, new Work<Integer>() {
            @Override
            public Integer run(MeterRadio.Meter meter) {
                meter.setTarget(type, value);
                return value;
            }
        }, listener);
    }

    /**
     * Reads a Glucose Measurement value: flags, sequence number, base time (year low byte first,
     * month, day, hours, minutes, seconds), then as the flags say a time offset in minutes, the
     * concentration (SFLOAT, kg/L or mol/L) with its type and sample location, and the sensor
     * status. Control solution is type 0xA; status bit 5 means too high to read, bit 6 too low.
     */
    static BloodGlucoseRecord parseMeasurement(byte[] data) {
        int flags = data[0] & 0xFF;
        int sequence = (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((data[3] & 0xFF) | (data[4] & 0xFF) << 8, (data[5] & 0xFF) - 1, data[6], data[7], data[8], data[9]);
        int i = 10;
        if ((flags & 0x01) != 0) {
            calendar.add(Calendar.MINUTE, (short) ((data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8));
            i += 2;
        }
        Integer value = null;
        BloodGlucoseTestType testType = BloodGlucoseTestType.BLOOD_TEST;
        if ((flags & 0x02) != 0) {
            int raw = (data[i] & 0xFF) | (data[i + 1] & 0x0F) << 8;
            int mantissa = raw >= 0x800 ? raw - 0x1000 : raw;
            int exponent = (data[i + 1] & 0xFF) >> 4;
            exponent = exponent >= 8 ? exponent - 16 : exponent;
            double concentration = mantissa * Math.pow(10, exponent);
            // kg/L to mg/dL is times 100000; mol/L to mg/dL is times 1000 (mmol/L) times 18.0182
            value = (int) Math.round((flags & 0x04) == 0 ? concentration * 100000 : concentration * 1000 * 18.0182);
            if ((data[i + 2] & 0x0F) == 0x0A) {
                testType = BloodGlucoseTestType.CONTROL_SOLUTION;
            }
            i += 3;
        }
        BloodGlucoseRecordError error = BloodGlucoseRecordError.NO_ERROR;
        if ((flags & 0x08) != 0) {
            int status = (data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8;
            if ((status & 0x20) != 0) {
                error = BloodGlucoseRecordError.HIGH_GLUCOSE;
            } else if ((status & 0x40) != 0) {
                error = BloodGlucoseRecordError.LOW_GLUCOSE;
            }
        }
        return new BloodGlucoseRecord(sequence, value == null ? 0 : value, calendar.getTimeInMillis(), error,
                testType, value == null && error == BloodGlucoseRecordError.NO_ERROR);
    }
}
