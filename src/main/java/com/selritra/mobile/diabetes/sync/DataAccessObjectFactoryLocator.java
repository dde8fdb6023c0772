/*
 * Keeps one static DataAccessObjectFactory for the whole process. The setter also passes the same
 * factory to CommonDataAccessObjectFactoryLocator, so both locators hand out one instance. The
 * getter returns null until the setter has run.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;

public class DataAccessObjectFactoryLocator implements IWDObject
{

	private static DataAccessObjectFactory	dataAccessObjectFactory;


	public static void setDataAccessObjectFactory(DataAccessObjectFactory factory)
	{
		dataAccessObjectFactory = factory;
		CommonDataAccessObjectFactoryLocator.setCommonDataAccessObjectFactory(factory);
	}


	public static DataAccessObjectFactory getDataAccessObjectFactory()
	{
		return dataAccessObjectFactory;
	}

	public static final String CLASS_NAME = "DataAccessObjectFactoryLocator";

	@Override
	public String GetClassName()
	{
		return DataAccessObjectFactoryLocator.CLASS_NAME;
	}

}
