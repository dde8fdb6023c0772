/*
 * Holds a request carrying a user name, password, reset-pin flag, time zone id and integer offset,
 * as a DataObject with value semantics. clone copies the five request fields into a fresh
 * instance, and DeepCloneEntity hands that copy out through the framework's Entity API. equals and
 * hashCode use the same five fields, and CompareEntity routes entity comparison through equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class LARequestDTO extends DataObject implements Cloneable {

    /*Log Identifier*/
    public static final String TAG = "LARequestDTO";

    /*Event ID*/
    public static final String EVENT_ID	= "LARequestDTO";

    /*Reset Pin = yes*/
    public static final int RESET_PIN_YES	=	1;

    /*Reset Pin = no*/
    public static final int RESET_PIN_NO	=	2;

    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LARequestDTO.class).getSerialVersionUID();

    /**
     * Every new instance starts with "U"; clone does not copy this field, so a copy always carries
     * "U" whatever the source held.
     */
    public String CRUDOperation = "U";
    /*
     * (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetEventId()
     */
    @Override
    public String GetEventId() { return EVENT_ID; }

    /*
     * (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetClassName()
     */
    @Override
    public String GetClassName() { return this.getClass().getSimpleName(); }

    public String UserName;
    public String Password;
    /**
     * RESET_PIN_YES (1) and RESET_PIN_NO (2) are the values defined for this field; nothing here
     * enforces them, and a new instance starts at 0.
     */
    public int ResetPin;
    public String TimeZoneID;
    public int Offset;



    /* Copies the request fields into a new instance */
    @Override
    public LARequestDTO clone() throws CloneNotSupportedException {
        // Builds the copy field by field instead of calling Object.clone; the copy shares the same
        // String references, and String is immutable.
        LARequestDTO clonedObject = new LARequestDTO();        clonedObject.UserName = this.UserName;
        clonedObject.Password = this.Password;
        clonedObject.ResetPin = this.ResetPin;
        clonedObject.TimeZoneID = this.TimeZoneID;
        clonedObject.Offset = this.Offset;
        return clonedObject;
    }


    @Override
    public int hashCode(){
        // Example: all strings null, ResetPin 1, Offset 0 gives 1, 31, 961, 31 * 961 + 1 = 29792,
        // 923552, then 28630112.
        int hashCode= 1;
        hashCode	=	31 * hashCode	+	(UserName == null	?	0	:	UserName.hashCode());
        hashCode	=	31 * hashCode	+	(Password == null	?	0	:	Password.hashCode());
        hashCode	=	31 * hashCode	+	ResetPin;
        hashCode	=	31 * hashCode	+	(TimeZoneID == null	?	0	:	TimeZoneID.hashCode());
        hashCode	=	31 * hashCode	+	Offset;
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact runtime classes means an instance of a subclass is never equal to one of
        // this class.
        if (getClass() != obj.getClass())
            return false;
        LARequestDTO other = (LARequestDTO) obj;
        // A null field matches only a null field on the other side; otherwise String.equals
        // decides.
        if (UserName == null)
        {
            if (other.UserName != null)
                return false;
        }
        else if (!UserName.equals(other.UserName))
            return false;
        if (Password == null)
        {
            if (other.Password != null)
                return false;
        }
        else if (!Password.equals(other.Password))
            return false;

        if (ResetPin != other.ResetPin)
            return false;

        if (TimeZoneID == null)
        {
            if (other.TimeZoneID != null)
                return false;
        }
        else if (!TimeZoneID.equals(other.TimeZoneID))
            return false;

        if (Offset != other.Offset)
            return false;
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try
        {
            // Any CloneNotSupportedException is rethrown as a DomainException with the original
            // set as its cause.
            return clone();
        } catch (CloneNotSupportedException exception) {
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Entity comparison follows equals, so a null or non-LARequestDTO argument yields false.
        return equals(entity);
    }
}
