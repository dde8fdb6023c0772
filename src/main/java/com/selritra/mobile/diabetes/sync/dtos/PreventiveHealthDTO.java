/*
 * Holds one preventive health entry: a row id and version, an integer Value, in-range and
 * observation status codes, an entry source, a RecordedDate, a list of option strings with a
 * SelectedIndex, and a DisplayValue. The option list can be flattened into one delimited string by
 * getCSVRepresentationOfOptionList and rebuilt by setCSVRepresentationOfOptionList. clone copies
 * RecordedDate and the option list into new objects. equals and hashCode cover every field except
 * CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

@SuppressWarnings("serial")
public class PreventiveHealthDTO extends DataObject implements Cloneable
{
    public String CRUDOperation = "U";
    public String RowId;
    public int Value;
    public String RowversionId;
    public int InRangeStatus;
    public int ObservationStatus;
    public int EntrySourceId;
    public DateTimeInfoDTO RecordedDate;
    /**
     * Both a null and an empty list flatten to a null string; a new StringList replaces this field
     * when a delimited string is parsed back.
     */
    public IStringList OptionList;
    public int SelectedIndex;
    public String DisplayValue;

    public static final String TAG = "PreventiveHealthDTO";
	public static final String EVENT_ID = "PreventiveHealthDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(PreventiveHealthDTO.class).getSerialVersionUID();

    /**
     * Appends every item followed by Delim, then trims the final Delim: items "Yes" and "No" with
     * "," build "Yes,No," and return "Yes,No". A null or empty list returns null rather than "".
     */
    public String getCSVRepresentationOfOptionList(String Delim)
    {
        String retOptionStringList = null;

        if ((OptionList != null) && (OptionList.Count() > 0))
        {
            StringBuilder optionStringBuilder = new StringBuilder();

            for (int index = 0; index < OptionList.Count(); index++)
            {
                optionStringBuilder.append(OptionList.GetItem(index));
                optionStringBuilder.append(Delim);
            }

            // Cuts Delim.length() characters so a multi-character delimiter is removed whole; the
            // trailing delimiter is always present because at least one item was appended.
            retOptionStringList = optionStringBuilder.toString().substring(0, optionStringBuilder.length() - Delim.length());
        }

        return retOptionStringList;
    }

    /**
     * StringTokenizer treats each character of delim as a separator and never yields empty tokens,
     * so "Yes,,No" with "," gives two items and empty items do not survive a round trip. A null
     * arrayString leaves OptionList unchanged; "" sets an empty list.
     */
    public void setCSVRepresentationOfOptionList(String arrayString, String delim)
    {
        if (arrayString != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(arrayString, delim);
            IStringList optionStringList = new StringList();

            while (tokenizer.hasMoreTokens())
            {
                optionStringList.AddItem(tokenizer.nextToken());
            }

            this.OptionList= optionStringList;
        }
    }

    public PreventiveHealthDTO clone() throws CloneNotSupportedException
	{
    	PreventiveHealthDTO newObject = new PreventiveHealthDTO();
        	newObject.RowId = this.RowId;
            newObject.Value = this.Value;
            newObject.RowversionId = this.RowversionId;
            newObject.InRangeStatus = this.InRangeStatus;
            newObject.ObservationStatus = this.ObservationStatus;
            newObject.EntrySourceId = this.EntrySourceId;
            // A null RecordedDate stays null; otherwise the copy gets its own DateTimeInfoDTO from
            // clone.
            if (this.RecordedDate != null)
        {
            newObject.RecordedDate = this.RecordedDate.clone();
        }
        // Builds a new list holding the same String references; Strings are immutable, so adding
        // or removing options on the copy does not touch the source list.
        if (this.OptionList != null)
        {
            IStringList cloneList = new StringList();
            for (int index=0; index<this.OptionList.Count(); index++)
            {
                cloneList.AddItem(this.OptionList.GetItem(index));
            }
            newObject.OptionList = cloneList;
        }
            newObject.SelectedIndex = this.SelectedIndex;
            newObject.DisplayValue = this.DisplayValue;

        return newObject;
    }

    @Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
			result = prime * result + ((this.RowId  == null) ? 0 : this.RowId.hashCode());
		        result = prime * result + this.Value;
		        result = prime * result + ((this.RowversionId  == null) ? 0 : this.RowversionId.hashCode());
		        result = prime * result + this.InRangeStatus;
		        result = prime * result + this.ObservationStatus;
		        result = prime * result + this.EntrySourceId;
	        // RecordedDate and OptionList contribute through their own hashCode implementations.
	        result = prime * result + ((this.RecordedDate  == null) ? 0 : this.RecordedDate.hashCode());
	        result = prime * result + ((this.OptionList  == null) ? 0 : this.OptionList.hashCode());
	        result = prime * result + this.SelectedIndex;
		        result = prime * result + ((this.DisplayValue  == null) ? 0 : this.DisplayValue.hashCode());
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
        
        // Checks run in declaration order, and the first mismatch returns false; object fields use
        // null-safe equals, ints use !=.
        PreventiveHealthDTO other = (PreventiveHealthDTO) obj;
        if (this.RowId  == null)
		{
			if (other.RowId != null)
				return false;
		} 
		else if (!this.RowId .equals(other.RowId))
			return false;
        if (this.Value != other.Value)
			return false;
        if (this.RowversionId  == null)
		{
			if (other.RowversionId != null)
				return false;
		} 
		else if (!this.RowversionId .equals(other.RowversionId))
			return false;
        if (this.InRangeStatus != other.InRangeStatus)
			return false;
        if (this.ObservationStatus != other.ObservationStatus)
			return false;
        if (this.EntrySourceId != other.EntrySourceId)
			return false;
        if (this.RecordedDate  == null)
		{
			if (other.RecordedDate != null)
				return false;
		} 
		else if (!this.RecordedDate .equals(other.RecordedDate))
			return false;
        if (this.OptionList  == null)
		{
			if (other.OptionList != null)
				return false;
		} 
		else if (!this.OptionList .equals(other.OptionList))
			return false;
        if (this.SelectedIndex != other.SelectedIndex)
			return false;
        if (this.DisplayValue  == null)
		{
			if (other.DisplayValue != null)
				return false;
		} 
		else if (!this.DisplayValue .equals(other.DisplayValue))
			return false;
        return true;
	}

    /*=========================================== IMPLEMENTATIONS OF ENTITY ==========================================*/

    public Entity DeepCloneEntity() throws DomainException
    {
        Entity newObject = null;
        try
        {
            // Returns the copy from clone as an Entity; a CloneNotSupportedException, which could
            // only come from RecordedDate.clone, becomes a DomainException carrying it as cause.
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
        return PreventiveHealthDTO.EVENT_ID;
    }
}
