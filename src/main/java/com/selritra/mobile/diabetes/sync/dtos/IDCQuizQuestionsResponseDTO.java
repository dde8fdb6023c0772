/*
 * Carries the list of quiz questions returned to the client, plus a set of question type codes.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class IDCQuizQuestionsResponseDTO extends DataObject {
  public static final String TAG                      = "IDCQuizQuestionsResponseDTO";
  public static final String EVENT_ID                 = TAG;
  /**
   * Seven distinct type codes, 1 through 7; an int left at its default 0 matches none of them.
   */
  public static final int    Question_Type_DropDownList       = 1;
  public static final int    Question_Type_RadioButton   = 2;
  public static final int    Question_Type_Slider             = 3;
  public static final int    Question_Type_TextArea          = 4;
  public static final int    Question_Type_Date               = 5;
  public static final int    Question_Type_CheckBox           = 6;
  public static final int    Question_Type_Label              = 7;
  private static final long  serialVersionUID         = ObjectStreamClass
                                                          .lookup(
                                                              IDCQuizQuestionsResponseDTO.class)
                                                          .getSerialVersionUID();
  /**
   * Typed only as IWDObjectList, so nothing here checks what its items are.
   */
  public IWDObjectList       IDCQuizQuestionDTOList;
  public String              CRUDOperation            = "U";

  public String GetClassName() {
    return getClass().getSimpleName();
  }

  /**
   * Returns TAG, the same string GetClassName yields for this class but fixed even for a subclass.
   */
  public String GetEventId() {
    return EVENT_ID;
  }
}
