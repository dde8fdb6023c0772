/*
 * Request payload for an eligibility check. ScreenID takes one of the two SCREENID constants, and
 * the object also carries an external token, an invitation code, a birth date in milliseconds and
 * a zip code. It defines no clone, equals or hashCode of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ESIEligibilityRequestDTO extends DataObject {
  public static final String TAG = "ESIEligibilityRequestDTO";

  private static final long serialVersionUID =
      ObjectStreamClass.lookup(ESIEligibilityRequestDTO.class).getSerialVersionUID();

  public static final String EVENT_ID = "ESIEligibilityRequestDTO";

  public static final int SCREENID_PINENTRY = 1;
  public static final int SCREENID_DEMOGRAPHICS = 2;

  public int ScreenID;
  public String ExternalToken;
  public String InvitationCode;
  public long DateOfBirthInMillis;
  public String ZipCode;

  public String CRUDOperation = "U";

  @Override public String GetClassName() {
    return this.getClass().getSimpleName();
  }

  @Override public String GetEventId() {
    return EVENT_ID;
  }
}
