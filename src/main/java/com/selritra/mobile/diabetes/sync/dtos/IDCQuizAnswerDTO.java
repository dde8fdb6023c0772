/*
 * Holds one quiz answer, its text and numeric id, as a copyable sync record with value equality
 * over exactly those two fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class IDCQuizAnswerDTO extends DataObject implements Cloneable {
  public static final String TAG = "IDCQuizAnswerDTO";
  public static final String EVENT_ID = TAG;
  private static final long serialVersionUID = ObjectStreamClass.lookup(
    IDCQuizAnswerDTO.class).getSerialVersionUID();
  public String              Answer;
  public int                 AnswerID;
  public String              CRUDOperation = "U";

  /**
   * Copies Answer and AnswerID into a new instance; CRUDOperation is left at "U" in the copy
   * whatever the source held.
   */
  public IDCQuizAnswerDTO clone() throws CloneNotSupportedException {
    IDCQuizAnswerDTO copy = new IDCQuizAnswerDTO();
    copy.Answer = this.Answer;
    copy.AnswerID = this.AnswerID;
    return copy;
  }

  public int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result
      + ((this.Answer == null) ? 0 : this.Answer.hashCode());
    // AnswerID is added as is, so Answer null with AnswerID 5 gives 31*31+5 = 966.
    result = prime * result + this.AnswerID;
    return result;
  }

  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    IDCQuizAnswerDTO other = (IDCQuizAnswerDTO) obj;
    if (this.Answer == null) {
      if (other.Answer != null) return false;
    } else if (!this.Answer.equals(other.Answer)) return false;
    if (this.AnswerID != other.AnswerID) return false;
    return true;
  }

  /**
   * Turns the checked CloneNotSupportedException into a DomainException carrying it as cause, so
   * Entity callers handle one exception type.
   */
  public Entity DeepCloneEntity() throws DomainException {
    try {
      return clone();
    } catch (CloneNotSupportedException cE) {
      DomainException dE = new DomainException();
      dE.initCause(cE);
      throw dE;
    }
  }

  /**
   * Equal only to another IDCQuizAnswerDTO of the same runtime class with the same two fields;
   * null gives false.
   */
  public boolean CompareEntity(Entity e) {
    return equals(e);
  }

  public String GetClassName() {
    return getClass().getSimpleName();
  }

  public String GetEventId() {
    return EVENT_ID;
  }
}
