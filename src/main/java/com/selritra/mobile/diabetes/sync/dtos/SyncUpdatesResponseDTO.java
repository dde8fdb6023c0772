/*
 * Holds the server's reply to a sync-updates request as one mutable record of public fields: a few
 * scalar sync flags, plus many nested lookup objects and IWDObjectList collections. Callers read
 * and write the fields directly. The class adds a delimited-string round trip for
 * SavedImportedMedList, a deep clone, and equals and hashCode that cover the same set of fields.
 * DeepCloneEntity, CompareEntity, GetClassName and GetEventId map those Java methods onto the
 * Entity-style API. A new field must be added to clone, hashCode and equals together, or copies
 * and comparisons will quietly leave it out.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * Implements Cloneable, but clone below builds a fresh instance through the constructor and never
 * calls Object.clone. The marker interface is therefore not what makes copying work here.
 */
public class SyncUpdatesResponseDTO extends DataObject implements Cloneable
{

    /**
     * The initializer is not a literal, so the value is looked up through ObjectStreamClass when
     * the class is initialized rather than being fixed at compile time.
     */
    private static final long serialVersionUID=ObjectStreamClass.lookup(SyncUpdatesResponseDTO.class).getSerialVersionUID()     ;

    /**
     * These are the values meant for PendingStatus. That field is a plain int, so nothing here
     * stops other numbers from being stored in it.
     */
    public static final int	      PENDING_STATUS_OFF	   = 0;
    public static final int	      PENDING_STATUS_VALIDATION	   = 1;
    public static final int	      PENDING_STATUS_LOGIN	       = 2;

    /**
     * These are the values meant for IsFirstLogin, which is likewise an unchecked int.
     */
    public static final int	      IS_FIRST_LOGIN_OFF	   = 0;
    public static final int	      IS_FIRST_LOGIN_ON		   = 1;


    /**
     * TAG and EVENT_ID hold the same text. GetEventId returns EVENT_ID.
     */
    public static final String	  TAG			           = "SyncUpdatesResponseDTO";
    public static final String EVENT_ID                      = "SyncUpdatesResponseDTO";

    public long SyncDateTime;
    public int PendingStatus;
    public int IsFirstLogin;
    public String StaticContentVersionNumber;

	/**
	 * This is the only string list among the fields. getCSVRepresentationOfSavedImportedMedList
	 * and setCSVRepresentationOfSavedImportedMedList convert it to and from a single delimited
	 * string.
	 */
	public IStringList SavedImportedMedList;
	/**
	 * Meant to hold IS_FOOD_PILL_EXISTS (1) or IS_FOOD_PILL_NOT_EXISTS (2). A freshly constructed
	 * instance holds 0, which matches neither, so an unset value can be told apart from both.
	 */
	public int IsFoodPillExists;

	public static final int IS_FOOD_PILL_EXISTS 	= 1;
	public static final int IS_FOOD_PILL_NOT_EXISTS = 2;



	/**
	 * In clone, each IWDObjectList field below is deep-copied by casting every item to one fixed
	 * DTO type. An item of any other type there makes clone throw ClassCastException.
	 */
	public IWDObjectList BGMeterList;
	public IWDObjectList BPMeterList;
	public IWDObjectList WeightMeterList;
	public IWDObjectList MedicationPrescriptionList;
	public IWDObjectList MedicationList;
	public IWDObjectList ImportedMedicationList;
	public IWDObjectList MealScheduleList;
	public IWDObjectList CarbTargetList;
	/**
	 * In clone, single nested objects like this one are copied through their own clone method. A
	 * null field stays null in the copy.
	 */
	public CalorieGoalLookUpDTO CalorieGoal;
	public PatientLookUpDTO Patient;
	public REQPollingDTO REQ;
	public ProductRefillLookUpDTO ProductRefill;
	public SurveyLookUpDTO SurveyDetails;
    public IWDObjectList NotificationList;
    public SplashImageLookUpDTO SplashImageDetails;
    public InAppSubscriptionLookUpDTO InAppSubscriptionDetails;
    public IWDObjectList WeeklyChallengeList;
    public IWDObjectList WeeklyGoalList;
    public IWDObjectList HumanSourceList;
    public IWDObjectList SupportedLanguageList;
    public WeightGoalEntryLookUpDTO WeightGoal;
    public IWDObjectList FailedImportedMedList;
    public PatientAccountLookUpDTO Account;
    public OnboardingStatusLookUpDTO OnboardingStatus;
    public HFWeeklyGoalLookUpDTO HFWeeklyGoal;
    public IWDObjectList TestStripSubscriptionAddressList; // for test strip subscription
    public TestStripSubscriptionLookUpDTO TestStripSubscriptionDetail;

