/*
 * Defines the contract for a blood-glucose-based dosing rule. Subclasses compute a dose from a BG
 * reading, validate their settings and report a type id, and they build localized prescription,
 * calculation and dose messages from that reading.
 */
package com.selritra.domain.diabetes.medication;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.exceptions.DomainException;

public abstract class BgDosingType extends CloneableEntity {
    
    
    public abstract String GetPrescribedDoseMessage(double bgMeasurement, String doseUOM);
    
    
    public abstract String GetPrescriptionMessage(double bloodGlucoseMeasureRangeValue, String doseUnit, int bloodGlucoseUnit);
    
    
    /**
     * CorrectionFactor.CompareEntity compares this id before casting the other entity.
     */
    public abstract int GetId();

    public abstract String GetCalculationBreakUpMessage(double bgMeasurement, String doseUOM);

    public abstract String GetCalculationMessage(double bgCurrentMeasurement, String doseUOM, int bgMeasurementUnit);

    public abstract float GetCalculatedDose(double bgCurrentMeasurement);

    public abstract void Validate() throws DomainException;

    /**
     * @return the maxDoseValue
     */
    public abstract float GetMaxDoseValue();
}
