/*
 * Holds a push notification registration (message, type and device registration id) as a
 * DataObject whose equality rests on the device registration id alone. clone copies these three
 * fields into a new instance. hashCode and equals look only at DeviceRegistrationID, so two
 * registrations for the same device compare equal whatever their message or type. DeepCloneEntity
 * and CompareEntity expose clone and equals through the framework's Entity operations.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class PushNotificationRegistrationDTO extends DataObject implements Cloneable {

    /**
     * Tag used to log any exceptions or informations.
     */
    public static final String TAG = "PushNotificationRegistrationDTO";

    /**
     * EventId Code used in the event router to identify the listeners and publisher interested in this event.
     */
    public static final String EVENT_ID = "PushNotificationRegistrationDTO";

    public String Message;

    public int Type;

    public String DeviceRegistrationID;

    // used for CRUD entities
    public String CRUDOperation = "U";

    /**
     * Serialization version derived from the class structure.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(PushNotificationRegistrationDTO.class).getSerialVersionUID();
    
    @Override
    public PushNotificationRegistrationDTO clone() throws CloneNotSupportedException {
        // Building a new instance instead of calling super.clone means this method never actually
        // throws CloneNotSupportedException.
        PushNotificationRegistrationDTO pushNotificationRegistrationData = new PushNotificationRegistrationDTO();
        pushNotificationRegistrationData.DeviceRegistrationID = this.DeviceRegistrationID;
        pushNotificationRegistrationData.Type = this.Type;
        pushNotificationRegistrationData.Message = this.Message;
        return pushNotificationRegistrationData;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // A null id adds 0, giving 31 * 1 + 0 = 31, and equals treats two null ids as equal, so
        // all instances without an id share that hash and compare equal.
        result = PRIME * result + ((this.DeviceRegistrationID == null) ? 0 : this.DeviceRegistrationID.hashCode());
        return result;
    }
    
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( this.getClass() != obj.getClass() )
            return false;
        PushNotificationRegistrationDTO other = (PushNotificationRegistrationDTO) obj;
        if ( this.DeviceRegistrationID == null ) {
            if ( other.DeviceRegistrationID != null )
                return false;
        } else if ( !this.DeviceRegistrationID.equals(other.DeviceRegistrationID) )
            return false;
        return true;
    }
    
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException exception) {
            // DeepCloneEntity may only declare DomainException, so the CloneNotSupportedException
            // is wrapped and kept as the cause.
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(final Entity anotherEntity) {
        return this.equals(anotherEntity);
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
