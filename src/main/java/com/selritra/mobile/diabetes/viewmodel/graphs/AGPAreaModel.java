/*
 * Holds one point of a shaded chart band: a long x position and the band's start and end values at
 * that x.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IWDObject;

public class AGPAreaModel implements IWDObject {
    public static final String TAG = "AGPAreaModel"; //NON-NLS
    public double mAreaEndPoint;

    public long x;
    public double mAreaStartPoint;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
