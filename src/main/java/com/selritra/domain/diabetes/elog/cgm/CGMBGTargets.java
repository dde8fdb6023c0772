/*
 * Keeps a list of CGMBGSlab bands from the platform factory and finds a band by glucose value or
 * by section id. Both lookups scan in insertion order and return the first match, or null when
 * nothing matches.
 */
package com.selritra.domain.diabetes.elog.cgm;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class CGMBGTargets implements IWDObject {
    public static final String TAG = "CGMBGTargets";

    private IWDObjectList cgmBgSlabs;

    public CGMBGTargets() {
        cgmBgSlabs = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
    }

    public void AddBgSlab(CGMBGSlab cgmBgSlab) {
        cgmBgSlabs.AddItem(cgmBgSlab);
    }

    /**
     * Both bounds are inclusive. With bands 70–180 and 180–250, a value of 180 returns whichever
     * band was added first. With bands 0–69 and 70–180, a value of 69.5 returns null.
     */
    public CGMBGSlab GetCGMBGSlabForBGValue(double bgValue) {
        for (int i = 0; i < cgmBgSlabs.Count(); i++) {
            CGMBGSlab currentSlab = (CGMBGSlab)cgmBgSlabs.GetItem(i);
            if (bgValue >= currentSlab.GetLowerLimit() && bgValue <= currentSlab.GetUpperLimit()) {
                return currentSlab;
            }
        }
        return null;
    }

    /**
     * If section ids repeat, the earliest added band wins.
     */
    public CGMBGSlab GetCGMBGSlabForSectionId(int sectionId){
        for(int i = 0; i < cgmBgSlabs.Count(); i++){
            CGMBGSlab currentSlab = (CGMBGSlab)cgmBgSlabs.GetItem(i);
            if(currentSlab.GetSectionID() == sectionId){
                return currentSlab;
            }
        }
        return null;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it affect both lookups.
     * Those lookups cast every item to CGMBGSlab.
     */
    public IWDObjectList GetCgmBgSlabs(){ return cgmBgSlabs; }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
