/*
 * Groups everything logged in one electronic log entry under an id and a timestamp for sync:
 * glucose, medication, carbs, comments, exercise, images, sleep, steps, water, fruit and
 * vegetables. clone makes a deep copy. Each single nested entry is cloned, and the medication and
 * comment lists are rebuilt element by element, each element cloned. equals and hashCode compare
 * the id, the timestamp and every nested entry through their own equals and hashCode, but neither
 * looks at CRUDOperation or SyncDateTime. DeepCloneEntity and CompareEntity are thin wrappers over
 * clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * <p>Defines The DTO Properties of ELOGEntry,
 * EntryId  EntryId  Id of the ELOGEntry
 * UnixTimeStampInMillis  UnixTimeStampInMillis  Elapsed UTC time in milliseconds when this entry was created
 * EBG  EBG  Blood Glucose Entry
 * EMedAdminstration  EMedAdminstration  Medication given
 * ECarbs  ECarbs  Carbs entry
 * EComments  EComments  Comments
 * ECommentFreeText  ECommentFreeText  Free Text comment
 * EExercise  EExercise  Exercise
 * ECarbImage  ECarbImage  Carb Images
 * ESleep  ESleep  Sleep
 * EStep  EStep  Step
 * EWater  EWater  Water
 * EFruit  EFruit  Fruit
 * EVegetable  EVegetable  Vegetable</p>
 */
public class ELOGEntryDTO extends DataObject implements Cloneable {
    private static final long serialVersionUID = ObjectStreamClass.lookup(ELOGEntryDTO.class).getSerialVersionUID();
    public static final String EVENT_ID = "ELOGEntryDTO";

    /* (non-Javadoc)
    * @see com.selritra.mobile.core.database.DataObject#GetEventId()
    */
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    /**
     * Constant
     */
    public final static String TAG = "ELOGEntryDTO";

    public String CRUDOperation = "U";

    public String EntryId;

    public long UnixTimeStampInMillis;

    public BgEntryDTO EBG;

    /**
     * clone casts each element to MedEntryDTO, so every element must be of that type.
     */
    public IWDObjectList EMedAdminstration;

    public CarbsEntryDTO ECarbs;

    /**
     * clone casts each element to CommentEntryDTO, so every element must be of that type.
     */
    public IWDObjectList EComments;

    public CommentEntryFreeTextDTO ECommentFreeText;

    public ExerciseEntryDTO EExercise;

    public ElogCarbImageDTO ECarbImage;

    public SleepDTO ESleep;

    public StepDTO EStep;

    public ElogWaterDTO EWater;

    public ElogFruitDTO EFruit;

    public ElogVegetableDTO EVegetable;

    // Excluded from serialization
    transient public long SyncDateTime;

