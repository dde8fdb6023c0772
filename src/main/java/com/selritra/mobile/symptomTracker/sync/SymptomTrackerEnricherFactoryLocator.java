/*
 * Holds one static, publicly writable SymptomTrackerEnricherFactory that the converters look up;
 * it stays null until the setter runs.
 */
package com.selritra.mobile.symptomTracker.sync;

public class SymptomTrackerEnricherFactoryLocator {
	public static SymptomTrackerEnricherFactory sSymptomTrackerEnricherFactory;

	/**
	 * @param symptomTrackerEnricherFactory
	 *            the symptomTrackerEnricherFactory to set
	 */
	public static void SetSystemTrackerQueryEnricherFactory(
			SymptomTrackerEnricherFactory symptomTrackerEnricherFactory) {
		// Replaces any factory registered earlier.
		sSymptomTrackerEnricherFactory = symptomTrackerEnricherFactory;
	}

	/**
	 * @return the sSymptomTrackerEnricherFactory
	 */
	public static SymptomTrackerEnricherFactory GetSymptomTrackerEnricherFactory() {
		return sSymptomTrackerEnricherFactory;
	}

}
