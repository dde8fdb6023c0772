/*
 * Holds one feedback message entry: key, text, tracking id, download frequency, viewed flag and
 * time, and a nested ActivityFeedbackMessageMetaInfoResponseUnitDTO. clone copies the scalar
 * fields and clones the nested meta info, which in turn clones its option list, giving a fully
 * separate tree. equals and hashCode cover the same seven fields, leaving out the transient path
 * and CRUDOperation. The Entity overrides delegate to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ActivityFeedbackMessageResponseUnitDTO extends DataObject
		implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			ActivityFeedbackMessageResponseUnitDTO.class).getSerialVersionUID();

	/**
	 * May be null. clone keeps it null, and equals and hashCode treat null as a distinct value.
	 */
	public ActivityFeedbackMessageMetaInfoResponseUnitDTO ActivityMessageContentInfo;

	public String MessageKey;

	public String MessageContentText;

	public int NextDownloadFrequency;

	public String MessageTrackingId;

	public int IsViewed;

	/**
	 * A long, so hashCode folds its upper and lower 32 bits together rather than truncating it.
	 */
	public long ViewedDateTime;

	/**
	 * Transient, so serialization drops it. clone copies it, but equals and hashCode do not look
	 * at it.
	 */
	public transient String AbsoluteCSSPath;

	public String CRUDOperation = "U";

	public ActivityFeedbackMessageResponseUnitDTO() {

	}

	/**
	 * Strings and primitives are copied directly, and only the nested object needs its own clone.
	 */
	public ActivityFeedbackMessageResponseUnitDTO clone()
			throws CloneNotSupportedException {
		ActivityFeedbackMessageResponseUnitDTO clone = new ActivityFeedbackMessageResponseUnitDTO();
		clone.MessageKey = this.MessageKey;
		clone.MessageContentText = this.MessageContentText;
		clone.NextDownloadFrequency = this.NextDownloadFrequency;
		clone.MessageTrackingId = this.MessageTrackingId;
		clone.IsViewed = this.IsViewed;
		clone.AbsoluteCSSPath = this.AbsoluteCSSPath;
		clone.ViewedDateTime = this.ViewedDateTime;
		// Skips cloning when the meta info is null, so the copy keeps a null field.
		if (null != ActivityMessageContentInfo) {
			clone.ActivityMessageContentInfo = this.ActivityMessageContentInfo
					.clone();
		}
		return clone;
	}

	public static final String TAG = "ActivityFeedbackMessageResponseUnitDTO";
	public static final String EVENT_ID = "ActivityFeedbackMessageResponseUnitDTO";

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public int hashCode() {
		// Fields are combined as 31 * result + hash in declaration order. Intermediate values
		// overflow int and wrap around, which is normal for hash codes.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((MessageKey == null) ? 0 : MessageKey.hashCode());
		result = prime
				* result
				+ ((MessageContentText == null) ? 0 : MessageContentText
						.hashCode());
		result = prime * result + NextDownloadFrequency;
		result = prime
				* result
				+ ((MessageTrackingId == null) ? 0 : MessageTrackingId
						.hashCode());
		result = prime * result + IsViewed;
		// Same fold as Long.hashCode. For example, 1L << 32 gives 0x100000001 after the XOR, and
		// the cast to int leaves 1.
		result = prime * result + (int) (ViewedDateTime ^ (ViewedDateTime >>> 32));
		result = prime
				* result
				+ ((ActivityMessageContentInfo == null) ? 0
						: ActivityMessageContentInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class matching keeps this consistent with the subclass checks in the other DTOs.
		if (getClass() != obj.getClass())
			return false;
		ActivityFeedbackMessageResponseUnitDTO other = (ActivityFeedbackMessageResponseUnitDTO) obj;
		if (MessageKey == null) {
			if (other.MessageKey != null)
				return false;
		} else if (!MessageKey.equals(other.MessageKey))
			return false;
		if (MessageContentText == null) {
			if (other.MessageContentText != null)
				return false;
		} else if (!MessageContentText.equals(other.MessageContentText))
			return false;
		if (NextDownloadFrequency != other.NextDownloadFrequency)
			return false;
		if (MessageTrackingId == null) {
			if (other.MessageTrackingId != null)
				return false;
		} else if (!MessageTrackingId.equals(other.MessageTrackingId))
			return false;
		if (IsViewed != other.IsViewed)
			return false;
		// Compared as a raw long, so the two timestamps must match exactly.
		if (ViewedDateTime != other.ViewedDateTime)
			return false;
		if (ActivityMessageContentInfo == null) {
			if (other.ActivityMessageContentInfo != null)
				return false;
		} else if (!ActivityMessageContentInfo
				.equals(other.ActivityMessageContentInfo))
			return false;
		return true;
	}

	/**
	 * Turns a CloneNotSupportedException into a DomainException that carries the original cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity obj) {
		return this.equals(obj);
	}

}
