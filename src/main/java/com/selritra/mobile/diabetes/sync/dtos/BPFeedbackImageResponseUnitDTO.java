/*
 * Flat record for one image entry: three strings plus three int counters or flags, all copied one
 * by one in clone. equals and hashCode cover the same six fields, CategoryName, FileName,
 * ImageURL, NextDownloadFrequency, IsViewed and IsDownloaded. They leave out AbsoluteCSSPath and
 * CRUDOperation, so a clone always equals its source. DeepCloneEntity and CompareEntity send the
 * framework's Entity calls to clone and equals, and BPFeedbackImageResponseDTO calls clone on each
 * of these when it copies its list.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Event Id : BPFeedbackImageResponseUnitDTO
 */
public class BPFeedbackImageResponseUnitDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "BPFeedbackImageResponseUnitDTO";
    public static final String TAG = "BPFeedbackImageResponseUnitDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPFeedbackImageResponseUnitDTO.class).getSerialVersionUID();
    public String CategoryName;
    public String FileName;
    public String ImageURL;
    public int NextDownloadFrequency;
    public int IsViewed;
    /**
     * transient, so Java serialization skips it and it comes back null after deserializing. clone
     * copies it, but equals and hashCode ignore it, so two units that differ only here are equal.
     */
    public transient String AbsoluteCSSPath;
    public int IsDownloaded;
    public String CRUDOperation = "U";

    /**
     * The strings are shared with the original, since String is immutable, and the ints are copied
     * by value. No mutable state is shared afterwards, so nothing nested needs cloning.
     */
    public BPFeedbackImageResponseUnitDTO clone() throws CloneNotSupportedException {
        BPFeedbackImageResponseUnitDTO dto = new BPFeedbackImageResponseUnitDTO();
        dto.CategoryName = this.CategoryName;
        dto.FileName = this.FileName;
        dto.ImageURL = this.ImageURL;
        dto.NextDownloadFrequency = this.NextDownloadFrequency;
        dto.IsViewed = this.IsViewed;
        dto.AbsoluteCSSPath = this.AbsoluteCSSPath;
        dto.IsDownloaded = this.IsDownloaded;
        return dto;
    }

    /**
     * Folds each field in with the usual 31 multiplier, and null strings count as 0. Example with
     * all strings null and NextDownloadFrequency 2, IsViewed 1, IsDownloaded 0: 31, 961, 29791,
     * 923523, 28629214, 887505634. Larger values can overflow int and wrap, which is allowed for a
     * hash.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (this.CategoryName == null ? 0 : this.CategoryName.hashCode());
        result = prime * result + (this.FileName == null ? 0 : this.FileName.hashCode());
        result = prime * result + (this.ImageURL == null ? 0 : this.ImageURL.hashCode());
        result = prime * result + this.NextDownloadFrequency;
        result = prime * result + this.IsViewed;
        result = prime * result + this.IsDownloaded;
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        BPFeedbackImageResponseUnitDTO that = (BPFeedbackImageResponseUnitDTO) obj;
        if (this.CategoryName == null) {
            if (that.CategoryName != null) {
                return false;
            }
        } else if (!this.CategoryName.equals(that.CategoryName)) {
            return false;
        }
        if (this.FileName == null) {
            if (that.FileName != null) {
                return false;
            }
        } else if (!this.FileName.equals(that.FileName)) {
            return false;
        }
        if (this.ImageURL == null) {
            if (that.ImageURL != null) {
                return false;
            }
        } else if (!this.ImageURL.equals(that.ImageURL)) {
            return false;
        }
        if (this.NextDownloadFrequency != that.NextDownloadFrequency) {
            return false;
        }
        if (this.IsViewed != that.IsViewed) {
            return false;
        }
        if (this.IsDownloaded != that.IsDownloaded) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            DomainException de = new DomainException();
            de.initCause(ex);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
