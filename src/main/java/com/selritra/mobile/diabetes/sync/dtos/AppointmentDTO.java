/*
 * Carries one appointment's id, scheduling and reminder settings, status, date-time and display
 * strings as a sync value object. clone builds a field-by-field copy, including a separate copy of
 * the nested DateTimeInfoDTO. equals and hashCode compare the same nine fields, so a fresh clone
 * equals its source as long as DateTimeInfoDTO's own clone and equals agree. CRUDOperation takes
 * part in none of these. DeepCloneEntity and CompareEntity route the framework's Entity contract
 * to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * AppointmentDTO
 */
public class AppointmentDTO extends DataObject implements Cloneable {

    public static final String                       TAG                          = "AppointmentDTO";

    public static final String                       EVENT_ID                     = "AppointmentDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long                        serialVersionUID             = ObjectStreamClass.lookup(AppointmentDTO.class).getSerialVersionUID();

    /**
     * Initial value is "U". clone does not copy it, so every copy starts at "U".
     */
    public String                                    CRUDOperation                = "U";

    public String                                    AppointmentId;

    public int                                       IsSmartVisitToBeScheduled;

    public int                                       ReminderTimeInMinutes;

    public int                                       Status;

    public int                                       SmartVisitReportType;

    /**
     * This is a nested object. clone copies it through its own clone, and equals and hashCode
     * delegate to its equals and hashCode.
     */
    public DateTimeInfoDTO                           AppointmentDateTime;

    public String                                    AppointmentDisplayDate;

    public String                                    AppointmentDisplayTime;

    public boolean                                   isAlertOn;

    /**
     * These are named int codes 1 and 2. The int fields here are compared and hashed as plain
     * numbers, and nothing in this class limits them to these values, including the default 0 of a
     * new instance.
     */
    public static final int                          SMART_VISIT_SCHEDULED        = 1;

    public static final int                          SMART_VISIT_NOT_SCHEDULED    = 2;
    
    /**
     * Codes 1 to 3, named for create, update and delete.
     */
    public static final int                          APPOINTMENT_STATUS_CREATE    = 1;

    public static final int                          APPOINTMENT_STATUS_UPDATE    = 2;

    public static final int                          APPOINTMENT_STATUS_DELETE    = 3;

    @Override
    public AppointmentDTO clone() throws CloneNotSupportedException {
        AppointmentDTO clonedObject = new AppointmentDTO();
        clonedObject.AppointmentId = this.AppointmentId;
        clonedObject.IsSmartVisitToBeScheduled = this.IsSmartVisitToBeScheduled;
        clonedObject.ReminderTimeInMinutes = this.ReminderTimeInMinutes;
        clonedObject.Status = this.Status;
        clonedObject.SmartVisitReportType = this.SmartVisitReportType;

        // Copies the nested date-time, so changing the copy's AppointmentDateTime leaves this
        // instance untouched. A null date-time stays null on the copy.
        if (this.AppointmentDateTime != null) clonedObject.AppointmentDateTime = this.AppointmentDateTime.clone();
        clonedObject.AppointmentDisplayDate = this.AppointmentDisplayDate;
        clonedObject.AppointmentDisplayTime = this.AppointmentDisplayTime;
        clonedObject.isAlertOn = this.isAlertOn;

        return clonedObject;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((AppointmentId == null) ? 0 : AppointmentId.hashCode());
        // Int fields are added in directly, and the running product may overflow. Java int
        // arithmetic wraps silently, which still gives equal objects equal hashes.
        result = prime * result + IsSmartVisitToBeScheduled;
        result = prime * result + ReminderTimeInMinutes;
        result = prime * result + Status;
        result = prime * result + SmartVisitReportType;
        result = prime * result + ((AppointmentDateTime == null) ? 0 : AppointmentDateTime.hashCode());
        result = prime * result + ((AppointmentDisplayDate == null) ? 0 : AppointmentDisplayDate.hashCode());
        result = prime * result + ((AppointmentDisplayTime == null) ? 0 : AppointmentDisplayTime.hashCode());
        // Uses 1231 for true and 1237 for false, the same values Boolean.hashCode returns.
        result = prime * result + (isAlertOn ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Compares exact runtime classes, so a subclass with identical fields never equals an
        // AppointmentDTO.
        if (getClass() != obj.getClass()) return false;
        AppointmentDTO other = (AppointmentDTO) obj;

        if (AppointmentId == null) {
            if (other.AppointmentId != null) return false;
        } else if (!AppointmentId.equals(other.AppointmentId)) {
            return false;
        }

        if (IsSmartVisitToBeScheduled != other.IsSmartVisitToBeScheduled) {
            return false;
        }

        if (ReminderTimeInMinutes != other.ReminderTimeInMinutes) {
            return false;
        }

        if (Status != other.Status) {
            return false;
        }

        if (SmartVisitReportType != other.SmartVisitReportType) {
            return false;
        }

        // Two null date-times count as equal. Otherwise DateTimeInfoDTO.equals decides.
        if (AppointmentDateTime == null) {
            if (other.AppointmentDateTime != null) return false;
        } else if (!AppointmentDateTime.equals(other.AppointmentDateTime)) {
            return false;
        }

        if (AppointmentDisplayDate == null) {
            if (other.AppointmentDisplayDate != null) return false;
        } else if (!AppointmentDisplayDate.equals(other.AppointmentDisplayDate)) {
            return false;
        }

        if (AppointmentDisplayTime == null) {
            if (other.AppointmentDisplayTime != null) return false;
        } else if (!AppointmentDisplayTime.equals(other.AppointmentDisplayTime)) {
            return false;
        }

        if (isAlertOn != other.isAlertOn) {
            return false;
        }

        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // Rethrows the checked clone failure as the framework's DomainException, with the
            // original attached through initCause.
            DomainException de = new DomainException();
            de.initCause(e);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Returns false for null and for any Entity that is not exactly an AppointmentDTO, because
        // equals checks the class first.
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        // getClass returns the runtime class, so a subclass reports its own simple name.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
