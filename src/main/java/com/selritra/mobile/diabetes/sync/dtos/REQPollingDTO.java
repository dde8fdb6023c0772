/*
 * Carries 34 int availability flags and 6 long timestamps as a DataObject with value semantics.
 * Three methods handle those 40 fields one by one and must stay in step: clone copies them,
 * hashCode folds them and equals compares them. DeepCloneEntity and CompareEntity route the
 * framework's Entity calls to clone and equals. Any field added to the class therefore has to be
 * added to all three methods, so that copies stay equal to their source and equal objects hash
 * alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class REQPollingDTO is the data transfer object.
 */
public class REQPollingDTO extends DataObject implements Cloneable {
	/**
	 * Serial version UID computed from the class.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(REQPollingDTO.class).getSerialVersionUID();
	
	/**
	 * This is the event identifier the DTO reports through GetEventId, and it has the same text as
	 * the simple class name.
	 */
	public static final String EVENT_ID = "REQPollingDTO";
	/**
	 * Holds the same text as EVENT_ID, but as a separate constant, so editing one leaves the other
	 * unchanged.
	 */
	public static final String TAG = "REQPollingDTO";
	/**
	 * 
	 * XML node CRUDOperation.
	 */
	public String CRUDOperation = "U";
   
	/**
	 * 
	 * XML node ContentAvailabilityFlag.
	 */
	public int ContentAvailabilityFlag;
   
	/**
	 * 
	 * XML node ElogAvailabilityFlag.
	 */
	public int ElogAvailabilityFlag;
   
	/**
	 * 
	 * XML node CGMAvailabilityFlag.
	 */
	public int CGMAvailabilityFlag;
   
	/**
	 * 
	 * XML node BPElogAvailabilityFlag.
	 */
	public int BPElogAvailabilityFlag;
   
	/**
	 * 
	 * XML node WeightElogAvailabilityFlag.
	 */
	public int WeightElogAvailabilityFlag;
   
	/**
	 * 
	 * XML node FeedbackAvailabilityFlag.
	 */
	public int FeedbackAvailabilityFlag;
   
	/**
	 * 
	 * XML node FeedbackImageAvailabilityFlag.
	 */
	public int FeedbackImageAvailabilityFlag;
   
	/**
	 * 
	 * XML node LatestMessageTimestamp.
	 */
	public long LatestMessageTimestamp;
   
	/**
	 * 
	 * XML node ObservationEntryAvailabilityFlag.
	 */
	public int ObservationEntryAvailabilityFlag;
   
	/**
	 * 
	 * XML node ReminderAvailabilityFlag.
	 */
	public int ReminderAvailabilityFlag;
   
	/**
	 * 
	 * XML node TaskAvailabilityFlag.
	 */
	public int TaskAvailabilityFlag;
   
	/**
	 * 
	 * XML node XMLLookupAvailabilityFlag.
	 */
	public int XMLLookupAvailabilityFlag;
   
	/**
	 * 
	 * XML node InspirationAvailabiltyFlag.
	 */
	public int InspirationAvailabiltyFlag;
   
	/**
	 * 
	 * XML node LearningLibraryAvailabilityFlag.
	 */
	public int LearningLibraryAvailabilityFlag;
   
	/**
	 * 
	 * XML node FoodAvailabilityFlag.
	 */
	public int FoodAvailabilityFlag;
   
	/**
	 * 
	 * XML node BPFeedbackAvailabilityFlag.
	 */
	public int BPFeedbackAvailabilityFlag;
   
	/**
	 * 
	 * XML node WeightFeedbackAvailabilityFlag.
	 */
	public int WeightFeedbackAvailabilityFlag;
   
	/**
	 * 
	 * XML node BPFeedbackImageAvailabilityFlag.
	 */
	public int BPFeedbackImageAvailabilityFlag;
   
	/**
	 * 
	 * XML node WeightFeedbackImageAvailabilityFlag.
	 */
	public int WeightFeedbackImageAvailabilityFlag;
   
	/**
	 * 
	 * XML node SymptomTrackerAvailabilityFlag.
	 */
	public int SymptomTrackerAvailabilityFlag;
   
	/**
	 * 
	 * XML node SymptomFeedbackAvailabilityFlag.
	 */
	public int SymptomFeedbackAvailabilityFlag;
   
	/**
	 * 
	 * XML node SymptomFeedbackImageAvailabilityFlag.
	 */
	public int SymptomFeedbackImageAvailabilityFlag;
   
	/**
	 * 
	 * XML node AppRatingAvailabilityFlag.
	 */
	public int AppRatingAvailabilityFlag;
   
