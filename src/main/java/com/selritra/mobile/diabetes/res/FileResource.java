/*
 * Resolves a server file id to a usable URL. It finds the file name stored for that id in the
 * server file names lookup. It then replaces four placeholders with the selected country code, the
 * portal URL, and the static content base and image paths.
 */
package com.selritra.mobile.diabetes.res;

import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.ServerFileNamesLookUpDTO;

public class FileResource {
	
	/**
	 * Looks up the server file name for the given file id and fills in its placeholders.
	 * @param id the server file id
	 * @return the resolved url, or an empty string if none is found
	 */	
	public static String getUrl(int id) {
		
		// The whole lookup list is read and scanned linearly on each call; if ids repeat, the
		// first entry with a matching FileID wins.
		IWDObjectList lookupList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getServerFileNamesListLookUpDAO().Read(null, false);		
		String url = null;
		for (int i = 0; i < lookupList.Count(); i++) {
			ServerFileNamesLookUpDTO lookup = (ServerFileNamesLookUpDTO)lookupList.GetItem(i);
			if (lookup.FileID == id) {
				url = lookup.FileName;
				break;
			}
		}		
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IStringService stringService = mobilePlatformFactory.CreateStringService();
		// A missing id and an empty stored name both end here with an empty string.
		if (stringService.IsNullOrEmpty(url)) {
			return "";
		}
		// The country code is read from the flag store under Flag_SELECTED_COUNTRY_CODE, with "us"
		// passed as the default.
		url = stringService.ReplaceAll(url, "$countryCode$", 
				                       DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
					                   .getFlagManagerLookUpDAO().Read(null,false)
					                   .GetString("Flag_SELECTED_COUNTRY_CODE", "us"));
		url = stringService.ReplaceAll(url, "$AppDomainURL$", mobilePlatformFactory.GetPortalURL());
		url = stringService.ReplaceAll(url, "$staticContentBaseURL$", NetRequestTypes.STATIC_CONTENT_BASE_URL);
		return stringService.ReplaceAll(url, "$staticContentImagePath$", NetRequestTypes.STATIC_CONTENT_IMAGE_URL);
	}
	

}
