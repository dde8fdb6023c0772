/*
 * Static holder for the single IPlatformFactory that framework code reads; it stays null until
 * SetPlatformFactory runs, and each later call replaces it.
 */
package com.selritra.framework;

public class PlatformFactoryLocator
{    
	private static IPlatformFactory platformFactory = null;
	
	private PlatformFactoryLocator()
	{
		
	}

	public static IPlatformFactory GetPlatformFactory()
	{
		return platformFactory;
	}
	
	public static void SetPlatformFactory(IPlatformFactory platformFactory)
	{	
		PlatformFactoryLocator.platformFactory = platformFactory;
	}
}
