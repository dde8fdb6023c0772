/*
 * Carries one device's descriptive record for sync and gives it value semantics. clone copies each
 * of the eleven descriptive fields into a fresh instance, and equals and hashCode read exactly the
 * same eleven fields, so the two stay consistent with each other. The framework hooks
 * DeepCloneEntity and CompareEntity just delegate to clone and equals. CRUDOperation takes part in
 * none of these, so a clone starts with the field's initial "U". Two devices that differ only in
 * CRUDOperation compare equal. A field added to this class has to go into clone, equals and
 * hashCode together to keep them in step.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * <p>Defines The DTO Properties of Devices.</p>
 */
public class DeviceDTO extends DataObject implements Cloneable {
    private static final long serialVersionUID = ObjectStreamClass.lookup(DeviceDTO.class).getSerialVersionUID();
    public static final String EVENT_ID = "DeviceDTO";

    /* (non-Javadoc)
    * @see com.selritra.mobile.core.database.DataObject#GetEventId()
    */
    @Override
    public String GetEventId() {
        // Returns the same text as TAG, which is also what GetClassName yields for this exact
        // class.
        return EVENT_ID;
    }

    /**
     * Constant
     */
    public final static String TAG = "DeviceDTO";

    /**
     * Every new instance starts with "U", including copies made by clone, because clone never
     * assigns this field; equals and hashCode ignore it.
     */
    public String CRUDOperation = "U";

    public int DeviceID;

    public String Name;

    public String BroadCastingName;

    public String Model;

    public int PeriPheralID;

    public String Image;

    public String Icon;

    public String PairingInstructions;

    public String ReadingInstructions;

    public String Description;

    /**
     * The METERCATEGORY_ constants below name the codes 1 through 7. This class stores any int
     * without checking it, and a new instance holds 0, which none of those constants use.
     */
    public int MeterCategory;

    // Meter Category
    public final static int METERCATEGORY_BELNOVEL = 1;

    public final static int METERCATEGORY_OTR_VERIOFLEX = 2;

    public final static int METERCATEGORY_OTR_VERIOREFLEX = 3;

    public final static int METERCATEGORY_OMRON = 4;

    public final static int METERCATEGORY_OTR_SELECT_PLUS_FLEX = 5;

    public final static int METERCATEGORY_OTR_ULTRA_PLUS_FLEX = 6;

    public final static int METERCATEGORY_OTR_ULTRA_PLUS_REFLECT = 7;


    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceDTO clone() throws CloneNotSupportedException {
        // Built with the constructor instead of super.clone(), so field initializers run and only
        // the fields assigned below carry over. String references are shared, and since Strings
        // are immutable neither copy can change the other through them.
        DeviceDTO copy = new DeviceDTO();

        copy.DeviceID = DeviceID;
        copy.Name = Name;
        copy.BroadCastingName = BroadCastingName;
        copy.Model = Model;
        copy.PeriPheralID = PeriPheralID;
        copy.Image = Image;
        copy.Icon = Icon;
        copy.PairingInstructions = PairingInstructions;
        copy.ReadingInstructions = ReadingInstructions;
        copy.Description = Description;
        copy.MeterCategory = MeterCategory;

        return copy;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running total with multiplier 31, using 0 for a null String; int
        // overflow simply wraps. For example, with DeviceID 5 and every other field null or 0, the
        // first step gives 31*1+5 = 36, and each later step multiplies by 31 and adds 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + DeviceID;
        result = prime * result + ((Name == null) ? 0 : Name.hashCode());
        result = prime * result
                + ((BroadCastingName == null) ? 0 : BroadCastingName.hashCode());
        result = prime * result + ((Model == null) ? 0 : Model.hashCode());
        result = prime * result + PeriPheralID;
        result = prime * result + ((Image == null) ? 0 : Image.hashCode());
        result = prime * result + ((Icon == null) ? 0 : Icon.hashCode());
        result = prime
                * result
                + ((PairingInstructions == null) ? 0 : PairingInstructions
                .hashCode());
        result = prime
                * result
                + ((ReadingInstructions == null) ? 0 : ReadingInstructions
                .hashCode());
        result = prime * result
                + ((Description == null) ? 0 : Description.hashCode());
        result = prime * result + MeterCategory;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a DeviceDTO and the comparison stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        DeviceDTO other = (DeviceDTO) obj;
        if (DeviceID != other.DeviceID)
            return false;
        // Each String field is compared null-safely: two nulls match, null against a value does
        // not match, and otherwise String.equals decides.
        if (Name == null) {
            if (other.Name != null)
                return false;
        } else if (!Name.equals(other.Name))
            return false;
        if (BroadCastingName == null) {
            if (other.BroadCastingName != null)
                return false;
        } else if (!BroadCastingName.equals(other.BroadCastingName))
            return false;
        if (Model == null) {
            if (other.Model != null)
                return false;
        } else if (!Model.equals(other.Model))
            return false;
        if (PeriPheralID != other.PeriPheralID)
            return false;
        if (Image == null) {
            if (other.Image != null)
                return false;
        } else if (!Image.equals(other.Image))
            return false;
        if (Icon == null) {
            if (other.Icon != null)
                return false;
        } else if (!Icon.equals(other.Icon))
            return false;
        if (PairingInstructions == null) {
            if (other.PairingInstructions != null)
                return false;
        } else if (!PairingInstructions.equals(other.PairingInstructions))
            return false;
        if (ReadingInstructions == null) {
            if (other.ReadingInstructions != null)
                return false;
        } else if (!ReadingInstructions.equals(other.ReadingInstructions))
            return false;
        if (Description == null) {
            if (other.Description != null)
                return false;
        } else if (!Description.equals(other.Description))
            return false;
        if (MeterCategory != other.MeterCategory)
            return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            // Any CloneNotSupportedException is wrapped in a DomainException with the original as
            // its cause, so callers of this framework method only handle DomainException.
            return clone();
        } catch (CloneNotSupportedException e) {
            DomainException ex = new DomainException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean CompareEntity(final Entity entity) {
        // Gives the same result as equals, so a null entity or one of another class yields false.
        return equals(entity);
    }

    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass would report its own simple name rather than
        // "DeviceDTO".
        return getClass().getSimpleName();
    }

}
