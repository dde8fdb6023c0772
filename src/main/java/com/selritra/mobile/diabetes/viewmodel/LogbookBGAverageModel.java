/*
 * Holds one blood-glucose average row for display: the reading type, target, average and count as
 * ready-made strings, plus a flag for a critical high or low value. The constructor sets all five,
 * and plain getters and setters expose them.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class LogbookBGAverageModel implements IWDObject {

	public static final String CLASS_NAME = "LogbookBGAverageModel";

	private String readingType;

	private String bgTarget;

	private String bgAverage;

	private String totalBgs;
	/**
	 * Set only through the constructor or its setter; nothing here derives it from the other
	 * values.
	 */
	private boolean bgValueCriticalHighORCriticalLow;
	

	public LogbookBGAverageModel(String readingType, String bgTarget,
			String bgAverage, String totalBgs,boolean bgValueCriticalHighORCriticalLow) {
		this.readingType = readingType;
		this.bgTarget = bgTarget;
		this.bgAverage = bgAverage;
		this.totalBgs = totalBgs;
		this.bgValueCriticalHighORCriticalLow = bgValueCriticalHighORCriticalLow;
	}

	public String getReadingType() {
		return readingType;
	}

	public void setReadingType(String readingType) {
		this.readingType = readingType;
	}

	public String getBGTarget() {
		return bgTarget;
	}

	public void setBGTarget(String bGTarget) {
		this.bgTarget = bGTarget;
	}

	public String getBGAverage() {
		return bgAverage;
	}

	public void setBGAverage(String bGAverage) {
		this.bgAverage = bGAverage;
	}

	public String getTotalBgs() {
		return totalBgs;
	}

	public void setTotalBgs(String totalBgs) {
		this.totalBgs = totalBgs;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
	public boolean isBgValueCriticalHighORCriticalLow() {
		return bgValueCriticalHighORCriticalLow;
	}

	public void setBgValueCriticalHighORCriticalLow(
			boolean bgValueCriticalHighORCriticalLow) {
		this.bgValueCriticalHighORCriticalLow = bgValueCriticalHighORCriticalLow;
	}

}
