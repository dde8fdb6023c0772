/*
 * Static holder for the single mobile platform factory; setting it also registers the same object
 * with the framework's general locator.
 */
package com.selritra.mobile.core;

import com.selritra.framework.PlatformFactoryLocator;

public class MobilePlatformFactoryLocator
{
	private static IMobilePlatformFactory mobilePlatformFactory;
	private MobilePlatformFactoryLocator()
	{
		
	}
	
	public static IMobilePlatformFactory GetMobilePlatformFactory()
	{
		// Null until a factory has been set.
		return mobilePlatformFactory;
	}
	
	public static void SetMobilePlatformFactory(IMobilePlatformFactory mFactory)
	{
		mobilePlatformFactory = mFactory;
		PlatformFactoryLocator.SetPlatformFactory(mobilePlatformFactory);
	}
}
