/*
 * Carries one blood pressure type id together with a list of slab entries. Identity rests on the
 * id and the slab list: hashCode and equals use just those two fields, and CompareEntity reuses
 * equals. DeepCloneEntity and clone produce an independent copy whose list is rebuilt by cloning
 * each slab, so changing the copy's slabs leaves the source untouched.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Holds a blood pressure type and its blood pressure slabs.
 */
public class BloodPressureTypeDTO extends DataObject implements Cloneable {

    private static final long serialVersionUID = ObjectStreamClass
            .lookup( BloodPressureTypeDTO.class )
            .getSerialVersionUID( );

    public static final String TAG = "BloodPressureTypeDTO";

    public static final String EVENT_ID = "BloodPressureTypeDTO";

    public int BloodPressureTypeId;

    /**
     * Every item is expected to be a BloodPressureSlabDTO; clone casts each one and calls its
     * clone, so any other item type or a null item makes copying throw.
     */
    public IWDObjectList BloodPressureSlabs;

    /**
     * Left out of hashCode, equals and clone, so two objects differing only here compare equal and
     * a clone always starts with "U".
     */
    public String CRUDOperation = "U";

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: id 5 with a null slab list gives 31*1+5=36, then 31*36+0=1116.
        result = prime * result + this.BloodPressureTypeId;
        result = prime * result +
                ( ( this.BloodPressureSlabs == null ) ? 0 : this.BloodPressureSlabs
                        .hashCode( ) );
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
        // Requires an exact class match, so a subclass instance never equals a
        // BloodPressureTypeDTO even with the same id and slabs.
        if ( this.getClass( ) != obj.getClass( ) ) {
            return false;
        }

        BloodPressureTypeDTO other = ( BloodPressureTypeDTO ) obj;

        if ( this.BloodPressureTypeId != other.BloodPressureTypeId ) {
            return false;
        }
        // Two null lists match and one null list fails; otherwise the list type's own equals
        // decides.
        if ( this.BloodPressureSlabs == null ) {
            if ( other.BloodPressureSlabs != null ) {
                return false;
            }
        } else if ( !this.BloodPressureSlabs.equals( other.BloodPressureSlabs ) ) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone( );
        } catch ( CloneNotSupportedException e ) {
            // Wraps the checked clone failure in a DomainException with the original as its cause,
            // so callers only handle the framework's exception type.
            DomainException de = new DomainException( );
            de.initCause( e );
            throw de;
        }
    }

    @Override
    public boolean CompareEntity( Entity entity ) {
        return this.equals( entity );
    }

    @Override
    public String GetClassName() {

        return this.getClass( ).getSimpleName( );
    }

    @Override
    public String GetEventId() {

        return BloodPressureTypeDTO.EVENT_ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public BloodPressureTypeDTO clone() throws CloneNotSupportedException {
        BloodPressureTypeDTO bluetoothDeviceDTOClone = new BloodPressureTypeDTO( );
        bluetoothDeviceDTOClone.BloodPressureTypeId = this.BloodPressureTypeId;
        // A null source list stays null in the copy; an empty one becomes a new empty
        // WDObjectList.
        if ( this.BloodPressureSlabs != null ) {
            IWDObjectList BloodPressureSlabsClone = new WDObjectList( );
            IWDObjectList cloneSource = this.BloodPressureSlabs;
            for ( int i = 0; i < cloneSource.Count( ); i++ ) {
                BloodPressureSlabDTO bloodPressureSlabDTO = ( BloodPressureSlabDTO ) cloneSource
                        .GetItem( i );
                // Each slab is cloned rather than shared, and items are added in index order, so
                // the copy keeps the source ordering.
                BloodPressureSlabsClone.AddItem( bloodPressureSlabDTO.clone( ) );
            }
            bluetoothDeviceDTOClone.BloodPressureSlabs = BloodPressureSlabsClone;
        }

        return bluetoothDeviceDTOClone;
    }
}
