package com.selritra.mobile.core.sync;

import com.selritra.android.core.sync.CommonDataAccessObjectFactory;
import com.selritra.framework.IWDObject;

/**
 * The CommonDataAccessObjectFactory locator. 
 */
public class CommonDataAccessObjectFactoryLocator implements IWDObject {

    /** The common data access object factory. */
    private static CommonDataAccessObjectFactory commonDataAccessObjectFactory;

    /**
     * Sets the CommonDataAccessObjectFactory.
     * 
     * param pCommonDataAccessObjectFactory the common data access object factory
     */
    public static void setCommonDataAccessObjectFactory(
        CommonDataAccessObjectFactory pCommonDataAccessObjectFactory) {
        // A single static slot with no synchronization. The last call wins, and it must run before
        // UsageTracker or UpgradeAppService use the locator.
        commonDataAccessObjectFactory = pCommonDataAccessObjectFactory;
    }

    /**
     * Gets the CommonDataAccessObjectFactory.
     * 
     * @return the CommonDataAccessObjectFactory
     */
    public static CommonDataAccessObjectFactory getCommonDataAccessObjectFactory() {
        // Returns null until setCommonDataAccessObjectFactory has been called.
        return commonDataAccessObjectFactory;
    }
    
    /** The Constant CLASS_NAME. */
    public static final String CLASS_NAME = "CommonDataAccessObjectFactoryLocator";

    /* (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    public String GetClassName() {
        return CLASS_NAME;
    }

}
