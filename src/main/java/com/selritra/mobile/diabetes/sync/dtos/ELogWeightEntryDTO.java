/*
 * Holds one weight log entry for sync: an id, a time in milliseconds, a sync time that is not
 * serialized, and a nested WeightEntryDTO. clone copies the scalars and clones the nested value,
 * DeepCloneEntity passes that copy to the framework, and equals, hashCode and CompareEntity
 * compare the id, the time and the nested value.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ELogWeightEntryDTO extends DataObject implements Cloneable {
  public static final String TAG = "ELogWeightEntryDTO";

  private static final long serialVersionUID =
      ObjectStreamClass.lookup(ELogWeightEntryDTO.class).getSerialVersionUID();
  public static final String EVENT_ID = "ELogWeightEntryDTO";

  public String EntryId;
  public long UnixTimeStampInMillis;
  /**
   * transient leaves this field out of Java serialization, so it comes back as 0. equals and
   * hashCode also skip it, even though clone copies it.
   */
  public transient long SyncDateTime;
  public WeightEntryDTO WeightEntry;
  public String CRUDOperation = "U";

  /**
   * CRUDOperation is not copied, so the copy keeps "U". A null WeightEntry stays null instead of
   * being cloned.
   */
  public ELogWeightEntryDTO clone() throws CloneNotSupportedException {
    ELogWeightEntryDTO lNewObject = new ELogWeightEntryDTO();

    lNewObject.EntryId = this.EntryId;
    lNewObject.UnixTimeStampInMillis = this.UnixTimeStampInMillis;

    lNewObject.SyncDateTime = SyncDateTime;
    if (WeightEntry != null) {
      lNewObject.WeightEntry = WeightEntry.clone();
    }
    return lNewObject;
  }

  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
    result = prime * result + (int) (UnixTimeStampInMillis ^ (UnixTimeStampInMillis >>> 32));
    result = prime * result + ((WeightEntry == null) ? 0 : WeightEntry.hashCode());
    return result;
  }

  /**
   * Two entries that differ only in SyncDateTime or CRUDOperation compare as equal.
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ELogWeightEntryDTO other = (ELogWeightEntryDTO) obj;
    if (EntryId == null) {
      if (other.EntryId != null)
        return false;
    } else if (!EntryId.equals(other.EntryId))
      return false;
    if (UnixTimeStampInMillis != other.UnixTimeStampInMillis)
      return false;
    if (WeightEntry == null) {
      if (other.WeightEntry != null)
        return false;
    } else if (!WeightEntry.equals(other.WeightEntry))
      return false;
    return true;
  }

  @Override public Entity DeepCloneEntity() throws DomainException {
    try {
      return clone();
    } catch (CloneNotSupportedException cnse) {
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
