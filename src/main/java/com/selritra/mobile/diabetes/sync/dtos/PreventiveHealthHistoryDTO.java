/*
 * Groups the history of one preventive health observation: an ObservationId, DisplayName,
 * Description, InputMode and a HistoryList of PreventiveHealthDTO entries. Its int constants name
 * values for observation status, in-range status, option selection and observation ids; nothing in
 * this class reads them. clone deep-copies each history entry through PreventiveHealthDTO.clone,
 * so a copy owns its entries. equals and hashCode cover every field except CRUDOperation, and the
 * Entity methods wrap clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class PreventiveHealthHistoryDTO extends DataObject implements Cloneable
{
    /**
     * Defaults to "U" and is neither copied by clone nor used by equals or hashCode.
     */
    public String CRUDOperation = "U";
    public int ObservationId;
    public String DisplayName;
    public String Description;
    public int InputMode;
	/**
	 * Each item must be a PreventiveHealthDTO: clone casts every element, so any other type makes
	 * clone throw ClassCastException.
	 */
	public IWDObjectList HistoryList;

	public static final String TAG = "PreventiveHealthHistoryDTO";
	public static final String EVENT_ID = "PreventiveHealthHistoryDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(PreventiveHealthHistoryDTO.class).getSerialVersionUID();

    /**
     * Constants representing the observation status for entries
     **/
    public static final int PREVENTIVE_HEALTH_OBSERVATION_STATUS_ADD = 1;
    public static final int PREVENTIVE_HEALTH_OBSERVATION_STATUS_DELETE = 3;

    /**
     * Constants representing the InRangeStatus values for preventive health 
     **/
    public static final int PREVENTIVE_HEALTH_INRANGE_STATUS_INRANGE = 1;
    public static final int PREVENTIVE_HEALTH_INRANGE_STATUS_OVERDUE = 2;

    /**
     * Constants representing the option values for preventive health option in SelectedIndex
     **/
    public static final int PREVENTIVE_HEALTH_OPTION_YES = 1;
    public static final int PREVENTIVE_HEALTH_OPTION_NO = 2;

    /**
     * Constants representing the ObservationId values for Preventive health sections
     **/
    public static final int PREVENTIVE_HEALTH_DILATED_EYE_EXAM = 16;
    public static final int PREVENTIVE_HEALTH_FLU_VACC = 17;
    public static final int PREVENTIVE_HEALTH_FOOT_EXAM = 18;
    public static final int PREVENTIVE_HEALTH_DSME = 22;
    public static final int PREVENTIVE_HEALTH_PNEUM_VACC = 24;
    public static final int PREVENTIVE_HEALTH_ABI_SCREENING = 36;
    public static final int PREVENTIVE_HEALTH_HEP_B = 63;
    public static final int PREVENTIVE_HEALTH_MNT = 67;

    /**
     * Builds the copy with new and field assignments, so CloneNotSupportedException can only come
     * from an entry's clone.
     */
    public PreventiveHealthHistoryDTO clone() throws CloneNotSupportedException
	{
    	PreventiveHealthHistoryDTO newObject = new PreventiveHealthHistoryDTO();
        	newObject.ObservationId = this.ObservationId;
            newObject.DisplayName = this.DisplayName;
            newObject.Description = this.Description;
        newObject.InputMode = this.InputMode;
        // A null HistoryList stays null. Otherwise a new WDObjectList receives a clone of each
        // entry in the same order, and each entry's RecordedDate and option list are copied in
        // turn.
        if (this.HistoryList != null)
        {
            IWDObjectList cloneList = new WDObjectList();
            for (int index=0; index<this.HistoryList.Count(); index++)
            {
                cloneList.AddItem(((PreventiveHealthDTO)this.HistoryList.GetItem(index)).clone());
            }
            newObject.HistoryList = cloneList;
        }

        return newObject;
    }

    @Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
			result = prime * result + this.ObservationId;
		        result = prime * result + ((this.DisplayName  == null) ? 0 : this.DisplayName.hashCode());
		        result = prime * result + ((this.Description  == null) ? 0 : this.Description.hashCode());
	        result = prime * result + this.InputMode;
	        // The history list contributes through its own hashCode, so the result depends on how
	        // that list type hashes its entries.
	        result = prime * result + ((this.HistoryList  == null) ? 0 : this.HistoryList.hashCode());
		return result;
	}

    @Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
        
        // Checks run in declaration order and the first mismatch returns false; whether two
        // history lists match is left to the list's own equals.
        PreventiveHealthHistoryDTO other = (PreventiveHealthHistoryDTO) obj;
        if (this.ObservationId != other.ObservationId)
			return false;
        if (this.DisplayName  == null)
		{
			if (other.DisplayName != null)
				return false;
		} 
		else if (!this.DisplayName .equals(other.DisplayName))
			return false;
        if (this.Description  == null)
		{
			if (other.Description != null)
				return false;
		} 
		else if (!this.Description .equals(other.Description))
			return false;
        if (this.InputMode != other.InputMode)
			return false;
        if (this.HistoryList  == null)
		{
			if (other.HistoryList != null)
				return false;
		} 
		else if (!this.HistoryList .equals(other.HistoryList))
			return false;
        return true;
	}

    /*=========================================== IMPLEMENTATIONS OF ENTITY ==========================================*/

    public Entity DeepCloneEntity() throws DomainException
    {
        // Returns the deep copy from clone typed as Entity; a CloneNotSupportedException is
        // rethrown as a DomainException with the original as cause.
        Entity newObject = null;
        try
        {
            newObject = (Entity)this.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            DomainException domainEx = new DomainException();
            domainEx.initCause(ex);
            throw domainEx;
        }
        return newObject;
    }

    public boolean CompareEntity(Entity entity)
    {
        // Delegates to equals, so null or an entity of another class gives false.
        return equals(entity);
    }

    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    public String GetEventId()
    {
        return PreventiveHealthHistoryDTO.EVENT_ID;
    }
}
