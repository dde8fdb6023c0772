/*
 * Turns numeric activity type codes into display labels. A fixed table maps each code to a
 * resource key, and the resource provider resolves that key to text. The provider and the table
 * are both set up in the constructor.
 */
package com.selritra.mobile.diabetes.sync.manualdaos;

import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;

import java.util.HashMap;

public class ActivityTypeDAO {	
	private IResourceProvider mResourceProvider ;
	
	private HashMap<Integer, String> mActivityTypeLabels;

	/**
	 * The mobile platform factory must already be available here, because the provider is fetched
	 * once and reused for every lookup.
	 */
	public ActivityTypeDAO() {
		mResourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		loadActivityTypesLabels();
	}

	/**
	 * Code 0 returns null without using the provider. For any other code the table supplies the
	 * key, so 7 gives "LBL_RT_BEDTIME" and then its resolved string. A code missing from the
	 * table, such as 10, passes a null key to the provider.
	 */
	public String GetActivityTypeLabel(int activityType) {
		String label = null;
		if (activityType != 0) {
			label = mResourceProvider.GetString(mActivityTypeLabels.get(activityType));
		}
		return label;
	}

	/**
	 * The codes are not contiguous: 10, 11, 13 and 15 to 30 have no entry.
	 */
	private void loadActivityTypesLabels() {
		mActivityTypeLabels = new HashMap<Integer, String>();
		mActivityTypeLabels.put(1, "LBL_RT_B4_BREAKFAST");
		mActivityTypeLabels.put(2, "LBL_RT_AFTER_BREAKFAST");
		mActivityTypeLabels.put(3, "LBL_RT_B4_LUNCH");
		mActivityTypeLabels.put(4, "LBL_RT_AFTER_LUNCH");
		mActivityTypeLabels.put(5, "LBL_RT_B4_DINNER");
		mActivityTypeLabels.put(6, "LBL_RT_AFTER_DINNER");
		mActivityTypeLabels.put(7, "LBL_RT_BEDTIME");
		mActivityTypeLabels.put(8, "LBL_RT_B4_EXERCISE");
		mActivityTypeLabels.put(9, "LBL_RT_AFTER_EXERCISE");
		mActivityTypeLabels.put(12, "LBL_RT_SNACK");
		mActivityTypeLabels.put(14, "LBL_RT_FASTING");
		mActivityTypeLabels.put(31, "LBL_RT_JUST_CHECKING");
	}

	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
