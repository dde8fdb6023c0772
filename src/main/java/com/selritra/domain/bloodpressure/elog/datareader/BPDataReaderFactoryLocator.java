/*
 * Static holder for the BP data reader factory; until it is set, the getter returns null and
 * BloodPressure validation fails.
 */
package com.selritra.domain.bloodpressure.elog.datareader;

public class BPDataReaderFactoryLocator 
{
	private BPDataReaderFactoryLocator() 
	{
	}

	public static IBPDataReaderFactory GetBPDataReaderFactory()
	{
		return factory;
	}

	public static void SetBPDataReaderFactory(IBPDataReaderFactory factory)
	{
		BPDataReaderFactoryLocator.factory = factory;
	}
	
	static private IBPDataReaderFactory factory;
}
