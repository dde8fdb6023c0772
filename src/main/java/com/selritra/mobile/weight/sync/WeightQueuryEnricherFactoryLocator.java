package com.selritra.mobile.weight.sync;

/**
 * Holds the shared {@link WeightQueryEnricherFactory}
 * 
 */
public class WeightQueuryEnricherFactoryLocator {

	/**
	 * Null until DiabetesApplication.initFactoriesAndLocators sets it; callers that run earlier
	 * get null.
	 */
	private static WeightQueryEnricherFactory weightQueryEnricherFactory;

	/**
	 * @param weightQueuryEnricherFactory
	 *            the weightQueuryEnricherFactory to set
	 */
	public static void SetWeightQueuryEnricherFactory(
			WeightQueryEnricherFactory weightQueuryEnricherFactory) {
		// Plain static assignment, not synchronized; a later call replaces the shared factory.
		weightQueryEnricherFactory = weightQueuryEnricherFactory;
	}

	/**
	 * @return the weightQueuryEnricherFactory
	 */
	public static WeightQueryEnricherFactory GetWeightQueryEnricherFactory() {
		return weightQueryEnricherFactory;
	}
}
