/*
 * Compares objects by their exact runtime class, so a subclass never matches its parent class.
 */
package com.selritra.android.core.wrappers;

import com.selritra.framework.Entity;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.IWDObject;

public class RuntimeTypeIdentifier implements IRuntimeTypeIdentifier {

  @Override
  public boolean CompareTypes(Entity t1, Entity t2) {
    // Two nulls count as the same type; a null and a non-null object never match.
    if (t1 != null && t2 != null) {
      return t1.getClass().equals(t2.getClass());
    } else if (t1 == null && t2 == null) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean IsTypeOf(IWDObject iWDObject, String typeinString) {
    try {
      // The name is loaded with Class.forName and compared by full class name. An unknown name
      // prints a stack trace and returns false instead of throwing.
      Class<?> checkClass = Class.forName(typeinString);
      return iWDObject.getClass().getName().equals(checkClass.getName());
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

  @Override
  public String GetClassName() {
    return this.getClass().getSimpleName();
  }
}
