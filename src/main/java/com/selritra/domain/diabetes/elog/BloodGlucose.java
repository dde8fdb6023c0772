package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.elog.BGValidationRange;
import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * Blood glucose observation entity .
 *
 */
public class BloodGlucose extends MeasuredObservation
{
	/**
	 * List of telcare meter. 
	 */
	public static final int METER_TYPE_TELCARE = 1;
	
	/**
	 * List of ibgstar meter. 
	 */
	public static final int METER_TYPE_IBGSTAR = 2;
	
	/**
	 * List of shenmintech meter. 
	 */
	public static final int METER_TYPE_SHENMINTECH = 3;
	
	/**
	 * List of Verio flex. 
	 */
	public static final int METER_TYPE_ONETOUCH_VERIO_FLEX = 4;
	
	/**
	 * List of health kit. 
	 */
	public static final int METER_TYPE_HEALTH_KIT = 5;

	/**
	 * List of verio reflect meter in mg/dl. 
	 */
	public static final int METER_TYPE_ONETOUCH_VERIO_REFLECT_MGDL = 6;
	
	/**
	 * List of verio reflect meter in mmol/l. 
	 */
	public static final int METER_TYPE_ONETOUCH_VERIO_REFLECT_MMOL = 7;
	
	/**
	 * List of nipro meter. 
	 */
	public static final int METER_TYPE_NIPRO = 8;
	
	/**
	 * List of rouche meter. 
	 */
	public static final int METER_TYPE_ROCHE = 9;
		
	/**
	 * List of one touch ultra plus flex. 
	 */
	public static final int METER_TYPE_ONETOUCH_ULTRA_PLUS_FLEX = 10;
	
	/**
	 * List of one touch select plus flex. 
	 */
	public static final int METER_TYPE_ONETOUCH_SELECT_PLUS_FLEX = 11;
	
	/**
	 * List of one touch ultra plus reflect. 
	 */
	public static final int METER_TYPE_ONETOUCH_ULTRA_PLUS_REFLECT = 12;
	
	/**
	 * List of contour meter. 
	 */
	public static final int METER_TYPE_CONTOUR = 13;
	
	/**
	 * List of relion meter. 
	 */
	public static final int METER_TYPE_RELION = 14;
	
	/**
	 * Blood glucose retest type low . 
	 */
	public static final int BG_RETEST_HYPO = 1;
	
	/**
	 * Blood glucose retest type high . 
	 */
	public static final int BG_RETEST_HYPER = 2;
	
	/**
	 * bgCode is only ever set through SetBgCode or cloning. Nothing in this class derives it from
	 * the slabs.
	 */
	private short bgCode;
	private double bloodGlucose;
	/**
	 * Starts equal to bloodGlucose. SetBloodGlucose does not update it, so the two can differ.
	 */
	private double actualBloodGlucose;
	private BGRetest bgRetest;
	/**
	 * A non-null parentEntryId is the only thing that makes IsRetest return true.
	 */
	private String parentEntryId;
	private int bgRetestType;
	private int feedbackShown;
	private int meterType;
	private int bgUnitId;
	
	/**
	 * Blood glucose entity Constructor
	 * @param patientId Patient Id
	 * @param observationDateTime Date-time of the observation .
	 * @param createdBy CreatedBy (Patient/Provider) .
	 * @param sourceType Observation source type .
	 * @param timeZoneOffsetInMinutes time zone Offset in minutes .
	 * @param timeZoneId Time zone id .
	 * @param categoryId Activity Type id .
	 * @param bloodGlucose Blood glucose value .
	 * @param bgUnitId Blood glucose unit .
	 * @throws InvalidDataException Thrown when observation date-time is null, no validation range is found or blood glucose is outside the validation range.
	 */
    public BloodGlucose(long patientId,IDateTime observationDateTime,String createdBy,int sourceType,
    		int timeZoneOffsetInMinutes,String timeZoneId,int categoryId,double bloodGlucose,int bgUnitId) throws InvalidDataException 
	{
        super(patientId,observationDateTime,createdBy,sourceType,timeZoneOffsetInMinutes,timeZoneId,1);
        	
        // categoryId holds an ActivityTypes id. IsHypo and IsHyper use it to pick the BGTargets to
        // check against.
        this.categoryId = categoryId;
		this.bloodGlucose = bloodGlucose;
		this.actualBloodGlucose = bloodGlucose;
		this.bgRetest = null;
		this.parentEntryId = null;
		this.bgRetestType = 0;
		this.feedbackShown = 0;
		this.bgUnitId = bgUnitId;
		
		// Validate runs last so it sees the assigned value. It reads the range for patientId
		// through the diabetes data reader factory, so the reader must be available at
		// construction time.
		this.Validate();
	}

