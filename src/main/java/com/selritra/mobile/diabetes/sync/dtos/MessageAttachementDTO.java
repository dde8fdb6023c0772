/*
 * Holds one message attachment's ids and file name for sync. Equality, hashing and cloning all use
 * the same three fields, AttachmentID, FileName and MessageId. DeepCloneEntity and CompareEntity
 * only forward to clone and equals, so the framework's copy and compare behaviour follows those
 * two.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MessageAttachementDTO extends DataObject  implements Cloneable {
	
	/**
	 * Every new instance starts as "U". clone depends on this, because it builds the copy through
	 * this constructor and never copies CRUDOperation.
	 */
	public MessageAttachementDTO() {
		this.CRUDOperation = "U";
	}
	
	/**
	 * Takes the value the serialization runtime computes from the class's structure, so adding,
	 * removing or changing fields changes it.
	 */
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(MessageAttachementDTO.class).getSerialVersionUID();
	/** Id of the attachment. */	
	public String AttachmentID;
	/** File name of the attachment. */	
	public String FileName;
	/** Id of the message the attachment belongs to. */	
	public String MessageId;
	public String CRUDOperation;
	
	/** Tag for logging purposes. */
	public static final String TAG = "MessageAttachementDTO";
	public static final String EVENT_ID = "MessageAttachementDTO";
	
	@Override
	public MessageAttachementDTO clone()
	throws CloneNotSupportedException {
		// Builds a fresh instance instead of calling super.clone, so the copy's CRUDOperation is
		// "U" whatever this object holds. The String fields are shared, which cannot leak changes
		// because strings are immutable.
		MessageAttachementDTO m = new MessageAttachementDTO();
		m.AttachmentID = AttachmentID;
		m.FileName = FileName;
		m.MessageId = MessageId;
		return m;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// CRUDOperation is left out here and in equals, so two DTOs that differ only in it hash
		// and compare alike.
		result = prime * result
		+ ((AttachmentID == null) ? 0 : AttachmentID.hashCode());
		result = prime * result
		+ ((FileName == null) ? 0 : FileName.hashCode());
		result = prime * result
		+ ((MessageId == null) ? 0 : MessageId.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MessageAttachementDTO other = (MessageAttachementDTO) obj;
		if (AttachmentID == null) {
			if (other.AttachmentID != null)
				return false;
		} else if (!AttachmentID.equals(other.AttachmentID))
			return false;
		if (FileName == null) {
			if (other.FileName != null)
				return false;
		} else if (!FileName.equals(other.FileName))
			return false;
		if (MessageId == null) {
			if (other.MessageId != null)
				return false;
		} else if (!MessageId.equals(other.MessageId))
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch(CloneNotSupportedException e) {
			// Wraps the checked clone failure in the framework's DomainException and keeps the
			// original as its cause.
			DomainException dex = new DomainException();
			dex.initCause(e);
			throw dex;
		}
	}
	@Override
	public boolean CompareEntity(Entity entity) {
		// An Entity of any other class gives false through the class check in equals.
		return equals(entity);
	}
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	/**
	 * @return Returns this class's event id {@link #EVENT_ID}. 
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
