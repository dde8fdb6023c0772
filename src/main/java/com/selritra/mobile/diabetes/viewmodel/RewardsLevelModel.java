/*
 * Holds a level's id, name, and points both as text and as a long.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class RewardsLevelModel  implements IWDObject{

    /**
     * TAG is a non-final static, so GetClassName reports its current value.
     */
    public static String TAG = "RewardsTierLevelModel";
    public int LevelID;
    public String LevelName;
    public String LevelPoints;
    public long LevelPointsInLong;
    
    public String GetClassName() {
        return TAG;
   }

}