	/**
	 * Checks the rounded blood glucose value lies within the patient's validation range.
	 * @return Always true.
	 * @throws InvalidDataException Thrown when no validation range is found, blood glucose is outside it or observation date-time is null.
	 */
	 public boolean Validate() throws InvalidDataException 
	 {
		 BGValidationRange bgValidationRange = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGValidationRangeDataReader().GetBGValidationRangeForBG(this.patientId);
		 if( bgValidationRange == null)
		 {
			 throw new InvalidDataException();
		 }
		 
		 // The value is rounded before comparison. With a range of 20 to 600, a value of 600.4
		 // rounds to 600 and passes, while 600.6 rounds to 601 and is rejected.
		 double doubleBloodGlucose = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType().RoundOffToNearestLong(this.bloodGlucose);
		 if(doubleBloodGlucose < bgValidationRange.GetLowerLimit() || doubleBloodGlucose > bgValidationRange.GetUpperLimit() || this.observationDateTime == null)
		 {
			throw new InvalidDataException();
		 }
		 return true;
	 }

	 /**
	  * Getter for Feedback Shown
	  * @return True/False
	  */
	 public boolean IsFeedbackShown()
	 {
	  // The flag is stored as the int 1 or 0. Only 1 reads as true.
	  return this.feedbackShown == 1 ? true : false;
	 }
	 
	 /**
	  * Sets Feedback shown flag
	  * @param feedbackShown True/False
	  */
	 public void SetFeedbackShown(boolean feedbackShown)
	 {
	  this.feedbackShown = feedbackShown == true ? 1 : 0;
	 }
	
	 /**
		 * Gets meter type.
		 * @return the meterType
		 */
		public int GetMeterType() 
		{
			return this.meterType;
		}

		/**
		 * Sets  meter type
		 * @param meterType the meterType to set
		 */
		public void SetMeterType(int meterType) 
		{
			this.meterType = meterType;
		}
	
		/**
		 * Checks is retest or not.
		 * @return  True/False
		 */
		public boolean IsRetest()
		{
	  		return this.parentEntryId != null ? true : false; 
		}
	
		/**
		 * Returns blood glucose retest entity
		 * @return Blood glucose retest entity.
		 */
		public BGRetest GetBgRetest()
		{
			return this.bgRetest;
		}
	
		/**
		 * Sets bgRetest
		 * @param bgRetest bg rest value container
		 */
		public void SetBgRetest(BGRetest bgRetest)
		{
			this.bgRetest = bgRetest;
		}
	
		/**
		 * Returns Blood glucose test type High/Low.
		 * @return Blood glucose test type High/Low.
		 */
		public int GetBgRetestType()
		{
			return this.bgRetestType;
		}
		
		/**
		 * Sets Blood glucose test type High/Low.
		 * @param bgRetestType Blood glucose test type .
		 */
		public void SetBgRetestType(int bgRetestType)
		{
			this.bgRetestType = bgRetestType;
		}
		
		/**
		 *  Returns activty type id
		 * @return activty type id
		 */
		public int GetActivityTypeId()
		{
			return this.categoryId;
		}
		
