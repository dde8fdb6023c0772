/*
 * Pairs two BgEntryDTO objects, preBgEntry and postBgEntry.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;

public class WeeklyChallengeBgPairModel implements IWDObject {
	
	
	public static final String CLASS_NAME = "WeeklyChallengeBgPairModel";
	public BgEntryDTO preBgEntry;
	public BgEntryDTO postBgEntry;
	
	/**
	 * Stores the two references as given; either may be null, since nothing checks them.
	 */
	public WeeklyChallengeBgPairModel(BgEntryDTO preBgEntry,
			BgEntryDTO postBgEntry) {
		super();
		this.preBgEntry = preBgEntry;
		this.postBgEntry = postBgEntry;
	}

	@Override
    public String GetClassName() {
     return CLASS_NAME;
    }

}
