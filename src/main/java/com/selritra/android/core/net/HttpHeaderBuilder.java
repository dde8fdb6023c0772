/*
 * Keeps static header lists that build attaches to outgoing requests: a portal list of eleven
 * headers (tokens, application and build ids, device details, content type, client and protocol
 * version) and a non-portal list of two (content type and protocol version). initHeaders creates
 * the lists on the first build or after clearCachedHeaders. Each build refreshes the token values
 * for portal URLs and sets the protocol version from the request. All of this state is static, so
 * every caller shares it.
 */
package com.selritra.android.core.net;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.dtos.HttpHeaderDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;

public class HttpHeaderBuilder {


	public static final String STANDARD_HEADER_VALUE = "application/json";
	private static WDObjectList portalHeaders;

	private static WDObjectList nonPortalHeaders;

	/**
	 * The two token headers double as the cache marker: when either is null, build rebuilds every
	 * list.
	 */
	private static HttpHeaderDTO accessTokenHeader;

	private static HttpHeaderDTO csrfTokenHeader;

	private static HttpHeaderDTO protocolVersionHeader;

	/***
	 * Creates and caches the portal and non-portal http headers.
	 */
	private static void initHeaders(){

		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();

		portalHeaders = new WDObjectList();
		nonPortalHeaders = new WDObjectList();

		accessTokenHeader = new HttpHeaderDTO();
		accessTokenHeader.HeaderKey = "X-AccessToken";
		accessTokenHeader.HeaderValue = fetchAccessToken();
		portalHeaders.AddItem(accessTokenHeader);

		csrfTokenHeader = new HttpHeaderDTO();
		csrfTokenHeader.HeaderKey = "X-CSRFToken";
		csrfTokenHeader.HeaderValue = fetchCsrfToken();
		portalHeaders.AddItem(csrfTokenHeader);

		HttpHeaderDTO applicationIdHeader = new HttpHeaderDTO();
		applicationIdHeader.HeaderKey = "ApplicationId";
		applicationIdHeader.HeaderValue = "2"; 
		portalHeaders.AddItem(applicationIdHeader);

		HttpHeaderDTO currentBuildIdHeader = new HttpHeaderDTO();
		currentBuildIdHeader.HeaderKey = "CurrentBuildId";
		currentBuildIdHeader.HeaderValue = Integer.toString(mobilePlatformFactory.GetCurrentAppBuildId());
		portalHeaders.AddItem(currentBuildIdHeader);

		HttpHeaderDTO deviceMakeModelHeader = new HttpHeaderDTO();
		deviceMakeModelHeader.HeaderKey = "MakeModel";
		deviceMakeModelHeader.HeaderValue = mobilePlatformFactory.GetDeviceMakeModel();
		portalHeaders.AddItem(deviceMakeModelHeader);

		HttpHeaderDTO deviceId = new HttpHeaderDTO();
		deviceId.HeaderKey = "DeviceId";
		deviceId.HeaderValue = mobilePlatformFactory.GetDeviceId();
		portalHeaders.AddItem(deviceId);

		HttpHeaderDTO deviceResolutionHeader = new HttpHeaderDTO();
		deviceResolutionHeader.HeaderKey = "Resolution";
		deviceResolutionHeader.HeaderValue = mobilePlatformFactory.GetDeviceResolution();
		portalHeaders.AddItem(deviceResolutionHeader);

		HttpHeaderDTO osVersionHeader = new HttpHeaderDTO();
		osVersionHeader.HeaderKey = "OSVersion";
		osVersionHeader.HeaderValue = mobilePlatformFactory.GetOsVersion();
		portalHeaders.AddItem(osVersionHeader);

		HttpHeaderDTO contentTypeHeader = new HttpHeaderDTO();
		contentTypeHeader.HeaderKey = "CONTENT-TYPE";
		contentTypeHeader.HeaderValue = STANDARD_HEADER_VALUE;
		portalHeaders.AddItem(contentTypeHeader);
		// Content type and protocol version are single objects placed in both lists, so one value
		// change shows in each.
		nonPortalHeaders.AddItem(contentTypeHeader);

		HttpHeaderDTO clientVersionheader = new HttpHeaderDTO();
		clientVersionheader.HeaderKey = "ClientVersion";
		clientVersionheader.HeaderValue = mobilePlatformFactory.GetAppVersion();
		portalHeaders.AddItem(clientVersionheader);

		protocolVersionHeader = new HttpHeaderDTO();
		protocolVersionHeader.HeaderKey = "ProtocolVersion";
		// Its value is left unset here; build assigns it from each request.
		portalHeaders.AddItem(protocolVersionHeader);
		nonPortalHeaders.AddItem(protocolVersionHeader);
	}

	/**
	 * Nulling the tokens makes the next build recreate all lists with fresh tokens and device
	 * values. Requests already holding the old list objects now see them empty, since build hands
	 * out the lists themselves.
	 */
	public static void clearCachedHeaders(){
		portalHeaders.RemoveAll();
		nonPortalHeaders.RemoveAll();
		accessTokenHeader = null;
		csrfTokenHeader = null;
	}

	/***
	 * Attaches the cached http headers matching the request's url to the request.
	 * @param request - currently processing NetRequestDTO
	 */
	public static void build(NetRequestDTO request){

		if(accessTokenHeader == null || csrfTokenHeader  == null || portalHeaders == null || nonPortalHeaders == null)
		{
			initHeaders();
		}

		// Token values are re-read from storage on every portal request, so a token saved after
		// caching is used without a rebuild; non-portal requests carry no tokens.
		if (request.Url.startsWith(NetRequestTypes.PORTAL_URL)|| request.Url.contains("dsm.testwd.com")){
			accessTokenHeader.HeaderValue = fetchAccessToken();
				csrfTokenHeader.HeaderValue = fetchCsrfToken();
				// The request receives the cached list itself, not a copy, so requests built since
				// the last rebuild share it and see later token and protocol-version changes.
				request.RequestHttpHeaderList = portalHeaders;
		} else {
			request.RequestHttpHeaderList = nonPortalHeaders;
		}

		// Runs for both branches; the shared header object puts the request's value in either
		// list.
		protocolVersionHeader.HeaderValue = request.ProtocolVersion;
	}

	/***
	 * Reads the saved access token.
	 * @return saved access token value string
	 */
	private static String fetchAccessToken(){
		String token = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO()
				.ReadAccessToken();

		return token;
	}

	/***
	 * Reads the saved csrf token.
	 * @return saved csrf token value string
	 */
	private static String fetchCsrfToken(){
		String token = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO()
				.ReadCSRFToken();

		return token;
	}
}