		/**
		 * Sets activity type id 
		 * @param activityTypeId Activity type id.
		 */
		public void SetActivityTypeId(int activityTypeId)
		{
			this.categoryId = activityTypeId;
			// Changing the activity type replaces entryDateTime with a newly created date-time. No
			// validation runs here.
			this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
		}
		/**
		 * Gets parent entry Id
		 * @return Parent entry Id
		 */
		public String GetParentEntryId()
	    {
	        return this.parentEntryId;
	    }
		/**
		 * Sets parent entry Id
		 * @param parentEntryId Parent entry Id
		 */
	    public void SetParentEntryId(String parentEntryId)
	    {
	        this.parentEntryId = parentEntryId;
	    }
	    
	    /**
	     * Gets Blood glucose unit id
	     * @return Blood glucose unit id.
	     */
	    public int GetBGUnitId()
	    {
	    	return this.bgUnitId;
	    }
	    
	    /**
	     * Sets Blood glucose unit id.
	     * @param bgUnitId Blood glucose unit id.
	     * @throws InvalidDataException Thrown when blood glucose is outside the validation range.
	     */
	    public void SetBGUnitId(int bgUnitId) throws InvalidDataException
	    {
	    	this.bgUnitId = bgUnitId;
	    	// Only the unit id changes; the stored value is not converted. The range lookup
	    	// depends only on patientId, not on the unit.
	    	this.Validate();
	    }
	    
	    /**
	     * Gets blood glucose value in mg/dl unit
	     * @return blood glucose value in mg/dl unit
	     */
	    public double GetBloodGlucose()
		{
			return this.bloodGlucose;
		}
	
		/**
	     * Sets blood glucose value
		 * @param bloodGlucose Blood glucose in mg/dl
		 * @throws InvalidDataException Thrown when blood glucose is outside the validation range or observation date-time is null.
		 */
		public void SetBloodGlucose(double bloodGlucose) throws InvalidDataException 
		{
			this.bloodGlucose = bloodGlucose;
			// bloodGlucose and entryDateTime are set before Validate. A rejected value therefore
			// throws but stays stored, together with the new entry time.
			this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
			this.Validate();
		}
		
		public double GetActualBloodGlucose()
		{
			return this.actualBloodGlucose;
		}
	
		public void SetActualBloodGlucose(double actualBloodGlucose)
		{
			// No validation runs here, so this value may lie outside the range that bloodGlucose
			// must meet.
			this.actualBloodGlucose = actualBloodGlucose;
		}
	
		/**
		 * Returns Blood glucose code (hypo/hyper/in target).
		 * @return Blood glucose code (hypo/hyper/in target).
		 */
		public short GetBgCode() 
		{
			return this.bgCode;
		}
	
		/**
		 * Sets Blood glucose code 
		 * @param bgCode  Blood glucose code (hypo/hyper/in target).
		 */
		public void SetBgCode(short bgCode)
		{
			this.bgCode = bgCode;
		}
	
		/**
		 * Checks Blood glucose is hypo
		 * @param bgTargetContainer Blood glucose target container.
		 * @return true if bloodglucose is hypo, else false
		 */
		public boolean IsHypo(BGTargetContainer bgTargetContainer)
		{
			boolean isHypo = false;		
			int activityXID = this.GetActivityTypeId();
			// Precondition: targets exist for this activity type and some slab covers the value.
			// If either lookup returns null, this method throws a NullPointerException.
			BGTargets bgTargets = bgTargetContainer.GetBgTargetsForActivityTypeId(activityXID);
			BGSlab bgSlab = bgTargets.GetBGSlabForBGValue(this.GetBloodGlucose() );
			// Only CRITICAL_LOW and LOW count as hypo. BELOW_TARGET does not.
			if(bgSlab.GetSectionID() == BGSlab.CRITICAL_LOW || bgSlab.GetSectionID() == BGSlab.LOW)
			{
				isHypo = true;
			}
			return isHypo;
		}
	
