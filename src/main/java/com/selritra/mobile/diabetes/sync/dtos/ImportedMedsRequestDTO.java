/*
 * Carries a patient ID, an integer BGUomID and a list of imported medication entries, and supplies
 * the copy and comparison hooks of the Entity contract. clone builds a fresh instance and rebuilds
 * the list element by element. DeepCloneEntity and CompareEntity simply route through clone and
 * equals, so callers going through Entity see the same behaviour. hashCode and equals draw on the
 * same three fields and ignore CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class ImportedMedsRequestDTO extends DataObject implements Cloneable {
    /**
     * The value is read from this class's serialization stream descriptor rather than written as a
     * literal.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(ImportedMedsRequestDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = ImportedMedsRequestDTO.class.getSimpleName();

    public static final String TAG = EVENT_ID;

    public IWDObjectList ImportedMedsList;

    public long PatientID;

    public int BGUomID;

    /**
     * Every instance starts with "U". This field is not copied by clone and is not part of
     * hashCode or equals.
     */
    public String CRUDOperation = "U";

    /**
     * Returns a deep copy of this instance.
     */
    @Override
    public ImportedMedsRequestDTO clone() throws CloneNotSupportedException {
        // The copy is made with new, not super.clone, so only the fields assigned below carry
        // over.
        ImportedMedsRequestDTO copy = new ImportedMedsRequestDTO();
        copy.BGUomID = this.BGUomID;
        copy.PatientID = this.PatientID;
        // A null list stays null in the copy. Otherwise a new WDObjectList is filled, so the copy
        // does not share the list object with this instance.
        if (this.ImportedMedsList != null) {
            IWDObjectList newLst = new WDObjectList();
            for (int iter = 0; iter < this.ImportedMedsList.Count(); iter++) {
                // Each element must be an ImportedMedicationDTO, or the cast throws
                // ClassCastException. The element's own clone() result is added, and the original
                // order is kept.
                newLst.AddItem(((ImportedMedicationDTO) this.ImportedMedsList.GetItem(iter)).clone());
            }
            copy.ImportedMedsList = newLst;
        }
        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + BGUomID;
        // Folds the 64-bit ID into 32 bits by XOR of its two halves. For example, PatientID
        // 0x100000005 gives 1 ^ 5 = 4.
        result = prime * result + (int) (PatientID ^ (PatientID >>> 32));
        result = prime * result + ((ImportedMedsList == null) ? 0 : ImportedMedsList.hashCode());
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
        // The classes must match exactly, so a subclass instance never equals a plain
        // ImportedMedsRequestDTO. CompareEntity inherits this rule.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ImportedMedsRequestDTO other = (ImportedMedsRequestDTO) obj;
        if (this.BGUomID != other.BGUomID) {
            return false;
        }
        if (this.PatientID != other.PatientID) {
            return false;
        }
        // Two null lists count as equal. Otherwise the decision is left to the list's own equals.
        if (this.ImportedMedsList == null) {
            if (other.ImportedMedsList != null) {
                return false;
            }
        } else if (!this.ImportedMedsList.equals(other.ImportedMedsList)) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException cne) {
            // clone declares the checked CloneNotSupportedException, so it is rethrown as the
            // DomainException that DeepCloneEntity may throw, with the original kept as its cause.
            DomainException de = new DomainException();
            de.initCause(cne);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity toCompare) {
        return this.equals(toCompare);
    }

    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass reports its own name, while GetEventId still
        // returns this class's fixed EVENT_ID.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
