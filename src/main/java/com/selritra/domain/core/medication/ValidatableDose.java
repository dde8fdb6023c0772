package com.selritra.domain.core.medication;

import com.selritra.framework.exceptions.DomainException;

/**
 * Dose kinds whose values must be checked through ValidateDoseValue.
 */
public abstract class ValidatableDose extends Dose 
{
    public static final int ID = 1;

    /**
     * subclasses that have specific valid dose values to validate on use this
     * to check the dose value
     */
    public abstract void ValidateDoseValue(int existingDoseId) throws DomainException;

}
