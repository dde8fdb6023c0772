/*
 * Holds one disease type code and its selection flag for sync, and builds clone, equals and
 * hashCode on exactly those two int fields. DeepCloneEntity and CompareEntity route to clone and
 * equals. CRUDOperation is left out of all of them, so a clone starts with "U" whatever the source
 * held.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * <p>Defines The DTO Properties of DiseaseType.</p>
 */
public class DiseaseTypeDTO extends DataObject implements Cloneable {
    private static final long serialVersionUID = ObjectStreamClass.lookup(DiseaseTypeDTO.class).getSerialVersionUID();
    public static final String EVENT_ID = "DiseaseTypeDTO";

    /* (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetEventId()
     */
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    /** Constant */
    public final static String TAG = "DiseaseTypeDTO";

    public String CRUDOperation = "U";

    /**
     * The constants below define the codes 1 through 5; nothing here checks that the stored value
     * is one of them.
     */
    public int DiseaseType;

    /**
     * The constants below define 1 for yes and 2 for no. A new instance holds 0, which matches
     * neither.
     */
    public int IsSelected;

    public static final int PRE_DIABETES = 1;

    public static final int DIABETES = 2;

    public static final int HYPER_TENSION = 3;

    public static final int HEART_FAILURE = 4;

    public static final int WEIGHT_MANAGEMENT = 5;

    public static final int DISEASE_TYPE_IS_SELETECTED_YES = 1;

    public static final int DISEASE_TYPE_IS_SELETECTED_NO = 2;

    /**
     * {@inheritDoc}
     */
    @Override
    public DiseaseTypeDTO clone() throws CloneNotSupportedException {
        // Built with the constructor, so only DiseaseType and IsSelected carry over from this
        // instance.
        DiseaseTypeDTO copy = new DiseaseTypeDTO();

        copy.DiseaseType = DiseaseType;
        copy.IsSelected = IsSelected;

        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For example, with DiseaseType 2 (DIABETES) and IsSelected 1: 31*1+2 = 33, then 33*31+1 =
        // 1024.
        result = prime * result + DiseaseType;
        result = prime * result + IsSelected;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class check keeps the comparison symmetric when subclasses exist.
        if (getClass() != obj.getClass())
            return false;
        DiseaseTypeDTO other = (DiseaseTypeDTO) obj;
        if (DiseaseType != other.DiseaseType)
            return false;
        if (IsSelected != other.IsSelected)
            return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // The original exception becomes the cause of the DomainException, so its stack trace
            // is kept.
            DomainException ex = new DomainException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean CompareEntity(final Entity entity) {
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

}
