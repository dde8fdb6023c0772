/*
 * Holds a provider's name, practice address, fax number, an opt-in code and a possibly null
 * appointment list as a DataObject that also acts as an Entity. clone copies the scalar fields and
 * rebuilds the appointment list entry by entry through AppointmentDTO.clone. equals and hashCode
 * pass the list to its own equals and hashCode. DeepCloneEntity and CompareEntity forward to clone
 * and equals, and CRUDOperation takes part in none of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProviderDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = ObjectStreamClass.lookup(ProviderDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ProviderDTO";
	/**
	 * Codes for ProviderOptedIn: 1 for opted in and 2 for not. A newly constructed object holds 0,
	 * which matches neither.
	 */
	public static final int PROVIDER_OPTEDIN_TRUE = 1;
	public static final int PROVIDER_OPTEDIN_FALSE = 2;
	
	public String CRUDOperation = "U";
	
	public String ProviderName;
	public String PracticeAddress;
	public String PracticeFaxNumber;
	public int ProviderOptedIn;
	/**
	 * Every entry must be an AppointmentDTO because clone casts each one to that type. A null list
	 * is kept null in a clone.
	 */
	public IWDObjectList AppointmentList;
	public static final String TAG = "ProviderDTO";
	@Override
	public String GetClassName() {
		
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		
		return EVENT_ID;
	}
	
	
	@Override
    public ProviderDTO clone()
            throws CloneNotSupportedException {
		ProviderDTO srvRespMsg = new ProviderDTO();
		IWDObjectList appointmentList = null;
		
	 	srvRespMsg.ProviderName = this.ProviderName;
	 	srvRespMsg.PracticeAddress = this.PracticeAddress;
	 	srvRespMsg.PracticeFaxNumber = this.PracticeFaxNumber;
	 	srvRespMsg.ProviderOptedIn = this.ProviderOptedIn;
	 	// A null list stays null in the copy, and an empty list yields a new, empty WDObjectList
	 	// rather than sharing the source list.
	 	if(this.AppointmentList != null){
	 		appointmentList = new WDObjectList();
	 		for (int count = 0; count < AppointmentList.Count(); count++ ){
	 			// The cast throws ClassCastException for any entry that is not an AppointmentDTO,
	 			// and a null entry fails at the clone call below; either aborts the whole copy.
	 			AppointmentDTO appointmentDTOtemp = (AppointmentDTO) this.AppointmentList.GetItem(count);
	 			// The copy's list holds the results of each entry's clone, in the same order as
	 			// the source, rather than the source entries themselves.
	 			AppointmentDTO appointmentDTO  = appointmentDTOtemp.clone();
	 			appointmentList.AddItem(appointmentDTO);
		 	}
	 		srvRespMsg.AppointmentList = appointmentList;
	 	}
	 	return srvRespMsg;

    }
	
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((ProviderName == null) ? 0 : ProviderName.hashCode());
        result = prime * result + ((PracticeAddress == null) ? 0 : PracticeAddress.hashCode());
        result = prime * result + ((PracticeFaxNumber == null) ? 0 : PracticeFaxNumber.hashCode());
        result = prime * result + ProviderOptedIn;
        // The list's own hashCode is used, so how the appointments affect this hash depends on the
        // IWDObjectList implementation; equals below relies on that implementation in the same
        // way.
        result = prime * result + ((AppointmentList == null) ? 0 : AppointmentList.hashCode());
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
        ProviderDTO other = (ProviderDTO) obj;
        if (ProviderName == null) {
            if (other.ProviderName != null)
                return false;
        } else if (!ProviderName.equals(other.ProviderName))
            return false;
        if (PracticeAddress == null) {
            if (other.PracticeAddress != null)
                return false;
        } else if (!PracticeAddress.equals(other.PracticeAddress))
            return false;
        if (PracticeFaxNumber == null) {
            if (other.PracticeFaxNumber != null)
                return false;
        } else if (!PracticeFaxNumber.equals(other.PracticeFaxNumber))
            return false;
        if (ProviderOptedIn != other.ProviderOptedIn)
            return false;
        if (AppointmentList == null) {
            if (other.AppointmentList != null)
                return false;
        } else if (!AppointmentList.equals(other.AppointmentList))
            return false;
        return true;
    }
 
    public Entity DeepCloneEntity() throws DomainException {
        try {
			return clone();
		} catch (CloneNotSupportedException e) {
			// Converts CloneNotSupportedException into a DomainException with the original kept as
			// its cause, so the Entity methods raise one exception type.
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
    }

    public boolean CompareEntity(Entity obj) {
        return this.equals(obj);
    }
	
	
}
