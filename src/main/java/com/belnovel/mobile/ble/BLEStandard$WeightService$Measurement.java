package com.belnovel.mobile.ble;

import com.belnovel.mobile.record.Unit;
import com.belnovel.mobile.record.Weight;

import java.math.BigDecimal;
import java.util.Date;

@SuppressWarnings("WeakerAccess")
class BLEStandard$WeightService$Measurement {
    Unit.Weight unit;
    boolean hasHeight = false;
    boolean hasUserId = false;
    boolean hasDate = false;
    Date date;
    BigDecimal weight;
    BigDecimal height;
    BigDecimal bmi;

    /**
     * Layout: flags, UINT16 raw weight, then optional date, user ID and BMI/height in flag order.
     * There is no exception handling, so a short or null array throws.
     */
    static BLEStandard$WeightService$Measurement parse(byte[] value) {

        BLEStandard$WeightService$Measurement measurement = new BLEStandard$WeightService$Measurement();

        int offset = 0;
        final byte flagByte = value[0];


        if ((flagByte&0x01) == 0) {
            measurement.unit = Unit.Weight.Kilograms;
        } else {
            measurement.unit = Unit.Weight.Pounds;
        }

        // Bits 1-3 mark the optional fields present, in the order they are read below.
        if (((flagByte>>1) & 0x01) == 1) {
            measurement.hasDate = true;
        }

        if (((flagByte>>2) & 0x01) == 1) {
            measurement.hasUserId = true;
        }

        if (((flagByte>>3) & 0x01) == 1) {
            measurement.hasHeight = true;
        }

        offset++;

        measurement.weight = BLEStandard$Util.readBigDecimalFromCharacteristic(value, BLEStandard$Util.TYPE_UINT16, offset);
        offset+= 2;

        if (measurement.hasDate) {
            measurement.date = BLEStandard$DateTime.parse(offset, value);
            offset += 7;
        }

        if (measurement.hasUserId) {
            BLEStandard$Util.readBigDecimalFromCharacteristic(value, BLEStandard$Util.TYPE_UINT16, offset);
            offset += 1;
        }

        if (measurement.hasHeight) {
            // BMI comes before height on the wire. Both are kept as raw unscaled integers.
            measurement.bmi = BLEStandard$Util.readBigDecimalFromCharacteristic(value, BLEStandard$Util.TYPE_UINT16, offset);
            offset += 2;
            measurement.height = BLEStandard$Util.readBigDecimalFromCharacteristic(value, BLEStandard$Util.TYPE_UINT16, offset);
            // No need to increment offset again
        }

        return measurement;
    }

    Weight toRecord(BluetoothPeripheral peripheral) {
        Weight weight = new Weight(peripheral);
        // This converts the stored raw weight in place. Kilograms use a 0.005 step, so raw 14000
        // gives 70. Pounds use 0.01, so raw 15432 gives 154.32.
        if (unit == Unit.Weight.Kilograms) {
            this.weight = this.weight.multiply(new BigDecimal("5")).movePointLeft(3).stripTrailingZeros();
        } else {
            this.weight = this.weight.movePointLeft(2).stripTrailingZeros();
        }
        weight.setWeightWithUnit(this.weight, unit);
        // The timestamp is set only when the packet carried a date and it parsed. Otherwise the
        // record keeps its own default.
        if (hasDate && date != null) {
            weight.setTimestamp(date);
        }
        if (hasHeight) {
            weight.setHeight(height);
            weight.setBmi(bmi);
        }
        return weight;
    }
}
