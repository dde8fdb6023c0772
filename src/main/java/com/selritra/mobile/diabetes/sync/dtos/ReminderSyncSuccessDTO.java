/*
 * Pairs a sync timestamp with a list of reminders. clone deep-copies that list by cloning each
 * ReminderDTO. equals and hashCode compare the timestamp and the list, ignoring CRUDOperation.
 * DeepCloneEntity and CompareEntity expose clone and equals to the framework.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ReminderSyncSuccessDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = (ObjectStreamClass
			.lookup(ReminderSyncSuccessDTO.class)).getSerialVersionUID();
	
	public static final String TAG = "ReminderSyncSuccessDTO";
	public static final String EVENT_ID = "ReminderSyncSuccessDTO";
	
	/**
	 * Unlike the transient field of the same name on ReminderDTO, this one is serialized normally
	 * and takes part in equals and hashCode.
	 */
	public long SyncDateTime;
	public IWDObjectList ReminderList;
	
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
	 * Every list item must be a ReminderDTO, since each one is cast and cloned; any other type
	 * raises ClassCastException. A null list stays null in the copy.
	 */
	@Override
	public ReminderSyncSuccessDTO clone() throws CloneNotSupportedException {
	    final ReminderSyncSuccessDTO cloned=new ReminderSyncSuccessDTO();
	    cloned.SyncDateTime=this.SyncDateTime;
	    if(this.ReminderList != null) {
	        final WDObjectList clonedReminderList=new WDObjectList();
	        for(int i=0;i<this.ReminderList.Count();i++)
	            clonedReminderList.AddItem(((ReminderDTO)this.ReminderList.GetItem(i)).clone());
	        cloned.ReminderList=clonedReminderList;
	    }
	    
	    return cloned;
	}
	
	@Override
	public int hashCode() {
	    final int prime=31;
	    int result=1;
	    result=prime*result+(int)(this.SyncDateTime^(this.SyncDateTime>>>32));
	    result=prime*result+((this.ReminderList==null)?0:this.ReminderList.hashCode());
	    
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
	    
	    final ReminderSyncSuccessDTO other=(ReminderSyncSuccessDTO)object;
	    if(this.SyncDateTime != other.SyncDateTime)
	        return false;
	    if(this.ReminderList==null) {
	        if(other.ReminderList != null)
	            return false;
	    } else if(!this.ReminderList.equals(other.ReminderList))
	        return false;
	    
	    return true;
	}
	
	/**
	 * Rethrows CloneNotSupportedException, which ReminderDTO.clone declares, as a DomainException
	 * with the original as its cause.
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
	
	@Override
	public boolean CompareEntity(final Entity entity) {
	    return this.equals(entity);
	}
}
