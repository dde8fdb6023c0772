/*
 * Static holder for the data store factory; the getter returns null until a factory has been set.
 */
package com.selritra.mobile.core.database;

public class DataStoreFactoryLocator 
{
	private static IDataStoreFactory dataStoreFactory;
	
	public static void SetDataStoreFactory(IDataStoreFactory mFactory)
	{
		dataStoreFactory = mFactory;
	}
	
	public static IDataStoreFactory GetDataStoreFactory()
	{
		return dataStoreFactory;
	}

}
