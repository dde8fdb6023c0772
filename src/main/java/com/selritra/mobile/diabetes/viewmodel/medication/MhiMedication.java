/*
 * Describes one insulin prescription for display and editing: name, strength, frequency label and
 * id, insulin type, conflict messages, a reason text and an ordered list of MhiMedDose entries.
 * The constructor blanks the name, strength, frequency and conflict strings and creates an empty
 * dose list through the platform factory, so the list is non-null from the start while
 * prescriptionGuid, insulinType and medTakenReason start null. Doses are appended with
 * AddMhiMedDoseItem and read back by index or count, and getFrequencyInterval derives its result
 * from that count and frequencyId.
 */
package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

/**
 *  The medication model to represent the details of the single insulin medication.
 */
public class MhiMedication implements IWDObject {

    public static final String CLASS_NAME = "MhiMedication";

    /**
     * Selected prescription id.
     */
    private String prescriptionGuid;

    /**
     * Medication name
     * Display value: APIDRA (IN SOLOSTAR PEN)
     */
    private String medName;

    /**
     * Medication strength
     * Display value: (100 UNIT/ML) – 3 mL
     */
    private String medStrength;

    /**
     * Medication frequency string
     * Display value: Four times a day: 7am, 12pm, 4pm and 8pm
     */
    private String frequencyLabel;

    /**
     * Medication frequency id
     * Display value: 4
     */
    private int frequencyId;
    /**
     * Created once in the constructor and never replaced; GetMhiMedDoseList hands out this same
     * instance, so callers adding to it change this medication's doses.
     */
    private IWDObjectList mhiMedDoseList;
    /**
     * The constructor never assigns it, so a new medication starts not editable (false).
     */
    private boolean medicationEditable;
    /**
     * String representation of Insulin type
     */
    private String insulinType;

    //Below Values are used for Prescription Conflict
    private String prescriptionConflictMsgTitle;
    private String prescriptionConflictMsg;
    //Below item is used to specify the Reason for taking the insulin.
    private String medTakenReason;

    public MhiMedication() {
        medName = "";
        medStrength = "";
        frequencyLabel = "";
        frequencyId = 0;
        prescriptionConflictMsgTitle = "";
        prescriptionConflictMsg = "";
        // PlatformFactoryLocator must hold a platform factory before construction, since the dose
        // list comes from it.
        mhiMedDoseList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
    }

    public void setMedName(String medName) {
        this.medName = medName;
    }

    public String getPrescriptionGuid() {
        return prescriptionGuid;
    }

    public void setPrescriptionGuid(String prescriptionGuid) {
        this.prescriptionGuid = prescriptionGuid;
    }

    public String getMedName() {
        return medName;
    }

    public String getMedStrength() {
        return medStrength;
    }

    public void setMedStrength(String medStrength) {
        this.medStrength = medStrength;
    }

    public String getFrequencyLabel() {
        return frequencyLabel;
    }

    /**
     * Despite the FrequencyString wording, this writes frequencyLabel, the value getFrequencyLabel
     * returns.
     */
    public void setFrequencyString(String frequencyLabel) {
        this.frequencyLabel = frequencyLabel;
    }

    public int getFrequecyId() {
        return frequencyId;
    }

    public void setFrequecyId(int frequencyId) {
        this.frequencyId = frequencyId;
    }

    public String GetPrescriptionConflictMsgTitle() {
        return prescriptionConflictMsgTitle;
    }

    public void SetPrescriptionConflictMsgTitle(String prescriptionConflictMsgTitle) {
        this.prescriptionConflictMsgTitle = prescriptionConflictMsgTitle;
    }

    public String GetPrescriptionConflictMsg() {
        return prescriptionConflictMsg;
    }

    public void SetPrescriptionConflictMsg(String prescriptionConflictMsg) {
        this.prescriptionConflictMsg = prescriptionConflictMsg;
    }


    public void AddMhiMedDoseItem(MhiMedDose mhiMedDose) {
        this.mhiMedDoseList.AddItem(mhiMedDose);
    }

    /**
     * Casts the stored item to MhiMedDose; the index should lie between 0 and
     * GetMhiMedDoseListItemCount() minus 1.
     */
    public MhiMedDose GetMhiMedDoseListItems(int index) {
        return (MhiMedDose) this.mhiMedDoseList.GetItem(index);
    }

    public IWDObjectList GetMhiMedDoseList() {
        return this.mhiMedDoseList;
    }

    public int GetMhiMedDoseListItemCount() {
        return this.mhiMedDoseList.Count();
    }

    /**
     * A frequencyId of 5 forces 0; any other id returns the number of doses added. Example:
     * frequencyId 4 with four doses gives 4, while frequencyId 5 with one dose gives 0.
     */
    public int getFrequencyInterval() {
        return (5 == frequencyId) ? 0 : GetMhiMedDoseListItemCount();
    }

    public String getMedTakenReason() {
        return medTakenReason;
    }

    public void setMedTakenReason(String medTakenReason) {
        this.medTakenReason = medTakenReason;
    }

    public String getInsulinType() {
        return insulinType;
    }

    public void setInsulinType(String insulinType) {
        this.insulinType = insulinType;
    }

    public boolean isMedicationEditable() {
        return medicationEditable;
    }

    public void setMedicationEditable(boolean medicationEditable) {
        this.medicationEditable = medicationEditable;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