		/**
		 * Checks Blood glucose is hyper
		 * @param bgTargetContainer Blood glucose target container.
		 * @return true if bloodglucose is hyper, else false
		 */
		public boolean IsHyper(BGTargetContainer bgTargetContainer)
		{
			boolean isHyper = false;		
			int activityXID = this.GetActivityTypeId();
			BGTargets bgTargets = bgTargetContainer.GetBgTargetsForActivityTypeId(activityXID);
			BGSlab bgSlab = bgTargets.GetBGSlabForBGValue(this.GetBloodGlucose() );
			// Only VERY_HIGH and CRITICAL_HIGH count as hyper. HIGH and ABOVE_TARGET do not.
			if(bgSlab.GetSectionID() == BGSlab.CRITICAL_HIGH || bgSlab.GetSectionID() == BGSlab.VERY_HIGH)
			{
				isHyper = true;
			}
			return isHyper;
		}
	
		/**
		 * Compare this instance with the supplied instance. 
		 * Note that the comparison first makes sure the entity being compared is also of the same type.
		 * @param entity Entity to be compared with .
		 * @return true if entities are equal else false .
		 */
		public boolean CompareEntity(Entity entity)
		{
			IRuntimeTypeIdentifier typeIdentifier = PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification();
	
	 
			if(typeIdentifier.CompareTypes(this, entity))
			{
				BloodGlucose bloodGlucose = (BloodGlucose)entity;
			// Compares value, unit, code, activity type, feedback flag and retest state, plus the
			// base fields. actualBloodGlucose, meterType and the parentEntryId text are not
			// compared. Two readings without a BGRetest count as equal in the retest clause.
			if(null != bloodGlucose && bloodGlucose.GetBloodGlucose() ==
				this.GetBloodGlucose() && bloodGlucose.GetBGUnitId()
				== this.GetBGUnitId() && bloodGlucose.GetBgCode() ==
				this.GetBgCode() && bloodGlucose.GetActivityTypeId() ==
				this.GetActivityTypeId() && bloodGlucose.IsFeedbackShown()
				 == this.IsFeedbackShown() && bloodGlucose.IsRetest() ==
				this.IsRetest() && super.CompareEntity(entity) &&
				((bloodGlucose.GetBgRetest()==null) ? this.GetBgRetest()==null : bloodGlucose.GetBgRetest().CompareEntity(this.GetBgRetest())))
          {
                  return true;
          }
			}
			return false;
		}
	
		/**
		 * Creates a deep clone of the entity.
		 * @return deep clone of the entity instance.
		 * @throws DomainException Thrown when blood glucose is outside the validation range or observation date-time is null
		 */
		public Entity DeepCloneEntity() throws DomainException
		{
		
			// The observation date is cloned so the copy shares no date object. The copy goes
			// through the constructor, so cloning throws if the current value falls outside the
			// patient's range.
			IDateTime cloneObservationDateTime = this.observationDateTime.DeepCloneDateTime();
			double actualGlucose = this.actualBloodGlucose;
			
			BloodGlucose bloodGlucoseClone = new BloodGlucose(this.patientId,cloneObservationDateTime,this.createdBy,
					this.sourceType,this.timeZoneOffsetInMinutes,this.timeZoneId,
					this.categoryId,this.bloodGlucose,this.bgUnitId);
		
		    bloodGlucoseClone.SetParentEntryId(this.parentEntryId);
		    // Set after construction because the constructor makes the actual value equal to
		    // bloodGlucose.
		    bloodGlucoseClone.SetActualBloodGlucose(actualGlucose);
		    if(this.bgRetest != null)
			{
		    bloodGlucoseClone.SetBgRetest((BGRetest)this.bgRetest.DeepCloneEntity());
			}
		    // These fields are written directly, so no entryDateTime reset or validation happens
		    // for them.
		    bloodGlucoseClone.bgCode = this.bgCode;
		    bloodGlucoseClone.status = this.status;
		    bloodGlucoseClone.rowVersionId = this.rowVersionId;
		    bloodGlucoseClone.feedbackShown = this.feedbackShown;
		    bloodGlucoseClone.meterType = this.meterType;
		    bloodGlucoseClone.externalEntryId = this.externalEntryId;
		  return bloodGlucoseClone;
		}
	
