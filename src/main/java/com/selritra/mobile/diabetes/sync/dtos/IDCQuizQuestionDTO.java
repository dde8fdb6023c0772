/*
 * Describes one quiz question, with its text, type, order, the id of its correct answer and a list
 * of answer records, and provides a deep copy and field-wise equality for the sync framework.
 * clone rebuilds AnswerList item by item so the copy shares no answer objects with the source,
 * while hashCode and equals rely on the list's own implementations for that field. DeepCloneEntity
 * and CompareEntity are the Entity-facing entry points onto clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class IDCQuizQuestionDTO extends DataObject implements Cloneable {
  public static final String TAG                       = "IDCQuizQuestionDTO";
  public static final String EVENT_ID                  = TAG;
  private static final long  serialVersionUID          = ObjectStreamClass
                                                         .lookup(IDCQuizQuestionDTO.class)
                                                         .getSerialVersionUID();
  /**
   * Items are expected to be IDCQuizAnswerDTO; clone casts each one and fails on anything else.
   */
  public IWDObjectList       AnswerList;
  public int                 CorrectAnswerID;
  public int                 DisplayOrder;
  public String              Question;
  public String              QuestionDescription;
  public int                 QuestionID;
  public int                 QuestionType;
  public String              ResponseForCorrectAnswer;
  public String              CRUDOperation             = "U";

  /**
   * Scalars and strings are copied directly; CRUDOperation is not, so the copy keeps "U".
   */
  public IDCQuizQuestionDTO clone() throws CloneNotSupportedException {
    IDCQuizQuestionDTO copy = new IDCQuizQuestionDTO();
    copy.CorrectAnswerID = this.CorrectAnswerID;
    copy.DisplayOrder = this.DisplayOrder;
    copy.Question = this.Question;
    copy.QuestionDescription = this.QuestionDescription;
    copy.QuestionID = this.QuestionID;
    copy.QuestionType = this.QuestionType;
    copy.ResponseForCorrectAnswer = this.ResponseForCorrectAnswer;
    // A null list stays null in the copy; otherwise a new WDObjectList is filled with clones of
    // each answer in index order, so editing the copy's answers leaves the source untouched. A
    // null item or one of another type throws here.
    if (this.AnswerList != null) {
      WDObjectList l = new WDObjectList();
      for (int i = 0; i < this.AnswerList.Count(); ++i) {
        IDCQuizAnswerDTO de = (IDCQuizAnswerDTO) this.AnswerList.GetItem(i);
        l.AddItem(de.clone());
      }
      copy.AnswerList = l;
    }
    return copy;
  }

  public int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result + this.CorrectAnswerID;
    result = prime * result + this.DisplayOrder;
    result = prime * result
      + ((this.Question == null) ? 0 : this.Question.hashCode());
    result = prime
      * result
      + ((this.QuestionDescription == null) ? 0 : this.QuestionDescription
        .hashCode());
    result = prime * result + this.QuestionID;
    result = prime * result + this.QuestionType;
    result = prime
      * result
      + ((this.ResponseForCorrectAnswer == null) ? 0
        : this.ResponseForCorrectAnswer.hashCode());
    // The list contributes through its own hashCode, so the result matches equals only as far as
    // the list's hashCode and equals agree.
    result = prime * result
      + ((this.AnswerList == null) ? 0 : this.AnswerList.hashCode());
    return result;
  }

  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    IDCQuizQuestionDTO other = (IDCQuizQuestionDTO) obj;
    if (this.CorrectAnswerID != other.CorrectAnswerID) return false;
    if (this.DisplayOrder != other.DisplayOrder) return false;
    if (this.Question == null) {
      if (other.Question != null) return false;
    } else if (!this.Question.equals(other.Question)) return false;
    if (this.QuestionDescription == null) {
      if (other.QuestionDescription != null) return false;
    } else if (!this.QuestionDescription.equals(other.QuestionDescription))
      return false;
    if (this.QuestionID != other.QuestionID) return false;
    if (this.QuestionType != other.QuestionType) return false;
    if (this.ResponseForCorrectAnswer == null) {
      if (other.ResponseForCorrectAnswer != null) return false;
    } else if (!this.ResponseForCorrectAnswer
      .equals(other.ResponseForCorrectAnswer)) return false;
    // Two null lists match; otherwise the comparison is whatever the list's equals defines.
    if (this.AnswerList == null) {
      if (other.AnswerList != null) return false;
    } else if (!this.AnswerList.equals(other.AnswerList)) return false;
    return true;
  }

  /**
   * Wraps CloneNotSupportedException in a DomainException with the original as cause; a
   * ClassCastException from clone is not caught and passes through unchanged.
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
