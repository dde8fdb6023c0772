/*
 * Models a dose-per-carbohydrate ratio (medDose units per carbValue carbs) and turns an entered
 * carb amount into a whole-number dose plus localized text about it. Both constructors fetch a
 * format, resource and string service from the platform factory. Each message method loads a
 * template by key, using the account, product, language and country from the shared Miscellaneous
 * object, then fills its $-placeholders. Every dose shown passes through GetCalculatedDose, which
 * caps the carbs and rounds through roundDose. The pair -1/-1 marks a model with no ratio entered
 * yet.
 */
package com.selritra.domain.diabetes.medication;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.medication.validation.InsulinToCarbRatioValidation;
import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

public class InsulinToCarbRatio extends CloneableEntity {
    public static final String CLASS_NAME = "InsulinToCarbRatio";
    /**
     * Carb inputs above this are clamped to it for the dose, and the message methods then append a
     * caution text.
     */
    public static final int Carbs_Threshold_Value = 150;

    private float medDose;
    private int carbValue;
    private IFormatDataType formatDataType;
    private IResourceProvider resourceProvider;
    private IStringService stringService;

    private Miscellaneous miscellaneous;

    public InsulinToCarbRatio(Miscellaneous miscellaneous) {
        // The -1 values are the sentinel that IsModelEmpty checks for; DeepCloneEntity relies on
        // DeepCopy overwriting them.
        this.medDose = -1;
        this.carbValue = -1;
        this.formatDataType = PlatformFactoryLocator.GetPlatformFactory()
                .CreateFormatDataType();
        this.resourceProvider = PlatformFactoryLocator.GetPlatformFactory()
                .GetResourceProvider();
        this.stringService = PlatformFactoryLocator.GetPlatformFactory()
                .CreateStringService();
        this.miscellaneous = miscellaneous;
    }

    public InsulinToCarbRatio(float medDose, int carbValue,
            Miscellaneous miscellaneous) {
        this.medDose = medDose;
        this.carbValue = carbValue;
        this.formatDataType = PlatformFactoryLocator.GetPlatformFactory()
                .CreateFormatDataType();
        this.resourceProvider = PlatformFactoryLocator.GetPlatformFactory()
                .GetResourceProvider();
        this.stringService = PlatformFactoryLocator.GetPlatformFactory()
                .CreateStringService();
        this.miscellaneous = miscellaneous;
    }

    /* Attributes with getters and setters */
    public float GetMedDose() {
        return medDose;
    }

    public void SetMedDose(float value) {
        medDose = value;
    }

    public int GetCarbValue() {
        return carbValue;
    }

    public void SetCarbValue(int value) {
        carbValue = value;
    }

    public Miscellaneous GetMiscellaneous() {
        return miscellaneous;
    }

    /* Business methods */
    @Override
    public boolean CompareEntity(Entity obj) {
        boolean result = false;

        if (PlatformFactoryLocator.GetPlatformFactory()
                .CreateRuntimeTypeIdentification().CompareTypes(obj, this)) {
            InsulinToCarbRatio tempObj = (InsulinToCarbRatio) obj;

            // Equality covers only the two ratio numbers, compared exactly as float and int, so
            // two objects with different Miscellaneous data still match.
            if (tempObj.carbValue == this.carbValue
                    && tempObj.medDose == this.medDose) {
                result = true;
            }
        }
        return result;
    }

    /* Domain Methods */

    public float GetCalculatedDose(int carb) {
        float calculatedDose = 0;
        int inputCarb = carb;
        // Example: carb 200 is clamped to 150, while the caller's carb value stays 200 for the
        // caution text.
        if (inputCarb > Carbs_Threshold_Value) inputCarb = Carbs_Threshold_Value;
        // Example: medDose 1, carbValue 10 and carb 45 give (45 / 10) * 1 = 4.5 before rounding.
        calculatedDose = ((float) inputCarb / (float) carbValue) * medDose;
        // The float result always holds a whole number, because roundDose returns an int.
        return roundDose(calculatedDose);
    }

    public void Validate() throws DomainException {
        InsulinToCarbRatioValidation validObj = new InsulinToCarbRatioValidation();
        // Med dose is checked before carb value, so a DomainException from the first check stops
        // the second one.
        validObj.ValidateMedDose(GetMedDose(), GetMiscellaneous());
        validObj.ValidateCarbValue(GetCarbValue(), GetMiscellaneous());
    }