		/**
		 * This Method will return blood glucose value in String format
		 * @param bgValue  bloodGlucoseValue
		 * @param fourBlotGlucoseMeter 
		 * @param bgUnitId bloodGlucoseUnitId (1 for mg/dl, 17 for mmol/l)
		 * @return Blood Glucose Value in String format
		 */
		public static String GetBloodGlucose(double bgValue, boolean fourBlotGlucoseMeter, int bgUnitId)
		{
			String strBloodGlucose = null;
			double roundedOffValue;
			IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
			// Unit 1 (mg/dl) prints a whole number and unit 17 (mmol/l) one decimal place. Any
			// other unit id returns null.
			switch(bgUnitId)
			{
				case 1:
					strBloodGlucose =  formatDataType.FormatDouble(formatDataType.RoundOffToNearestLong(bgValue),"0",true);
					break;
				case 17:
					if(fourBlotGlucoseMeter)
					{
					// Converts mg/dl to mmol/l at one decimal place. For example, 126 * 0.555 =
					// 69.93, which rounds to 70, and 70 / 10 gives 7.0. Without the flag the value
					// is printed unconverted.
					roundedOffValue = (double)formatDataType.RoundOffToNearestLong(bgValue * 0.555) / 10;
					}
					else
					{
						roundedOffValue =bgValue;
					}
					strBloodGlucose = formatDataType.FormatDouble(roundedOffValue,"0.0",false);
					break;
			}
			return  strBloodGlucose;
		}
	
		/**
		 * Method to convert the represented unit (String) into double (mg/dL mode).
		 * In case the chosen mode is mmol/l, the parsed value is divided by 0.0555 to present it in mg/dL mode.
		 * @return the representation as double in mg/dL of the string, which is represented in mmol/l mode
		 */
		public static double GetBloodGlucose(String strBloodGlucose, int bgUnitId)
	    {
	        double bloodGlucose = 0;
	        
	        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService(); 
	        // Empty input returns 0 without any parsing.
	        if(stringService.GetStringLength(strBloodGlucose) == 0)
	        {
	            return 0;
	        }
	        else
	        {
	        	// Commas become dots, so "7,0" parses as 7.0.
	        	String newstrBloodGlucose = stringService.ReplaceAll(strBloodGlucose, ",", ".");
	        	bloodGlucose = stringService.ParseDouble(newstrBloodGlucose);
	        	
	        	if(bgUnitId == 17)
	        	{
	 	           	// Converts mmol/l to mg/dl: 7.0 / 0.0555 ≈ 126.1. A value of 126 printed as
	 	           	// 7.0 and read back therefore returns about 126.13, not 126.
	 	           	bloodGlucose = bloodGlucose/0.0555;
	        	}
	        	
	        }
	        return bloodGlucose;
	    }
		
		 /**
		 * Method to convert the represented unit (double mg/dL mode) into double 
		 * (In some case double mg/dL mode is converted into double mmol/l mode) 
		 * @param bloodGlucose as double
		 * @param bgUnitId bloodGlucoseUnitId
		 * @return converted bloodGlucose double value.
		 */
		public static double GetConvertedBloodGlucose(double bloodGlucose, int bgUnitId)
		    {
		        double convertedBloodGlucose = 0;
		        if(bgUnitId == 17)
		        {
		            // Dividing by 10.0 keeps the division in floating point. For example, 180 *
		            // 0.555 = 99.9, which rounds to 100, giving 10.0. Any unit id other than 17
		            // returns the input unchanged.
		            convertedBloodGlucose =  PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType().RoundOffToNearestLong(bloodGlucose * 0.555) /10.0;
		        }
		        else
		        {
		            convertedBloodGlucose = bloodGlucose;
		        }
		        return convertedBloodGlucose;
		
		    } 
}
