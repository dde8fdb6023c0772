package com.belnovel.mobile.ble;

import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.record.Diabetes;

final class BLEStandard$Glucose$MeasurementContext {
    /**
     * The defaults mean "nothing reported". Unless parsing reaches the sequence number, -1 never
     * matches a measurement's sequence number.
     */
    int sequenceNumber = -1;
    Diabetes.MealRelationship mealRelationship = Diabetes.MealRelationship.NONE;
    Diabetes.Event event = Diabetes.Event.NONE;
    Diabetes.OutOfRange outOfRange = Diabetes.OutOfRange.IN_RANGE;

    static void parse(byte[] data, BLEStandard$Glucose$MeasurementContext out) {
        try {
            final byte flags = data[0];

            // sequence
            out.sequenceNumber = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.TYPE_UINT16, 1).intValue();
            int i = 3;

            // Bit 7 means an extended flags byte follows the sequence number. It is skipped but
            // must be stepped over.
            if ((flags & 0x80) != 0) {
                i++; // Skip one optional byte
            }

            if ((flags & 0x01) != 0) {
                // Carbohydrate ID (1 byte) plus carbohydrate amount (2-byte SFLOAT) are skipped as
                // a block to keep later offsets aligned.
                i += 1 + 2; // Carbohydrate ID & Carbohydrate: Skipped
            }

            if ((flags & 0x02) != 0) {
                // Unknown meal codes map to NONE, so the field is left unset in the record.
                switch (data[i]) {
                    case 0x01:
                        out.mealRelationship = Diabetes.MealRelationship.BEFORE;
                        break;
                    case 0x02:
                        out.mealRelationship = Diabetes.MealRelationship.AFTER;
                        break;
                    case 0x03:
                        out.mealRelationship = Diabetes.MealRelationship.FASTING;
                        break;
                    case 0x04:
                        out.mealRelationship = Diabetes.MealRelationship.RANDOM;
                        break;
                    default:
                        out.mealRelationship = Diabetes.MealRelationship.NONE;
                        break;
                }
            }

            if ((flags & 0x08) != 0) {
                out.event = Diabetes.Event.EXERCISE;
            }

            // Checked after exercise, so when both bits are set the event ends as MEDICATION.
            if ((flags & 0x10) != 0) {
                out.event = Diabetes.Event.MEDICATION;
            }
        } catch (final IndexOutOfBoundsException | NullPointerException e) {
            BelnovelLog.e(e);
        }
    }
}
