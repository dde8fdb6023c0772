package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * The Class ContactLookUpDTO.
 */
public class ContactLookUpDTO extends DataObject
{
    // #region Public data members
    /** The Constant EVENT_ID. */
    public static final String EVENT_ID = "ContactLookUpDTO";

    /** The Constant TAG. */
    public static final String TAG = EVENT_ID;
    /**
     * The Constant CONTACTTYPE_CUSTOMER_CARE.
     */
    public static final int CONTACTTYPE_CUSTOMER_CARE = 1;

    /**
     * The Constant CONTACTTYPE_PHARMACY.
     */
    public static final int CONTACTTYPE_PHARMACY      = 2;

    /** The Constant serialVersionUId */
    private static final long serialVersionUID = ObjectStreamClass.lookup(ContactLookUpDTO.class).getSerialVersionUID();

    /**
     * The CRUD operation.
     */
    public String            CRUDOperation           = "U";

    /** The address. */
    public String Address;

    /** The contact email. */
    public String ContactEmail;

    /** The contact number. */
    public String ContactNumber;

    /** The contact type id. */
    public int ContactTypeId;

    /** The DCL help line number. */
    public String DCLHelpLineNumber;

    /** The ESI contact number. */
    public String ESIContactNumber;

    /** The hours of operation from time in minutes. */
    public int HoursOfOperationFromTimeInMinutes;

    /** The hours of operation from week day id. */
    public int HoursOfOperationFromWeekDayId;

    /** The hours of operation short time zone id. */
    public String HoursOfOperationShortTimezoneId;

    /** The hours of operation to time in minutes. */
    public int HoursOfOperationToTimeInMinutes;

    /** The hours of operation to week day id. */
    public int HoursOfOperationToWeekDayId;

    // #endregion Public data members

    // #region DataObject overrides

    /*
     * (non-Javadoc)
     *  *
     * @return the class name @see
     * com.selritra.mobile.core.database.DataObject#GetClassName()
     */
    @Override
    public String GetClassName()
    {
        // Returns "ContactLookUpDTO" with no package prefix. A subclass would report its own
        // simple name instead.
        return this.getClass().getSimpleName();
    }

    /*
     * (non-Javadoc) *  * @see
     * com.selritra.mobile.core.database.DataObject#GetEventId()
     */
    @Override
    public String GetEventId()
    {
        // Returns the EVENT_ID constant, which matches the simple class name here but stays fixed
        // in subclasses. This class overrides only these two methods and defines no clone, equals
        // or hashCode of its own.
        return EVENT_ID;
    }

    // #endregion DataObject overrides
}
