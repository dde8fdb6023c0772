/*
 * Carries one body mass index entry for display: a name, a description, a textual value and an
 * in-range status code. hashCode, equals and clone all cover exactly these four fields and leave
 * CRUDOperation out, and DeepCloneEntity wraps clone so callers see a DomainException on failure.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Holds the {@code BodyMassIndex} related details of the user.
 */
public class BodyMassIndexDTO extends DataObject implements Cloneable {

    private static final long serialVersionUID = ObjectStreamClass
            .lookup( BodyMassIndexDTO.class )
            .getSerialVersionUID( );
    public static final String TAG = "BodyMassIndexDTO";

    public static final String EVENT_ID = "BodyMassIndexDTO";

    /**
     * These are the two defined status codes; InRangeStatus is a plain int that nothing here
     * checks against them, and a new instance starts at 0, which matches neither.
     */
    public static final int BMI_INRANGE_STATUS_INRANGE = 1;
    public static final int BMI_INRANGE_STATUS_OVERDUE = 2;

    public int InRangeStatus;
    public String DisplayName;
    public String Description;
    /**
     * The value is text, so "24.5" and "24.50" are unequal and hash differently.
     */
    public String Value;

    /**
     * Not hashed, compared or copied; a clone always holds "U".
     */
    public String CRUDOperation = "U";

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result +
                ( ( this.DisplayName == null ) ? 0 : this.DisplayName.hashCode( ) );
        result = prime * result +
                ( ( this.Description == null ) ? 0 : this.Description.hashCode( ) );
        // Example with all strings null and InRangeStatus 1: 1 becomes 31, then 961, then
        // 31*961+1=29792, then 31*29792+0=923552.
        result = prime * result + this.InRangeStatus;
        result = prime * result + ( ( this.Value == null ) ? 0 : this.Value.hashCode( ) );
        return result;
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null ) {
            return false;
        }
        // Exact class match, so subclass instances are never equal.
        if ( this.getClass( ) != obj.getClass( ) ) {
            return false;
        }

        BodyMassIndexDTO other = ( BodyMassIndexDTO ) obj;

        if ( this.DisplayName == null ) {
            if ( other.DisplayName != null ) {
                return false;
            }
        } else if ( !this.DisplayName.equals( other.DisplayName ) ) {
            return false;
        }
        if ( this.Description == null ) {
            if ( other.Description != null ) {
                return false;
            }
        } else if ( !this.Description.equals( other.Description ) ) {
            return false;
        }
        if ( this.InRangeStatus != other.InRangeStatus ) {
            return false;
        }
        if ( this.Value == null ) {
            if ( other.Value != null ) {
                return false;
            }
        } else if ( !this.Value.equals( other.Value ) ) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone( );
        } catch ( CloneNotSupportedException e ) {
            // Converts the checked exception into a DomainException with the original as its
            // cause.
            DomainException de = new DomainException( );
            de.initCause( e );
            throw de;
        }
    }

    @Override
    public boolean CompareEntity( Entity entity ) {
        // Delegates to equals, so null or an Entity of another class gives false.
        return this.equals( entity );
    }

    @Override
    public String GetClassName() {

        return this.getClass( ).getSimpleName( );
    }

    @Override
    public String GetEventId() {

        return BodyMassIndexDTO.EVENT_ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public BodyMassIndexDTO clone() throws CloneNotSupportedException {
        // Fills a new instance field by field; strings are shared, and with no nested objects this
        // fully copies the four data fields.
        BodyMassIndexDTO bodyMassIndexDTOClone = new BodyMassIndexDTO( );
        bodyMassIndexDTOClone.DisplayName = this.DisplayName;
        bodyMassIndexDTOClone.Description = this.Description;
        bodyMassIndexDTOClone.InRangeStatus = this.InRangeStatus;
        bodyMassIndexDTOClone.Value = this.Value;
        return bodyMassIndexDTOClone;
    }
}
