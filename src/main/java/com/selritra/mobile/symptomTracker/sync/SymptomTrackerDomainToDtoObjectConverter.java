/*
 * Offers a static shortcut to the enricher factory registered in
 * SymptomTrackerEnricherFactoryLocator; the class converts nothing itself.
 */
package com.selritra.mobile.symptomTracker.sync;

import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;

public class SymptomTrackerDomainToDtoObjectConverter {
	@SuppressWarnings("unused")
	private final IPlatformFactory platformFactory = PlatformFactoryLocator
			.GetPlatformFactory();
	@SuppressWarnings("unused")
	private final IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator
			.GetMobilePlatformFactory();

	/**
	 * Constructor for SymptomTrackerDomainToDtoObjectConverter
	 */
	public SymptomTrackerDomainToDtoObjectConverter() {
		super();
	}

	/**
	 * This method will return the SymptomTrackerEnricherFactory object.
	 */
	public static SymptomTrackerEnricherFactory GetSymptomTrackerEnricherFactory() {
		// Returns whatever was last registered with the locator, or null if nothing has been
		// registered yet.
		return SymptomTrackerEnricherFactoryLocator.GetSymptomTrackerEnricherFactory();
	}
}
