/*
 * Holds one symptom message: its key, text, tracking id, a download-frequency int, a viewed flag
 * and a viewed time as a long, plus an optional meta-info object. clone copies the scalar fields
 * and calls the meta-info's clone, which also clones its options. equals and hashCode cover every
 * field except AbsoluteCSSPath and CRUDOperation, and they reach into the meta-info through its
 * own equals and hashCode. The list wrapper calls this clone once for each message.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomFeedbackMessageResponseUnitDTO extends DataObject implements 
	Cloneable
{

	public String MessageKey;
	public String MessageContentText;
	public int NextDownloadFrequency;
	public String MessageTrackingId;
	public int IsViewed;
	public long ViewedDateTime;
	/**
	 * Left out by Java serialization, and ignored by equals and hashCode, but still copied by
	 * clone.
	 */
	public transient String AbsoluteCSSPath;
	public static final String TAG = "SymptomFeedbackMessageResponseUnitDTO";
	public static final String EVENT_ID = "SymptomFeedbackMessageResponseUnitDTO";

	// [Multiplicity=0..1]
	public SymptomFeedbackMessageMetaInfoResponseUnitDTO SymptomMessageContentInfo;
	/**
	 * Every new instance, clones included, starts with "U" from the constructor. The value is
	 * never copied or compared.
	 */
	public String CRUDOperation;
	
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SymptomFeedbackMessageResponseUnitDTO.class).getSerialVersionUID();

	public SymptomFeedbackMessageResponseUnitDTO()
	{
		this.CRUDOperation ="U";
	}
	/**
	 * Built through the constructor and not through super.clone(), so nothing here throws.
	 */
	public SymptomFeedbackMessageResponseUnitDTO clone()
			throws CloneNotSupportedException
	{
		SymptomFeedbackMessageResponseUnitDTO symptomfeedbackmessageresponseunitdto = new SymptomFeedbackMessageResponseUnitDTO();
		symptomfeedbackmessageresponseunitdto.MessageKey = this.MessageKey;
		symptomfeedbackmessageresponseunitdto.MessageContentText = this.MessageContentText;
		symptomfeedbackmessageresponseunitdto.NextDownloadFrequency = this.NextDownloadFrequency;
		symptomfeedbackmessageresponseunitdto.MessageTrackingId = this.MessageTrackingId;
		symptomfeedbackmessageresponseunitdto.IsViewed = this.IsViewed;
		symptomfeedbackmessageresponseunitdto.AbsoluteCSSPath = this.AbsoluteCSSPath;
		symptomfeedbackmessageresponseunitdto.ViewedDateTime = this.ViewedDateTime;
		
		// The meta-info is optional. When it is null the copy keeps null, and otherwise the copy
		// gets its own deep copy, not a shared reference.
		if((SymptomMessageContentInfo) != null)
			symptomfeedbackmessageresponseunitdto.SymptomMessageContentInfo = SymptomMessageContentInfo.clone();

		return symptomfeedbackmessageresponseunitdto;
	}

	/**
	 * Hashes the same seven fields that equals compares. Null references count as 0, and the ints
	 * are added directly.
	 */
	public int hashCode()
	{
		int prime = 31;
		int result = 1;
		result = prime * result + ((MessageKey == null) ? 0 : MessageKey.hashCode());
		result = prime * result + ((MessageContentText == null) ? 0 : MessageContentText.hashCode());
		result = prime * result + NextDownloadFrequency;
		result = prime * result + ((MessageTrackingId == null) ? 0 : MessageTrackingId.hashCode());
		result = prime * result + IsViewed;
		// Folds the 64-bit time into an int by XORing its high and low halves, the same result as
		// Long.hashCode. Example: 4294967297 (2^32+1) XOR 1 is 4294967296, which casts to int 0.
		result = prime * result + (int)(ViewedDateTime ^ (ViewedDateTime >>> 32));
		result = prime * result + ((SymptomMessageContentInfo == null) ? 0 : SymptomMessageContentInfo.hashCode());
		
		return result;
	}

	/**
	 * Checks the fields in declaration order and returns false at the first one that differs.
	 * Subclass instances never match, because of the getClass() check.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SymptomFeedbackMessageResponseUnitDTO other = (SymptomFeedbackMessageResponseUnitDTO) obj;
		if (this.MessageKey == null) {
			if (other.MessageKey != null)
				return false;
		} else if (!this.MessageKey.equals(other.MessageKey))
			return false;
		if (this.MessageContentText == null) {
			if (other.MessageContentText != null)
				return false;
		} else if (!this.MessageContentText.equals(other.MessageContentText))
			return false;
		
		if(this.NextDownloadFrequency != other.NextDownloadFrequency)
			return false;
		
		if (this.MessageTrackingId == null) {
			if (other.MessageTrackingId != null)
				return false;
		} else if (!this.MessageTrackingId.equals(other.MessageTrackingId))
			return false;
		if(this.IsViewed != other.IsViewed)
			return false;
		
		// Compares the exact long value, so two times that differ by 1 make the messages unequal.
		if(this.ViewedDateTime != other.ViewedDateTime)
			return false;
		
		// Null meta-info equals only null. Otherwise this compares the title, key and option list
		// through the meta-info's own equals.
		if (this.SymptomMessageContentInfo == null) {
			if (other.SymptomMessageContentInfo != null)
				return false;
		} else if (!this.SymptomMessageContentInfo.equals(other.SymptomMessageContentInfo))
			return false;
		

		return true;
	}

	/**
	 * Any CloneNotSupportedException is rethrown as a DomainException, with the original as its
	 * cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException Ex)
		{
			DomainException ex = new DomainException();
			ex.initCause(Ex);
			throw ex;
		}
	}

	@Override
	public boolean CompareEntity(Entity arg0) {
		return this.equals(arg0);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
