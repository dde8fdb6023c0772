/*
 * Holds one imported medication record, with its identifiers, strength and units, dose limits,
 * route, dosage form and insulin type, as a sync record. clone, hashCode and equals all walk the
 * same fifteen data fields in the same order, leaving out only CRUDOperation, so copies compare
 * equal to their source and equal records hash alike. DeepCloneEntity and CompareEntity expose
 * clone and equals through the Entity interface, converting the checked clone exception into a
 * DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ImportedMedInfoDTO extends DataObject implements Cloneable {
  public static final String TAG                         = "ImportedMedInfoDTO";
  public static final String EVENT_ID                    = TAG;
  private static final long  serialVersionUID            = ObjectStreamClass
                                                           .lookup(ImportedMedInfoDTO.class)
                                                           .getSerialVersionUID();
  /**
   * Kept as a plain int alongside MedId and included in equality, so two records differing only in
   * this count are not equal.
   */
  public int                 MedNameCount;
  public int                 MedId;
  public String              MedName;
  public String              MedStrength;
  public String              MedStrengthUOM;
  /**
   * An int, not a boolean; the code here treats it only as a number to copy, hash and compare.
   */
  public int                 IsMetabolic;
  public int                 MedClassId;
  public int                 MedCategoryId;
  /**
   * Both dose limits are doubles, compared and hashed by bit pattern further down rather than with
   * ==.
   */
  public double              MaxSingleDose;
  public double              MaxDailyDose;
  public String              DoseUOM;
  public String              MedPrescriptionRoute;
  public String              MedPrescriptionRouteLayman;
  public String              MedDosageForm;
  public String              InsulinType;
  public String              CRUDOperation               = "U";

  /**
   * Every field is a primitive or a String, so field-by-field assignment yields an independent
   * copy; CRUDOperation is not copied and is "U" in the result.
   */
  public ImportedMedInfoDTO clone() throws CloneNotSupportedException {
    ImportedMedInfoDTO copy = new ImportedMedInfoDTO();
    copy.MedNameCount = this.MedNameCount;
    copy.MedId = this.MedId;
    copy.MedName = this.MedName;
    copy.MedStrength = this.MedStrength;
    copy.MedStrengthUOM = this.MedStrengthUOM;
    copy.IsMetabolic = this.IsMetabolic;
    copy.MedClassId = this.MedClassId;
    copy.MedCategoryId = this.MedCategoryId;
    copy.MaxSingleDose = this.MaxSingleDose;
    copy.MaxDailyDose = this.MaxDailyDose;
    copy.DoseUOM = this.DoseUOM;
    copy.MedPrescriptionRoute = this.MedPrescriptionRoute;
    copy.MedPrescriptionRouteLayman = this.MedPrescriptionRouteLayman;
    copy.MedDosageForm = this.MedDosageForm;
    copy.InsulinType = this.InsulinType;
    return copy;
  }

  public int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result + this.MedNameCount;
    result = prime * result + this.MedId;
    result = prime * result
      + ((this.MedName == null) ? 0 : this.MedName.hashCode());
    result = prime * result
      + ((this.MedStrength == null) ? 0 : this.MedStrength.hashCode());
    result = prime * result
      + ((this.MedStrengthUOM == null) ? 0 : this.MedStrengthUOM.hashCode());
    result = prime * result + this.IsMetabolic;
    result = prime * result + this.MedClassId;
    result = prime * result + this.MedCategoryId;
    // Each double is reduced to 32 bits by XOR-ing the high and low halves of its IEEE bit
    // pattern: 1.0 has bits 0x3FF0000000000000, giving 0x3FF00000 = 1072693248, while 0.0
    // contributes 0.
    long temp;
    temp = Double.doubleToLongBits(this.MaxSingleDose);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(this.MaxDailyDose);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result
      + ((this.DoseUOM == null) ? 0 : this.DoseUOM.hashCode());
    result = prime
      * result
      + ((this.MedPrescriptionRoute == null) ? 0 : this.MedPrescriptionRoute
        .hashCode());
    result = prime
      * result
      + ((this.MedPrescriptionRouteLayman == null) ? 0
        : this.MedPrescriptionRouteLayman.hashCode());
    result = prime * result
      + ((this.MedDosageForm == null) ? 0 : this.MedDosageForm.hashCode());
    result = prime * result
      + ((this.InsulinType == null) ? 0 : this.InsulinType.hashCode());
    return result;
  }

  /**
   * Field checks run in the same order as hashCode and return false at the first mismatch; string
   * fields treat two nulls as equal.
   */
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    ImportedMedInfoDTO other = (ImportedMedInfoDTO) obj;
    if (this.MedNameCount != other.MedNameCount) return false;
    if (this.MedId != other.MedId) return false;
    if (this.MedName == null) {
      if (other.MedName != null) return false;
    } else if (!this.MedName.equals(other.MedName)) return false;
    if (this.MedStrength == null) {
      if (other.MedStrength != null) return false;
    } else if (!this.MedStrength.equals(other.MedStrength)) return false;
    if (this.MedStrengthUOM == null) {
      if (other.MedStrengthUOM != null) return false;
    } else if (!this.MedStrengthUOM.equals(other.MedStrengthUOM)) return false;
    if (this.IsMetabolic != other.IsMetabolic) return false;
    if (this.MedClassId != other.MedClassId) return false;
    if (this.MedCategoryId != other.MedCategoryId) return false;
    // Comparing bit patterns instead of values makes NaN equal to NaN, consistent with the hash,
    // and makes 0.0 differ from -0.0 even though 0.0 == -0.0 is true.
    if (Double.doubleToLongBits(this.MaxSingleDose) != Double
      .doubleToLongBits(other.MaxSingleDose)) return false;
    if (Double.doubleToLongBits(this.MaxDailyDose) != Double
      .doubleToLongBits(other.MaxDailyDose)) return false;
    if (this.DoseUOM == null) {
      if (other.DoseUOM != null) return false;
    } else if (!this.DoseUOM.equals(other.DoseUOM)) return false;
    if (this.MedPrescriptionRoute == null) {
      if (other.MedPrescriptionRoute != null) return false;
    } else if (!this.MedPrescriptionRoute.equals(other.MedPrescriptionRoute))
      return false;
    if (this.MedPrescriptionRouteLayman == null) {
      if (other.MedPrescriptionRouteLayman != null) return false;
    } else if (!this.MedPrescriptionRouteLayman
      .equals(other.MedPrescriptionRouteLayman)) return false;
    if (this.MedDosageForm == null) {
      if (other.MedDosageForm != null) return false;
    } else if (!this.MedDosageForm.equals(other.MedDosageForm)) return false;
    if (this.InsulinType == null) {
      if (other.InsulinType != null) return false;
    } else if (!this.InsulinType.equals(other.InsulinType)) return false;
    return true;
  }

  /**
   * Returns the field-by-field copy typed as Entity; a CloneNotSupportedException is rethrown as a
   * DomainException carrying it as cause.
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
   * Returns true only for another ImportedMedInfoDTO of the same runtime class with all fifteen
   * data fields equal, regardless of CRUDOperation.
   */
  public boolean CompareEntity(Entity e) {
    return equals(e);
  }

  /**
   * Uses the runtime class, so a subclass reports its own simple name, whereas GetEventId always
   * returns this class's TAG.
   */
  public String GetClassName() {
    return getClass().getSimpleName();
  }

  public String GetEventId() {
    return EVENT_ID;
  }
}