    public BasalTitrationDetailLookUpDTO PatientBasalTitrationDetail;
    public IWDObjectList BasalTitrationDoseDetailList;
    public BolusTitrationDetailLookUpDTO BolusTitrationDetail;
    public IWDObjectList BolusTitrationDoseDetailList;
    public PremixTitrationDetailLookUpDTO PremixTitrationDetail;
    public IWDObjectList PremixTitrationDoseDetailList;
    public LastSyncedDeviceDetailsLookUpDTO LastSyncedDeviceDetail;

	/**
	 * Joins the list items with the separator between them. It returns null, not an empty string,
	 * when the list is null or has no items.
	 */
	public String getCSVRepresentationOfSavedImportedMedList(String separator) {

		String str = null;

		StringBuilder builder = new StringBuilder();

		// Save someDTO in csv format.
		if (this.SavedImportedMedList != null && this.SavedImportedMedList.Count() > 0) {
			for(int i = 0; i< this.SavedImportedMedList.Count(); i++){
				builder.append(this.SavedImportedMedList.GetItem(i));
				builder.append(separator);
			}
			// Remove last separator char from string.
			str = builder.toString().substring(0, builder.length()-separator.length());
		}

		return str;


	}

	/**
	 * A null str leaves the current list unchanged. Any other str, even an empty one, replaces the
	 * field with a new list, and "" yields an empty list rather than null. The getter returns null
	 * for an empty list, so an empty list written out and read back keeps whatever list was
	 * already there.
	 */
	public void setCSVRepresentationOfSavedImportedMedList(String str, String separator) {

		if (str != null)
		{

			// StringTokenizer treats every character of separator as a delimiter and drops empty
			// tokens. So "a,,b" with "," gives "a" and "b", and separator "; " splits "x;y z" into
			// three items. Empty items and items that contain any separator character do not
			// survive the round trip.
			StringTokenizer st = new StringTokenizer(str, separator);

            IStringList list = new StringList();

			while (st.hasMoreTokens())
			{
				list.AddItem(st.nextToken());
			}

			// The field gets a new list reference; items are not appended to the old list. Anyone
			// still holding the previous list keeps the old contents.
			this.SavedImportedMedList = list;

		}

	}

    /**
     * Defaults to "U". It is left out of equals and hashCode, and clone does not copy it, so a
     * clone holds "U" from this initializer whatever the source held.
     */
    public String CRUDOperation = "U";
    
