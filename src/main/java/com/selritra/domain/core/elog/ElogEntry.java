/*
 * Abstract base for an elog entry that owns an optional free-text comment and a list of notes, and
 * keeps the per-entry values (creator, patient id, observation time, time zone id and offset,
 * source type) in cached fields. Each setter of a shared value stores it in its cached field and
 * then pushes it to the comment and to every note held at that moment, so notes added later do not
 * receive it until the setter runs again. Compare and DeepCopy are protected helpers for
 * subclasses: Compare matches entry ids, comments and notes by note id, and DeepCopy clones the
 * comment and notes into a destination and copies the cached fields.
 */
package com.selritra.domain.core.elog;

import com.selritra.domain.diabetes.elog.FreeTextNote;
import com.selritra.domain.diabetes.elog.Note;
import com.selritra.framework.CloneableEntity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

public abstract class ElogEntry extends CloneableEntity {

    protected String entryId;

    protected FreeTextNote freeTextComment;

    protected IEntityList noteList;

    protected String cachedCreatedBy;
    protected IDateTime cachedObservedDateTime;
    protected long cachedPatientId;
    protected int cachedSourceType;
    protected String cachedTimeZoneId;
    protected int cachedTimeZoneOffsetInMinutes;
    /**
     * Edit flag that SetEditEntry also hands down to the comment and notes.
     */
    protected boolean isEditEntry;
    /**
     * Arbitrary object attached to the entry; it is not used by Compare and is shared, not cloned,
     * by DeepCopy.
     */
    protected IWDObject taggedObject;

    public ElogEntry(String requestedId) {
        entryId = requestedId;

        freeTextComment = null;

        // Notes start as an empty list from the platform factory, so the note loops below can call
        // Count before any note is added.
        noteList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
    }

    public String GetEntryId() {
        return entryId;
    }

    /**
     * Only the entry's own id changes; notes and the comment already stamped keep the id they were
     * given.
     */
    public void SetEntryId(String entryIdParam) {
        this.entryId = entryIdParam;
    }

    public boolean IsEditEntry(){
    	return this.isEditEntry;
    }
    
    public void SetEditEntry(boolean isEditEntry){
    	this.isEditEntry = isEditEntry;
    	
    	// The comment is optional and stays null until SetFreeTextComment receives one, so it is
    	// checked before use.
    	if( this.freeTextComment!=null ){
    		this.freeTextComment.SetEditEntry(isEditEntry);
    	}
    	
    	for( int i=0; i<noteList.Count(); i++){
    		// Every item in the note list is cast to Note, so the list must hold only Note
    		// objects.
    		Note myNote = (Note) this.noteList.GetItem(i);
    		myNote.SetEditEntry(isEditEntry);
    	}
    }
    
    /**
     * Replaces the notes list and assigns this entry's id to each note.
     * 
     * @param notesList
     */
    public void SetNotesList(IEntityList notesList) {
        // The given list is kept as the entry's list rather than copied into it, and each of its
        // notes is stamped with the current entry id.
        this.noteList = notesList;

        // A null list is stored as is and the stamping loop is skipped.
        if (this.noteList != null) {
            int listCount = this.noteList.Count();
            for (int index = 0; index < listCount; index++) {
                Note note = (Note) this.noteList.GetItem(index);
                note.SetEntryId(this.entryId);
            }
        }

    }

    /**
     * @return notesList
     */
    public IEntityList GetNotesList() {
        return this.noteList;
    }

    /**
     * Adds a note and assigns this entry's id to it.
     * 
     * @param note
     */
    public void AddNote(Note note) {
        // The note is appended even when null; only a non-null note is stamped with the entry id,
        // and it gets none of the cached values.
        noteList.AddItem(note);
        if (note != null) {
            note.SetEntryId(this.entryId);
        }
    }

    public void RemoveNote(Note freeTextNote) {
        noteList.Remove(freeTextNote);
    }

    public Note GetNoteByIndex(int index) {
        return (Note) noteList.GetItem(index);
    }