    //check whether the user needs confirmation on the ICR or not.
    public boolean IsConfirmationRequiredForInsulinToCarbRatio()
    {
        // Compares the raw dose number against the raw carb number; e.g. 12 units per 10 carbs
        // returns true, and 1 per 10 returns false.
        return (medDose > carbValue);
    }

    public boolean IsModelEmpty()
    {
        // Both fields must still be -1; once either one is set, the model no longer counts as
        // empty.
        return (medDose == -1 && carbValue == -1);
    }

    public String GetPrescriptionMessage(int carb, String doseUOM){
        String prescriptionMessage = resourceProvider.GetString("ICR_PRESCRIPTION_MSG",
                GetMiscellaneous().GetAccountFolder(),
                GetMiscellaneous().GetProductType(),
                GetMiscellaneous().GetLanguage(),
                GetMiscellaneous().GetCountry());
        // The dose is formatted with two decimals, while carbValue is inserted as a plain integer.
        prescriptionMessage = stringService.ReplaceAll(prescriptionMessage,"$medDose",formatDataType.FormatFloat(medDose,"0.00"));
        prescriptionMessage = stringService.ReplaceAll(prescriptionMessage,"$doseUOM",doseUOM);
        prescriptionMessage = stringService.ReplaceAll(prescriptionMessage,"$carbValue",stringService.GetStringValueOfInt(carbValue));

        return prescriptionMessage;
    }

    public String GetCalculationBreakUpMessage(int carb, String doseUOM) {
        String calculationBreakUpMessage = resourceProvider.GetString("ICR_CALCULATION_BREAKUP_MSG",
                GetMiscellaneous().GetAccountFolder(),
                GetMiscellaneous().GetProductType(),
                GetMiscellaneous().GetLanguage(),
                GetMiscellaneous().GetCountry());

        calculationBreakUpMessage = stringService.ReplaceAll(
                calculationBreakUpMessage,
                "$calculatedDose",
                formatDataType.FormatFloat(GetCalculatedDose(carb), "0.00"));
        calculationBreakUpMessage = stringService.ReplaceAll(
                calculationBreakUpMessage, "$doseUOM", doseUOM);

        // Tests the unclamped carb, so the caution is added exactly when GetCalculatedDose has
        // clamped the input.
        if (carb > Carbs_Threshold_Value) {
            String cautionMessage = resourceProvider.GetString("CARBS_CAUTION_MESSAGE",
                    GetMiscellaneous().GetAccountFolder(),
                    GetMiscellaneous().GetProductType(),
                    GetMiscellaneous().GetLanguage(),
                    GetMiscellaneous().GetCountry());
            cautionMessage = stringService.ReplaceAll(cautionMessage,
                    "$enteredCarb",
                    stringService.GetStringValueOfInt(carb));
            cautionMessage = stringService.ReplaceAll(cautionMessage,
                    "$carbThreshold",
                    stringService.GetStringValueOfInt(Carbs_Threshold_Value));
            // The caution text is appended directly after the break-up text, with no separator
            // added here.
            calculationBreakUpMessage += cautionMessage;
        }
        return calculationBreakUpMessage;
    }

    
    public String GetCalculationMessage(int carb, String doseUOM) {

        String calculationMessage = "";
        // Zero carbs yields an empty string without loading any template.
        if (carb == 0)
            return calculationMessage;
        calculationMessage = resourceProvider.GetString("ICR_CALCULATIONS_MSG",
                GetMiscellaneous().GetAccountFolder(),
                GetMiscellaneous().GetProductType(),
                GetMiscellaneous().GetLanguage(),
                GetMiscellaneous().GetCountry());
        calculationMessage = stringService.ReplaceAll(calculationMessage,
                "$calculatedDose",
                formatDataType.FormatFloat(GetCalculatedDose(carb), "0.00"));
        calculationMessage = stringService.ReplaceAll(calculationMessage,
                "$doseUOM", doseUOM);

        calculationMessage = stringService.ReplaceAll(calculationMessage,
                "$medDose",
                formatDataType.FormatFloat(medDose, "0.00"));
        calculationMessage = stringService.ReplaceAll(calculationMessage,
                "$carbValue",
                stringService.GetStringValueOfInt(carbValue));

        // Above the threshold, the template's $enteredCarb shows the capped value used in the sum,
        // and the caution shows the carb amount actually entered.
        if (carb > Carbs_Threshold_Value) {
            calculationMessage = stringService.ReplaceAll(calculationMessage,
                    "$enteredCarb",
                    stringService.GetStringValueOfInt(Carbs_Threshold_Value));
            String cautionMessage = resourceProvider.GetString("CARBS_CAUTION_MESSAGE",
                    GetMiscellaneous().GetAccountFolder(),
                    GetMiscellaneous().GetProductType(),
                    GetMiscellaneous().GetLanguage(),
                    GetMiscellaneous().GetCountry());
            cautionMessage = stringService.ReplaceAll(cautionMessage,
                    "$enteredCarb",
                    stringService.GetStringValueOfInt(carb));
            cautionMessage = stringService.ReplaceAll(cautionMessage,
                    "$carbThreshold",
                    stringService.GetStringValueOfInt(Carbs_Threshold_Value));
            calculationMessage += cautionMessage;
        }
        else {
            calculationMessage = stringService.ReplaceAll(calculationMessage,
                    "$enteredCarb",
                    stringService.GetStringValueOfInt(carb));
        }
        return calculationMessage;
    }
    
