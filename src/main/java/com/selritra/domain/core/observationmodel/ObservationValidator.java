/*
 * Base for observation validators; subclasses supply the checks and a class name.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.IWDObject;

public abstract class ObservationValidator implements IWDObject
{
    public abstract String GetClassName();
}
