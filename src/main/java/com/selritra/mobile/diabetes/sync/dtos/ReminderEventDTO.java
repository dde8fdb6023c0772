/*
 * Describes one firing slot of a reminder: its time in minutes, its slot id and the id of the
 * reminder it belongs to. clone copies all three fields into a new instance, and equals and
 * hashCode compare exactly those three, so CRUDOperation plays no part in either. DeepCloneEntity
 * and CompareEntity route the framework's Entity calls to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ReminderEventDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = (ObjectStreamClass
			.lookup(ReminderEventDTO.class)).getSerialVersionUID();
    
    public static final String TAG = "ReminderEventDTO";
    public static final String EVENT_ID = "ReminderEventDTO";
    
    public int EventTimeInMinutes;
    public int  EventSlotId;
    public String ReminderId;
    
    public String CRUDOperation = "U";
 
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

	/**
	 * Only the three data fields are copied; CRUDOperation starts fresh at "U" in the copy.
	 * Nothing here throws, though the signature allows CloneNotSupportedException.
	 */
	@Override
	public ReminderEventDTO clone() throws CloneNotSupportedException {
		final ReminderEventDTO cloned=new ReminderEventDTO();
		cloned.EventTimeInMinutes=this.EventTimeInMinutes;
		cloned.EventSlotId=this.EventSlotId;
		cloned.ReminderId=this.ReminderId;
		
		return cloned;
	}

	@Override
	public int hashCode() {
		final int prime=31;
		int result=1;
		result=prime*result+this.EventTimeInMinutes;
		result=prime*result+this.EventSlotId;
		result=prime*result+((this.ReminderId==null)?0:this.ReminderId.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(final Object object) {
		if(this==object)
			return true;
		if(object==null)
			return false;
		if(this.getClass() != object.getClass())
			return false;
		
		final ReminderEventDTO other=(ReminderEventDTO)object;
		if(this.EventTimeInMinutes != other.EventTimeInMinutes)
			return false;
		if(this.EventSlotId != other.EventSlotId)
			return false;
		if(this.ReminderId==null) {
			if(other.ReminderId != null)
				return false;
		} else if(!this.ReminderId.equals(other.ReminderId))
			return false;
		
		return true;
	}

	/**
	 * Wraps any CloneNotSupportedException in a DomainException with the original as its cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch(CloneNotSupportedException e) {
			final DomainException domainException=new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
	}

	/**
	 * Returns false for null or any other class, as equals does.
	 */
	@Override
	public boolean CompareEntity(final Entity entity) {
		return this.equals(entity);
	}
}
