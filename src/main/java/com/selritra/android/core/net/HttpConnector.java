/*
 * Sends one NetRequestDTO over HttpURLConnection and returns a NetResponseDTO holding either body
 * bytes in Response or an Error field with a JSON-serialized FailureResponseDTO. serveRequest
 * admits only operation types 0 (GET) and 1 (POST) and passes them to performRequest.
 * performRequest may add a language parameter to portal URLs, opens the connection with the
 * constructor's SSL factory for https, picks headers by URL or request type, writes any POST body
 * and branches on the status code. A 200 goes through readResponse and fillResponse, 401 and 503
 * are read from the error stream, and other codes and caught exceptions become failures via
 * buildFailureResponse.
 */
package com.selritra.android.core.net;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.utils.Crypto;
import com.selritra.android.core.utils.IOUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.FailureResponseDTO;
import com.selritra.mobile.core.sync.dtos.HttpHeaderDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnector {

	/**
	 * Built once per connector and set on every https connection it opens.
	 */
	private SSLSocketFactory sslSocketFactory;

	public HttpConnector() {
		sslSocketFactory = Crypto.newSSLSocketFactory();
	}

	/**
	 * Any other operation type gets a type-5 failure without touching the network; in both cases
	 * the request is attached to the response so the receiver can tell which request it answers.
	 */
	public NetResponseDTO serveRequest(NetRequestDTO requestDTO) {
		NetResponseDTO responseDTO;
		switch (requestDTO.HttpOperationType) {
		case 1:
		case 0:
			responseDTO = performRequest(requestDTO);
			break;
		default:
			responseDTO = buildFailureResponse("Unsupported Http Operation", 5);
		}
		responseDTO.NetRequest = requestDTO;
		return responseDTO;
	}

	/**
	 * Status codes below 400 other than 200, such as 204 or 302, are reported as failure type 5.
	 */
	private NetResponseDTO performRequest(NetRequestDTO requestDTO) {
		NetResponseDTO responseDTO = null;

		HttpURLConnection connection = null;
		try {
			InetAddress.getByName(requestDTO.Url);

		} catch (UnknownHostException ex) {
		}

		try {
			// For portal URLs without a lang parameter, the stored language flag (default en) is
			// appended and written back into requestDTO.Url, so the returned NetRequest carries
			// the final URL; a null flags record leaves the URL unchanged.
			if (requestDTO.Url.contains(NetRequestTypes.PORTAL_URL)) {
				// if specified in url, do not append.
				StringBuffer urlBuffer = new StringBuffer(requestDTO.Url);
				FlagManagerLookUpDTO flagsDTO = DataAccessObjectFactoryLocator
						.getDataAccessObjectFactory()
						.getFlagManagerLookUpDAO().Read(null, false);
				
				if(flagsDTO != null){					
					if (!requestDTO.Url.contains("lang=")) {
						String languageCode = flagsDTO
								.GetString(
										"Flag_APPICATION_LANGUAGE_CODE",
										"en"); 
	
						// The separator depends on an existing query: .../items becomes
						// .../items?lang=en, while .../items?id=3 becomes .../items?id=3&lang=en.
						if (requestDTO.Url.contains("?")) {
							urlBuffer.append("&");
						} else {
							urlBuffer.append("?");
						}
	
						urlBuffer.append("lang=").append(languageCode);
						requestDTO.Url = urlBuffer.toString();
					}
				}
			}

			URL url = new URL(requestDTO.Url);

			if (url.toString().startsWith("https")) {
				connection = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
				
			} else {
				connection = (HttpURLConnection) url.openConnection();

			}

			// The header branches are exclusive and tested in this order; portal URLs get only the
			// list attached by the caller, skipping null entries and null values.
			if (requestDTO.Url.contains(NetRequestTypes.PORTAL_URL)) {
				for (int i = 0; i < requestDTO.RequestHttpHeaderList.Count(); i++) {
					HttpHeaderDTO headerDTO = (HttpHeaderDTO) requestDTO.RequestHttpHeaderList
							.GetItem(i);
					if (headerDTO != null && headerDTO.HeaderValue != null) {
						connection.setRequestProperty(headerDTO.HeaderKey,
								headerDTO.HeaderValue);
					}
				}
            } else if (requestDTO.RequestType.equals("NutritionixMenuRequestDTO")) {
                connection.setRequestProperty("CONTENT-TYPE", "application/json");
			} else if (requestDTO.Url
					.contains(NetRequestTypes.NUTRITIONIX_MENU_FOOD_SEARCH_URL)) {

				AccessDetailsLookUpDTO accessDetailsDTO = DiabetesQueuryEnricherFactoryLocator
						.GetDiabetesQueryEnricherFactory()
						.GetDiabetesQueryEnricher()
						.GetAccessDetails();
				connection.setRequestProperty("x-app-id",
						accessDetailsDTO.NutritionixAppId);
				connection.setRequestProperty("x-app-key",
						accessDetailsDTO.NutritionixAppKey);
				connection.setRequestProperty("CONTENT-TYPE",
						"application/json");
			} else if (requestDTO.Url
					.contains(NetRequestTypes.FATSECRET_API_URL)) {
				connection.setRequestProperty("Authorization", "Bearer "
						+ DataAccessObjectFactoryLocator
						.getDataAccessObjectFactory()
						.getFatSecretAccessTokenLookUpDAO().Read(null, false).AccessToken);
			}

			if (requestDTO.HttpOperationType == 0) {
				connection.setRequestMethod("GET");
			} else if (requestDTO.HttpOperationType == 1) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				String contentString = requestDTO.RequestString;
				if (contentString == null) {
					contentString = "";
				}
				// The length counts bytes from getBytes in the default charset, not characters; a
				// null body is sent empty with length 0.
				connection.setRequestProperty("CONTENT-LENGTH",
						Integer.toString(contentString.getBytes().length));
				IOUtils.toOutputStream(contentString, connection.getOutputStream());
			}

			int responseCode = connection.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				responseDTO = readResponse(connection, requestDTO);
			}
            else if (responseCode == 401 && !requestDTO.RequestType.equals("NutritionixMenuRequestDTO") && !requestDTO.RequestType.equals("DynamicUrlDTO")) {
				// 401 and 503 get their own failure types except for the two request types named
				// here, which fall through to the generic failure, such as 401-Unauthorized with
				// type 5.
				responseDTO = handleUnauthorized(connection);
			}
            else if (responseCode == 503 && !requestDTO.RequestType.equals("NutritionixMenuRequestDTO") && !requestDTO.RequestType.equals("DynamicUrlDTO")) {
				responseDTO = handleServiceUnavailable(connection);
			} else {
				responseDTO = buildFailureResponse(responseCode + "-"
						+ connection.getResponseMessage(),
						5);
			}
		} catch (UnknownHostException e) {
			// A failed DNS lookup is reported as type 4, apart from the type 5 used for other
			// failures.
			e.printStackTrace();
			responseDTO = buildFailureResponse("Network not reachable, DNS look up failed!", 4);
		} catch (Exception e) {
			e.printStackTrace();
			// After any other exception the status is queried again if a connection exists: a 401
			// outside the two excluded request types still yields the unauthorized failure,
			// otherwise type 5 with the message prefixed by Exception. If the query throws too,
			// that same type-5 failure is built.
			try {
				if (connection != null && connection.getResponseCode() == 401
						&& !requestDTO.RequestType.equals("NutritionixMenuRequestDTO") && !requestDTO.RequestType.equals("DynamicUrlDTO")) {
					responseDTO = handleUnauthorized(connection);
				} else {
					responseDTO = buildFailureResponse(
							"Exception" + e.getMessage(),
							5);
				}
			} catch (IOException ioException) {
				ioException.printStackTrace();
				responseDTO = buildFailureResponse(
						"Exception" + e.getMessage(),
						5);
			}
		}

		return responseDTO;
	}

	/**
	 * Uses the Message field of a JSON error body as the failure text; if the body is not JSON or
	 * lacks that field, the raw body stays the message. Reported as type 1.
	 */
	private NetResponseDTO handleUnauthorized(HttpURLConnection connection)
			throws IOException {
		JSONObject jsonObject;
		String responseStr;

        InputStream errorIn = connection.getErrorStream();

		responseStr = IOUtils.toStringUsingReader(errorIn);

		try {
			jsonObject = new JSONObject(responseStr);
			responseStr = jsonObject.getString("Message");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildFailureResponse(responseStr, 1);
	}

	/**
	 * Same extraction as handleUnauthorized, but the failure type is 503 itself.
	 */
	private NetResponseDTO handleServiceUnavailable(HttpURLConnection connection)
			throws IOException {
		JSONObject jsonObject;
		String responseStr;

        InputStream errorIn = connection.getErrorStream();

		responseStr = IOUtils.toStringUsingReader(errorIn);

		try {
			jsonObject = new JSONObject(responseStr);
			responseStr = jsonObject.getString("Message");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildFailureResponse(responseStr, 503);
	}

	private NetResponseDTO readResponse(HttpURLConnection connection,
			NetRequestDTO requestDTO) throws IOException {

		NetResponseDTO responseDTO = new NetResponseDTO();

		// POST bodies are sorted by fillResponse into Response or Error; GET bodies go raw into
		// Response with the request string as suggested file name.
		if (requestDTO.HttpOperationType == 1) {

            InputStream in = connection.getInputStream();
			byte[] bytes = IOUtils.toByteArrayUsingReader(in);
			fillResponse(connection, responseDTO, bytes);
		} else if (requestDTO.HttpOperationType == 0) {
			InputStream in = connection.getInputStream();
			responseDTO.Response = IOUtils.toByteArrayUsingOutputStream(in);
			responseDTO.SuggestedFileName = requestDTO.RequestString;
		}

		return responseDTO;
	}

	/**
	 * Stores the JSON text as bytes in Error and leaves Response unset.
	 */
	private NetResponseDTO buildFailureResponse(String errorMessage, int type) {
		NetResponseDTO responseDTO = new NetResponseDTO();
		FailureResponseDTO failureResponseDTO = new FailureResponseDTO();
		failureResponseDTO.Type = type;
		failureResponseDTO.Message = errorMessage;
		responseDTO.Error = JSONHelper.GetJSONString(failureResponseDTO)
				.getBytes();
		return responseDTO;
	}

	private void fillResponse(HttpURLConnection connection,
			NetResponseDTO responseDTO, byte[] bytes) {

		// Even after HTTP 200, a POST counts as success only if the Status header equals SUCCESS
		// or 200 OK, ignoring case; a missing header puts the body in Error.
		String status = connection.getHeaderField("Status");
		if (status != null
				&& (status.equalsIgnoreCase("SUCCESS") || status
						.equalsIgnoreCase("200 OK"))) {
			responseDTO.Response = bytes;
		} else {
			responseDTO.Error = bytes;
		}

		// Only this header is passed back, as a new one-item list; without it
		// ResponseHttpHeaderList is not set.
		String latestBuildId = connection.getHeaderField("LatestBuildId");
		if (latestBuildId != null) {
			HttpHeaderDTO headerDTO = new HttpHeaderDTO();
			headerDTO.HeaderKey = "LatestBuildId";
			headerDTO.HeaderValue = latestBuildId;
			IWDObjectList responseHeaderList = new WDObjectList();
			responseHeaderList.AddItem(headerDTO);
			responseDTO.ResponseHttpHeaderList = responseHeaderList;
		}
	}

}
