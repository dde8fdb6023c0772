/*
 * Carries the result of a log sync: a sync time, a list of deleted entry ids and a list of entry
 * objects, as a DataObject that the framework can deep-copy and compare. The id list can be turned
 * into delimited text and rebuilt from it with the CSV pair of methods. clone builds separate
 * copies of both lists. equals, hashCode and CompareEntity all look at the same three fields and
 * ignore CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

public class ELOGSyncSuccessDTO extends DataObject implements Cloneable {
  public static final String TAG = "ELOGSyncSuccessDTO";

  /**
   * The value is computed at class load from the class's own structure, so any change to its
   * fields or methods changes it, and forms serialized before that change no longer read back.
   */
  private static final long serialVersionUID =
      ObjectStreamClass.lookup(ELOGSyncSuccessDTO.class).getSerialVersionUID();
  public static final String EVENT_ID = "ELOGSyncSuccessDTO";
  public long SyncDateTime;
  public IStringList EDelElogIds;
  public IWDObjectList EEntry;
  /**
   * Starts as "U" on every new instance, including each clone, because clone never copies it.
   */
  public String CRUDOperation = "U";

  public String getCSVRepresentationOfEDelElogIds(String aSeperator) {
    String retVal = null;
    StringBuilder str = new StringBuilder();
    if (EDelElogIds != null && EDelElogIds.Count() > 0) {
      for (int i = 0; i < EDelElogIds.Count(); i++) {
        str.append(EDelElogIds.GetItem(i));
        str.append(aSeperator);
      }
      // Every id is followed by the separator, so the last separator is cut off: ids a and b with
      // "," build "a,b," and return "a,b". A null or empty list returns null, not an empty string.
      retVal = str.toString().substring(0, str.length() - aSeperator.length());
    }
    return retVal;
  }

  public void setCSVRepresentationOfEDelElogIds(String aContent, String delimiter) {
    if (aContent != null) {
      // StringTokenizer treats each character of delimiter as a separator and drops empty tokens,
      // so "a,,b" yields two ids. A null aContent leaves the current list as it is, while an empty
      // string replaces it with an empty list.
      StringTokenizer tokens = new StringTokenizer(aContent, delimiter);
      IStringList lList = new StringList();
      while (tokens.hasMoreTokens()) {
        lList.AddItem(tokens.nextToken());
      }
      EDelElogIds = lList;
    }
  }

  /**
   * Builds the copy with new and fills new lists, so adding or removing items on the copy does not
   * touch this object's lists. Every EEntry item must be an ELOGEntryDTO, or the cast throws
   * ClassCastException.
   */
  public ELOGSyncSuccessDTO clone() throws CloneNotSupportedException {
    ELOGSyncSuccessDTO lNewObject = new ELOGSyncSuccessDTO();
    lNewObject.SyncDateTime = SyncDateTime;
    if (EDelElogIds != null) {
      IStringList lelogIds = new StringList();
      for (int i = 0; i < EDelElogIds.Count(); i++) {
        lelogIds.AddItem(EDelElogIds.GetItem(i));
      }
      lNewObject.EDelElogIds = lelogIds;
    }
    if (EEntry != null) {
      IWDObjectList entryList = new WDObjectList();
      for (int i = 0; i < EEntry.Count(); i++) {
        entryList.AddItem(((ELOGEntryDTO) EEntry.GetItem(i)).clone());
      }
      lNewObject.EEntry = entryList;
    }
    return lNewObject;
  }

  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Folds the 64-bit time into 32 bits by XOR-ing its high half into its low half before the
    // cast.
    result = prime * result + (int) (SyncDateTime ^ (SyncDateTime >>> 32));
    result = prime * result + ((EDelElogIds == null) ? 0 : EDelElogIds.hashCode());
    result = prime * result + ((EEntry == null) ? 0 : EEntry.hashCode());
    return result;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ELOGSyncSuccessDTO other = (ELOGSyncSuccessDTO) obj;
    if (SyncDateTime != other.SyncDateTime)
      return false;
    if (EDelElogIds == null) {
      if (other.EDelElogIds != null)
        return false;
    } else if (!EDelElogIds.equals(other.EDelElogIds))
      return false;
    if (EEntry == null) {
      if (other.EEntry != null)
        return false;
    } else if (!EEntry.equals(other.EEntry))
      return false;
    return true;
  }

  @Override public Entity DeepCloneEntity() throws DomainException {
    try {
      // The only CloneNotSupportedException that can arise comes from the nested entry clones; it
      // is wrapped so callers see only DomainException.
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
