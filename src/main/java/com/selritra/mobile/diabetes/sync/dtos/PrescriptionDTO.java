/*
 * Carries one prescription for sync: medication name, strength and ids, status and validation
 * codes, discontinue and taken reasons, dates held as longs, a BG unit id, DIA values with their
 * error texts, and DoseList and MedFrequency children. clone makes a deep copy. Scalar and String
 * fields are assigned, each DoseList item is cloned as a DoseDTO into a new WDObjectList, and
 * MedFrequency is cloned when present. equals and hashCode cover the same persistent fields, both
 * children included. They leave out CRUDOperation and the two transient messages. DeepCloneEntity
 * and CompareEntity expose clone and equals through the Entity methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class PrescriptionDTO extends DataObject implements Cloneable
{
    /**
     * Defaults to "U" and is neither copied by clone nor used by equals or hashCode, so it does
     * not affect whether two prescriptions match.
     */
    public String CRUDOperation = "U";
    public String PrescriptionGuid;
    public long PrescriptionId;
    public String MedName;
    public String MedStrength;
    public String Note;
    public int MedId;
    public int MedCategoryId;
    public int PrescriptionStatus;
    public int ValidationStatus;
    public String DiscontinuedReasonText;
    public int DiscontinuedReasonID;
    /**
     * DiscontinuedDate, StartDate and CreatedDate are compared exactly in equals and folded from
     * 64 to 32 bits in hashCode.
     */
    public long DiscontinuedDate;
    public String TakenReasonText;
    public int TakenReasonID;
    public long StartDate;
    public long CreatedDate;
    public String RowVersionID;
    public int BGUomID;
    public double DIA;
    public double DIAOffset;
    /**
     * Marked transient, so Java serialization skips both messages; clone still copies them, but
     * equals and hashCode ignore them, and two prescriptions differing only in these texts are
     * equal.
     */
    public transient String DIAErrorMessage;
    public transient String DIAOffsetErrorMessage;
    /**
     * Each item is expected to be a DoseDTO: clone casts every element, so an item of any other
     * type makes clone throw ClassCastException.
     */
    public IWDObjectList DoseList;
    public MedicationFrequencyDTO MedFrequency;

	public static final String TAG = "PrescriptionDTO";
	public static final String EVENT_ID = "PrescriptionDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(PrescriptionDTO.class).getSerialVersionUID();

    /**
     * Creates the copy with new and field assignments, not Object.clone, so
     * CloneNotSupportedException can only come from a child clone call.
     */
    public PrescriptionDTO clone() throws CloneNotSupportedException
	{
    	PrescriptionDTO newObject = new PrescriptionDTO();
        	newObject.PrescriptionGuid = this.PrescriptionGuid;
            newObject.PrescriptionId = this.PrescriptionId;
            newObject.MedName = this.MedName;
            newObject.MedStrength = this.MedStrength;
            newObject.Note = this.Note;
            newObject.MedId = this.MedId;
            newObject.MedCategoryId = this.MedCategoryId;
            newObject.PrescriptionStatus = this.PrescriptionStatus;
            newObject.ValidationStatus = this.ValidationStatus;
            newObject.DiscontinuedReasonText = this.DiscontinuedReasonText;
            newObject.DiscontinuedReasonID = this.DiscontinuedReasonID;
            newObject.DiscontinuedDate = this.DiscontinuedDate;
            newObject.TakenReasonText = this.TakenReasonText;
            newObject.TakenReasonID = this.TakenReasonID;
            newObject.StartDate = this.StartDate;
            newObject.CreatedDate = this.CreatedDate;
            newObject.RowVersionID = this.RowVersionID;
            newObject.BGUomID = this.BGUomID;
            newObject.DIA = this.DIA;
            newObject.DIAOffset = this.DIAOffset;
            newObject.DIAErrorMessage = this.DIAErrorMessage;
            newObject.DIAOffsetErrorMessage = this.DIAOffsetErrorMessage;
            // A null DoseList stays null in the copy. Otherwise a new list receives a clone of
            // each item in the same order, so editing a dose on the copy leaves the source
            // untouched.
            if (this.DoseList != null)
        {
            IWDObjectList cloneList = new WDObjectList();
            for (int index=0; index<this.DoseList.Count(); index++)
            {
                cloneList.AddItem(((DoseDTO)this.DoseList.GetItem(index)).clone());
            }
            newObject.DoseList = cloneList;
        }
        // A null MedFrequency stays null; otherwise the copy gets its own MedFrequencyDTO from
        // that object's clone.
        if (this.MedFrequency != null)
        {
            newObject.MedFrequency = this.MedFrequency.clone();
        }

        return newObject;
    }

    @Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
			result = prime * result + ((this.PrescriptionGuid  == null) ? 0 : this.PrescriptionGuid.hashCode());
		        // Folds the 64-bit id by XOR-ing its halves: PrescriptionId 5 gives 5, while
		        // 4294967296 (1L shifted left 32) gives 1, because the high word 1 lands in the
		        // low bits.
		        result = prime * result + (int) (this.PrescriptionId ^ (this.PrescriptionId >>> 32));
		        result = prime * result + ((this.MedName  == null) ? 0 : this.MedName.hashCode());
		        result = prime * result + ((this.MedStrength  == null) ? 0 : this.MedStrength.hashCode());
		        result = prime * result + ((this.Note  == null) ? 0 : this.Note.hashCode());
		        result = prime * result + this.MedId;
		        result = prime * result + this.MedCategoryId;
		        result = prime * result + this.PrescriptionStatus;
		        result = prime * result + this.ValidationStatus;
		        result = prime * result + ((this.DiscontinuedReasonText  == null) ? 0 : this.DiscontinuedReasonText.hashCode());
		        result = prime * result + this.DiscontinuedReasonID;
		        result = prime * result + (int) (this.DiscontinuedDate ^ (this.DiscontinuedDate >>> 32));
		        result = prime * result + ((this.TakenReasonText  == null) ? 0 : this.TakenReasonText.hashCode());
		        result = prime * result + this.TakenReasonID;
		        result = prime * result + (int) (this.StartDate ^ (this.StartDate >>> 32));
		        result = prime * result + (int) (this.CreatedDate ^ (this.CreatedDate >>> 32));
		        result = prime * result + ((this.RowVersionID  == null) ? 0 : this.RowVersionID.hashCode());
		        result = prime * result + this.BGUomID;
		        result = prime * result + (int) (Double.doubleToLongBits(this.DIA) ^ (Double.doubleToLongBits(this.DIA) >>> 32));
		        result = prime * result + (int) (Double.doubleToLongBits(this.DIAOffset) ^ (Double.doubleToLongBits(this.DIAOffset) >>> 32));
	        // The list and frequency contribute through their own hashCode, so this result depends
	        // on how those types hash their contents.
	        result = prime * result + ((this.DoseList  == null) ? 0 : this.DoseList.hashCode());
	        result = prime * result + ((this.MedFrequency  == null) ? 0 : this.MedFrequency.hashCode());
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
        
        // Fields are checked in declaration order and the first mismatch returns false; Strings
        // and the two children use null-safe equals, ints and longs use !=.
        PrescriptionDTO other = (PrescriptionDTO) obj;
        if (this.PrescriptionGuid  == null)
		{
			if (other.PrescriptionGuid != null)
				return false;
		} 
		else if (!this.PrescriptionGuid .equals(other.PrescriptionGuid))
			return false;
        if (this.PrescriptionId != other.PrescriptionId)
			return false;
        if (this.MedName  == null)
        {
            if (other.MedName != null)
                return false;
        } 
        else if (!this.MedName .equals(other.MedName))
            return false;
        if (this.MedStrength  == null)
        {
            if (other.MedStrength != null)
                return false;
        } 
        else if (!this.MedStrength .equals(other.MedStrength))
            return false;
        if (this.Note  == null)
        {
            if (other.Note != null)
                return false;
        } 
        else if (!this.Note .equals(other.Note))
            return false;
        if (this.MedId != other.MedId)
            return false;
        if (this.MedCategoryId != other.MedCategoryId)
            return false;
        if (this.PrescriptionStatus != other.PrescriptionStatus)
            return false;
        if (this.ValidationStatus != other.ValidationStatus)
            return false;
        if (this.DiscontinuedReasonText  == null)
        {
            if (other.DiscontinuedReasonText != null)
                return false;
        } 
        else if (!this.DiscontinuedReasonText .equals(other.DiscontinuedReasonText))
            return false;
        if (this.DiscontinuedReasonID != other.DiscontinuedReasonID)
            return false;
        if (this.DiscontinuedDate != other.DiscontinuedDate)
            return false;
        if (this.TakenReasonText  == null)
        {
            if (other.TakenReasonText != null)
                return false;
        } 
        else if (!this.TakenReasonText .equals(other.TakenReasonText))
            return false;
        if (this.TakenReasonID != other.TakenReasonID)
            return false;
        if (this.StartDate != other.StartDate)
            return false;
        if (this.CreatedDate != other.CreatedDate)
            return false;
        if (this.RowVersionID  == null)
        {
            if (other.RowVersionID != null)
                return false;
        } 
        else if (!this.RowVersionID .equals(other.RowVersionID))
            return false;
        if (this.BGUomID != other.BGUomID)
            return false;
        // DIA and DIAOffset are compared by bit pattern to match hashCode, so NaN equals NaN and
        // 0.0 differs from -0.0.
        if (Double.doubleToLongBits(this.DIA) != Double.doubleToLongBits(other.DIA))
            return false;
        if (Double.doubleToLongBits(this.DIAOffset) != Double.doubleToLongBits(other.DIAOffset))
            return false;
        // Whether two dose lists match is decided by the list type's own equals.
        if (this.DoseList  == null)
		{
			if (other.DoseList != null)
				return false;
		} 
		else if (!this.DoseList .equals(other.DoseList))
			return false;
        if (this.MedFrequency  == null)
		{
			if (other.MedFrequency != null)
				return false;
		} 
		else if (!this.MedFrequency .equals(other.MedFrequency))
			return false;
        return true;
	}

    /*=========================================== IMPLEMENTATIONS OF ENTITY ==========================================*/

    public Entity DeepCloneEntity() throws DomainException
    {
        // Returns the deep copy from clone typed as Entity; a CloneNotSupportedException from a
        // child clone is rethrown as a DomainException with the original as cause.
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
        // Delegates to equals, so null or a non-PrescriptionDTO entity gives false.
        return equals(entity);
    }

    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    public String GetEventId()
    {
        return PrescriptionDTO.EVENT_ID;
    }
}
