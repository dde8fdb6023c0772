/*
 * Pairs a learning library content type with a last-sync time, as a DataObject with value
 * semantics. Both fields feed clone, equals and hashCode. DeepCloneEntity and CompareEntity route
 * through clone and equals to serve the framework's Entity API.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class LatestResourceModifiedTimeStampDTO extends DataObject implements Cloneable {

    /*Log Identifier*/
    public static final String TAG = "LatestResourceModifiedTimeStampDTO";

    /*Event ID*/
    public static final String EVENT_ID = "LatestResourceModifiedTimeStampDTO";

    /**
     * These content type codes have the same values as the matching constants in
     * LearningLibraryDTO (2, 3, 4 and 7); ContentType is not checked against them.
     */
    public static final int LEARNING_LIBRARY_CONTENT_TYPE_LIVING_WITH_DIABETES =	2;
    public static final int LEARNING_LIBRARY_CONTENT_TYPE_VIDEO =	3;
    public static final int LEARNING_LIBRARY_CONTENT_TYPE_RECIPE =	4;
    public static final int LEARNING_LIBRARY_CONTENT_TYPE_ARTICLE =	7;

    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LatestResourceModifiedTimeStampDTO.class)
            .getSerialVersionUID();

    /**
     * Defaults to "U" and is not copied by clone.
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

    public int ContentType;
    public long LastSyncDateTime;


    /* Copies the content type and sync time into a new instance */
    @Override
    public LatestResourceModifiedTimeStampDTO clone() throws CloneNotSupportedException {
        // Both fields are primitives, so the copy shares nothing with the source.
        LatestResourceModifiedTimeStampDTO clonedObject = new LatestResourceModifiedTimeStampDTO();
        clonedObject.ContentType = this.ContentType;
        clonedObject.LastSyncDateTime = this.LastSyncDateTime;
        return clonedObject;
    }


    @Override
    public int hashCode(){
        int hashCode= 1;
        // Example: ContentType 3 and LastSyncDateTime 0 give 31 * 1 + 3 = 34, then 34 * 31 + 0 =
        // 1054.
        hashCode	=	31 * hashCode	+	ContentType;
        // The long is folded to an int as its high half XOR its low half, so values differing only
        // in their upper bits can still produce the same hash.
        hashCode	=	31 * hashCode	+	(int) (LastSyncDateTime ^ (LastSyncDateTime >>> 32));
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
        LatestResourceModifiedTimeStampDTO other = (LatestResourceModifiedTimeStampDTO) obj;
        // Both content type and sync time must match; the same type with a different sync time is
        // a different value.
        if (ContentType != other.ContentType)
            return false;
        if (LastSyncDateTime != other.LastSyncDateTime)
            return false;
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try
        {
            // A CloneNotSupportedException from clone is rethrown as a DomainException with the
            // original as its cause.
            return clone();
        } catch (CloneNotSupportedException exception) {
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Entity comparison follows equals, so it needs the same class, content type and sync
        // time.
        return equals(entity);
    }
}
