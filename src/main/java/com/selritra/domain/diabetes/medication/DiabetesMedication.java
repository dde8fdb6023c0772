/*
 * Holds diabetes medication constants and per-medication single and daily dose limits, plus static
 * checks on how a medication is taken. A static list of class ids is filled when the class loads
 * and answers whether a class is prescribed with food. The insulin-type checks build a temporary
 * Medication and ask its own short-acting and combination checks. Because the static initializer
 * asks PlatformFactoryLocator for a list, a platform factory must be available before this class
 * is first used.
 */
package com.selritra.domain.diabetes.medication;

import com.selritra.domain.core.medication.Medication;
import com.selritra.framework.IIntList;
import com.selritra.framework.PlatformFactoryLocator;

public class DiabetesMedication extends Medication
{
    public static final int MEDICATION_ID_AFREZZA = 583483;

    public static final int CLASS_ANTIHYPERGLYCEMIC_SULFONYLUREA_AND_BIGUANIDE_COMBINATION =2581;
    public static final int CLASS_ANTIHYPERGLYCEMIC_THIAZOLIDINEDIONE_AND_SULFONYLUREA_COMBINATION=5906;
    public static final int CLASS_ANTIHYPERGLYCEMIC_MEGLITINIDE_ANALOG = 157;
    public static final int CLASS_ANTIHYPERGLYCEMIC_MEGLITINIDE_ANALOG_AND_BIGUANIDE_COMBINATION=6191;
    protected float maxSingleDose = 0;
    protected float maxDailyDose = 0;
    /**
     * This list is shared by every caller and holds exactly the five class ids added in
     * initClassIds.
     */
    private static IIntList classIds;
    public static final int CLASS_ANTIHYPERGLYCEMIC_SULFONYLUREA = 2578;
    public static final int CLASS_ANTIHYPERGLYCEMIC__GLP_1_AGONIST_COMBINATION = 6535;
    public static final int CLASS_ASPART_LISPRO_GLULISINE = 6089;

    static{
        initClassIds();
    }

    public float GetMaxSingleDose()
    {
        return maxSingleDose;
    }

    public void SetMaxSingleDose(float maxSingleDose)
    {
        this.maxSingleDose = maxSingleDose;
    }

    public float GetMaxDailyDose()
    {
        return maxDailyDose;
    }

    public void SetMaxDailyDose(float maxDailyDose)
    {
        this.maxDailyDose = maxDailyDose;
    }

    /**
     * The answer depends entirely on Medication.IsShortActingMedication for the given insulin type
     * string.
     */
    public static boolean IsHumanInsulinShortActingOrAnalogRapidActing(String insulinType)
    {
        Medication medication = new Medication();
        medication.setInsulinType(insulinType);
        return medication.IsShortActingMedication();
    }

    // Medication classes that are prescribed with food
    private static void initClassIds()
    {
        classIds = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
        classIds.AddItem(CLASS_ANTIHYPERGLYCEMIC_SULFONYLUREA);
        classIds.AddItem(CLASS_ANTIHYPERGLYCEMIC_MEGLITINIDE_ANALOG);
        classIds.AddItem(CLASS_ANTIHYPERGLYCEMIC_MEGLITINIDE_ANALOG_AND_BIGUANIDE_COMBINATION);
        classIds.AddItem(CLASS_ANTIHYPERGLYCEMIC_THIAZOLIDINEDIONE_AND_SULFONYLUREA_COMBINATION);
        classIds.AddItem(CLASS_ANTIHYPERGLYCEMIC_SULFONYLUREA_AND_BIGUANIDE_COMBINATION);
    }

    /**
     * Answers by whether classId is in the static class list.
     */
    public static boolean IsMedPrescribedWithFood(int classId, int genericId)
    {
        return classIds.Contains(classId);
    }

    public static boolean IsMedPrescribedWithFood(int classId)
    {
        return classIds.Contains(classId);
    }

    /**
     * True when the insulin type is short-acting or a combination, as judged by a temporary
     * Medication.
     */
    public static boolean IsMedPrescribedWithMeal(String insulinType)
    {
        Medication medication = new Medication();
        medication.setInsulinType(insulinType);
        return (medication.IsShortActingMedication() || medication.IsCombinationalMedication());
    }
}
