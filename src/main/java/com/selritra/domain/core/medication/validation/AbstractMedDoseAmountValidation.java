/*
 * An abstract contract for dose-amount checks, with separate rules for prescription and
 * administration values. Each check reports a bad amount by throwing InvalidDoseException.
 */
package com.selritra.domain.core.medication.validation;

import com.selritra.framework.exceptions.InvalidDoseException;

public abstract class AbstractMedDoseAmountValidation 
{
    
    public abstract void ValidatePrescriptionMedValue(float doseValue) throws InvalidDoseException;
    
    public abstract void ValidateAdminstrationMedValue(float doseValue) throws InvalidDoseException;
    
    public abstract void IsMedValueInMultipleOfMinimumDose(float doseValue, int minimumDoseInMicroGram) throws InvalidDoseException;
}
