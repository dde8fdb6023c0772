/*
 * Computes an insulin dose from a blood glucose reading using a correction factor, a threshold, an
 * optional target and a medication dose, and builds localized messages that explain the result.
 * GetCalculatedDose scales the BG excess over the target, or over the threshold when no target is
 * set, and RoundDose turns it into whole units. The message methods call it and fill placeholders
 * in resource strings looked up with the Miscellaneous account folder, product, language and
 * country. Zero marks an unset target and, in the message methods, a missing BG reading; a medDose
 * of -1 marks a model with nothing entered.
 */
package com.selritra.domain.diabetes.medication;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.medication.validation.CorrectionFactorValidation;
import com.selritra.framework.Entity;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

public class CorrectionFactor extends BgDosingType {

    public final static String CLASS_NAME = "CorrectionFactor";

    /**
     * Dose given per correction step; -1 until set, which IsModelEmpty treats as no entry.
     */
    private float medDose;

    /**
     * BG drop covered by one medDose; it is the divisor in GetCalculatedDose.
     */
    private double bgCorrection;

    private double bgThreshold; // BG value above which a dose is calculated

    /**
     * 0.0 means no target; bgThreshold then takes its place in the formula and in
     * GetCalculationMessage.
     */
    private double bgTarget;

    private long entityId;

    private IFormatDataType formatDataType;

    private IResourceProvider resourceProvider;

    private IStringService stringService;

    private Miscellaneous miscellaneous;

    public CorrectionFactor(final long entityId, final Miscellaneous miscellaneousData) {

        this.entityId = entityId;
        // These -1 and zero values are exactly what IsModelEmpty tests for.
        this.medDose = -1f;
        this.bgCorrection = 0.0;
        this.bgThreshold = 0.0;
        this.bgTarget = 0.0;
        this.formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        this.resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        this.stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        this.miscellaneous = miscellaneousData;
    }

    public CorrectionFactor(final long entityId, final float medDose, final double bgCorrection, final double threshold,
            Miscellaneous miscellaneousData) throws InvalidDataException {

        this.entityId = entityId;
        this.medDose = medDose;
        this.bgCorrection = bgCorrection;
        this.bgThreshold = threshold;
        // The target is not a constructor argument, so it is set through SetBgTarget;
        // DeepCloneEntity does this via DeepCopy.
        this.bgTarget = 0.0;
        this.formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        this.resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        this.stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        this.miscellaneous = miscellaneousData;
    }

    /**
     * Calculates the new insulin dose for a provided blood glucose value based
     * on the correction factor
     * 
     * newDose = (Current BG – BG Target) / BG Correction Factor * Med Dose
     * 
     * <p>
     * If no BG target is set, the BG threshold is used in its place. The
     * result is rounded as described in {@link #RoundDose(float)}.
     * </p>
     * 
     * @param bgMeasurementValueInMgUnits
     *            BG measured by user
     * @return the rounded new dose, or 0 if the BG does not exceed the threshold
     */
    @Override
    public float GetCalculatedDose(double bgMeasurementValueInMgUnits) {

        float newDose = 0;

        // A reading equal to the threshold yields 0. Example: BG 250, threshold 150, no target,
        // correction 50 and medDose 1 give (250 - 150) / 50 * 1 = 2.0, which rounds to 2. With
        // target 120 the result is 2.6, which rounds down to 2.
        if (bgMeasurementValueInMgUnits > this.bgThreshold) {
            double target = bgTarget == 0.0 ? this.bgThreshold : bgTarget;
            newDose = (float) ((bgMeasurementValueInMgUnits - target) / bgCorrection * (medDose));
        }

        return RoundDose(newDose);
    }
    
