/*
 * Wraps a single SecurityInformationLookUpDTO as a DataObject response. clone produces a copy
 * whose security information is itself cloned, and DeepCloneEntity surfaces that copy as an
 * Entity. equals, hashCode and CompareEntity all depend only on that one field, so two responses
 * compare equal exactly when their security information does.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.SecurityInformationLookUpDTO;

public class LASuccessResponseDTO extends DataObject implements Cloneable {

    /*Log Identifier*/
    public static final String TAG = "LASuccessResponseDTO";

    /*Event ID*/
    public static final String EVENT_ID	= "LASuccessResponseDTO";

    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LASuccessResponseDTO.class).getSerialVersionUID();

    /**
     * Starts as "U" and is not carried over by clone, so a copy always holds "U".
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

    public SecurityInformationLookUpDTO SecurityInformation;


    /* Creates a new instance with a cloned copy of the security information */
    @Override
    public LASuccessResponseDTO clone() throws CloneNotSupportedException {
        LASuccessResponseDTO clonedObject = new LASuccessResponseDTO();
        // A null SecurityInformation is left null in the copy rather than cloned, which avoids
        // calling clone on null.
        if(this.SecurityInformation != null)
            clonedObject.SecurityInformation = this.SecurityInformation.clone();        return clonedObject;
    }


    @Override
    public int hashCode(){
        int hashCode= 1;
        // Yields 31 when SecurityInformation is null, otherwise 31 plus that object's own hash.
        hashCode	=	31 * hashCode	+	(SecurityInformation == null	?	0	:	SecurityInformation.hashCode());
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
        LASuccessResponseDTO other = (LASuccessResponseDTO) obj;
        if (SecurityInformation == null)
        {
            if (other.SecurityInformation != null)
                return false;
        }
        else if (!SecurityInformation.equals(other.SecurityInformation))
            return false;
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try
        {
            // A CloneNotSupportedException escaping clone is rethrown as a DomainException whose
            // cause is the original.
            return clone();
        } catch (CloneNotSupportedException exception) {
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Delegates to equals, so only a LASuccessResponseDTO with equal security information
        // matches.
        return equals(entity);
    }
}
