/*
 * Holds the shared data of a patient observation (who, when, source, status, time zone, entry
 * identifiers and tags) together with the rules for copying, comparing and diffing it. Subclasses
 * supply the measured content and call DeepCopy and Compare from their own clone and equality
 * methods. GetUpdatedObservationForOriginalObservation combines cloning and CompareEntity to turn
 * an old and a new version of an entry into a record marked with a status, or into null when
 * nothing changed.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.WDObjectFamilyComparator;
import com.selritra.framework.exceptions.DomainException;

public abstract class Observation extends CloneableEntity
{
    /**
     * sourceType holds one of these codes; neither constructor checks the value against this list.
     */
    public static final int SOURCE_MOBILE = 1;
    public static final int SOURCE_WEB = 2;
    public static final int SOURCE_EXTERNAL = 4;
    public static final int SOURCE_SHEALTH = 6;
    public static final int SOURCE_FITBIT = 7;

    // External Type Source Definition
    public static final int EXTERNAL_SOURCE_GOOGLE = 1;
    public static final int EXTERNAL_SOURCE_APPLE = 7;

    public static final int SOURCE_JAWBONE = 8;
    public static final int SOURCE_MISFIT = 11;
    public static final int SOURCE_OTR = 13;
    public static final int SOURCE_FAT_SECRET = 14;
    public static final int SOURCE_WD = 15;
    public static final int SOURCE_HUMAN_API = 16;
    public static final int SOURCE_CGM = 18;
    public static final int SOURCE_GARMIN = 19;
    public static final int SOURCE_HEALTH_KIT = 20;
    public static final int SOURCE_APPLE_WATCH = 21;
    public static final int SOURCE_BELNOVEL_FITBIT = 23;
    public static final int SOURCE_BELNOVEL_MISFIT = 24;
    public static final int SOURCE_BELNOVEL_GARMIN = 25;
    public static final int SOURCE_NUTRITIONIX = 26;
    public static final int SOURCE_RECEPIES = 27;
    public static final int SOURCE_CALORIE_MAMA = 33;
    public static final int SOURCE_BELNOVEL_NOKIA = 34;
    public static final int SOURCE_BELNOVEL_POLAR = 35;
    public static final int SOURCE_BELNOVEL_STRAVA = 36;
    public static final int SOURCE_GOOGLE_FIT = 37;

    public static final int SOURCE_ALL = 0;

    public static final int OBSERVATION_WEIGHT = 32;
    public static final int UOM_WEIGHT_LBS = 13;
    public static final int UOM_WEIGHT_KG = 19;
    public static final int OBSERVATION_HEIGHT = 20;
    public static final int UOM_HEIGHT_INCHES = 10;
    public static final int UOM_HEIGHT_CMS = 18;

    public static final int OBSERVATION_BP = 9;
    public static final int OBSERVATION_BG = 1;
    public static final int UOM_BG_MG_PER_DL = 1;
    public static final int UOM_BG_MMOL_PER_L = 17;
    public static final int UOM_BG_G_PER_L = 24;
    public static final int OBSERVATION_A1C = 6;



    /**
     * GetUpdatedObservationForOriginalObservation writes these three statuses. The type-only
     * constructor leaves status at 0, which IsEmpty counts as empty.
     */
    public static final int STATUS_FINAL = 1;
    public static final int STATUS_REVISED = 2;
    public static final int STATUS_DELETED = 3;

    /**
     * Clones share this object by reference; DeepCopy does not copy it.
     */
    protected ObservationType observationType;

    protected String entryId;
    protected String externalEntryId;

    protected String parentEntryId;

    /**
     * DeepCopy copies it, but Compare ignores it, so two observations that differ only in category
     * compare equal.
     */
    protected int categoryId;

    protected long patientId;
    protected IDateTime observationDateTime;
    /**
     * The full constructor and SetObservationDateTime both reset it to a new platform date-time;
     * clones keep the same object by reference.
     */
    protected IDateTime entryDateTime;
    protected String createdBy;
    protected int sourceType;
    protected int status;
    protected int timeZoneOffsetInMinutes;
    protected String timeZoneId;

    /**
     * DeepCopy copies it, but Compare ignores it.
     */
    protected String rowVersionId;

    protected IEntityList tagList;

    /**
     * Neither DeepCopy nor Compare touches it, so clones start with false.
     */
    protected boolean isEditEntry;

    /**
     * Delegates with zero and null arguments first, so the observation passes IsEmpty's base test;
     * it binds the type afterwards.
     */
    protected Observation(ObservationType observationType)
    {
        this(0, null, null, 0, 0, null, 0);
        this.tagList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
        this.observationType = observationType;
    }

    protected Observation(
            long patientId,
            IDateTime observationDateTime,
            String createdBy,
            int sourceType,
            int timeZoneOffsetInMinutes,
            String timeZoneId,
            int status)
    {
        this.patientId = patientId;
        this.observationDateTime = observationDateTime;
        this.createdBy = createdBy;
        this.sourceType = sourceType;
        this.timeZoneOffsetInMinutes = timeZoneOffsetInMinutes;
        this.timeZoneId = timeZoneId;
        this.status = status;
        this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
        // After either constructor the tag list exists, so later calls on tagList never meet null.
        this.tagList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
    }

    public ObservationType GetObservationType()
    {
        return this.observationType;
    }

    /**
     * There is no duplicate check: adding the same tag id twice keeps both entries, and GetTagById
     * then returns the first.
     */
    public void AddTag(Tag tag)
    {
        this.tagList.AddItem(tag);
    }

    public Tag GetTagById(int id)
    {
        Tag returnTag = null;

        // Returns the first tag with the given id, or null if none has it.
        for(int index = 0; index < tagList.Count(); index++)
        {
            Tag tag = (Tag)tagList.GetItem(index);
            if (tag.GetTagId() == id)
            {
                returnTag = tag;
                break;
            }
        }
        return returnTag;
    }

    public Tag GetTagByName(String name)
    {
        Tag returnTag = null;

        // A null name returns null at once, before the string service is created.
        if (name == null)

        {
            return returnTag;
        }

        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

        for(int index = 0; index < tagList.Count(); index++)
        {
            Tag tag = (Tag)tagList.GetItem(index);
            // Matching follows IStringService.IsEqual, and the first matching tag wins.
            boolean isEqual = stringService.IsEqual(name, tag.GetTagText());
            if (isEqual)
            {
                returnTag = tag;
                break;
            }
        }
        return returnTag;
    }

    public IEntityList GetTagList()
    {
        return this.tagList;
    }

    public String GetEntryId()
    {
        return this.entryId;
    }

    public void SetEntryId(String entryId)
    {
        this.entryId = entryId;
    }

    public String GetExternalEntryId()
    {
        return this.externalEntryId;
    }

    public void SetExternalEntryId(String externalEntryId)
    {
        this.externalEntryId = externalEntryId;
    }

    public String GetParentEntryId()
    {
        return this.parentEntryId;
    }

    public void SetParentEntryId(String parentEntryId)
    {
        this.parentEntryId = parentEntryId;
    }

    public int GetCategoryId()
    {
        return this.categoryId;
    }

    public void SetCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public long GetPatientId()
    {
        return this.patientId;
    }

    public void SetPatientId(long patientId)
    {
        this.patientId = patientId;
    }

    public IDateTime GetObservationDateTime()
    {
        return this.observationDateTime;
    }

    public void SetObservationDateTime(IDateTime observationDateTime)
    {
        this.observationDateTime = observationDateTime;
        // Setting the observation time also replaces entryDateTime with a new platform date-time.
        // Call SetEntryDateTime afterwards if a particular entry time must be kept.
        this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
    }

    public IDateTime GetEntryDateTime()
    {
        return this.entryDateTime;
    }

    public void SetEntryDateTime(IDateTime entryDateTime)
    {
        this.entryDateTime = entryDateTime;
    }

    public String GetCreatedBy()
    {
        return this.createdBy;
    }

    public void SetCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    public int GetSourceType()
    {
        return this.sourceType;
    }

    public void SetSourceType(int sourceType)
    {
        this.sourceType = sourceType;
    }

    public int GetStatus()
    {
        return this.status;
    }

    public void SetStatus(int status)
    {
        this.status = status;
    }

    public int GetTimeZoneOffsetInMinutes()
    {
        return this.timeZoneOffsetInMinutes;
    }

    public void SetTimeZoneOffsetInMinutes(int timeZoneOffsetInMinutes)
    {
        this.timeZoneOffsetInMinutes = timeZoneOffsetInMinutes;
    }

    public String GetTimeZoneId()
    {
        return this.timeZoneId;
    }

    public void SetTimeZoneId(String timeZoneId)
    {
        this.timeZoneId = timeZoneId;
    }

    public String GetRowVersionId()
    {
        return this.rowVersionId;
    }

    public void SetRowVersionId(String rowVersionId)
    {
        this.rowVersionId = rowVersionId;
    }

    public void SetEditEntry(boolean isEditEntry)
    {
        this.isEditEntry = isEditEntry;
    }

    public boolean IsEditEntry()
    {
        return this.isEditEntry;
    }

    public boolean IsEmpty() {
        // Counts as empty only when every listed field holds its default and no tags exist; entry
        // ids, entryDateTime and categoryId are not checked. A fresh type-only observation passes,
        // while setting patientId to 7 alone makes it non-empty.
        boolean isValueEmpty = (this.patientId == 0);

        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        isValueEmpty = isValueEmpty & (this.observationDateTime == null);
        isValueEmpty = isValueEmpty & (stringService.IsNullOrEmpty(this.createdBy));
        isValueEmpty = isValueEmpty & (this.sourceType == 0);
        isValueEmpty = isValueEmpty & (this.timeZoneOffsetInMinutes == 0);
        isValueEmpty = isValueEmpty & (stringService.IsNullOrEmpty(this.timeZoneId));

        isValueEmpty = isValueEmpty & (this.status == 0);
        isValueEmpty = isValueEmpty & (this.tagList.Count() == 0);

        return isValueEmpty;
    }

    public boolean CompareEntity(Entity entity )
    {
        boolean areEqual = false;

        IRuntimeTypeIdentifier runtimeTypeIdentifer = PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification();
        // Observations of different runtime classes never compare equal, even with identical
        // fields.
        if (runtimeTypeIdentifer.CompareTypes(this, entity))
        {
            areEqual = Compare((Observation)entity, this);
        }
        return areEqual;
    }

    /**
     * Compares the type, the own, external and parent entry ids, patient, creator, source, status,
     * time zone offset and id, and observation date. Category, row version, entry time, tags and
     * the edit flag are ignored, and a null on either side gives false.
     */
    protected boolean Compare(Observation observation1, Observation observation2)
    {
        boolean areEqual = false;

        if (observation1 != null && observation2 != null)
        {
            IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

            if (WDObjectFamilyComparator.CompareEntities(observation1.GetObservationType(), observation2.GetObservationType())
                    && stringService.IsEqual(observation1.GetEntryId(), observation2.GetEntryId())
                    && stringService.IsEqual(observation1.GetExternalEntryId(), observation2.GetExternalEntryId())
                    && stringService.IsEqual(observation1.GetParentEntryId(), observation2.GetParentEntryId())
                    && observation1.GetPatientId() == observation2.GetPatientId()
                    && stringService.IsEqual(observation1.GetCreatedBy(), observation2.GetCreatedBy())
                    && observation1.GetSourceType() == observation2.GetSourceType()
                    && observation1.GetStatus() == observation2.GetStatus()
                    && observation1.GetTimeZoneOffsetInMinutes() == observation2.GetTimeZoneOffsetInMinutes()
                    && stringService.IsEqual(observation1.GetTimeZoneId(), observation2.GetTimeZoneId())
                    && CompareDates(observation1.GetObservationDateTime(), observation2.GetObservationDateTime()))
            {
                areEqual = true;
            }
        }
        return areEqual;
    }

    /**
     * Equality that tolerates nulls: two nulls are equal and one null is not; otherwise
     * IDateTime.Compare decides.
     */
    public static boolean CompareDates(IDateTime date1, IDateTime date2)
    {
        return date1 != null ? date1.Compare(date2) : date2 == null;
    }


    public static boolean CompareObservations(Observation observation1, Observation observation2)
    {
        // Uses the same null rule as CompareDates, with CompareEntity deciding when the first
        // argument is non-null.
        return observation1 != null ? observation1.CompareEntity(observation2) : observation2 == null;
    }

    /**
     * Strings, the type and entryDateTime are shared, while the observation date is cloned. Tags
     * are added by reference, so edits to a tag on the clone also show on the original.
     */
    protected void DeepCopy(Observation original, Observation clone)
    {
        clone.entryId = original.entryId;
        clone.externalEntryId = original.externalEntryId;
        clone.parentEntryId = original.parentEntryId;
        clone.categoryId = original.categoryId;
        clone.observationType = original.observationType;
        clone.observationDateTime = original.observationDateTime != null ? original.observationDateTime.DeepCloneDateTime() : null;
        clone.patientId = original.patientId;
        clone.createdBy  = original.createdBy;
        clone.entryDateTime = original.entryDateTime;
        clone.sourceType  = original.sourceType;
        clone.status = original.status;
        clone.timeZoneId = original.timeZoneId;
        clone.timeZoneOffsetInMinutes = original.timeZoneOffsetInMinutes;
        clone.rowVersionId = original.rowVersionId;

        // Appends to the clone's existing list instead of replacing it; a clone freshly made by
        // GetInstance starts empty, so it ends with just these tags.
        for (int index = 0; index < this.tagList.Count(); index++)
        {
            clone.AddTag((Tag)this.tagList.GetItem(index));
        }
    }

    /**
     * Compares an original (observation1) with a new version (observation2). A new version only
     * gives a FINAL clone, equal versions give null, and differing versions give a REVISED clone
     * of the new one. An original only gives a DELETED clone with a new entry date-time, and
     * neither gives null. For example, an original measured value of 5 against a new value of 6
     * returns a clone of the new observation with status 2.
     */
    static public Observation GetUpdatedObservationForOriginalObservation(Observation observation1, Observation observation2) throws DomainException
    {
        Observation updatedObservation = null;
        if (observation2 != null)
        {
            updatedObservation = (Observation)observation2.DeepCloneEntity();
            if (observation1 == null)
            {
                updatedObservation.SetStatus(Observation.STATUS_FINAL);
            }
            else
            {
                // Status is part of the comparison, so a new version that is otherwise identical
                // but has a different status still counts as revised.
                if (observation1.CompareEntity(observation2))
                {
                    updatedObservation = null;
                }
                else
                {
                    updatedObservation.SetStatus(Observation.STATUS_REVISED);
                }
            }
        }
        else
        {
            if (observation1 != null)
            {
                updatedObservation = (Observation)observation1.DeepCloneEntity();
                updatedObservation.SetStatus(Observation.STATUS_DELETED);
                // Only the deletion branch refreshes the entry date-time; the other branches keep
                // the one the clone shares.
                updatedObservation.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
            }
        }
        return updatedObservation;
    }


}