    /**
     * Rule: Round off to nearest IU if the value is greater than 5.
     * Otherwise round up only if the fractional part is at least 1 minus 10% of the dose, else round down.
     * 
     * @param newDose the unrounded dose
     * @return the rounded dose
     */
    private int RoundDose(float newDose) {
    
        int newDoseInInt;
        
        IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        
        // if new value is >5, then simply round off to nearest whole number
        if (newDose > 5.0F) {
            newDoseInInt = (int)formatDataType.RoundOffToNearestLong(newDose);
            return newDoseInInt;
        }
                
        double fractionalValue = newDose - formatDataType.GetFloor(newDose);
        // The margin shrinks as the dose grows, so larger doses round up more easily. Example:
        // 3.95 has fraction 0.95 against a margin of 1 - 0.395 = 0.605, so it becomes 4. 2.5 has
        // fraction 0.5 against 0.75, so it becomes 2.
        double errorMargin =  1.0F - (10.0F * newDose / 100.0F);
        
        if (fractionalValue >= errorMargin) {
            newDoseInInt = (int)formatDataType.GetCeil(newDose);
        } else {
            newDoseInInt = (int)formatDataType.GetFloor(newDose);
        }
        
        return newDoseInInt;
    }

    public float GetMedDose() {

        return medDose;
    }

    public void SetMedDose(float medicationDose) {

        this.medDose = medicationDose;
    }

    public double GetBgCorrection() {

        return bgCorrection;
    }

    public void SetBgCorrection(double bgCorrection) {

        this.bgCorrection = bgCorrection;
    }

    public double GetBgThreshold() {

        return bgThreshold;
    }

    public void SetBgThreshold(double threshold) {

        this.bgThreshold = threshold;
    }

    public double GetBgTarget() {

        return this.bgTarget;
    }

    public void SetBgTarget(double bgTarget) {

        this.bgTarget = bgTarget;
    }

    public Miscellaneous GetMiscellaneous() {

        return this.miscellaneous;
    }

    /**
     * Entities match only when they share the dosing-type id and all four dose settings are
     * exactly equal. The cast after the id check relies on id 1 identifying a CorrectionFactor.
     */
    @Override
    public boolean CompareEntity(Entity entityToCompare) {

        boolean entityCompare = true;

        if (entityToCompare == null || this.GetId() != ((BgDosingType) entityToCompare).GetId()) {

            entityCompare = false;
        } else if (((CorrectionFactor) entityToCompare).bgCorrection != this.bgCorrection
                || ((CorrectionFactor) entityToCompare).bgTarget != this.bgTarget
                || ((CorrectionFactor) entityToCompare).bgThreshold != this.bgThreshold
                || ((CorrectionFactor) entityToCompare).medDose != this.medDose) {

            entityCompare = false;
        }

        return entityCompare;
    }

    @Override
    public void Validate() throws DomainException {
        
        // Checks medDose, bgCorrection and bgThreshold in that order against the Miscellaneous
        // context. Each call may throw the DomainException this method declares.
        CorrectionFactorValidation correctionFactorValidation = new CorrectionFactorValidation(this.entityId);
        correctionFactorValidation.ValidateMedDose(this.medDose, GetMiscellaneous());
        correctionFactorValidation.ValidateBGCorrection(this.bgCorrection, GetMiscellaneous());
        correctionFactorValidation.ValidateBGThreshold(this.bgThreshold, GetMiscellaneous());        
    }
    

    public boolean IsConfirmationRequired() {
        
        // True when medDose exceeds any one of the three values. While bgTarget is unset at 0, it
        // is not compared.
        return (this.medDose > this.bgThreshold || this.medDose > this.bgCorrection || (this.bgTarget != 0.0 && this.medDose > this.bgTarget)); 
    }

    public boolean IsModelEmpty() {

        // Only the medDose, bgCorrection and bgThreshold defaults count, so a model with only a
        // target set still reads as empty.
        return (this.medDose == -1f && this.bgCorrection == 0 && this.bgThreshold == 0);
    }