    /**
     * Linear scan that returns the first note with a matching id, or null when none matches; for
     * notes with ids 3 and 7 and noteId 7 it returns the second note.
     */
    public Note GetNoteById(int noteId) {
        Note note = null;
        for (int index = 0; index < noteList.Count(); index++) {
            note = (Note) noteList.GetItem(index);
            if (note.GetNoteId() == noteId)
                return note;
        }
        return null;
    }

    public int GetNotesCount() {
        return noteList.Count();
    }

    /**
     * Sets the free text comment and stamps it with this entry's id and the current date time.
     * 
     * @param freeTextComment
     */
    public void SetFreeTextComment(FreeTextNote freeTextComment) {
        this.freeTextComment = freeTextComment;
        if (this.freeTextComment != null) {
            this.freeTextComment.SetEntryId(entryId);
            // Each call stamps the comment with a date time freshly created by the platform
            // factory, replacing any date time it held.
            this.freeTextComment.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
        }
    }

    public FreeTextNote GetFreeTextComment() {
        return freeTextComment;
    }

    public void SetSourceType(int sourceType) {
        cachedSourceType = sourceType;
    }

    public int GetSourceType() {
        return this.cachedSourceType;
    }

    public void SetCreatedBy(String createdBy) {

        // Cache first, then push the same creator to the comment and to each note held now.
        cachedCreatedBy = createdBy;
        if (freeTextComment != null) {
            freeTextComment.SetCreatedBy(cachedCreatedBy);
        }

        int counter = 0;
        for (counter = 0; counter < noteList.Count(); counter++) {
            Note note = (Note) noteList.GetItem(counter);
            note.SetCreatedBy(cachedCreatedBy);
        }
    }

    public String GetCreatedBy() {
        return cachedCreatedBy;
    }

    public long GetPatientId() {
        return cachedPatientId;
    }

    public void SetPatientId(long patientId) {
        // Set one patient ID for the comment and all notes of this entry
        cachedPatientId = patientId;
        if (freeTextComment != null) {
            freeTextComment.SetPatientId(cachedPatientId);
        }

        int counter = 0;
        for (counter = 0; counter < noteList.Count(); counter++) {
            Note note = (Note) noteList.GetItem(counter);
            note.SetPatientId(cachedPatientId);
        }
    }

    public IDateTime GetObservationDateTime() {
        return cachedObservedDateTime;
    }

    public void SetObservationDateTime(IDateTime observationDateTime) {
        // Set one date time for the comment and all notes of this entry
        this.cachedObservedDateTime = observationDateTime;
        // The comment, when present, takes the same observation date time object as the entry and
        // its notes.
        if (freeTextComment != null) {
            freeTextComment.SetObservationDateTime(cachedObservedDateTime);
        }

        int counter = 0;
        for (counter = 0; counter < noteList.Count(); counter++) {
            Note note = (Note) noteList.GetItem(counter);
            note.SetObservationDateTime(cachedObservedDateTime);
        }
    }

    public void SetTimeZoneId(String timeZone) {
        // Set one time zone for the comment and all notes of this entry
        cachedTimeZoneId = timeZone;
        if (freeTextComment != null) {
            freeTextComment.SetTimeZoneId(cachedTimeZoneId);
        }

        int counter = 0;
        for (counter = 0; counter < noteList.Count(); counter++) {
            Note note = (Note) noteList.GetItem(counter);
            note.SetTimeZoneId(cachedTimeZoneId);
        }
    }

    public String GetTimeZoneId() {
        return cachedTimeZoneId;
    }

    public void SetTaggedObject(IWDObject object) {
        this.taggedObject = object;
    }

    public IWDObject GetTaggedObject() {
        return this.taggedObject;
    }

    /**
     * Same pattern as the other shared setters: cache the offset, then copy it to the comment and
     * every current note.
     */
    public void SetTimeZoneOffsetInMinutes(int value) {
        cachedTimeZoneOffsetInMinutes = value;
        if (freeTextComment != null) {
            freeTextComment.SetTimeZoneOffsetInMinutes(cachedTimeZoneOffsetInMinutes);
        }

        int counter = 0;
        for (counter = 0; counter < noteList.Count(); counter++) {
            Note note = (Note) noteList.GetItem(counter);
            note.SetTimeZoneOffsetInMinutes(cachedTimeZoneOffsetInMinutes);
        }
    }

