/*
 * Holds a description and whether the challenge is completed, both set by the constructor. The
 * fields are public, so callers can change them later.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class WeeklyChallengeDetailsAndStatusModel  implements IWDObject {


	public static final String CLASS_NAME = "WeeklyChallengeDetailsAndStatusModel";
	public String mDescription;
	public boolean mIsChallengeCompleted;

	public WeeklyChallengeDetailsAndStatusModel(String desc, boolean isChallengeCompleted) {
		super();
		mDescription = desc;
		mIsChallengeCompleted = isChallengeCompleted;
	}

	@Override
    public String GetClassName() {
     return CLASS_NAME;
    }
	
	
}
