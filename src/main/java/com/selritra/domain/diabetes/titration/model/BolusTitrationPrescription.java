/*
 * Holds one bolus titration prescription as a plain mutable record: the chosen algorithm, basal
 * insulin details, the bolus medication, starting doses for breakfast, lunch and dinner, a dose
 * ceiling, correction values, status, timing and provider contact. Each field has a Get/Set pair
 * that reads or overwrites it with no checks, so values such as a negative dose are stored as
 * given. Until a setter runs, fields keep Java defaults: 0, 0.0 or null.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.domain.core.medication.Medication;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;

public class BolusTitrationPrescription implements IWDObject
{
	/**
	 * These three constants are the named values for algorithmId, but SetAlgorithmId does not
	 * check against them, so any int can be stored.
	 */
	public static final int ALGORITHM_ID_Q1D = 1;
	public static final int ALGORITHM_ID_Q3D = 2;
	public static final int ALGORITHM_ID_Q7D_ICR = 3;
	/**
	 * GetClassName returns this literal. It equals the simple class name only by matching text, so
	 * renaming the class leaves it unchanged.
	 */
	public static final String CLASS_NAME = "BolusTitrationPrescription";
	
	private long id;
	private String rowVersionId;
	private int algorithmId;
	/**
	 * The basal medication is kept as an int id, while the bolus medication is held as a full
	 * Medication object.
	 */
	private int basalMedicationId;
	private double basalInsulinDose;
	private int basalActivityType;
	/**
	 * The setter stores the caller's reference as is, so the caller and this record share one
	 * Medication instance and changes through either are seen by both.
	 */
	private Medication bolusMedication;
	/**
	 * No code here links daysInterval to algorithmId, so a stored interval can differ from the one
	 * an algorithm constant suggests.
	 */
	private int daysInterval;
	private double initialBreakfastInsulinDose;
	private double initialLunchInsulinDose;
	private double initialDinnerInsulinDose;
	/**
	 * maxDose is not applied when the initial doses are set. For example, storing 12.0 as maxDose
	 * and 15.0 as the breakfast dose keeps both values.
	 */
	private double maxDose;
	/**
	 * Like bolusMedication, this object is stored and returned by reference, so the caller and
	 * this record share the same instance.
	 */
	private BolusIcrReference initialBolusIcrReference;
	private double correctionBg;
	private double correctionFactorDose;
	private double correctionFactorThreshold;
	private int statusId;
	private int statusReason;
	/**
	 * The three IDateTime fields stay null until set, so callers must allow for a null start,
	 * resume or dismissal time.
	 */
	private IDateTime startDateTime;
	private IDateTime resumeDateTime;
	private long patientId;
	private String providerName;
	private String providerPhoneNumber;
	private IDateTime notificationDismissedDateTime;
	
	public long GetId() 
	{
		return this.id;
	}

	public void SetId(long value) 
	{
		this.id = value;
	}

	public String GetRowVersionId() 
	{
		return this.rowVersionId;
	}

	public void SetRowVersionId(String value) 
	{
		this.rowVersionId = value;
	}

	public int GetAlgorithmId() 
	{
		return this.algorithmId;
	}

	public void SetAlgorithmId(int value) 
	{
		this.algorithmId = value;
	}

	public int GetBasalMedicationId() 
	{
		return this.basalMedicationId;
	}

	public void SetBasalMedicationId(int value) 
	{
		this.basalMedicationId = value;
	}

	public double GetBasalInsulinDose() 
	{
		return this.basalInsulinDose;
	}

	public void SetBasalInsulinDose(double value) 
	{
		this.basalInsulinDose = value;
	}

	public int GetBasalActivityType() 
	{
		return this.basalActivityType;
	}

	public void SetBasalActivityType(int value) 
	{
		this.basalActivityType = value;
	}

	public Medication GetBolusMedication() 
	{
		return this.bolusMedication;
	}

	public void SetBolusMedication(Medication value) 
	{
		this.bolusMedication = value;
	}

	public int GetDaysInterval() 
	{
		return this.daysInterval;
	}

	public void SetDaysInterval(int value) 
	{
		this.daysInterval = value;
	}

	public double GetInitialBreakFastInsulinDose() 
	{
		return this.initialBreakfastInsulinDose;
	}

	public void SetInitialBreakFastInsulinDose(double value) 
	{
		this.initialBreakfastInsulinDose = value;
	}

	public double GetInitialLunchInsulinDose() 
	{
		return this.initialLunchInsulinDose;
	}

	public void SetInitialLunchInsulinDose(double value) 
	{
		this.initialLunchInsulinDose = value;
	}

	public double GetInitialDinnerInsulinDose() 
	{
		return this.initialDinnerInsulinDose;
	}

	public void SetInitialDinnerInsulinDose(double value) 
	{
		this.initialDinnerInsulinDose = value;
	}

	public double GetMaxDose() 
	{
		return this.maxDose;
	}

	public void SetMaxDose(double value) 
	{
		this.maxDose = value;
	}

	public BolusIcrReference GetInitialBolusIcrReference() 
	{
		return this.initialBolusIcrReference;
	}

	public void SetInitialBolusIcrReference(BolusIcrReference value) 
	{
		this.initialBolusIcrReference = value;
	}

	public double GetCorrectionBg() 
	{
		return this.correctionBg;
	}

	public void SetCorrectionBg(double value) 
	{
		this.correctionBg = value;
	}

	public double GetCorrectionFactorDose() 
	{
		return this.correctionFactorDose;
	}

	public void SetCorrectionFactorDose(double value) 
	{
		this.correctionFactorDose = value;
	}

	public double GetCorrectionFactorThreshold() 
	{
		return this.correctionFactorThreshold;
	}

	public void SetCorrectionFactorThreshold(double value) 
	{
		this.correctionFactorThreshold = value;
	}

	public int GetStatusId() 
	{
		return this.statusId;
	}

	public void SetStatusId(int value) 
	{
		this.statusId = value;
	}

	public int GetStatusReason() 
	{
		return this.statusReason;
	}

	public void SetStatusReason(int value) 
	{
		this.statusReason = value;
	}

	public IDateTime GetStartDateTime() 
	{
		return this.startDateTime;
	}

	public void SetStartDateTime(IDateTime value) 
	{
		this.startDateTime = value;
	}

	public IDateTime GetResumeDateTime() 
	{
		return this.resumeDateTime;
	}

	public void SetResumeDateTime(IDateTime value) 
	{
		this.resumeDateTime = value;
	}

	public long GetPatientId() 
	{
		return this.patientId;
	}

	public void SetPatientId(long value) 
	{
		this.patientId = value;
	}

	public String GetProviderName() 
	{
		return this.providerName;
	}

	public void SetProviderName(String value) 
	{
		this.providerName = value;
	}

	public String GetProviderPhoneNumber() 
	{
		return this.providerPhoneNumber;
	}

	public void SetProviderPhoneNumber(String value) 
	{
		this.providerPhoneNumber = value;
	}

	public IDateTime GetNotificationDismissedDateTime() 
	{
		return this.notificationDismissedDateTime;
	}

	public void SetNotificationDismissedDateTime(IDateTime value) 
	{
		this.notificationDismissedDateTime = value;
	}

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}
}
