/*
 * Carries the result of a sync for these log entries: a sync time, the ids of deleted entries, a
 * numeric Type with a Message, and a list of ELogBPEntryDTO items. The deleted ids can be written
 * to delimited text and rebuilt from it. clone copies the id list and clones each entry. equals,
 * hashCode and CompareEntity cover all five of these fields and ignore CRUDOperation.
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

public class ELogBPSyncSuccessDTO extends DataObject implements Cloneable {
  public static final String TAG = "ELogBPSyncSuccessDTO";

  private static final long serialVersionUID =
      ObjectStreamClass.lookup(ELogBPSyncSuccessDTO.class).getSerialVersionUID();

  public static final String EVENT_ID = "ELogBPSyncSuccessDTO";

  public long SyncDateTime;

  /**
   * Ids of deleted entries. It is read and written as delimited text through the CSV methods
   * below, and copied item by item in clone.
   */
  public IStringList EDelElogIds;
  public int Type;
  public String Message;

  public IWDObjectList ELogBPEntryList;

  public String CRUDOperation = "U";

  public String getCSVRepresentationOfEDelElogIds(String aSeperator) {
    String retVal = null;
    StringBuilder str = new StringBuilder();
    if (EDelElogIds != null && EDelElogIds.Count() > 0) {
      for (int i = 0; i < EDelElogIds.Count(); i++) {
        str.append(EDelElogIds.GetItem(i));
        str.append(aSeperator);
      }
      // Removes the separator added after the last id: ids 7, 8, 9 with ";" build "7;8;9;" and
      // return "7;8;9". With a multi-character separator, the whole separator length is cut off. A
      // null or empty list gives null.
      retVal = str.toString().substring(0, str.length() - aSeperator.length());
    }
    return retVal;
  }

  public void setCSVRepresentationOfEDelElogIds(String aContent, String delimiter) {
    if (aContent != null) {
      // Each character of delimiter splits the text on its own, and empty tokens are skipped: "7;
      // 8" with delimiter "; " gives 7 and 8. A null aContent leaves EDelElogIds unchanged.
      StringTokenizer tokens = new StringTokenizer(aContent, delimiter);
      IStringList lList = new StringList();
      while (tokens.hasMoreTokens()) {
        lList.AddItem(tokens.nextToken());
      }
      EDelElogIds = lList;
    }
  }

  /**
   * Type and Message are copied directly. The id list gets a new list holding the same strings.
   * Each entry is cloned, so changes to the copy's entries do not reach this object. Every
   * ELogBPEntryList item must be an ELogBPEntryDTO, or the cast throws.
   */
  public ELogBPSyncSuccessDTO clone() throws CloneNotSupportedException {
    ELogBPSyncSuccessDTO lNewObject = new ELogBPSyncSuccessDTO();
    lNewObject.SyncDateTime = this.SyncDateTime;
    if (EDelElogIds != null) {
      IStringList lelogIds = new StringList();
      for (int i = 0; i < EDelElogIds.Count(); i++) {
        lelogIds.AddItem(EDelElogIds.GetItem(i));
      }
      lNewObject.EDelElogIds = lelogIds;
    }
    lNewObject.Type = this.Type;
    lNewObject.Message = this.Message;
    if (ELogBPEntryList != null) {
      IWDObjectList elogBPEntryList = new WDObjectList();
      for (int i = 0; i < ELogBPEntryList.Count(); i++) {
        elogBPEntryList.AddItem(((ELogBPEntryDTO) ELogBPEntryList.GetItem(i)).clone());
      }
      lNewObject.ELogBPEntryList = elogBPEntryList;
    }
    return lNewObject;
  }

  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (int) (SyncDateTime ^ (SyncDateTime >>> 32));
    result = prime * result + ((EDelElogIds == null) ? 0 : EDelElogIds.hashCode());
    // Type is an int and is added as it is; the long SyncDateTime is folded with its upper 32 bits
    // first.
    result = prime * result + Type;
    result = prime * result + ((Message == null) ? 0 : Message.hashCode());
    result = prime * result + ((ELogBPEntryList == null) ? 0 : ELogBPEntryList.hashCode());
    return result;
  }

  /**
   * Compares the same five fields that hashCode uses, in the same order, so equal objects hash
   * alike. CRUDOperation differences never make two results unequal.
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ELogBPSyncSuccessDTO other = (ELogBPSyncSuccessDTO) obj;
    if (SyncDateTime != other.SyncDateTime)
      return false;
    if (EDelElogIds == null) {
      if (other.EDelElogIds != null)
        return false;
    } else if (!EDelElogIds.equals(other.EDelElogIds))
      return false;
    if (Type != other.Type)
      return false;
    if (Message == null) {
      if (other.Message != null)
        return false;
    } else if (!Message.equals(other.Message))
      return false;
    if (ELogBPEntryList == null) {
      if (other.ELogBPEntryList != null)
        return false;
    } else if (!ELogBPEntryList.equals(other.ELogBPEntryList))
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
