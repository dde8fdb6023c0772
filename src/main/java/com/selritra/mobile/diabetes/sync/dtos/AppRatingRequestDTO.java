/*
 * Records the state of an app-rating prompt for one feature: its ID, the user's response, how
 * often the feature was used and the prompt shown, and when the prompt was shown. clone copies all
 * of these plus SyncDateTime, cloning the date-time object. equals and hashCode cover the five
 * persisted fields only, so two records that differ only in SyncDateTime or CRUDOperation compare
 * equal.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class AppRatingRequestDTO extends DataObject implements Cloneable {

    public static final String        EVENT_ID                   = "AppRatingRequestDTO";
    private static final long         serialVersionUID           = ObjectStreamClass.lookup(AppRatingRequestDTO.class).getSerialVersionUID();
    public static final String        TAG                        = EVENT_ID;
    /**
     * Response codes 1 to 3; an unset PromptStatus of 0 matches none of them.
     */
    public static final int           PROMPT_STATUS_RATED        = 1;
    public static final int           PROMPT_STATUS_LATER        = 2;
    public static final int           PROMPT_STATUS_NO_THANKS    = 3;

    /**
     * Numeric feature identifiers 1 through 8.
     */
    public static final int           FEATURE_ID_FOOD_PICTURE           = 1;
    public static final int           FEATURE_ID_RESTAURANT_HELPER      = 2;
    public static final int           FEATURE_ID_DIABETES_101           = 3;
    public static final int           FEATURE_ID_SMART_VISIT_REPORT     = 4;
    public static final int           FEATURE_ID_ACTIVITY_TRACKER       = 5;
    public static final int           FEATURE_ID_MEDICATION_REMINDER    = 6;
    public static final int           FEATURE_ID_BG_ENTRY               = 7;
    public static final int           FEATURE_ID_DAILY_REPORT           = 8;

    public String CRUDOperation = "U";
    public String FeatureID;
    public int PromptStatus;
    public int FeatureUsedCount;
    public int PromptCount;
    public DateTimeInfoDTO PromptedDateTime;
    /**
     * Being transient, Java serialization skips this field, so it reads back as 0. clone copies
     * it, but equals and hashCode ignore it.
     */
    public transient long SyncDateTime;

    @Override
    public AppRatingRequestDTO clone() throws CloneNotSupportedException {
        AppRatingRequestDTO object = new AppRatingRequestDTO();
        object.FeatureID = this.FeatureID;
        object.PromptStatus = this.PromptStatus;
        object.FeatureUsedCount = this.FeatureUsedCount;
        object.PromptCount = this.PromptCount;
        // The prompt time is cloned through DateTimeInfoDTO.clone when present; otherwise the copy
        // keeps null.
        if (this.PromptedDateTime != null) {
            object.PromptedDateTime = this.PromptedDateTime.clone();
        }
        object.SyncDateTime = this.SyncDateTime;
        return object;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Five fields take part, in the same set equals checks, and a null FeatureID or
        // PromptedDateTime adds 0.
        result = prime * result + ((FeatureID == null) ? 0 : FeatureID.hashCode());
        result = prime * result + PromptStatus;
        result = prime * result + FeatureUsedCount;
        result = prime * result + PromptCount;
        result = prime * result + ((PromptedDateTime == null) ? 0 : PromptedDateTime.hashCode());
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
        AppRatingRequestDTO other = (AppRatingRequestDTO) obj;
        // Two null FeatureIDs count as equal; a null on only one side does not.
        if (FeatureID == null) {
            if (other.FeatureID != null) {
                return false;
            }
        } else if (!FeatureID.equals(other.FeatureID)) {
            return false;
        }
        if (PromptStatus != other.PromptStatus) {
            return false;
        }
        if (FeatureUsedCount != other.FeatureUsedCount) {
            return false;
        }
        if (PromptCount != other.PromptCount) {
            return false;
        }
        if (PromptedDateTime == null) {
            if (other.PromptedDateTime != null) {
                return false;
            }
        } else if (!PromptedDateTime.equals(other.PromptedDateTime)) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return (Entity) this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException e1 = new DomainException();
            e1.initCause(e);
            throw e1;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        return (this.getClass().getSimpleName());
    }

    @Override
    public String GetEventId() {
        return (EVENT_ID);
    }
}
