/*
 * Static lookups over blood glucose targets, fetched through the data reader factory on every
 * call. They return slabs and section ids by reading, by value and activity type, or by section,
 * along with CGM slabs and the patient's titration type. The reading-based methods treat activity
 * type 0 as 31 before looking up the targets.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.diabetes.elog.BGSlab;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.cgm.CGMBGSlab;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;

public class FeedbackHelper 
{
	/**
	 * Returns null for a null reading; otherwise returns whatever slab the targets give for the
	 * value, without further checks.
	 */
	public static BGSlab GetBGSlabForBloodGlucose(BloodGlucose bloodGlucose)
	{
		BGSlab bgSlab = null;
		if(bloodGlucose != null)
		{
			int activityTypeId = bloodGlucose.GetActivityTypeId();
			if(activityTypeId == 0)
				activityTypeId = 31;
			double bgValue = bloodGlucose.GetBloodGlucose();
			
			bgSlab = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
					.GetBGTargetContainer(bloodGlucose.GetPatientId()).GetBgTargetsForActivityTypeId(activityTypeId)
					.GetBGSlabForBGValue(bgValue);
		
		}
		
		return bgSlab;
	}
	
	/**
	 * No null handling here: the patient's targets for the activity type must exist.
	 */
	public static BGSlab GetBGSlabForActivityAndSection(int activityTypeId, int sectionId,long patientId)
	{
		BGSlab bgSlab = null;
			
		bgSlab = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
				.GetBGTargetContainer(patientId).GetBgTargetsForActivityTypeId(activityTypeId)
				.GetBGSlabForSectionId(sectionId);
		
		return bgSlab;
	}
	
	/**
	 * Returns 0 both for a null reading and when no slab covers the value, so a caller cannot tell
	 * those cases apart from the result alone.
	 */
	public static int GetBGSlabSectionIdForBloodGlucose(BloodGlucose bloodGlucose)
	{
		int bgSectionId = 0;
		if(bloodGlucose != null)
		{
			int activityTypeId = bloodGlucose.GetActivityTypeId();
			if(activityTypeId == 0)
				activityTypeId = 31;
			double bgValue = bloodGlucose.GetBloodGlucose();
			
			BGSlab bgSlab = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
					.GetBGTargetContainer(bloodGlucose.GetPatientId()).GetBgTargetsForActivityTypeId(activityTypeId)
					.GetBGSlabForBGValue(bgValue);
			
			if(bgSlab != null)
				bgSectionId = bgSlab.GetSectionID();
		}
		
		return bgSectionId;
	}
	
	/**
	 * Unlike the reading-based methods, the activity type is used as given, so 0 is not mapped to
	 * 31.
	 */
	public static int GetBGSectionForBloodGlucose(double bgValue, int activityTypeId, long patientId)
	{
		int bgSectionId = 0;
		
		BGSlab bgSlab = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
				.GetBGTargetContainer(patientId).GetBgTargetsForActivityTypeId(activityTypeId)
				.GetBGSlabForBGValue(bgValue);
		
		if(bgSlab != null)
			bgSectionId = bgSlab.GetSectionID();
		
		return bgSectionId;
	}

	public static CGMBGSlab GetCGMBGSlabForSectionId(int sectionId)
	{
		CGMBGSlab cgmBgSlab = null;
		cgmBgSlab = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
				.GetCgmBgTargets().GetCGMBGSlabForSectionId(sectionId);		
	
		return cgmBgSlab;
	}
	
	/**
	 * Uses the CGM targets, which take no patient id; returns 0 when no CGM slab matches the
	 * value.
	 */
	public static int GetBGSectionForBloodGlucoseFromCGM(double bgValue)
	{
		int bgSectionId = 0;
		CGMBGSlab cgmBGSlab = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
				.GetCgmBgTargets().GetCGMBGSlabForBGValue(bgValue);
		
		if(cgmBGSlab != null)
			bgSectionId = cgmBGSlab.GetSectionID();
		
		return bgSectionId;
	}
	
	public static int GetTitrationTypeId(long patientId)
	{
		int titrationTypeId = 0;
		
		titrationTypeId = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetTitrationTypeDataReader()
				.GetTitrationTypeId(patientId);
		
		return titrationTypeId;
	}
}