    public int GetTimeZoneOffsetInMinutes() {
        return cachedTimeZoneOffsetInMinutes;
    }

    /**
     * In this class the getters return the cached fields, so this writes each cache back to
     * itself; its effect comes from subclasses whose getters read elsewhere, since the calls
     * dispatch to their overrides.
     */
    protected void UpdateCachedVariables() {
        cachedCreatedBy = this.GetCreatedBy();
        cachedObservedDateTime = this.GetObservationDateTime();
        cachedPatientId = this.GetPatientId();
        cachedSourceType = this.GetSourceType();
        cachedTimeZoneId = this.GetTimeZoneId();
        cachedTimeZoneOffsetInMinutes = this.GetTimeZoneOffsetInMinutes();

    }

    /**
     * Entries equal only when both are non-null, their entry ids match through the string service,
     * their comments match and their notes match; cached fields and the tagged object are not
     * compared.
     */
    protected boolean Compare(ElogEntry first, ElogEntry second) {
        if (first == null || second == null) {
            return false;
        }
        else if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService()
                .IsEqual(first.GetEntryId(), second.GetEntryId()) == false) {
            return false;
        }

        if (compareFreeTextComments(first.GetFreeTextComment(), second.GetFreeTextComment()) == false) {
            return false;
        }

        return compareNotes(first, second);
    }

    /**
     * Both null counts as a match, a null first against a non-null second does not, and a non-null
     * first is left to its own CompareEntity, which may receive null.
     */
    private boolean compareFreeTextComments(FreeTextNote first, FreeTextNote second) {
        if (first != null) {
            if (first.CompareEntity(second) == false) {
                return false;
            }
        }
        else if (second != null) {
            return false;
        }

        return true;
    }

    /**
     * Compares the notes of first with those of second, matching them by note id.
     * 
     * @param first
     * @param second
     * @return true if both entries hold the same number of notes and every note matches
     */
    private boolean compareNotes(ElogEntry first, ElogEntry second) { 
        // Counts are checked first so that looking up each of first's notes by id in second covers
        // both lists; order does not matter, so notes with ids 1,2 match notes with ids 2,1.
        int firstItemCount = first.GetNotesCount();
        int secondItemCount = second.GetNotesCount();

        // Id count is not the same,return false
        if (firstItemCount != secondItemCount) {
            return false;
        }

        for (int index = 0; index < firstItemCount; index++) {
            Note firstItem = first.GetNoteByIndex(index);
            // The match is found by note id, not by position; a missing id ends the comparison
            // with false.
            Note secondItem = second.GetNoteById(firstItem.GetNoteId());
            boolean comparisonResult = false;

            if (secondItem == null) {
                return false;
            }

            comparisonResult = firstItem.CompareEntity(secondItem);
            if (comparisonResult == false) {
                return false;
            }
        }

        return true;
    }


    /**
     * The comment and notes pass through destination's setters, so the clones take destination's
     * entry id and the comment is restamped with a new date time; the notes are appended to
     * whatever destination already holds.
     */
    protected void DeepCopy(ElogEntry source, ElogEntry destination) throws DomainException {
        if (source.freeTextComment != null) {
            destination.SetFreeTextComment((FreeTextNote) source.freeTextComment.DeepCloneEntity());
        }

        for (int index = 0; index < source.noteList.Count(); index++) {
            destination.AddNote((Note) ((CloneableEntity) source.noteList.GetItem(index)).DeepCloneEntity());
        }

        // Cached values are copied field by field without being pushed to the cloned comment or
        // notes.
        destination.cachedCreatedBy = source.cachedCreatedBy;
        destination.cachedObservedDateTime = source.cachedObservedDateTime;
        destination.cachedPatientId = source.cachedPatientId;
        destination.cachedSourceType = source.cachedSourceType;
        destination.cachedTimeZoneId = source.cachedTimeZoneId;
        destination.cachedTimeZoneOffsetInMinutes = source.cachedTimeZoneOffsetInMinutes;
        destination.isEditEntry = source.isEditEntry;
        destination.taggedObject = source.taggedObject;

    }

}