    public SyncUpdatesResponseDTO clone( ) throws CloneNotSupportedException
    {
        // Built through the constructor, so any field not assigned below keeps its initializer
        // value in the copy, such as CRUDOperation.
        SyncUpdatesResponseDTO clone = new SyncUpdatesResponseDTO();
        
            // Primitives are copied by value. The String reference is shared, but String is
            // immutable, so neither copy can change the other's text.
            clone.SyncDateTime = this.SyncDateTime;
            clone.PendingStatus = this.PendingStatus;
            clone.IsFirstLogin = this.IsFirstLogin;             
            clone.StaticContentVersionNumber = this.StaticContentVersionNumber;
        	// A new StringList receives the same item references, so adding to or removing from
        	// the clone's list does not touch the original.
        	if(SavedImportedMedList != null ){
 				IStringList SavedImportedMedList_tmp = new StringList();
 				for(int i=0; i<this.SavedImportedMedList.Count(); i++ ){
 					SavedImportedMedList_tmp.AddItem(this.SavedImportedMedList.GetItem(i));
 				}
 				clone.SavedImportedMedList = SavedImportedMedList_tmp;
 				}
            clone.IsFoodPillExists = this.IsFoodPillExists;              
            
            // This pattern repeats for every list field: a null source stays null, and an empty
            // source gives a new empty list. A null item inside the list would throw
            // NullPointerException when clone is called on it.
            if(BGMeterList != null)
            {
    		IWDObjectList BGMeterList_tmp = new WDObjectList();
    		for (int i=0; i<this.BGMeterList.Count(); i++)
    		{
    			BGMeterList_tmp.AddItem(((BGMeterLookUpDTO)this.BGMeterList.GetItem(i)).clone());
    		}
    		clone.BGMeterList = BGMeterList_tmp;
            }
            
            if(BPMeterList != null)
            {
    		IWDObjectList BPMeterList_tmp = new WDObjectList();
    		for (int i=0; i<this.BPMeterList.Count(); i++)
    		{
    			BPMeterList_tmp.AddItem(((BPMeterLookUpDTO)this.BPMeterList.GetItem(i)).clone());
    		}
    		clone.BPMeterList = BPMeterList_tmp;
            }
            
            if(WeightMeterList != null)
            {
    		IWDObjectList WeightMeterList_tmp = new WDObjectList();
    		for (int i=0; i<this.WeightMeterList.Count(); i++)
    		{
    			WeightMeterList_tmp.AddItem(((WeightMeterLookUpDTO)this.WeightMeterList.GetItem(i)).clone());
    		}
    		clone.WeightMeterList = WeightMeterList_tmp;
            }
            
            if(MedicationPrescriptionList != null)
            {
    		IWDObjectList MedicationPrescriptionList_tmp = new WDObjectList();
    		for (int i=0; i<this.MedicationPrescriptionList.Count(); i++)
    		{
    			// Items here are cast to PrescriptionDTO, not to a LookUp type, so the list must
    			// hold exactly that type.
    			MedicationPrescriptionList_tmp.AddItem(((PrescriptionDTO)this.MedicationPrescriptionList.GetItem(i)).clone());
    		}
    		clone.MedicationPrescriptionList = MedicationPrescriptionList_tmp;
            }
            
            if(MedicationList != null)
            {
    		IWDObjectList MedicationList_tmp = new WDObjectList();
    		for (int i=0; i<this.MedicationList.Count(); i++)
    		{
    			MedicationList_tmp.AddItem(((MedicationDTO)this.MedicationList.GetItem(i)).clone());
    		}
    		clone.MedicationList = MedicationList_tmp;
            }
            
            if(ImportedMedicationList != null)
            {
    		IWDObjectList ImportedMedicationList_tmp = new WDObjectList();
    		for (int i=0; i<this.ImportedMedicationList.Count(); i++)
    		{
    			ImportedMedicationList_tmp.AddItem(((ImportedMedicationDTO)this.ImportedMedicationList.GetItem(i)).clone());
    		}
    		clone.ImportedMedicationList = ImportedMedicationList_tmp;
            }
            
            if(MealScheduleList != null)
            {
    		IWDObjectList MealScheduleList_tmp = new WDObjectList();
    		for (int i=0; i<this.MealScheduleList.Count(); i++)
    		{
    			MealScheduleList_tmp.AddItem(((MealScheduleLookUpDTO)this.MealScheduleList.GetItem(i)).clone());
    		}
    		clone.MealScheduleList = MealScheduleList_tmp;
            }
            
            if(CarbTargetList != null)
            {
    		IWDObjectList CarbTargetList_tmp = new WDObjectList();
    		for (int i=0; i<this.CarbTargetList.Count(); i++)
    		{
    			CarbTargetList_tmp.AddItem(((PatientCarbTargetLookUpDTO)this.CarbTargetList.GetItem(i)).clone());
    		}
    		clone.CarbTargetList = CarbTargetList_tmp;
            }
            
            // Single objects are cloned only when present, which avoids a NullPointerException on
            // the clone call.
            if(CalorieGoal != null)
            {
            	clone.CalorieGoal = this.CalorieGoal.clone();
            }
            
            if(Patient != null)
            {
            	clone.Patient = this.Patient.clone();
            }
            
            if(REQ != null)
            {
                clone.REQ = this.REQ.clone( );
            }
            
            if(ProductRefill != null)
            {
            	clone.ProductRefill = this.ProductRefill.clone();
            }
            
            if(SurveyDetails != null)
            {
            	clone.SurveyDetails = this.SurveyDetails.clone();
            }
            
            // Notification items are cloned as NotificationDTO.
            if(NotificationList != null)
            {
            	IWDObjectList NotificationList_tmp = new WDObjectList();
            	for( int i=0; i<this.NotificationList.Count();i++)
            	{
            		NotificationList_tmp.AddItem(((NotificationDTO)this.NotificationList.GetItem(i)).clone());
            	}
            	clone.NotificationList = NotificationList_tmp;
            }
            
            if(SplashImageDetails != null)
            {
            	clone.SplashImageDetails = this.SplashImageDetails.clone();
            }
            
            if(InAppSubscriptionDetails != null)
            {
            	clone.InAppSubscriptionDetails = this.InAppSubscriptionDetails.clone();
            }
            
            // The weekly challenge, weekly goal, human source and language lists that follow use
            // the same copy pattern, each with its own item type.
            if(WeeklyChallengeList != null)
            {
	            IWDObjectList WeeklyChallengeList_tmp = new WDObjectList();
	            for(int i=0; i<this.WeeklyChallengeList.Count(); i++)
	            {
	            	WeeklyChallengeList_tmp.AddItem(((WeeklyChallengeLookUpDTO)this.WeeklyChallengeList.GetItem(i)).clone());
	            }
	            clone.WeeklyChallengeList = WeeklyChallengeList_tmp;
            }
            
            if(WeeklyGoalList != null)
            {
            	IWDObjectList WeeklyGoalLookUpDTO_tmp = new WDObjectList();
	            for(int i=0; i<this.WeeklyGoalList.Count(); i++)
	            {
	            	WeeklyGoalLookUpDTO_tmp.AddItem(((WeeklyGoalLookUpDTO)this.WeeklyGoalList.GetItem(i)).clone());
	            }
	            clone.WeeklyGoalList = WeeklyGoalLookUpDTO_tmp;
            }
            
            if(HumanSourceList != null)
            {
            	IWDObjectList HumanSourcesLookUpDTO_tmp = new WDObjectList();
	            for(int i=0; i<this.HumanSourceList.Count(); i++)
	            {
	            	HumanSourcesLookUpDTO_tmp.AddItem(((HumanSourcesLookUpDTO)this.HumanSourceList.GetItem(i)).clone());
	            }
	            clone.HumanSourceList = HumanSourcesLookUpDTO_tmp;
            }
            
            if(SupportedLanguageList != null)
            {
            	IWDObjectList LanguageLookUpDTO_tmp = new WDObjectList();
	            for(int i=0; i<this.SupportedLanguageList.Count(); i++)
	            {
	            	LanguageLookUpDTO_tmp.AddItem(((LanguageLookUpDTO)this.SupportedLanguageList.GetItem(i)).clone());
	            }
	            clone.SupportedLanguageList = LanguageLookUpDTO_tmp;
            }
            
            if(WeightGoal != null)
            {
            	clone.WeightGoal = this.WeightGoal.clone();
            }
            
            // Items of the failed imported medication list are cloned as FailedImportedMedsDTO.
            if(FailedImportedMedList != null)
            {
	            IWDObjectList FailedImportedMedinWeb_tmp = new WDObjectList();
	            for(int i=0; i<this.FailedImportedMedList.Count(); i++)
	            {
	            	FailedImportedMedinWeb_tmp.AddItem(((FailedImportedMedsDTO)this.FailedImportedMedList.GetItem(i)).clone());
	            }
	            clone.FailedImportedMedList = FailedImportedMedinWeb_tmp;
            }
            
            if(Account != null)
            {
            	clone.Account = this.Account.clone();
            }
            
            if(OnboardingStatus != null)
            {
            	clone.OnboardingStatus = this.OnboardingStatus.clone();
            }
            
            if(HFWeeklyGoal != null)
            {
            	clone.HFWeeklyGoal = this.HFWeeklyGoal.clone();
            }
            
            if(TestStripSubscriptionAddressList != null)
            {
            	IWDObjectList TestStripSubscriptionAddressList_tmp = new WDObjectList();
            	// The loop bound reads the same field as this.TestStripSubscriptionAddressList,
            	// since no local variable shadows it.
            	for(int i=0; i<TestStripSubscriptionAddressList.Count(); i++)
            	{
            		TestStripSubscriptionAddressList_tmp.AddItem(((PatientShippingAddressLookUpDTO)this.TestStripSubscriptionAddressList.GetItem(i)).clone());
            	}
            	clone.TestStripSubscriptionAddressList = 	TestStripSubscriptionAddressList_tmp;
        	}
            
            if(TestStripSubscriptionDetail != null)
            {
            	clone.TestStripSubscriptionDetail = this.TestStripSubscriptionDetail.clone();
            }

            // The basal, bolus and premix titration details each pair a single detail object with
            // a list of dose details. Each half is copied on its own, so one can be null while the
            // other is present.
            if(PatientBasalTitrationDetail != null)
            {
                clone.PatientBasalTitrationDetail = this.PatientBasalTitrationDetail.clone();
            }

            if(BasalTitrationDoseDetailList != null)
            {
                IWDObjectList BasalTitrationDoseDetailList_tmp = new WDObjectList();
                for(int i=0; i<BasalTitrationDoseDetailList.Count(); i++) {
                    BasalTitrationDoseDetailList_tmp.AddItem(((BasalTitrationDoseDetailDTO)this.BasalTitrationDoseDetailList.GetItem(i)).clone());
                }
                clone.BasalTitrationDoseDetailList = BasalTitrationDoseDetailList_tmp;
            }

            if(BolusTitrationDetail != null)
            {
                clone.BolusTitrationDetail = this.BolusTitrationDetail.clone();
            }

            if(BolusTitrationDoseDetailList != null)
            {
                IWDObjectList BolusTitrationDoseDetailList_tmp = new WDObjectList();
                for(int i=0; i<BolusTitrationDoseDetailList.Count(); i++) {
                    BolusTitrationDoseDetailList_tmp.AddItem(((BolusTitrationDoseDetailDTO)this.BolusTitrationDoseDetailList.GetItem(i)).clone());
                }
                clone.BolusTitrationDoseDetailList = BolusTitrationDoseDetailList_tmp;
            }

            if(PremixTitrationDetail != null)
            {
                clone.PremixTitrationDetail = this.PremixTitrationDetail.clone();
            }

            if(PremixTitrationDoseDetailList != null)
            {
                IWDObjectList PremixTitrationDoseDetailList_tmp = new WDObjectList();
                for(int i=0; i<PremixTitrationDoseDetailList.Count(); i++) {
                    PremixTitrationDoseDetailList_tmp.AddItem(((PremixTitrationDoseDetailDTO)this.PremixTitrationDoseDetailList.GetItem(i)).clone());
                }
                clone.PremixTitrationDoseDetailList = PremixTitrationDoseDetailList_tmp;
            }

            // The last field copied. Anything declared after it but not added here would be left
            // at its default in the clone.
            if(LastSyncedDeviceDetail != null)
            {
                clone.LastSyncedDeviceDetail = this.LastSyncedDeviceDetail.clone();
            }
            
        // Any CloneNotSupportedException can only come from the nested clone calls, because this
        // body never calls Object.clone.
        return clone;
    }
    
