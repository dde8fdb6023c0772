/*
 * Keeps one static DiabetesQueryEnricherFactory that the setter replaces and the getter returns;
 * it is null until the setter runs.
 */
package com.selritra.mobile.diabetes.sync;

public class DiabetesQueuryEnricherFactoryLocator
{
	private static DiabetesQueryEnricherFactory	diabetesQueryEnricherFactory;


	public static void SetDiabetesQueuryEnricherFactory(DiabetesQueryEnricherFactory factory)
	{
		diabetesQueryEnricherFactory = factory;
	}


	public static DiabetesQueryEnricherFactory GetDiabetesQueryEnricherFactory()
	{
		return diabetesQueryEnricherFactory;
	}
}
