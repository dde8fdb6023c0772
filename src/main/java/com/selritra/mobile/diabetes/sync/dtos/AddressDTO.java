/*
 * Holds one postal address as a synchronisable data object: an ID, free-text address fields and a
 * default-address flag, plus a CRUDOperation marker that starts as "U". clone copies every address
 * field into a new instance, and DeepCloneEntity exposes that copy through the Entity contract.
 * equals and hashCode use the same eight fields, so equal objects always hash alike, and
 * CompareEntity simply defers to equals. CRUDOperation is not part of cloning, equality or
 * hashing.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AddressDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID                  = "AddressDTO";
    /**
     * Computed once at class load from the class's current structure, so it matches the ID the
     * serialization runtime would derive by default and changes whenever fields or methods change.
     */
    private static final long  serialVersionUID          = ObjectStreamClass.lookup(AddressDTO.class).getSerialVersionUID();
    public static final String TAG                       = EVENT_ID;
    /**
     * The flag uses 1 for yes and 2 for no, so a new object's IsDefaultAddress of 0 matches
     * neither constant until a caller sets it.
     */
    public static final   int  IS_DEFAULT_ADDRESS_YES    = 1;
    public static final   int  IS_DEFAULT_ADDRESS_NO     = 2;
    /**
     * Every new instance, including each clone, starts at "U"; the value is never copied or
     * compared.
     */
    public               String CRUDOperation           = "U";
    public long AddressID;
    public String AddressLine1;
    public String AddressLine2;
    public String City;
    public String State;
    public String Country;
    public String ZipCode;
    public int    IsDefaultAddress;

    @Override
    public AddressDTO clone() throws CloneNotSupportedException {
        // Builds a fresh instance instead of calling super.clone. String fields are immutable, so
        // sharing their references still leaves the copy independent of the original.
        AddressDTO object = new AddressDTO();
        object.AddressID = this.AddressID;
        object.AddressLine1 = this.AddressLine1;
        object.AddressLine2 = this.AddressLine2;
        object.City = this.City;
        object.State = this.State;
        object.Country = this.Country;
        object.ZipCode = this.ZipCode;
        object.IsDefaultAddress = this.IsDefaultAddress;
        return object;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The long is folded into an int by XORing its high and low halves: AddressID 5 gives 5 ^
        // 0 = 5, so result becomes 31 * 1 + 5 = 36 before the text fields are mixed in, and null
        // fields add 0.
        result = prime * result + (int) (AddressID ^ (AddressID >>> 32));
        result = prime * result + ((AddressLine1 == null) ? 0 : AddressLine1.hashCode());
        result = prime * result + ((AddressLine2 == null) ? 0 : AddressLine2.hashCode());
        result = prime * result + ((City == null) ? 0 : City.hashCode());
        result = prime * result + ((State == null) ? 0 : State.hashCode());
        result = prime * result + ((Country == null) ? 0 : Country.hashCode());
        result = prime * result + ((ZipCode == null) ? 0 : ZipCode.hashCode());
        result = prime * result + IsDefaultAddress;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same runtime class, so an instance of any subclass never equals an
        // AddressDTO, and vice versa.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AddressDTO other = (AddressDTO) obj;
        if (AddressID != other.AddressID) {
            return false;
        }
        if (AddressLine1 == null) {
            if (other.AddressLine1 != null) {
                return false;
            }
        } else if (!AddressLine1.equals(other.AddressLine1)) {
            return false;
        }
        if (AddressLine2 == null) {
            if (other.AddressLine2 != null) {
                return false;
            }
        } else if (!AddressLine2.equals(other.AddressLine2)) {
            return false;
        }
        if (City == null) {
            if (other.City != null) {
                return false;
            }
        } else if (!City.equals(other.City)) {
            return false;
        }
        if (State == null) {
            if (other.State != null) {
                return false;
            }
        } else if (!State.equals(other.State)) {
            return false;
        }
        if (Country == null) {
            if (other.Country != null) {
                return false;
            }
        } else if (!Country.equals(other.Country)) {
            return false;
        }
        if (ZipCode == null) {
            if (other.ZipCode != null) {
                return false;
            }
        } else if (!ZipCode.equals(other.ZipCode)) {
            return false;
        }
        if (IsDefaultAddress != other.IsDefaultAddress) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            // Wraps the checked CloneNotSupportedException in a DomainException, keeping the
            // original as its cause, to fit the Entity signature.
            return (Entity) this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException e1 = new DomainException();
            e1.initCause(e);
            throw e1;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Inherits equals' rules, so a null or a different runtime class gives false.
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass reports its own simple name while GetEventId still
        // returns the fixed EVENT_ID.
        return (this.getClass().getSimpleName());
    }

    @Override
    public String GetEventId() {
        return (EVENT_ID);
    }
}