    @Override
    public String GetPrescriptionMessage(double bloodGlucoseMeasureRangeValue, String doseUnit, int bloodGlucoseUnit) {

        String prescriptionMessage;
        IMutableString sb = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
        Miscellaneous miscellaneous = GetMiscellaneous();
        // A reading of 0 means no BG was supplied, so the full prescription is shown, as for
        // readings above the threshold. Any other reading gets only the below-threshold notice
        // with the threshold value.
        if (bloodGlucoseMeasureRangeValue == 0 || bloodGlucoseMeasureRangeValue > this.bgThreshold) {

            prescriptionMessage = resourceProvider.GetString("CF_PRESCRIPTION_MSG", miscellaneous.GetAccountFolder(),
                    miscellaneous.GetProductType(), miscellaneous.GetLanguage(), miscellaneous.GetCountry());
            // The med dose is shown with two decimals, and BG values are formatted through
            // BloodGlucose.GetBloodGlucose in the caller's unit.
            prescriptionMessage = this.stringService.ReplaceAll(prescriptionMessage, "$medDose", formatDataType.FormatFloat(medDose, "0.00"));
            prescriptionMessage = this.stringService.ReplaceAll(prescriptionMessage, "$doseUOM", doseUnit);
            prescriptionMessage = this.stringService.ReplaceAll(prescriptionMessage, "$bgCorrection",
                    BloodGlucose.GetBloodGlucose(this.bgCorrection, true, bloodGlucoseUnit));
            prescriptionMessage = this.stringService.ReplaceAll(prescriptionMessage, "$bgThreshold",
                    BloodGlucose.GetBloodGlucose(this.bgThreshold, true, bloodGlucoseUnit));
            sb.AppendString(prescriptionMessage);

            // The target clause is appended only for a positive target, and it comes before the
            // closing parenthesis added below.
            if (bgTarget > 0) {

                prescriptionMessage = resourceProvider.GetString("CF_PRESCRIPTION_MSG_TARGET",
                        miscellaneous.GetAccountFolder(), miscellaneous.GetProductType(), miscellaneous.GetLanguage(),
                        miscellaneous.GetCountry());
                sb.AppendString(this.stringService.ReplaceAll(prescriptionMessage, "$bgTarget", BloodGlucose.GetBloodGlucose(bgTarget,
                        true, bloodGlucoseUnit)));
            }
            sb.AppendString(")");
        } else {

            prescriptionMessage = resourceProvider.GetString("CF_PRESCRIPTION_MSG_BG_LESS_THAN_THRESHOLD",
                    miscellaneous.GetAccountFolder(), miscellaneous.GetProductType(), miscellaneous.GetLanguage(),
                    miscellaneous.GetCountry());
            prescriptionMessage = this.stringService.ReplaceAll(prescriptionMessage, "$bgThreshold", BloodGlucose
                    .GetBloodGlucose(this.bgThreshold, true, bloodGlucoseUnit));
            sb.AppendString(prescriptionMessage);
        }

        return sb.ReturnString();
    }

    
    @Override
    public String GetCalculationBreakUpMessage(double bgMeasurement, String doseUnit) {
        
        // 0 means no reading, so there is no breakdown to show.
        if(bgMeasurement == 0) {
            return "";
        }
        
        String calculationBreakUpMessage;
        Miscellaneous miscellaneous = GetMiscellaneous();
        calculationBreakUpMessage =  resourceProvider.GetString("CF_CALCULATION_BREAKUP_MSG", miscellaneous.GetAccountFolder(), 
                miscellaneous.GetProductType(), miscellaneous.GetLanguage(), miscellaneous.GetCountry());
        // The dose comes from GetCalculatedDose, so it is already whole and is 0 when the reading
        // does not exceed the threshold.
        calculationBreakUpMessage = stringService.ReplaceAll(calculationBreakUpMessage, "$calculatedDose", formatDataType.FormatFloat(GetCalculatedDose(bgMeasurement), "0.00"));
        calculationBreakUpMessage = stringService.ReplaceAll(calculationBreakUpMessage, "$doseUOM", doseUnit);
        
        return calculationBreakUpMessage;
    }
    
    
    @Override
    public String GetCalculationMessage(double bgCurrentMeasurement, String doseUOM, int bgUnit) {
        
        if (bgCurrentMeasurement == 0) {
            return "";
        }
        
        String calculationMsg = "";        
        Miscellaneous miscellaneous = GetMiscellaneous();
        // Readings at or below the threshold get a fixed notice with no placeholders.
        if(bgCurrentMeasurement > bgThreshold) {
        
            calculationMsg =  resourceProvider.GetString("CF_CALCULATIONS_MSG", miscellaneous.GetAccountFolder(), 
                    miscellaneous.GetProductType(), miscellaneous.GetLanguage(), miscellaneous.GetCountry());
            calculationMsg = stringService.ReplaceAll(calculationMsg, "$calculatedDose", formatDataType.FormatFloat(GetCalculatedDose(bgCurrentMeasurement), "0.00"));
            calculationMsg = stringService.ReplaceAll(calculationMsg, "$doseUOM", doseUOM);
            // The $bgThreshold placeholder receives the target when one is set, matching the value
            // GetCalculatedDose subtracts.
            calculationMsg = stringService.ReplaceAll(calculationMsg, "$bgThreshold", BloodGlucose.GetBloodGlucose(bgTarget > 0 ? bgTarget : bgThreshold, true, bgUnit));
            calculationMsg = stringService.ReplaceAll(calculationMsg, "$bgCorrection", BloodGlucose.GetBloodGlucose(bgCorrection, true, bgUnit));
            calculationMsg = stringService.ReplaceAll(calculationMsg, "$medDose", formatDataType.FormatFloat(medDose, "0.00"));
        } else {  
            calculationMsg =  resourceProvider.GetString("CF_PRESCRIBED_DOSE_CALCULATIONS_MSG_BG_LESS_THAN_THRESHOLD", miscellaneous.GetAccountFolder(), 
                        miscellaneous.GetProductType(), miscellaneous.GetLanguage(), miscellaneous.GetCountry());
        }
        
        return calculationMsg;
    }

