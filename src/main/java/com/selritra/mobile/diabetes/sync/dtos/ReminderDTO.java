/*
 * Holds one reminder's ids, type code, text, schedule (start, end, fire time, recurrence rule,
 * frequency) and the event times it fires at. EventTimeInMinutesList holds those event times, and
 * the CSV helpers turn it into a delimited string and back. clone builds a deep copy: it rebuilds
 * both lists and clones the frequency and every ReminderEventDTO. DeepCloneEntity and
 * CompareEntity expose clone and equals to the framework's Entity contract. hashCode and equals
 * cover the same fields and leave out SyncDateTime and CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.IntList;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

public class ReminderDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = (ObjectStreamClass
			.lookup(ReminderDTO.class)).getSerialVersionUID();
	
	public static final String TAG = "ReminderDTO";
	public static final String EVENT_ID = "ReminderDTO";
	
	/**
	 * Type takes one of these six codes, 1 to 6; the default 0 is none of them.
	 */
	public static final int REMINDER_TYPE_MEDICATION = 1;
	public static final int REMINDER_TYPE_SMARTCHECK = 2;
	public static final int REMINDER_TYPE_APPOINTMENT = 3;
	/**
	 * For ELog weight
	 */
	public static final int REMINDER_TYPE_WEIGHT = 4;
	/**
	 * BG Reminder 
	 */
	public static final int REMINDER_TYPE_BG = 5;
	/**
	 * For Timed Check Titration
	 */
	public static final int REMINDER_TYPE_TITRATION_BG = 6;
	
	public String ReminderId;
	public int ClientReminderId;
	public int Type;
	public String Title;
	public String Description;
	public IIntList EventTimeInMinutesList;
	public int TimeDifferenceInMinutesToShowReminder;
	public long StartDate;
	public long EndDate;
	public long ReminderFireTimeInMillis;
	public int ReminderStatus;
	public int Status;
	public String ReminderMappingId;
	/**
	 * Transient, so default Java serialization drops it; clone still copies it, but equals and
	 * hashCode ignore it.
	 */
	public transient long SyncDateTime;
	public String RRule;
	public ReminderFrequencyDTO Frequency;
	public IWDObjectList ReminderEventList;
	
	public String CRUDOperation = "U";  
	
	/**
	 * Appends each item followed by the separator, then cuts the last separator off by its length,
	 * so multi-character separators work. For [480, 1260] with "," the builder holds "480,1260,"
	 * and the result is "480,1260". Returns null, not an empty string, when the list is null or
	 * empty.
	 */
	public String getCSVRepresentationOfEventTimeInMinutesList(String separator) {
		StringBuilder builder = new StringBuilder();
		if(EventTimeInMinutesList != null && EventTimeInMinutesList.Count() > 0) {
			for(int i=0;i<EventTimeInMinutesList.Count();i++) {
				builder.append(EventTimeInMinutesList.GetItem(i));
				builder.append(separator);
			}
			return builder.toString().substring(0, builder.length()-separator.length());
		}
		return null;
	}
	
	/**
	 * StringTokenizer treats each character of the separator as a delimiter and skips empty
	 * tokens, so "480,,1260" with "," gives [480, 1260]. The list is replaced only after every
	 * token parses; a non-numeric token throws NumberFormatException and leaves the old list in
	 * place. A null input changes nothing, while an empty string sets an empty list, which the
	 * getter then reports as null.
	 */
	public void setCSVRepresentationOfEventTimeInMinutesList(final String csvRepresentation, final String separator) {
		if(csvRepresentation != null) {
			StringTokenizer tokenizer = new StringTokenizer(csvRepresentation, separator);
			IIntList csvLst = new IntList();
			while(tokenizer.hasMoreTokens()) {
				csvLst.AddItem(Integer.parseInt(tokenizer.nextToken()));
			}
			this.EventTimeInMinutesList = csvLst;
		}
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Builds the copy field by field instead of calling super.clone. Strings are shared because
	 * they are immutable. Both lists are rebuilt and Frequency and each event are cloned, so
	 * editing the copy's lists leaves this instance untouched. CRUDOperation is not copied, so the
	 * copy holds its initial "U".
	 */
	@Override
	public ReminderDTO clone() throws CloneNotSupportedException {
		final ReminderDTO cloned=new ReminderDTO();
		cloned.ReminderId=this.ReminderId;
		cloned.ClientReminderId=this.ClientReminderId;
		cloned.Type=this.Type;
		cloned.Title=this.Title;
		cloned.Description=this.Description;
		if(this.EventTimeInMinutesList != null) {
			final IntList clonedEventTimeInMinutesList=new IntList();
			for(int i=0;i<this.EventTimeInMinutesList.Count();i++)
				clonedEventTimeInMinutesList.AddItem(this.EventTimeInMinutesList.GetItem(i));
			cloned.EventTimeInMinutesList=clonedEventTimeInMinutesList;
		}
		cloned.TimeDifferenceInMinutesToShowReminder=this.TimeDifferenceInMinutesToShowReminder;
		cloned.StartDate=this.StartDate;
		cloned.EndDate=this.EndDate;
		cloned.RRule=this.RRule;
		cloned.ReminderFireTimeInMillis=this.ReminderFireTimeInMillis;
		cloned.ReminderStatus=this.ReminderStatus;
		cloned.Status=this.Status;
		cloned.ReminderMappingId=this.ReminderMappingId;
		cloned.SyncDateTime=this.SyncDateTime;
		if(null != Frequency) {
		    cloned.Frequency=this.Frequency.clone();
		}
		if(this.ReminderEventList != null) {
			final WDObjectList clonedReminderEventList=new WDObjectList();
			for(int i=0;i<this.ReminderEventList.Count();i++)
				clonedReminderEventList.AddItem(((ReminderEventDTO)this.ReminderEventList.GetItem(i)).clone());
			cloned.ReminderEventList=clonedReminderEventList;
		}
		
		return cloned;
	}

	/**
	 * Standard 31-multiplier fold over the same fields that equals compares. Long fields are
	 * folded by XOR of their high and low halves. For example, a StartDate of 4294967297 (2^32+1)
	 * gives (2^32+1) ^ 1 = 2^32, whose int cast is 0.
	 */
	@Override
	public int hashCode() {
		final int prime=31;
		int result=1;
		result=prime*result+((this.ReminderId==null)?0:this.ReminderId.hashCode());
		result=prime*result+this.ClientReminderId;
		result=prime*result+this.Type;
		result=prime*result+((this.Title==null)?0:this.Title.hashCode());
		result=prime*result+((this.Description==null)?0:this.Description.hashCode());
		// List hashes come from the IIntList and IWDObjectList implementations, so equal lists
		// must hash alike there for this method to stay consistent with equals.
		result=prime*result+((this.EventTimeInMinutesList==null)?0:this.EventTimeInMinutesList.hashCode());
		result=prime*result+this.TimeDifferenceInMinutesToShowReminder;
		result=prime*result+(int)(this.StartDate^(this.StartDate>>>32));
		result=prime*result+(int)(this.EndDate^(this.EndDate>>>32));
		result=prime*result+((this.RRule==null)?0:this.RRule.hashCode());
		result=prime*result+(int)(this.ReminderFireTimeInMillis^(this.ReminderFireTimeInMillis>>>32));
		result=prime*result+this.ReminderStatus;
		result=prime*result+this.Status;
		result=prime*result+((this.ReminderMappingId==null)?0:this.ReminderMappingId.hashCode());
		result=prime*result+((this.Frequency==null)?0:this.Frequency.hashCode());
		result=prime*result+((this.ReminderEventList==null)?0:this.ReminderEventList.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(final Object object) {
		if(this==object)
			return true;
		if(object==null)
			return false;
		// Comparing getClass means an instance of a subclass never equals a ReminderDTO, which
		// keeps equals symmetric.
		if(this.getClass() != object.getClass())
			return false;
		
		final ReminderDTO other=(ReminderDTO)object;
		if(this.ReminderId==null) {
			if(other.ReminderId != null)
				return false;
		} else if(!this.ReminderId.equals(other.ReminderId))
			return false;
		if(this.ClientReminderId != other.ClientReminderId)
			return false;
		if(this.Type != other.Type)
			return false;
		if(this.Title==null) {
			if(other.Title != null)
				return false;
		} else if(!this.Title.equals(other.Title))
			return false;
		if(this.Description==null) {
			if(other.Description != null)
				return false;
		} else if(!this.Description.equals(other.Description))
			return false;
		if(this.EventTimeInMinutesList==null) {
			if(other.EventTimeInMinutesList != null)
				return false;
		} else if(!this.EventTimeInMinutesList.equals(other.EventTimeInMinutesList))
			return false;
		if(this.TimeDifferenceInMinutesToShowReminder != other.TimeDifferenceInMinutesToShowReminder)
			return false;
		if(this.StartDate != other.StartDate)
			return false;
		if(this.EndDate != other.EndDate)
			return false;
		if(this.RRule==null) {
			if(other.RRule != null)
				return false;
		} else if(!this.RRule.equals(other.RRule))
			return false;
		if(this.ReminderFireTimeInMillis != other.ReminderFireTimeInMillis)
			return false;
		if(this.ReminderStatus != other.ReminderStatus)
			return false;
		if(this.Status != other.Status)
			return false;
		if(this.ReminderMappingId==null) {
			if(other.ReminderMappingId != null)
				return false;
		} else if(!this.ReminderMappingId.equals(other.ReminderMappingId))
			return false;
		if(this.Frequency==null) {
			if(other.Frequency != null)
				return false;
		} else if(!this.Frequency.equals(other.Frequency))
			return false;
		if(this.ReminderEventList==null) {
			if(other.ReminderEventList != null)
				return false;
		} else if(!this.ReminderEventList.equals(other.ReminderEventList))
			return false;
		
		return true;
	}

	/**
	 * Adapts clone to the Entity contract by rethrowing CloneNotSupportedException as a
	 * DomainException with the original as its cause.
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
	 * Gives the same result as equals, so a null or non-ReminderDTO entity gives false.
	 */
	@Override
	public boolean CompareEntity(final Entity entity) {
		return this.equals(entity);
	}
}
