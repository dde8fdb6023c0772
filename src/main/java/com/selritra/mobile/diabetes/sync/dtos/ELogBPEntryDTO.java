/*
 * Holds one log entry with an id, a time in milliseconds, a BPEntry, a list of BPCommentEntryDTO
 * items and a free-text comment, for sync. clone copies each nested object through its own clone
 * and builds a new comment list, and DeepCloneEntity hands that copy to the framework. equals,
 * hashCode and CompareEntity compare the id, the time and the three nested values.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ELogBPEntryDTO extends DataObject implements Cloneable {
  public static final String TAG = "ELogBPEntryDTO";

  private static final long serialVersionUID =
      ObjectStreamClass.lookup(ELogBPEntryDTO.class).getSerialVersionUID();
  public static final String EVENT_ID = "ELogBPEntryDTO";

  public String EntryId;
  public long UnixTimeStampInMillis;
  /**
   * transient keeps this field out of Java serialization, so it reads back as 0. clone still
   * copies it, but equals and hashCode ignore it.
   */
  public transient long SyncDateTime;
  public BPEntryDTO BPEntry;
  public IWDObjectList BPCommentEntry;
  public BPCommentEntryFreeTextDTO BPCommentEntryFreeText;
  /**
   * Left at its default "U" by clone, and ignored by equals and hashCode.
   */
  public String CRUDOperation = "U";

  public ELogBPEntryDTO clone() throws CloneNotSupportedException {
    ELogBPEntryDTO lNewObject = new ELogBPEntryDTO();
    lNewObject.EntryId = this.EntryId;
    lNewObject.UnixTimeStampInMillis = this.UnixTimeStampInMillis;

    lNewObject.SyncDateTime = SyncDateTime;
    if (BPEntry != null) {
      // Nested objects are copied only when present, so a null BPEntry or free-text comment stays
      // null in the copy instead of failing.
      lNewObject.BPEntry = BPEntry.clone();
    }
    if (BPCommentEntry != null) {
      IWDObjectList bpcommentEntryList = new WDObjectList();
      for (int i = 0; i < BPCommentEntry.Count(); i++) {
        // Every item in BPCommentEntry must be a BPCommentEntryDTO, or the cast throws
        // ClassCastException.
        bpcommentEntryList.AddItem(((BPCommentEntryDTO) BPCommentEntry.GetItem(i)).clone());
      }
      lNewObject.BPCommentEntry = bpcommentEntryList;
    }

    if (BPCommentEntryFreeText != null) {
      lNewObject.BPCommentEntryFreeText = BPCommentEntryFreeText.clone();
    }
    return lNewObject;
  }

  /**
   * Uses exactly the fields that equals compares, so two entries that are equal also get the same
   * hash.
   */
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
    result = prime * result + (int) (UnixTimeStampInMillis ^ (UnixTimeStampInMillis >>> 32));
    result = prime * result + ((BPEntry == null) ? 0 : BPEntry.hashCode());
    result = prime * result + ((BPCommentEntry == null) ? 0 : BPCommentEntry.hashCode());
    result =
        prime * result + ((BPCommentEntryFreeText == null) ? 0 : BPCommentEntryFreeText.hashCode());
    return result;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ELogBPEntryDTO other = (ELogBPEntryDTO) obj;
    if (EntryId == null) {
      if (other.EntryId != null)
        return false;
    } else if (!EntryId.equals(other.EntryId))
      return false;
    if (UnixTimeStampInMillis != other.UnixTimeStampInMillis)
      return false;
    if (BPEntry == null) {
      if (other.BPEntry != null)
        return false;
    } else if (!BPEntry.equals(other.BPEntry))
      return false;
    if (BPCommentEntry == null) {
      if (other.BPCommentEntry != null)
        return false;
    } else if (!BPCommentEntry.equals(other.BPCommentEntry))
      return false;
    if (BPCommentEntryFreeText == null) {
      if (other.BPCommentEntryFreeText != null)
        return false;
    } else if (!BPCommentEntryFreeText.equals(other.BPCommentEntryFreeText))
      return false;
    return true;
  }

  @Override public Entity DeepCloneEntity() throws DomainException {
    try {
      return clone();
    } catch (CloneNotSupportedException cnse) {
      // Turns a clone failure from a nested object into the framework's DomainException, keeping
      // the original as its cause.
      DomainException ex = new DomainException();
      ex.initCause(cnse);
      throw ex;
    }
  }

  @Override public boolean CompareEntity(Entity entity) {
    return this.equals(entity);
  }

  @Override public String GetClassName() {
    return this.getClass().getSimpleName();
  }

  @Override public String GetEventId() {
    return EVENT_ID;
  }
}