    public String GetPrescribedDoseMessage(int carb, String doseUOM) {

        String prescribedDoseMessage = "";
        // Zero carbs uses a separate template and returns it without filling any placeholders.
        if (carb == 0) {
            prescribedDoseMessage = resourceProvider.GetString("ICR_PRESCRIBED_DOSE_MSG_NO_CARBS",
                    GetMiscellaneous().GetAccountFolder(),
                    GetMiscellaneous().GetProductType(),
                    GetMiscellaneous().GetLanguage(),
                    GetMiscellaneous().GetCountry());
            return prescribedDoseMessage;
        }
        prescribedDoseMessage = resourceProvider.GetString("ICR_PRESCRIBED_DOSE_MSG",
                GetMiscellaneous().GetAccountFolder(),
                GetMiscellaneous().GetProductType(),
                GetMiscellaneous().GetLanguage(),
                GetMiscellaneous().GetCountry());

        prescribedDoseMessage = stringService.ReplaceAll(prescribedDoseMessage,
                "$calculatedDose",
                formatDataType.FormatFloat(roundDose(GetCalculatedDose(carb)), "0.00"));
        prescribedDoseMessage = stringService.ReplaceAll(prescribedDoseMessage,
                "$doseUOM", doseUOM);
        return prescribedDoseMessage;
    }

    /**
     * Returns an int, so any dose that has been rounded carries no fraction.
     */
    private int roundDose(float calculatedDose) {

        //For calculated doses up to 5, round up once the fractional part reaches
        //1 - dose / 10, otherwise round down.
        int finalDose = 0;
        // Example: 7.5 goes through RoundOffToNearestLong, while 5.0 itself takes the lower
        // branch.
        if (calculatedDose > 5.0f) {
            //for doses > 5, use normal round off to nearest value
            finalDose = (int) formatDataType
                    .RoundOffToNearestLong(calculatedDose);
        } else {

            // Fractional part is the distance above the floor, e.g. 4.5 gives 0.5.
            float fractionalPart = calculatedDose
                    - formatDataType.GetFloor(calculatedDose);
            // The bar equals 1 - dose / 10, so it falls as the dose grows: 4.5 needs 0.55 and
            // rounds down to 4, 2.8 needs 0.72 and rounds up to 3, 0.95 needs 0.905 and rounds up
            // to 1.
            if (fractionalPart >= (1.0f - (10.0f * calculatedDose) / 100.0f)) {
                finalDose = (int) formatDataType.GetCeil(calculatedDose);
            } else {
                finalDose = (int) formatDataType.GetFloor(calculatedDose);
            }
        }
        return finalDose;
    }

    /* DeepClone Method */
    @Override
    public Entity DeepCloneEntity() {
        // The one-argument constructor builds new service instances and shares the same
        // Miscellaneous reference; the copy then replaces its -1 defaults.
        InsulinToCarbRatio clonedObject = new InsulinToCarbRatio(
                this.miscellaneous);
        DeepCopy(this, clonedObject);
        return clonedObject;
    }

    /* DeepCopy Method */
    protected void DeepCopy(InsulinToCarbRatio source,
            InsulinToCarbRatio destination) {

        // Only the two ratio numbers are copied; the services and Miscellaneous come from the
        // constructor.
        destination.SetMedDose(source.GetMedDose());
        destination.SetCarbValue(source.GetCarbValue());

    }

    @Override
    public String GetClassName() {
        // Returns the fixed CLASS_NAME constant, so a subclass reports this same name unless it
        // overrides the method.
        return CLASS_NAME;
    }

}