	/**
	 * 
	 * XML node ActivityFeedbackImageAvailabilityFlag.
	 */
	public int ActivityFeedbackImageAvailabilityFlag;
   
	/**
	 * 
	 * XML node ActivityFeedbackAvailabilityFlag.
	 */
	public int ActivityFeedbackAvailabilityFlag;
   
	/**
	 * 
	 * XML node WeightTrackerFeedbackImageAvailabilityFlag.
	 */
	public int WeightTrackerFeedbackImageAvailabilityFlag;
   
	/**
	 * 
	 * XML node WeightTrackerFeedbackAvailabilityFlag.
	 */
	public int WeightTrackerFeedbackAvailabilityFlag;
   
	/**
	 * 
	 * XML node MealPlanAvailabilityFlag.
	 */
	public int MealPlanAvailabilityFlag;
   
	/**
	 * 
	 * XML node BolusFeedbackImageAvailabilityFlag.
	 */
	public int BolusFeedbackImageAvailabilityFlag;
   
	/**
	 * 
	 * XML node BolusFeedbackAvailabilityFlag.
	 */
	public int BolusFeedbackAvailabilityFlag;
   
	/**
	 * 
	 * XML node BasalFeedbackImageAvailabilityFlag.
	 */
	public int BasalFeedbackImageAvailabilityFlag;
   
	/**
	 * 
	 * XML node BasalFeedbackAvailabilityFlag.
	 */
	public int BasalFeedbackAvailabilityFlag;
   
	/**
	 * 
	 * XML node PremixFeedbackImageAvailabilityFlag.
	 */
	public int PremixFeedbackImageAvailabilityFlag;
   
	/**
	 * 
	 * XML node PremixFeedbackAvailabilityFlag.
	 */
	public int PremixFeedbackAvailabilityFlag;
   
	/**
	 * 
	 * XML node RewardsAvailabilityFlag.
	 */
	public int RewardsAvailabilityFlag;
   
	/**
	 * 
	 * XML node LatestCustomRecipeTimestamp.
	 */
	public long LatestCustomRecipeTimestamp;
   
	/**
	 * 
	 * XML node LatestLivingWithDiabetesTimestamp.
	 */
	public long LatestLivingWithDiabetesTimestamp;
   
	/**
	 * 
	 * XML node LatestRecipeTimestamp.
	 */
	public long LatestRecipeTimestamp;
   
	/**
	 * 
	 * XML node LatestVideoTimestamp.
	 */
	public long LatestVideoTimestamp;
   
	/**
	 * 
	 * XML node LatestArticleTimestamp.
	 */
	public long LatestArticleTimestamp;

