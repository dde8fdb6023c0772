/*
 * One glucose row of a titration day: the formatted lowest reading, its unit and localized
 * activity label, the activity type, the day's UTC midnight and whether the row is enabled. It
 * implements IWDObject so it can sit in an IWDObjectList, naming itself by CLASS_NAME.
 */
package com.selritra.client.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;

public class TitrationBGViewModel implements IWDObject {

	public static final String CLASS_NAME = "TitrationBGViewModel";
	private boolean enabled;
	private int activityType;
	private IDateTime observationDateTimeInUTC;
	private String bgValue;
	private String bgUom;
	private String activity;
	/**
	 * Kept only when the constructor saw a reading above zero; it stays null otherwise unless it
	 * is set later.
	 */
	private BloodGlucose taggedBloodGlucose;

	public TitrationBGViewModel(BloodGlucose bloodGlucose, String bgUom,
			String activity) {
		// Rows start enabled; the card view models then set this from the day's time.
		enabled = true;
		// A null reading, or one of zero or below, leaves bgValue and taggedBloodGlucose null,
		// which is how an empty row is shown. Otherwise the value is formatted with the pattern
		// "0".
		if (bloodGlucose != null && bloodGlucose.GetBloodGlucose() > 0) {
			this.taggedBloodGlucose = bloodGlucose;
			bgValue = PlatformFactoryLocator.GetPlatformFactory()
					.CreateFormatDataType().FormatDouble(bloodGlucose.GetBloodGlucose(), "0", true);

		}
		this.bgUom = bgUom;
		this.activity = activity;
	}

	public BloodGlucose getTaggedBloodGlucose() {
		return taggedBloodGlucose;
	}

	public void setTaggedBloodGlucose(BloodGlucose taggedBloodGlucose) {
		this.taggedBloodGlucose = taggedBloodGlucose;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public IDateTime getObservationDateTimeInUTC() {
		return observationDateTimeInUTC;
	}

	public void setObservationDateTimeInUTC(IDateTime observationDateTimeInUTC) {
		this.observationDateTimeInUTC = observationDateTimeInUTC;
	}

	public String getBgValue() {
		return bgValue;
	}

	public void setBgValue(String bgValue) {
		this.bgValue = bgValue;
	}

	public String getBgUom() {
		return bgUom;
	}

	public void setBgUom(String bgUom) {
		this.bgUom = bgUom;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