    /**
     * {@inheritDoc}
     */
    @Override
    public ELOGEntryDTO clone() throws CloneNotSupportedException {
        // Created with the constructor, so CRUDOperation starts at "U" whatever this instance
        // holds.
        ELOGEntryDTO copy = new ELOGEntryDTO();

        copy.EntryId = EntryId;
        copy.UnixTimeStampInMillis = UnixTimeStampInMillis;
        // SyncDateTime is carried into the copy even though transient keeps it out of Java
        // serialization. Since equals and hashCode ignore it, a copy matches its source whatever
        // this value is.
        copy.SyncDateTime = SyncDateTime;

        // Each nested entry is cloned only when present; an absent one stays null in the copy.
        if (EBG != null)
            copy.EBG = EBG.clone();

        if (EMedAdminstration != null) {
            // A fresh list keeps the copy's medication entries independent of this one, in the
            // same order. An empty list stays empty rather than becoming null, and an element that
            // is not a MedEntryDTO throws ClassCastException.
            WDObjectList tempList = new WDObjectList();

            for (int index = 0; index < EMedAdminstration.Count(); index++)
                tempList.AddItem(((MedEntryDTO) EMedAdminstration.GetItem(index)).clone());

            copy.EMedAdminstration = tempList;
        }

        if (ECarbs != null)
            copy.ECarbs = ECarbs.clone();

        if (EComments != null) {
            // Same deep copy for comments, with CommentEntryDTO as the required element type.
            WDObjectList tempList = new WDObjectList();

            for (int index = 0; index < EComments.Count(); index++)
                tempList.AddItem(((CommentEntryDTO) EComments.GetItem(index)).clone());

            copy.EComments = tempList;
        }

        if (ECommentFreeText != null)
            copy.ECommentFreeText = ECommentFreeText.clone();

        if (EExercise != null)
            copy.EExercise = EExercise.clone();

        if (ECarbImage != null)
            copy.ECarbImage = ECarbImage.clone();

        if (ESleep != null)
            copy.ESleep = ESleep.clone();

        if (EStep != null)
            copy.EStep = EStep.clone();

        if (EWater != null)
            copy.EWater = EWater.clone();

        if (EFruit != null)
            copy.EFruit = EFruit.clone();

        if (EVegetable != null)
            copy.EVegetable = EVegetable.clone();

        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
        // Folds the 64-bit timestamp into an int by XOR of its two halves, as Long.hashCode does.
        // For example, 4294967297 (2^32+1) has halves 1 and 1, so it contributes 1 XOR 1 = 0.
        result = prime * result
                + (int) (UnixTimeStampInMillis ^ (UnixTimeStampInMillis >>> 32));
        result = prime * result + ((EBG == null) ? 0 : EBG.hashCode());
        result = prime * result
                + ((EMedAdminstration == null) ? 0 : EMedAdminstration
                .hashCode());
        result = prime * result + ((ECarbs == null) ? 0 : ECarbs.hashCode());
        result = prime * result
                + ((EComments == null) ? 0 : EComments.hashCode());
        result = prime
                * result
                + ((ECommentFreeText == null) ? 0 : ECommentFreeText.hashCode());
        result = prime * result
                + ((EExercise == null) ? 0 : EExercise.hashCode());
        result = prime * result
                + ((ECarbImage == null) ? 0 : ECarbImage.hashCode());
        result = prime * result + ((ESleep == null) ? 0 : ESleep.hashCode());
        result = prime * result + ((EStep == null) ? 0 : EStep.hashCode());
        result = prime * result + ((EWater == null) ? 0 : EWater.hashCode());
        result = prime * result + ((EFruit == null) ? 0 : EFruit.hashCode());
        result = prime * result
                + ((EVegetable == null) ? 0 : EVegetable.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class check keeps equality symmetric, so a subclass instance never equals an
        // ELOGEntryDTO.
        if (getClass() != obj.getClass())
            return false;
        ELOGEntryDTO other = (ELOGEntryDTO) obj;
        // Reference fields compare null-safely: both null match, exactly one null does not, and
        // otherwise the field's own equals decides.
        if (EntryId == null) {
            if (other.EntryId != null)
                return false;
        } else if (!EntryId.equals(other.EntryId))
            return false;
        if (UnixTimeStampInMillis != other.UnixTimeStampInMillis)
            return false;
        if (EBG == null) {
            if (other.EBG != null)
                return false;
        } else if (!EBG.equals(other.EBG))
            return false;
        if (EMedAdminstration == null) {
            if (other.EMedAdminstration != null)
                return false;
        } else if (!EMedAdminstration.equals(other.EMedAdminstration))
            return false;
        if (ECarbs == null) {
            if (other.ECarbs != null)
                return false;
        } else if (!ECarbs.equals(other.ECarbs))
            return false;
        if (EComments == null) {
            if (other.EComments != null)
                return false;
        } else if (!EComments.equals(other.EComments))
            return false;
        if (ECommentFreeText == null) {
            if (other.ECommentFreeText != null)
                return false;
        } else if (!ECommentFreeText.equals(other.ECommentFreeText))
            return false;
        if (EExercise == null) {
            if (other.EExercise != null)
                return false;
        } else if (!EExercise.equals(other.EExercise))
            return false;
        if (ECarbImage == null) {
            if (other.ECarbImage != null)
                return false;
        } else if (!ECarbImage.equals(other.ECarbImage))
            return false;
        if (ESleep == null) {
            if (other.ESleep != null)
                return false;
        } else if (!ESleep.equals(other.ESleep))
            return false;
        if (EStep == null) {
            if (other.EStep != null)
                return false;
        } else if (!EStep.equals(other.EStep))
            return false;
        if (EWater == null) {
            if (other.EWater != null)
                return false;
        } else if (!EWater.equals(other.EWater))
            return false;
        if (EFruit == null) {
            if (other.EFruit != null)
                return false;
        } else if (!EFruit.equals(other.EFruit))
            return false;
        if (EVegetable == null) {
            if (other.EVegetable != null)
                return false;
        } else if (!EVegetable.equals(other.EVegetable))
            return false;
        // Reaching here means all fourteen compared fields matched; SyncDateTime and CRUDOperation
        // never took part.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            // A CloneNotSupportedException from any nested clone is rethrown as a DomainException
            // with the original as cause.
            return clone();
        } catch (CloneNotSupportedException e) {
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
        // Delegates to equals, so a null entity or one of another class gives false.
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass would report its own simple name.
        return getClass().getSimpleName();
    }

}