	@Override
	public REQPollingDTO clone() throws CloneNotSupportedException {
		// Builds the copy with new rather than super.clone. CRUDOperation is therefore not copied,
		// and the copy holds its initial value.
		REQPollingDTO cloned = new REQPollingDTO();
		// Every copied field is an int or a long. Plain assignment therefore gives fully
		// independent values, and the copy shares no state with the source.
		cloned.ContentAvailabilityFlag = this.ContentAvailabilityFlag;
		cloned.ElogAvailabilityFlag = this.ElogAvailabilityFlag;
		cloned.CGMAvailabilityFlag = this.CGMAvailabilityFlag;
		cloned.BPElogAvailabilityFlag = this.BPElogAvailabilityFlag;
		cloned.WeightElogAvailabilityFlag = this.WeightElogAvailabilityFlag;
		cloned.FeedbackAvailabilityFlag = this.FeedbackAvailabilityFlag;
		cloned.FeedbackImageAvailabilityFlag = this.FeedbackImageAvailabilityFlag;
		// LatestMessageTimestamp sits between FeedbackImageAvailabilityFlag and
		// ObservationEntryAvailabilityFlag here, in the same place as in hashCode and equals.
		// Keeping one order across the three methods makes it easy to check that no field is
		// skipped.
		cloned.LatestMessageTimestamp = this.LatestMessageTimestamp;
		cloned.ObservationEntryAvailabilityFlag = this.ObservationEntryAvailabilityFlag;
		cloned.ReminderAvailabilityFlag = this.ReminderAvailabilityFlag;
		cloned.TaskAvailabilityFlag = this.TaskAvailabilityFlag;
		cloned.XMLLookupAvailabilityFlag = this.XMLLookupAvailabilityFlag;
		cloned.InspirationAvailabiltyFlag = this.InspirationAvailabiltyFlag;
		cloned.LearningLibraryAvailabilityFlag = this.LearningLibraryAvailabilityFlag;
		cloned.FoodAvailabilityFlag = this.FoodAvailabilityFlag;
		cloned.BPFeedbackAvailabilityFlag = this.BPFeedbackAvailabilityFlag;
		cloned.WeightFeedbackAvailabilityFlag = this.WeightFeedbackAvailabilityFlag;
		cloned.BPFeedbackImageAvailabilityFlag = this.BPFeedbackImageAvailabilityFlag;
		cloned.WeightFeedbackImageAvailabilityFlag = this.WeightFeedbackImageAvailabilityFlag;
		cloned.SymptomTrackerAvailabilityFlag = this.SymptomTrackerAvailabilityFlag;
		cloned.SymptomFeedbackAvailabilityFlag = this.SymptomFeedbackAvailabilityFlag;
		cloned.SymptomFeedbackImageAvailabilityFlag = this.SymptomFeedbackImageAvailabilityFlag;
		cloned.AppRatingAvailabilityFlag = this.AppRatingAvailabilityFlag;
		cloned.ActivityFeedbackImageAvailabilityFlag = this.ActivityFeedbackImageAvailabilityFlag;
		cloned.ActivityFeedbackAvailabilityFlag = this.ActivityFeedbackAvailabilityFlag;
		cloned.WeightTrackerFeedbackImageAvailabilityFlag = this.WeightTrackerFeedbackImageAvailabilityFlag;
		cloned.WeightTrackerFeedbackAvailabilityFlag = this.WeightTrackerFeedbackAvailabilityFlag;
		cloned.MealPlanAvailabilityFlag = this.MealPlanAvailabilityFlag;
		cloned.BolusFeedbackImageAvailabilityFlag = this.BolusFeedbackImageAvailabilityFlag;
		cloned.BolusFeedbackAvailabilityFlag = this.BolusFeedbackAvailabilityFlag;
		cloned.BasalFeedbackImageAvailabilityFlag = this.BasalFeedbackImageAvailabilityFlag;
		cloned.BasalFeedbackAvailabilityFlag = this.BasalFeedbackAvailabilityFlag;
		cloned.PremixFeedbackImageAvailabilityFlag = this.PremixFeedbackImageAvailabilityFlag;
		cloned.PremixFeedbackAvailabilityFlag = this.PremixFeedbackAvailabilityFlag;
		cloned.RewardsAvailabilityFlag = this.RewardsAvailabilityFlag;
		// The remaining five timestamps are copied after RewardsAvailabilityFlag, following the
		// order in which the fields are declared.
		cloned.LatestCustomRecipeTimestamp = this.LatestCustomRecipeTimestamp;
		cloned.LatestLivingWithDiabetesTimestamp = this.LatestLivingWithDiabetesTimestamp;
		cloned.LatestRecipeTimestamp = this.LatestRecipeTimestamp;
		cloned.LatestVideoTimestamp = this.LatestVideoTimestamp;
		cloned.LatestArticleTimestamp = this.LatestArticleTimestamp;
		// The result equals the source under equals, since every field that equals reads was
		// copied above.
		return cloned;
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier fold: each step multiplies the running result by 31 and
		// adds the next field. Field order therefore changes the hash value, even though equals
		// does not depend on order.
		final int prime = 31;
		int result = 1;
		// Example: with ContentAvailabilityFlag 1, the result becomes 31 * 1 + 1 = 32. If
		// ElogAvailabilityFlag is 0, the next step gives 31 * 32 + 0 = 992.
		result = prime * result + this.ContentAvailabilityFlag;
		result = prime * result + this.ElogAvailabilityFlag;
		result = prime * result + this.CGMAvailabilityFlag;
		result = prime * result + this.BPElogAvailabilityFlag;
		result = prime * result + this.WeightElogAvailabilityFlag;
		result = prime * result + this.FeedbackAvailabilityFlag;
		result = prime * result + this.FeedbackImageAvailabilityFlag;
		// A long is folded to an int by XORing its high 32 bits into its low 32 bits and
		// truncating, the same scheme Long.hashCode uses. For 0x100000002 the shift gives 1, the
		// XOR gives 0x100000003, and the cast keeps 3.
		result = prime * result + (int) (this.LatestMessageTimestamp ^ (this.LatestMessageTimestamp >>> 32));
		result = prime * result + this.ObservationEntryAvailabilityFlag;
		result = prime * result + this.ReminderAvailabilityFlag;
		// The int arithmetic overflows and wraps around as Java defines. That does not matter
		// here, because the hash only has to match for equal objects.
		result = prime * result + this.TaskAvailabilityFlag;
		result = prime * result + this.XMLLookupAvailabilityFlag;
		result = prime * result + this.InspirationAvailabiltyFlag;
		result = prime * result + this.LearningLibraryAvailabilityFlag;
		result = prime * result + this.FoodAvailabilityFlag;
		result = prime * result + this.BPFeedbackAvailabilityFlag;
		result = prime * result + this.WeightFeedbackAvailabilityFlag;
		result = prime * result + this.BPFeedbackImageAvailabilityFlag;
		result = prime * result + this.WeightFeedbackImageAvailabilityFlag;
		result = prime * result + this.SymptomTrackerAvailabilityFlag;
		result = prime * result + this.SymptomFeedbackAvailabilityFlag;
		result = prime * result + this.SymptomFeedbackImageAvailabilityFlag;
		result = prime * result + this.AppRatingAvailabilityFlag;
		result = prime * result + this.ActivityFeedbackImageAvailabilityFlag;
		result = prime * result + this.ActivityFeedbackAvailabilityFlag;
		result = prime * result + this.WeightTrackerFeedbackImageAvailabilityFlag;
		result = prime * result + this.WeightTrackerFeedbackAvailabilityFlag;
		result = prime * result + this.MealPlanAvailabilityFlag;
		result = prime * result + this.BolusFeedbackImageAvailabilityFlag;
		result = prime * result + this.BolusFeedbackAvailabilityFlag;
		result = prime * result + this.BasalFeedbackImageAvailabilityFlag;
		result = prime * result + this.BasalFeedbackAvailabilityFlag;
		result = prime * result + this.PremixFeedbackImageAvailabilityFlag;
		result = prime * result + this.PremixFeedbackAvailabilityFlag;
		result = prime * result + this.RewardsAvailabilityFlag;
		// The five content timestamps use the same fold as LatestMessageTimestamp above.
		result = prime * result + (int) (this.LatestCustomRecipeTimestamp ^ (this.LatestCustomRecipeTimestamp >>> 32));
		result = prime * result + (int) (this.LatestLivingWithDiabetesTimestamp ^ (this.LatestLivingWithDiabetesTimestamp >>> 32));
		result = prime * result + (int) (this.LatestRecipeTimestamp ^ (this.LatestRecipeTimestamp >>> 32));
		result = prime * result + (int) (this.LatestVideoTimestamp ^ (this.LatestVideoTimestamp >>> 32));
		result = prime * result + (int) (this.LatestArticleTimestamp ^ (this.LatestArticleTimestamp >>> 32));
		// An instance with every field at 0 hashes to 31 raised to the 40th power, wrapped to 32
		// bits. That is because result starts at 1 and each of the 40 steps adds 0.
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The same reference is equal at once, which skips all the field checks.
		if (this == obj)
			return true;
		// null never equals an instance, which also makes CompareEntity(null) return false.
		if (obj == null)
			return false;
		// Requires an exact class match rather than instanceof. A subclass instance therefore
		// never equals a REQPollingDTO, and equality stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		// The cast cannot fail, because the class check above has passed.
		REQPollingDTO other = (REQPollingDTO) obj;
		// Fields are compared one at a time in declaration order, and the first mismatch returns
		// false. All of them are primitives, so != compares values directly.
		if (this.ContentAvailabilityFlag != other.ContentAvailabilityFlag)
			return false;
		if (this.ElogAvailabilityFlag != other.ElogAvailabilityFlag)
			return false;
		if (this.CGMAvailabilityFlag != other.CGMAvailabilityFlag)
			return false;
		if (this.BPElogAvailabilityFlag != other.BPElogAvailabilityFlag)
			return false;
		if (this.WeightElogAvailabilityFlag != other.WeightElogAvailabilityFlag)
			return false;
		if (this.FeedbackAvailabilityFlag != other.FeedbackAvailabilityFlag)
			return false;
		if (this.FeedbackImageAvailabilityFlag != other.FeedbackImageAvailabilityFlag)
			return false;
		// The long timestamps are compared by value with != as well. They need no folding here,
		// unlike in hashCode.
		if (this.LatestMessageTimestamp != other.LatestMessageTimestamp)
			return false;
		if (this.ObservationEntryAvailabilityFlag != other.ObservationEntryAvailabilityFlag)
			return false;
		if (this.ReminderAvailabilityFlag != other.ReminderAvailabilityFlag)
			return false;
		if (this.TaskAvailabilityFlag != other.TaskAvailabilityFlag)
			return false;
		if (this.XMLLookupAvailabilityFlag != other.XMLLookupAvailabilityFlag)
			return false;
		if (this.InspirationAvailabiltyFlag != other.InspirationAvailabiltyFlag)
			return false;
		if (this.LearningLibraryAvailabilityFlag != other.LearningLibraryAvailabilityFlag)
			return false;
		if (this.FoodAvailabilityFlag != other.FoodAvailabilityFlag)
			return false;
		if (this.BPFeedbackAvailabilityFlag != other.BPFeedbackAvailabilityFlag)
			return false;
		if (this.WeightFeedbackAvailabilityFlag != other.WeightFeedbackAvailabilityFlag)
			return false;
		if (this.BPFeedbackImageAvailabilityFlag != other.BPFeedbackImageAvailabilityFlag)
			return false;
		if (this.WeightFeedbackImageAvailabilityFlag != other.WeightFeedbackImageAvailabilityFlag)
			return false;
		if (this.SymptomTrackerAvailabilityFlag != other.SymptomTrackerAvailabilityFlag)
			return false;
		if (this.SymptomFeedbackAvailabilityFlag != other.SymptomFeedbackAvailabilityFlag)
			return false;
		if (this.SymptomFeedbackImageAvailabilityFlag != other.SymptomFeedbackImageAvailabilityFlag)
			return false;
		if (this.AppRatingAvailabilityFlag != other.AppRatingAvailabilityFlag)
			return false;
		if (this.ActivityFeedbackImageAvailabilityFlag != other.ActivityFeedbackImageAvailabilityFlag)
			return false;
		if (this.ActivityFeedbackAvailabilityFlag != other.ActivityFeedbackAvailabilityFlag)
			return false;
		if (this.WeightTrackerFeedbackImageAvailabilityFlag != other.WeightTrackerFeedbackImageAvailabilityFlag)
			return false;
		if (this.WeightTrackerFeedbackAvailabilityFlag != other.WeightTrackerFeedbackAvailabilityFlag)
			return false;
		if (this.MealPlanAvailabilityFlag != other.MealPlanAvailabilityFlag)
			return false;
		if (this.BolusFeedbackImageAvailabilityFlag != other.BolusFeedbackImageAvailabilityFlag)
			return false;
		if (this.BolusFeedbackAvailabilityFlag != other.BolusFeedbackAvailabilityFlag)
			return false;
		if (this.BasalFeedbackImageAvailabilityFlag != other.BasalFeedbackImageAvailabilityFlag)
			return false;
		if (this.BasalFeedbackAvailabilityFlag != other.BasalFeedbackAvailabilityFlag)
			return false;
		if (this.PremixFeedbackImageAvailabilityFlag != other.PremixFeedbackImageAvailabilityFlag)
			return false;
		if (this.PremixFeedbackAvailabilityFlag != other.PremixFeedbackAvailabilityFlag)
			return false;
		if (this.RewardsAvailabilityFlag != other.RewardsAvailabilityFlag)
			return false;
		if (this.LatestCustomRecipeTimestamp != other.LatestCustomRecipeTimestamp)
			return false;
		if (this.LatestLivingWithDiabetesTimestamp != other.LatestLivingWithDiabetesTimestamp)
			return false;
		if (this.LatestRecipeTimestamp != other.LatestRecipeTimestamp)
			return false;
		if (this.LatestVideoTimestamp != other.LatestVideoTimestamp)
			return false;
		// This last check covers LatestArticleTimestamp, the final declared field. A new field
		// needs a check after it, plus matching lines in clone and hashCode.
		if (this.LatestArticleTimestamp != other.LatestArticleTimestamp)
			return false;
		// Reaching this point means all 40 fields match. CRUDOperation is not among them, so it
		// never affects equality or the hash.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		// Uses the runtime class, so a subclass would report its own simple name here, while
		// GetEventId still returns EVENT_ID.
		return this.getClass().getSimpleName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		// Returns the constant regardless of the runtime class.
		return EVENT_ID;
	}

	/**
	 * Returns a deep copy of this object.
	 * @return Entity
	 * @throws DomainException
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		// clone declares CloneNotSupportedException, so this call must sit inside a try: the
		// Entity signature lets this method throw only DomainException.
		try {
			return clone();
		} catch (CloneNotSupportedException ex) {
			// The checked exception is turned into a DomainException. initCause keeps the original
			// as the cause, so its stack trace is still reported.
			DomainException domainException = new DomainException();
			domainException.initCause(ex);
			throw domainException;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		// Equality for the framework is exactly equals, so null or an Entity of another class
		// gives false.
		return this.equals(entity);
	}
}
