/*
 * Holds one weight feedback message as exchanged during sync, with its text, tracking id, viewed
 * state and nested content info, and plugs it into the entity framework. clone builds a fresh
 * instance field by field and gives the nested info its own copy. DeepCloneEntity and
 * CompareEntity route the framework's clone and compare calls onto clone and equals. equals and
 * hashCode cover the same seven fields, so two equal instances always hash alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class WeightFeedbackMessageResponseUnitDTO extends DataObject implements Cloneable {


	/**
	 * Computed at class load from the class's own structure, so it matches the id Java
	 * serialization would derive by default and follows any change to the class's serializable
	 * shape.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(WeightFeedbackMessageResponseUnitDTO.class).getSerialVersionUID();	
	public static final String EVENT_ID = WeightFeedbackMessageResponseUnitDTO.class.getSimpleName();
	public static final String TAG = WeightFeedbackMessageResponseUnitDTO.class.getSimpleName();

	public String MessageKey;

	public String MessageContentText;

	public int NextDownloadFrequency;

	public String MessageTrackingId;

	public int IsViewed;

	public WeightFeedbackMessageMetaInfoResponseUnitDTO WeightMessageContentInfo;

	/**
	 * Transient, so Java serialization drops it; clone copies it, but equals and hashCode ignore
	 * it.
	 */
	public transient String AbsoluteCSSPath;

	public long ViewedDateTime;

	public String CRUDOperation = "U";




	@Override
	public WeightFeedbackMessageResponseUnitDTO clone() throws CloneNotSupportedException
	{
		// Built with the constructor rather than super.clone, so the copy starts from field
		// defaults and only the fields assigned below carry over.
		WeightFeedbackMessageResponseUnitDTO returnData = new WeightFeedbackMessageResponseUnitDTO();


		returnData.MessageKey = this.MessageKey;

		returnData.MessageContentText = this.MessageContentText;

		returnData.NextDownloadFrequency = this.NextDownloadFrequency;

		returnData.MessageTrackingId = this.MessageTrackingId;

		returnData.IsViewed = this.IsViewed;

		returnData.AbsoluteCSSPath = this.AbsoluteCSSPath;

		returnData.ViewedDateTime = this.ViewedDateTime;

		// The nested info goes through its own clone so the two instances do not hold the same
		// info object; a null info stays null in the copy.
		if (this.WeightMessageContentInfo != null){
			returnData.WeightMessageContentInfo = this.WeightMessageContentInfo.clone();
		}
		return returnData;
	}



	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((MessageKey == null) ? 0 : MessageKey.hashCode());
		result = prime * result
				+ ((MessageContentText == null) ? 0 : MessageContentText.hashCode());
		result = prime * result + NextDownloadFrequency;
		result = prime * result
				+ ((MessageTrackingId == null) ? 0 : MessageTrackingId.hashCode());
		result = prime * result + IsViewed;
		// Folds the 64-bit time into 32 bits by XORing the high half onto the low half; for
		// example 0x100000001 gives 1 ^ 1 = 0.
		result = prime * result
				+ (int) (ViewedDateTime ^ (ViewedDateTime >>> 32));

		result = prime
				* result
				+ ((WeightMessageContentInfo == null) ? 0
						: WeightMessageContentInfo.hashCode());

		return result;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {


		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// this one, which keeps equals symmetric.
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		WeightFeedbackMessageResponseUnitDTO other = (WeightFeedbackMessageResponseUnitDTO) obj;
		if (MessageKey == null) {
			if (other.MessageKey != null)
			{
				return false;
			}
		} else if (!MessageKey.equals(other.MessageKey))
		{
			return false;
		}

		if (MessageContentText == null) {
			if (other.MessageContentText != null)
			{
				return false;
			}
		} else if (!MessageContentText.equals(other.MessageContentText))
		{
			return false;
		}

		if (NextDownloadFrequency != other.NextDownloadFrequency)
		{
			return false;
		}
		if (MessageTrackingId == null) {
			if (other.MessageTrackingId != null)
			{
				return false;
			}
		} else if (!MessageTrackingId.equals(other.MessageTrackingId))
		{
			return false;
		}
		if (IsViewed != other.IsViewed)
		{
			return false;
		}
		if (ViewedDateTime != other.ViewedDateTime)
		{
			return false;
		}

		if (WeightMessageContentInfo == null) {
			if (other.WeightMessageContentInfo != null)
			{
				return false;
			}
		} else if (!WeightMessageContentInfo.equals(other.WeightMessageContentInfo))
		{
			return false;
		}

		return true;
	}




	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clonedObj = null;
		try
		{
			clonedObj = this.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			// clone declares the checked CloneNotSupportedException, so it is rewrapped as the
			// framework's DomainException with the original kept as cause.
			DomainException domainException = new DomainException();
			domainException.initCause(ex);
			throw domainException;
		}
		return clonedObj;
	}

	@Override
	public boolean CompareEntity(Entity entity)
	{
		// Delegates to equals, so the entity must be exactly this class and match on all seven
		// compared fields.
		return this.equals(entity);
	}

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}


	@Override
	public String GetEventId()
	{
		// Fixed to this class's simple name, the same value as EVENT_ID and TAG, whereas
		// GetClassName reports the runtime class.
		return WeightFeedbackMessageResponseUnitDTO.class.getSimpleName();
	}



}
