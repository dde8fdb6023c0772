/*
 * Holds one scheduled smart visit report: its frequency, report type, food detail flag, next run
 * time, IDs and recipients, plus transient display strings. clone makes a deep copy with its own
 * recipient list of cloned items, and DeepCloneEntity wraps that copy as an Entity. equals and
 * hashCode look only at Frequency, ReportType and NextScheduleDateTime, so schedules with
 * different IDs or recipients can compare equal.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class SmartVisitScheduleLookUpDTO extends DataObject implements Cloneable{
    public final static String TAG = SmartVisitScheduleLookUpDTO.class.getSimpleName();

    /**
     * Derived from the class's own computed stream identifier, so any change to its serializable
     * shape changes this value.
     */
    private static final long serialVersionUID = ObjectStreamClass
            .lookup(SmartVisitScheduleLookUpDTO.class).getSerialVersionUID();

    public final static int SMART_VISIT_SEND_TO_MYSELF = 1;
    public final static int SMART_VISIT_SEND_TO_PROVIDER = 2;
    public final static int SMART_VISIT_SEND_TO_MYSELF_AND_PROVIDER = 3;

    public final static int SMART_VISIT_FREQUENCY_ONCE = 1;
    public final static int SMART_VISIT_FREQUENCY_MONTHLY = 2;
    public final static int SMART_VISIT_FREQUENCY_EVERY_THREE_MONTHS = 3;
    public final static int INCLUDE_FOOD_DETAILS_YES = 1;
    public final static int INCLUDE_FOOD_DETAILS_NO = 2;
    public final static String EVENT_ID = "SmartVisitScheduleLookUpDTO";


    /**
     * clone does not copy this field, so a copy keeps the initial "U".
     */
    public String CRUDOperation = "U";
    public int Frequency;
    public int ReportType;
    public int IncludeFoodDetails;
    public DateTimeInfoDTO NextScheduleDateTime;
    public String AppointmentId;
    public String ScheduleId;
    /**
     * clone casts every item to SmartVisitScheduleRecipientLookUpDTO, so an item of any other type
     * throws ClassCastException there.
     */
    public IWDObjectList SmartVisitScheduleRecipientList;

    /**
     * Transient, so Java serialization skips these display strings; clone copies them as shared
     * references.
     */
    public transient String DisplayDateTime;
    public transient String DisplayFrequency;
    public transient String DisplayProviderList;

    @Override
    public SmartVisitScheduleLookUpDTO clone() throws CloneNotSupportedException {
        SmartVisitScheduleLookUpDTO cloned = new SmartVisitScheduleLookUpDTO();
        cloned.AppointmentId = this.AppointmentId;
        cloned.ScheduleId = this.ScheduleId;
        cloned.Frequency = this.Frequency;
        cloned.ReportType = this.ReportType;
        cloned.IncludeFoodDetails = this.IncludeFoodDetails;

        // A null date stays null in the copy; otherwise the copy takes whatever the date's own
        // clone returns.
        if (null != this.NextScheduleDateTime) {
            cloned.NextScheduleDateTime = this.NextScheduleDateTime.clone();
        }

        cloned.DisplayDateTime = this.DisplayDateTime;
        cloned.DisplayFrequency = this.DisplayFrequency;
        cloned.DisplayProviderList = this.DisplayProviderList;

        // A null list stays null in the copy, and an empty list yields an empty new list. Because
        // every item is cloned, editing a recipient in the copy leaves the original's recipients
        // untouched; a null item would throw NullPointerException at its clone call.
        if (null != this.SmartVisitScheduleRecipientList) {
            final IWDObjectList smartVisitScheduleRecipientList = new WDObjectList();
            for (int i = 0; i < this.SmartVisitScheduleRecipientList.Count(); i++) {
                final SmartVisitScheduleRecipientLookUpDTO smartVisitScheduleRecipientLookUpDTO =
                        (SmartVisitScheduleRecipientLookUpDTO) this.SmartVisitScheduleRecipientList.GetItem(i);
                smartVisitScheduleRecipientList.AddItem(smartVisitScheduleRecipientLookUpDTO
                        .clone());
            }
            cloned.SmartVisitScheduleRecipientList = smartVisitScheduleRecipientList;
        }

        return cloned;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        // For Frequency 2, ReportType 1 and a null date, the steps give 33, then 1024, then 31744.
        result = prime * result + Frequency;
        result = prime * result + ReportType;
        result = prime * result
                + ((NextScheduleDateTime == null) ? 0 : NextScheduleDateTime.hashCode());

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

        SmartVisitScheduleLookUpDTO other = (SmartVisitScheduleLookUpDTO) obj;
        if (Frequency != other.Frequency)
            return false;
        if (ReportType != other.ReportType)
            return false;
        if (NextScheduleDateTime == null) {
            if (other.NextScheduleDateTime != null)
                return false;
        } else if (!NextScheduleDateTime.equals(other.NextScheduleDateTime))
            return false;
        return true;

    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        Entity clonedEntity;
        try {
            clonedEntity = this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException domainException = new DomainException();
            domainException.initCause(e);
            throw domainException;
        }
        return clonedEntity;
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
