/*
 * Wraps one image as an encoded string in a sync record, with copy and equality based on that
 * string alone.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ImageDTO extends DataObject implements Cloneable {
  public static final String TAG              = "ImageDTO";
  public static final String EVENT_ID         = TAG;
  private static final long  serialVersionUID = ObjectStreamClass
                                                .lookup(ImageDTO.class)
                                                .getSerialVersionUID();
  public String              EncodedImage;
  public String              CRUDOperation    = "U";

  /**
   * The new instance shares the same String reference, which suffices because strings are
   * immutable; CRUDOperation stays "U".
   */
  public ImageDTO clone() throws CloneNotSupportedException {
    ImageDTO copy = new ImageDTO();
    copy.EncodedImage = this.EncodedImage;
    return copy;
  }

  /**
   * A null image hashes to 31*1+0 = 31; otherwise the string's hash is added to 31.
   */
  public int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result
      + ((this.EncodedImage == null) ? 0 : this.EncodedImage.hashCode());
    return result;
  }

  /**
   * Compares full string content, so cost grows with the image size; CRUDOperation plays no part.
   */
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    ImageDTO other = (ImageDTO) obj;
    if (this.EncodedImage == null) {
      if (other.EncodedImage != null) return false;
    } else if (!this.EncodedImage.equals(other.EncodedImage)) return false;
    return true;
  }

  /**
   * Rethrows CloneNotSupportedException as DomainException with the original set as its cause.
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
   * False for null or any other class, as equals decides.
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
