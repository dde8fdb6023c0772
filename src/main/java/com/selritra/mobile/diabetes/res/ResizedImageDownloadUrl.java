/*
 * Rewrites a static content download URL so it requests a server-resized copy, with the width
 * rounded up to a multiple of 100 pixels.
 */
package com.selritra.mobile.diabetes.res;

import com.selritra.framework.IStringService;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;

public class ResizedImageDownloadUrl {
	
	public static String GetUrl(int widthInPixels, String downloadUrl) {
		
		IMobilePlatformFactory factory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		// A width of 0, or a platform that reports 0 for ShouldResize, gets the original URL back.
		if (widthInPixels == 0 || factory.ShouldResize() == 0)
			return downloadUrl;
		
		// round the width up to the next multiple of 100 pixels
		int maxWidthFactorFlooredToNearest100Pixels = widthInPixels / 100;
		// For example, 250 gives 2 with remainder 50, which rounds up to 3, so the cap is 300; 400
		// has no remainder and stays 400.
		int mod = widthInPixels % 100;
		if (mod != 0) {
			maxWidthFactorFlooredToNearest100Pixels += 1;
		}
		int maxWidthCapForPixels = maxWidthFactorFlooredToNearest100Pixels * 100;
		
		IStringService stringService = factory.CreateStringService();
		// The size goes in front of the /StaticContent/ segment, so .../StaticContent/x.png
		// becomes .../ImageResize/300/StaticContent/x.png.
		String resizedDownloadUrl = stringService.ReplaceAll(downloadUrl, "/StaticContent/", "/ImageResize/" + maxWidthCapForPixels + "/StaticContent/");
		return resizedDownloadUrl;
	}

}
