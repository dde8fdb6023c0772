/*
 * Wraps a list of ELogBPEntryDTO items to be sent as one request. clone rebuilds the list from a
 * clone of each item, and equals, hashCode and CompareEntity depend only on that list.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ElogBPEntryRequestDTO extends DataObject implements Cloneable {
  public static final String TAG = "ElogBPEntryRequestDTO";

  private static final long serialVersionUID =
      ObjectStreamClass.lookup(ElogBPEntryRequestDTO.class).getSerialVersionUID();
  public static final String EVENT_ID = "ElogBPEntryRequestDTO";

  /**
   * Each item is treated as an ELogBPEntryDTO by clone. An item of any other type makes clone
   * throw ClassCastException.
   */
  public IWDObjectList BPEntryRequest;
  public String CRUDOperation = "U";

  public ElogBPEntryRequestDTO clone() throws CloneNotSupportedException {
    ElogBPEntryRequestDTO lNewObject = new ElogBPEntryRequestDTO();
    // A null list stays null in the copy, while an empty list becomes a new empty list.
    if (BPEntryRequest != null) {
      IWDObjectList bpreq = new WDObjectList();
      for (int i = 0; i < BPEntryRequest.Count(); i++) {
        bpreq.AddItem(((ELogBPEntryDTO) BPEntryRequest.GetItem(i)).clone());
      }
      lNewObject.BPEntryRequest = bpreq;
    }
    return lNewObject;
  }

  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // With a null list the hash is 31 * 1 + 0 = 31.
    result = prime * result + ((BPEntryRequest == null) ? 0 : BPEntryRequest.hashCode());
    return result;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ElogBPEntryRequestDTO other = (ElogBPEntryRequestDTO) obj;
    if (BPEntryRequest == null) {
      if (other.BPEntryRequest != null)
        return false;
    } else if (!BPEntryRequest.equals(other.BPEntryRequest))
      return false;
    return true;
  }

  @Override public Entity DeepCloneEntity() throws DomainException {
    try {
      return clone();
    } catch (CloneNotSupportedException cnse) {
      // Wraps any clone failure from a list item in DomainException, keeping the original
      // exception as its cause.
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
