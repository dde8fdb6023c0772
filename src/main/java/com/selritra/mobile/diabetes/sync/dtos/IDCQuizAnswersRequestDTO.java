/*
 * Carries a quiz's submitted answers as one string together with a completion flag, with no copy
 * or equality logic of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class IDCQuizAnswersRequestDTO extends DataObject {
  public static final String TAG                       = "IDCQuizAnswersRequestDTO";
  public static final String EVENT_ID                  = TAG;
  /**
   * Codes for IsIDCQuizCompleted; a new instance holds 0 there, which is neither.
   */
  public static final int    IS_IDC_QUIZ_COMPLETED_YES = 1;
  public static final int    IS_IDC_QUIZ_COMPLETED_NO  = 2;
  private static final long  serialVersionUID          = ObjectStreamClass
                                                         .lookup(IDCQuizAnswersRequestDTO.class)
                                                         .getSerialVersionUID();
  public String              IDCQuizAnswers;
  public int                 IsIDCQuizCompleted;
  public String              CRUDOperation             = "U";

  public String GetClassName() {
    return getClass().getSimpleName();
  }

  /**
   * Always the constant TAG, even in a subclass, unlike GetClassName.
   */
  public String GetEventId() {
    return EVENT_ID;
  }
}
