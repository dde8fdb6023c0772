/*
 * Records one smoking answer row: the smoke answer ID, packs-per-day ID, years smoked, status
 * codes, entry source and quit date. Unlike the recipient types, equality here compares every
 * field except CRUDOperation, and hashCode uses the same set, so any change to a row makes it a
 * different entity. clone copies the fields and the quit date through its own clone, and
 * DeepCloneEntity returns that copy.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class SmokeAnswerDTO extends DataObject implements Cloneable {
    public final static String TAG = SmokeAnswerDTO.class.getSimpleName();
    /**
     * Taken from the stream identifier Java computes from this class's structure, so any change in
     * its members changes it.
     */
    private static final long serialVersionUID =
            ObjectStreamClass.lookup(SmokeAnswerDTO.class).getSerialVersionUID();
    public final static int SMOKE_ANSWER_OBSERVATION_STATUS_ADD = 1;

    public final static int SMOKE_ANSWER_OBSERVATION_STATUS_DELETE = 3;

    public final static int SMOKE_ANSWER_INRANGE_STATUS_INRANGE = 1;

    public final static int SMOKE_ANSWER_INRANGE_STATUS_OVERDUE = 2;
    public final static String EVENT_ID = "SmokeAnswerDTO";
    /**
     * Not copied by clone, so a copy holds the initial "U", and equals and hashCode ignore it.
     */
    public String CRUDOperation = "U";
    public String RowId;
    public String RowversionId;
    public int DoYouSmokeAnswerId;
    public int NumberOfPacksSmokePerDayId;
    public double NumberOfYearsUsedToSmoke;
    public int InRangeStatus;
    public int ObservationStatus;
    public int EntrySourceId;
    public DateTimeInfoDTO QuitDate;

    @Override
    public SmokeAnswerDTO clone() throws CloneNotSupportedException {
        SmokeAnswerDTO cloned = new SmokeAnswerDTO();
        cloned.RowId = this.RowId;
        cloned.RowversionId = this.RowversionId;
        cloned.DoYouSmokeAnswerId = this.DoYouSmokeAnswerId;
        cloned.NumberOfPacksSmokePerDayId = this.NumberOfPacksSmokePerDayId;
        cloned.NumberOfYearsUsedToSmoke = this.NumberOfYearsUsedToSmoke;
        cloned.InRangeStatus = this.InRangeStatus;
        cloned.ObservationStatus = this.ObservationStatus;
        cloned.EntrySourceId = this.EntrySourceId;
        // A null quit date stays null in the copy instead of throwing.
        if(null != this.QuitDate) {
            cloned.QuitDate = this.QuitDate.clone();
        }
        return cloned;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((RowId == null) ? 0 : RowId.hashCode());
        result = prime * result + ((RowversionId == null) ? 0 : RowversionId.hashCode());
        result = prime * result + DoYouSmokeAnswerId;
        result = prime * result + NumberOfPacksSmokePerDayId;
        long temp;
        // Hashes the double by its bit pattern, XORing the high and low halves. For 1.0 the bits
        // are 0x3FF0000000000000, and the fold gives 0x3FF00000, which is 1072693248.
        temp = Double.doubleToLongBits(NumberOfYearsUsedToSmoke);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + InRangeStatus;
        result = prime * result + ObservationStatus;
        result = prime * result + EntrySourceId;
        result = prime * result + ((QuitDate == null) ? 0 : QuitDate.hashCode());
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
        SmokeAnswerDTO other = (SmokeAnswerDTO) obj;
        if (RowId == null) {
            if (other.RowId != null)
                return false;
        } else if (!RowId.equals(other.RowId))
            return false;
        if (RowversionId == null) {
            if (other.RowversionId != null)
                return false;
        } else if (!RowversionId.equals(other.RowversionId))
            return false;
        if (DoYouSmokeAnswerId != other.DoYouSmokeAnswerId)
            return false;
        if (NumberOfPacksSmokePerDayId != other.NumberOfPacksSmokePerDayId)
            return false;
        // Compares bit patterns, not values, so NaN equals NaN, while 0.0 and -0.0 are unequal;
        // this keeps equals in step with hashCode.
        if (Double.doubleToLongBits(NumberOfYearsUsedToSmoke) != Double
                .doubleToLongBits(other.NumberOfYearsUsedToSmoke))
            return false;
        if (InRangeStatus != other.InRangeStatus)
            return false;
        if (ObservationStatus != other.ObservationStatus)
            return false;
        if (EntrySourceId != other.EntrySourceId)
            return false;
        // Two null quit dates count as equal; otherwise the comparison relies on DateTimeInfoDTO's
        // own equals.
        if (QuitDate == null) {
            if (other.QuitDate != null)
                return false;
        } else if (!QuitDate.equals(other.QuitDate))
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
