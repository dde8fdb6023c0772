/*
 * Records last-synced device details: an int tracker value and six long values named as sync times
 * for blood glucose, exercise, steps, sleep, blood pressure and weight. clone copies all seven
 * fields into a new instance, and DeepCloneEntity returns that copy as an Entity. equals compares
 * the seven fields one by one, and hashCode mixes the same seven, each long folded to an int
 * first, so equal objects always hash alike. CompareEntity simply applies equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class LastSyncedDeviceDetailsLookUpDTO extends DataObject implements Cloneable {

    /*Log Identifier*/
    public static final String TAG = "LastSyncedDeviceDetailsLookUpDTO";

    /*Event ID*/
    public static final String EVENT_ID = "LastSyncedDeviceDetailsLookUpDTO";

    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LastSyncedDeviceDetailsLookUpDTO.class)
            .getSerialVersionUID();

    /**
     * Defaults to "U" on each new instance and is not copied by clone.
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


    /** Recently Connected Tracker Of the Last Synced Device */
    public int RecentlyConnectedTracker;

    /** BG Last Sync Date Time Of the Last Synced Device */
    public long BGLastSyncDateTime;

    /** Exercise Sync Date Time Of the Last Synced Device */
    public long ExerciseSyncDateTime;

    /** Steps Last Sync Date Time Of the Last Synced Device */
    public long StepsLastSyncDateTime;

    /** Sleep Sync Date Time Of the Last Synced Device  */
    public long SleepSyncDateTime;

    /** BP Last Sync Date Time Of the Last Synced Device */
    public long BPLastSyncDateTime;

    /** Weight Last Sync time Of the Last Synced Device */
    public long WeightLastSynctime;



    /* Copies the sync details into a new instance */
    @Override
    public LastSyncedDeviceDetailsLookUpDTO clone() throws CloneNotSupportedException {
        // Every field is a primitive, so copying by value gives an object that shares no state
        // with the source.
        LastSyncedDeviceDetailsLookUpDTO clonedObject = new LastSyncedDeviceDetailsLookUpDTO();
        clonedObject.RecentlyConnectedTracker = this.RecentlyConnectedTracker;
        clonedObject.BGLastSyncDateTime = this.BGLastSyncDateTime;
        clonedObject.ExerciseSyncDateTime = this.ExerciseSyncDateTime;
        clonedObject.StepsLastSyncDateTime = this.StepsLastSyncDateTime;
        clonedObject.SleepSyncDateTime = this.SleepSyncDateTime;
        clonedObject.BPLastSyncDateTime = this.BPLastSyncDateTime;
        clonedObject.WeightLastSynctime = this.WeightLastSynctime;
        return clonedObject;
    }


    @Override
    public int hashCode(){
        // Starts at 1, and for each field multiplies the running value by 31 before adding that
        // field's contribution, in declaration order; reordering these lines changes every hash
        // produced.
        int hashCode= 1;
        hashCode	=	31 * hashCode	+	RecentlyConnectedTracker;
        // Folds the long into an int by XORing its high 32 bits into its low 32 bits; for
        // 4294967297 (2^32 + 1) the shift gives 1, the XOR gives 2^32, and the int cast leaves 0.
        hashCode	=	31 * hashCode	+	(int) (BGLastSyncDateTime ^ (BGLastSyncDateTime >>> 32));
        hashCode	=	31 * hashCode	+	(int) (ExerciseSyncDateTime ^ (ExerciseSyncDateTime >>> 32));
        hashCode	=	31 * hashCode	+	(int) (StepsLastSyncDateTime ^ (StepsLastSyncDateTime >>> 32));
        hashCode	=	31 * hashCode	+	(int) (SleepSyncDateTime ^ (SleepSyncDateTime >>> 32));
        hashCode	=	31 * hashCode	+	(int) (BPLastSyncDateTime ^ (BPLastSyncDateTime >>> 32));
        hashCode	=	31 * hashCode	+	(int) (WeightLastSynctime ^ (WeightLastSynctime >>> 32));
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LastSyncedDeviceDetailsLookUpDTO other = (LastSyncedDeviceDetailsLookUpDTO) obj;
        // Comparison stops at the first field that differs; all seven must match for true.
        if (RecentlyConnectedTracker != other.RecentlyConnectedTracker)
            return false;
        if (BGLastSyncDateTime != other.BGLastSyncDateTime)
            return false;
        if (ExerciseSyncDateTime != other.ExerciseSyncDateTime)
            return false;
        if (StepsLastSyncDateTime != other.StepsLastSyncDateTime)
            return false;
        if (SleepSyncDateTime != other.SleepSyncDateTime)
            return false;
        if (BPLastSyncDateTime != other.BPLastSyncDateTime)
            return false;
        if (WeightLastSynctime != other.WeightLastSynctime)
            return false;
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try
        {
            // A CloneNotSupportedException from clone is rethrown as a DomainException carrying
            // the original as its cause.
            return clone();
        } catch (CloneNotSupportedException exception) {
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Delegates to equals, so only another LastSyncedDeviceDetailsLookUpDTO with all seven
        // fields equal matches.
        return equals(entity);
    }
}
