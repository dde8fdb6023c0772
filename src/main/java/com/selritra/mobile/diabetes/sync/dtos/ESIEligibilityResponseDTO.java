/*
 * Holds the answer to an eligibility check: an IsEligible code together with the birth date, zip
 * code and invitation code. clone copies these four fields into a new instance, DeepCloneEntity
 * exposes that copy to the framework, and equals, hashCode and CompareEntity compare those four
 * fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ESIEligibilityResponseDTO extends DataObject implements Cloneable {
  public static final String TAG = "ESIEligibilityResponseDTO";

  private static final long serialVersionUID =
      ObjectStreamClass.lookup(ESIEligibilityResponseDTO.class).getSerialVersionUID();

  public static final String EVENT_ID = "ESIEligibilityResponseDTO";

  /**
   * The values IsEligible can take. A field that was never set stays 0, which matches none of
   * them.
   */
  public static final int IS_ELIGIBLE_YES = 1;
  public static final int IS_ELIGIBLE_NO_INFORMATION_NOT_MATCHED = 2;
  public static final int IS_ELIGIBLE_NO_TERMINATED = 3;

  public int IsEligible;
  public long DateOfBirthInMillis;
  public String ZipCode;
  public String InvitationCode;

  public String CRUDOperation = "U";

  /**
   * Every field here is a primitive or an immutable String, so copying them straight across
   * already gives an independent object. CRUDOperation is not copied and falls back to "U".
   */
  public ESIEligibilityResponseDTO clone() throws CloneNotSupportedException {
    ESIEligibilityResponseDTO lNewObject = new ESIEligibilityResponseDTO();

    lNewObject.IsEligible = IsEligible;
    lNewObject.DateOfBirthInMillis = DateOfBirthInMillis;
    lNewObject.ZipCode = ZipCode;
    lNewObject.InvitationCode = InvitationCode;

    return lNewObject;
  }

  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + IsEligible;
    // Folds the 64-bit birth date to an int by XOR-ing its upper half into its lower half.
    result = prime * result + (int) (DateOfBirthInMillis ^ (DateOfBirthInMillis >>> 32));
    result = prime * result + ((ZipCode == null) ? 0 : ZipCode.hashCode());
    result = prime * result + ((InvitationCode == null) ? 0 : InvitationCode.hashCode());
    return result;
  }

  /**
   * Compares the same four fields as hashCode, so equal responses get equal hashes. CRUDOperation
   * is ignored.
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ESIEligibilityResponseDTO other = (ESIEligibilityResponseDTO) obj;
    if (IsEligible != other.IsEligible)
      return false;
    if (DateOfBirthInMillis != other.DateOfBirthInMillis)
      return false;
    if (ZipCode == null) {
      if (other.ZipCode != null)
        return false;
    } else if (!ZipCode.equals(other.ZipCode))
      return false;
    if (InvitationCode == null) {
      if (other.InvitationCode != null)
        return false;
    } else if (!InvitationCode.equals(other.InvitationCode))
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
