/*
 * Mutable holder pairing a launch type and a launch mode as plain ints, with getters and setters.
 * No range is checked, so any int is stored. toString prints both values, for example
 * MeterDataSync{launchType=1, launchMode=2}.
 */
package com.selritra.platform.android.model;

public class MeterDataSync {

    private int launchType;
    private int launchMode;

    public MeterDataSync(int launchType, int launchMode) {
        this.launchType = launchType;
        this.launchMode = launchMode;
    }

    public int getLaunchType() {
        return launchType;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    @Override
    public String toString() {
        return "MeterDataSync{" +
                "launchType=" + launchType +
                ", launchMode=" + launchMode +
                '}';
    }

}
