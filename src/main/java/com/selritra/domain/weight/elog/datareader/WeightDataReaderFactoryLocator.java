/*
 * Holds a single IWeightDataReaderFactory in a static field; SetWeightDataReaderFactory must run
 * first, otherwise the getter returns null.
 */
package com.selritra.domain.weight.elog.datareader;

public class WeightDataReaderFactoryLocator
{
	private WeightDataReaderFactoryLocator()
	{
	}

	public static IWeightDataReaderFactory GetWeightDataReaderFactory()
	{
		return factory;
	}

	public static void SetWeightDataReaderFactory(IWeightDataReaderFactory factory)
	{
		WeightDataReaderFactoryLocator.factory = factory;
	}

	private static IWeightDataReaderFactory factory;
}