	/**
	 * Combines the fields with the usual multiply-by-31 scheme, in the same order and over the
	 * same fields that equals compares. A null field contributes 0. Equal objects hash alike as
	 * long as the nested types keep their own equals and hashCode consistent.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit time into 32 bits by XOR-ing its high and low halves. For example,
		// 0x100000001 shifted right by 32 gives 1, the XOR leaves 0x100000000, and the int cast
		// keeps the low 32 bits, which are 0.
		result = prime * result + (int) (SyncDateTime ^ (SyncDateTime >>> 32));
		result = prime * result + PendingStatus;
		result = prime * result + IsFirstLogin;
		result = prime
				* result
				+ ((StaticContentVersionNumber == null) ? 0
						: StaticContentVersionNumber.hashCode());
		
		result = prime
				* result
				+ ((SavedImportedMedList == null) ? 0
						: SavedImportedMedList.hashCode());
		


		// int arithmetic wraps silently on overflow, which is expected here. Only equal inputs
		// giving equal results matters.
		result = prime * result + IsFoodPillExists;
		
		// The list hashes come from each list object's own hashCode, so they follow whatever
		// equality the list type defines.
		result = prime * result + ((BGMeterList == null) ? 0 : BGMeterList.hashCode());
		result = prime * result + ((BPMeterList == null) ? 0 : BPMeterList.hashCode());
		result = prime * result + ((WeightMeterList  == null) ? 0 : WeightMeterList.hashCode());
		result = prime * result + ((MedicationPrescriptionList == null) ? 0 : MedicationPrescriptionList.hashCode());
		result = prime * result + ((MedicationList == null) ? 0 : MedicationList.hashCode());
		result = prime * result + ((ImportedMedicationList == null) ? 0 : ImportedMedicationList.hashCode());
		result = prime * result + ((MealScheduleList == null) ? 0 : MealScheduleList.hashCode());
		result = prime * result + ((CarbTargetList == null) ? 0 : CarbTargetList.hashCode());
		
		result = prime * result + ((CalorieGoal == null) ? 0 : CalorieGoal.hashCode());
		result = prime * result + ((Patient == null) ? 0 : Patient.hashCode());
		result = prime * result + ((REQ == null) ? 0 : REQ.hashCode());
		result = prime * result + ((ProductRefill == null) ? 0 : ProductRefill.hashCode());
		result = prime * result + ((SurveyDetails == null) ? 0 : SurveyDetails.hashCode());
		result = prime * result + ((NotificationList == null) ? 0 : NotificationList.hashCode());
		result = prime * result + ((SplashImageDetails == null) ? 0 : SplashImageDetails.hashCode());
		result = prime * result + ((InAppSubscriptionDetails == null) ? 0 : InAppSubscriptionDetails.hashCode());
		result = prime * result + ((WeeklyChallengeList == null) ? 0 : WeeklyChallengeList.hashCode());
		result = prime * result + ((WeeklyGoalList == null) ? 0 : WeeklyGoalList.hashCode());
		result = prime * result + ((HumanSourceList == null) ? 0 : HumanSourceList.hashCode());
		result = prime * result + ((SupportedLanguageList == null) ? 0 : SupportedLanguageList.hashCode());
		result = prime * result + ((WeightGoal == null) ? 0 : WeightGoal.hashCode());
		result = prime * result + ((FailedImportedMedList == null) ? 0 : FailedImportedMedList.hashCode());
		result = prime * result + ((Account == null) ? 0 : Account.hashCode());

		result = prime * result + ((OnboardingStatus == null) ? 0 : OnboardingStatus.hashCode());
		result = prime * result + ((HFWeeklyGoal == null) ? 0 : HFWeeklyGoal.hashCode());

		result = prime * result + ((TestStripSubscriptionAddressList == null) ? 0 : TestStripSubscriptionAddressList.hashCode());
		result = prime * result + ((TestStripSubscriptionDetail == null) ? 0 : TestStripSubscriptionDetail.hashCode());

		// The titration and device fields close the chain. Any field added to equals must also be
		// added here to keep the two methods in step.
		result = prime * result + ((PatientBasalTitrationDetail == null) ? 0 : PatientBasalTitrationDetail.hashCode());
		result = prime * result + ((BasalTitrationDoseDetailList == null) ? 0 : BasalTitrationDoseDetailList.hashCode());
		result = prime * result + ((BolusTitrationDetail == null) ? 0 : BolusTitrationDetail.hashCode());
		result = prime * result + ((BolusTitrationDoseDetailList == null) ? 0 : BolusTitrationDoseDetailList.hashCode());
		result = prime * result + ((PremixTitrationDetail == null) ? 0 : PremixTitrationDetail.hashCode());
		result = prime * result + ((PremixTitrationDoseDetailList == null) ? 0 : PremixTitrationDoseDetailList.hashCode());
		result = prime * result + ((LastSyncedDeviceDetail == null) ? 0 : LastSyncedDeviceDetail.hashCode());

		
		return result;
	}



	/**
	 * The getClass check means an instance of a subclass is never equal to a plain
	 * SyncUpdatesResponseDTO. Null or any other type returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SyncUpdatesResponseDTO other = (SyncUpdatesResponseDTO) obj;
		
		// The primitive fields are compared first because those checks are cheap and can end the
		// comparison before any nested equals runs.
		if(this.SyncDateTime != other.SyncDateTime){
			return false;
		}
		if(this.PendingStatus != other.PendingStatus){
			return false;
		}
		if(this.IsFirstLogin != other.IsFirstLogin){
			return false;
		}
		// Each reference field follows the same rule: both null counts as equal, one null is
		// unequal, and otherwise the field's own equals decides.
		if (StaticContentVersionNumber == null) {
			if (other.StaticContentVersionNumber != null)
				return false;
		} 
		else if (!StaticContentVersionNumber
				.equals(other.StaticContentVersionNumber))
			return false;
		
		
		
		if (SavedImportedMedList == null) {
			if (other.SavedImportedMedList != null)
				return false;
		} 
		else if (!SavedImportedMedList
				.equals(other.SavedImportedMedList))
			return false;
		

		if(this.IsFoodPillExists != other.IsFoodPillExists){
			return false;
		}

		// List fields are compared through the list object's equals, so order and item equality
		// follow that list type's rules.
		if (BGMeterList == null) {
			if (other.BGMeterList != null)
				return false;
		} 
		else if (!BGMeterList
				.equals(other.BGMeterList))
			return false;
		
		if (BPMeterList == null) {
			if (other.BPMeterList != null)
				return false;
		} 
		else if (!BPMeterList
				.equals(other.BPMeterList))
			return false;
		
		if (WeightMeterList  == null) {
			if (other.WeightMeterList  != null)
				return false;
		} 
		else if (!WeightMeterList
				.equals(other.WeightMeterList))
			return false;
		

		if (MedicationPrescriptionList == null) {
			if (other.MedicationPrescriptionList != null)
				return false;
		} 
		else if (!MedicationPrescriptionList
				.equals(other.MedicationPrescriptionList))
			return false;
		
		if (MedicationList == null) {
			if (other.MedicationList != null)
				return false;
		} 
		else if (!MedicationList
				.equals(other.MedicationList))
			return false;
		
		if (ImportedMedicationList == null) {
			if (other.ImportedMedicationList != null)
				return false;
		} 
		else if (!ImportedMedicationList
				.equals(other.ImportedMedicationList))
			return false;
		
		if (MealScheduleList == null) {
			if (other.MealScheduleList != null)
				return false;
		} 
		else if (!MealScheduleList
				.equals(other.MealScheduleList))
			return false;
		
		if (CarbTargetList == null) {
			if (other.CarbTargetList != null)
				return false;
		} 
		else if (!CarbTargetList
				.equals(other.CarbTargetList))
			return false;
		
		// Single nested objects are compared through their own equals methods.
		if (CalorieGoal == null) {
			if (other.CalorieGoal != null)
				return false;
		} 
		else if (!CalorieGoal
				.equals(other.CalorieGoal))
			return false;
		
		if (Patient == null) {
			if (other.Patient != null)
				return false;
		} 
		else if (!Patient
				.equals(other.Patient))
			return false;
		
		if (REQ == null) {
			if (other.REQ != null)
				return false;
		} 
		else if (!REQ
				.equals(other.REQ))
			return false;
		
		if (ProductRefill == null) {
			if (other.ProductRefill != null)
				return false;
		} 
		else if (!ProductRefill
				.equals(other.ProductRefill))
			return false;
		
		if (SurveyDetails == null) {
			if (other.SurveyDetails != null)
				return false;
		} 
		else if (!SurveyDetails
				.equals(other.SurveyDetails))
			return false;
		
		if (NotificationList == null) {
			if (other.NotificationList != null)
				return false;
		} 
		else if (!NotificationList
				.equals(other.NotificationList))
			return false;
		
		if (SplashImageDetails == null) {
			if (other.SplashImageDetails != null)
				return false;
		} 
		else if (!SplashImageDetails
				.equals(other.SplashImageDetails))
			return false;
		
		if (InAppSubscriptionDetails == null) {
			if (other.InAppSubscriptionDetails != null)
				return false;
		} 
		else if (!InAppSubscriptionDetails
				.equals(other.InAppSubscriptionDetails))
			return false;
		
		if (WeeklyChallengeList == null) {
			if (other.WeeklyChallengeList != null)
				return false;
		} 
		else if (!WeeklyChallengeList
				.equals(other.WeeklyChallengeList))
			return false;
		
		if (WeeklyGoalList == null) {
			if (other.WeeklyGoalList != null)
				return false;
		} 
		else if (!WeeklyGoalList
				.equals(other.WeeklyGoalList))
			return false;
		
		if (HumanSourceList == null) {
			if (other.HumanSourceList != null)
				return false;
		} 
		else if (!HumanSourceList
				.equals(other.HumanSourceList))
			return false;
		
		if (SupportedLanguageList == null) {
			if (other.SupportedLanguageList != null)
				return false;
		} 
		else if (!SupportedLanguageList
				.equals(other.SupportedLanguageList))
			return false;
		
		if (WeightGoal == null) {
			if (other.WeightGoal != null)
				return false;
		} 
		else if (!WeightGoal
				.equals(other.WeightGoal))
			return false;
		
		if (FailedImportedMedList == null) {
			if (other.FailedImportedMedList != null)
				return false;
		} 
		else if (!FailedImportedMedList
				.equals(other.FailedImportedMedList))
			return false;
		
		if (Account == null) {
			if (other.Account != null)
				return false;
		} 
		else if (!Account
				.equals(other.Account))
			return false;

		if (OnboardingStatus == null) {
			if (other.OnboardingStatus != null)
				return false;
		} 
		else if (!OnboardingStatus
				.equals(other.OnboardingStatus))
			return false;
		
		if (HFWeeklyGoal == null) {
			if (other.HFWeeklyGoal != null)
				return false;
		} 
		else if (!HFWeeklyGoal
				.equals(other.HFWeeklyGoal))
			return false;

		if (TestStripSubscriptionAddressList == null) {
			if (other.TestStripSubscriptionAddressList != null)
				return false;
		} 
		else if (!TestStripSubscriptionAddressList
				.equals(other.TestStripSubscriptionAddressList))
			return false;
		

		if (TestStripSubscriptionDetail == null) {
			if (other.TestStripSubscriptionDetail != null)
				return false;
		} 
		else if (!TestStripSubscriptionDetail
				.equals(other.TestStripSubscriptionDetail))
			return false;

		// The titration details and dose lists are compared one by one, matching the order they
		// are hashed in.
		if (PatientBasalTitrationDetail == null) {
			if (other.PatientBasalTitrationDetail != null)
				return false;
		}
		else if (!PatientBasalTitrationDetail
				.equals(other.PatientBasalTitrationDetail))
			return false;

		if (BasalTitrationDoseDetailList == null) {
			if (other.BasalTitrationDoseDetailList != null)
				return false;
		}
		else if (!BasalTitrationDoseDetailList
				.equals(other.BasalTitrationDoseDetailList))
			return false;

		if (BolusTitrationDetail == null) {
			if (other.BolusTitrationDetail != null)
				return false;
		}
		else if (!BolusTitrationDetail
				.equals(other.BolusTitrationDetail))
			return false;

		if (BolusTitrationDoseDetailList == null) {
			if (other.BolusTitrationDoseDetailList != null)
				return false;
		}
		else if (!BolusTitrationDoseDetailList
				.equals(other.BolusTitrationDoseDetailList))
			return false;


		if (PremixTitrationDetail == null) {
			if (other.PremixTitrationDetail != null)
				return false;
		}
		else if (!PremixTitrationDetail
				.equals(other.PremixTitrationDetail))
			return false;

		if (PremixTitrationDoseDetailList == null) {
			if (other.PremixTitrationDoseDetailList != null)
				return false;
		}
		else if (!PremixTitrationDoseDetailList
				.equals(other.PremixTitrationDoseDetailList))
			return false;

		// This is the last field compared, mirroring the end of hashCode.
		if (LastSyncedDeviceDetail == null) {
			if (other.LastSyncedDeviceDetail != null)
				return false;
		}
		else if (!LastSyncedDeviceDetail
				.equals(other.LastSyncedDeviceDetail))
			return false;


		// Reached only when every field compared above matched.
		return true;
	}



	
    /**
     * Exposes clone through the Entity API. It returns Entity, and callers that need the concrete
     * type must cast it.
     */
    public Entity DeepCloneEntity( ) throws DomainException
    {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			// The checked clone exception is wrapped in a DomainException, and initCause keeps the
			// original exception attached for logs and stack traces.
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}
    }



	
	/**
	 * Compare equality of enities
	 */
	public boolean CompareEntity(Entity obj) {
		// Delegates to equals, so a null argument or any Entity that is not exactly this class
		// returns false.
		return this.equals(obj);
	}



	
	public String GetClassName() {		
		// Uses the runtime class, so a subclass would report its own simple name, while GetEventId
		// always returns this class's constant.
		return this.getClass().getSimpleName();
	}

	
	public String GetEventId() {
		// Returns the fixed EVENT_ID text, which is identical to TAG.
		return EVENT_ID;
	}




}
