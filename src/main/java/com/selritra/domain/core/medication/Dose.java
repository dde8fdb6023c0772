/*
 * Holds one scheduled dose: its schedule slot, prescribed slot, prescription admin time, reminder
 * flag, dose type and row version. The constructor marks the slot and time fields unset with -1,
 * while the reminder flag and dose type start at 0. CompareEntity first asks the platform's
 * runtime type check whether the other entity has the same type, and only then casts it and passes
 * both to Compare. DeepCloneEntity builds a fresh Dose and lets DeepCopy overwrite each instance
 * field from the source.
 */
package com.selritra.domain.core.medication;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

public class Dose extends CloneableEntity {
	
	public static final String CLASS_NAME = "Dose";
	public static final int ID = 0;
	
	/**
	 * Labels
	 */
	public static final int LABEL_BREAKFAST = 1;
	/**
	 * Label values follow breakfast at 1 in meal order and end with other at 6.
	 */
	public static final int LABEL_LUNCH = 2;
	public static final int LABEL_DINNER = 3;
	public static final int LABEL_BEDTIME = 4;
	public static final int LABEL_SNACK = 5;
	public static final int LABEL_OTHER = 6;

	/*
	 * Schedule slot IDs
	 */
	public static final int SCHEDULE_SLOT_ID_BREAKFAST = 1;
	/**
	 * Slot ids reuse 1 to 4 for the four meal slots; as-needed is 5, the same number
	 * AsNeeded.GetType returns.
	 */
	public static final int SCHEDULE_SLOT_ID_LUNCH = 2;
	public static final int SCHEDULE_SLOT_ID_DINNER = 3;
	public static final int SCHEDULE_SLOT_ID_BEDTIME = 4;	
	public static final int SCHEDULE_SLOT_ID_AS_NEEDED = 5;
	
	/**
	 * Prescription admin time; -1 when not set
	 */
	protected int prescriptionAdminTime; 

	/**
	 * Prescribed slot id; -1 when not set
	 */
	protected int prescribedSlotId;
	
	/**
	 * Schedule slot id; -1 when not set
	 */
	protected int scheduleSlotId;

	/**
	 * Row version ID of this entity
	 */
	protected String RowVersionID;
	
	/**
	 * Has a getter but no setter in this class, so only subclasses, same-package code or DeepCopy
	 * change it from 0.
	 */
	protected int doseType = 0;
	
	/**
	 * 1 when the reminder is on
	 */
	protected int isReminderOn;
	
	//----------------------------------------------
	// Getters and Setters
	
	public int GetDoseType() { return doseType; }
	public int GetPrescriptionAdminTime() { return prescriptionAdminTime; }
	public void SetPrescriptionAdminTime(int prescriptionAdminTime) { this.prescriptionAdminTime = prescriptionAdminTime; }
	public int GetScheduleSlotId() { return scheduleSlotId; }
	public void SetScheduleSlotId(int scheduleSlotId) { this.scheduleSlotId = scheduleSlotId; }
	/**
	 * Only the exact value 1 counts as on; SetReminderOn(2) stores 2, and this then returns false.
	 */
	public boolean IsReminderOn() { return isReminderOn == 1; }
	public void SetReminderOn(int reminderValue) { isReminderOn = reminderValue; }
	public int GetPrescribedSlotId() { return prescribedSlotId; }
	public void SetPrescribedSlotId(short prescribedSlotId) { this.prescribedSlotId = prescribedSlotId; }
	public String GetRowVersionID() {return RowVersionID;}
	public void SetRowVersionID(String rowVersionID) {RowVersionID = rowVersionID;	}

	public Dose(){
		// The three -1 sentinels mark the slots and admin time as not yet set; isReminderOn stays
		// 0, so a new dose has its reminder off.
		scheduleSlotId = -1;
		prescriptionAdminTime = -1;
		prescribedSlotId = -1;
	}
	
	protected boolean Compare(Dose Object1, Dose Object2)
	{
		boolean flag = false;
		
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		// Row versions are matched through the platform string service, and the int fields use
		// plain equality.
		if(Object1.scheduleSlotId == Object2.scheduleSlotId
				&& Object1.prescriptionAdminTime == Object2.prescriptionAdminTime
				&& Object1.isReminderOn == Object2.isReminderOn
				&& stringService.IsEqual(Object1.RowVersionID, Object2.RowVersionID))
			flag = true;			

		return flag;
	}
	
	@Override
	public boolean CompareEntity(Entity o)
	{
		boolean flag = false;
		
		if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(o, this))
			flag = Compare(this, (Dose)o);
		
		return flag;
	}
	
	@Override
	public Entity DeepCloneEntity() throws DomainException{
		Dose dose = new Dose();
		// Fields are copied after construction, so the source values overwrite the -1 defaults
		// that the constructor set.
		DeepCopy(this,dose);
		return dose;
	}
	
	protected void DeepCopy(Dose SourceObject, Dose DestinationObject){
		DestinationObject.doseType = SourceObject.doseType;
		DestinationObject.isReminderOn = SourceObject.isReminderOn;
		DestinationObject.scheduleSlotId = SourceObject.scheduleSlotId;
		DestinationObject.prescriptionAdminTime = SourceObject.prescriptionAdminTime;
		DestinationObject.prescribedSlotId = SourceObject.prescribedSlotId;
		DestinationObject.RowVersionID = SourceObject.RowVersionID;
	}
	
	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}

}