    @Override
    public String GetPrescribedDoseMessage(double bgCurrentMeasurement, String doseUOM) {
        
        String prescribedDoseMsg = "";
        Miscellaneous miscellaneous = GetMiscellaneous();
        // There are three outcomes: no reading, a reading above the threshold with its dose, or
        // the same below-threshold notice that GetCalculationMessage uses.
        if(bgCurrentMeasurement == 0) {
            
            prescribedDoseMsg = resourceProvider.GetString("CF_PRESCRIBED_DOSE_MSG_NO_BG", miscellaneous.GetAccountFolder(), 
                    miscellaneous.GetProductType(), miscellaneous.GetLanguage(), miscellaneous.GetCountry());
            
        } else if(bgCurrentMeasurement > bgThreshold) {
            
            prescribedDoseMsg = resourceProvider.GetString("CF_PRESCRIBED_DOSE_MSG", miscellaneous.GetAccountFolder(), 
                    miscellaneous.GetProductType(), miscellaneous.GetLanguage(), miscellaneous.GetCountry());
            // GetCalculatedDose already returns a whole number, and rounding a whole number again
            // leaves it unchanged.
            prescribedDoseMsg = stringService.ReplaceAll(prescribedDoseMsg, "$calculatedDose", formatDataType.FormatFloat(RoundDose(GetCalculatedDose(bgCurrentMeasurement)), "0.00"));
            prescribedDoseMsg = stringService.ReplaceAll(prescribedDoseMsg, "$doseUOM", doseUOM);
            
        } else {
            
            prescribedDoseMsg = resourceProvider.GetString("CF_PRESCRIBED_DOSE_CALCULATIONS_MSG_BG_LESS_THAN_THRESHOLD", miscellaneous.GetAccountFolder(), 
                    miscellaneous.GetProductType(), miscellaneous.GetLanguage(), miscellaneous.GetCountry());

        }
              
        return prescribedDoseMsg;
    }
     
    @Override
    public Entity DeepCloneEntity() throws InvalidDataException {
        
        // The constructor copies medDose, bgCorrection and bgThreshold and obtains the platform
        // services anew. DeepCopy then adds bgTarget, which the constructor does not take. The
        // Miscellaneous reference is shared with the source.
        CorrectionFactor clonedModel = new CorrectionFactor(entityId, this.GetMedDose(), this.GetBgCorrection(), this.GetBgThreshold(), this.miscellaneous);
        this.DeepCopy(this, clonedModel);
        return clonedModel;
    }
    
    protected void DeepCopy(CorrectionFactor source, CorrectionFactor target) {
        // Copies only bgTarget, because DeepCloneEntity passes the other settings through the
        // constructor.
        target.SetBgTarget(source.GetBgTarget());
    }

    @Override
    public float GetMaxDoseValue() {

        // This dosing type reports no maximum dose value.
        return 0;
    }

    @Override
    public String GetClassName() {

        return CorrectionFactor.CLASS_NAME;
    }

    @Override
    public int GetId() {

        // Fixed type id that CompareEntity checks before comparing fields.
        return 1;
    }
}
