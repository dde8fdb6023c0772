/*
 * Runs each NetRequestDTO on its own background thread. The thread checks connectivity, adds
 * headers through HttpHeaderBuilder, sends through the shared HttpConnector and posts the
 * NetResponseDTO to the NetworkTaskHandler through a Messenger.
 */
package com.selritra.android.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.FailureResponseDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;

public class NetRequestProcessor {

	private HttpConnector connector;

	private NetworkTaskHandler handler;
	private Context context;

	public static final String NO_NETWORK_MESSAGE = "No network found!";

	public NetRequestProcessor(Context context, NetworkTaskHandler handler) {
		this.context=context;
		this.handler = handler;
		connector = new HttpConnector();
	}

	/**
	 * Returns at once; responses reach the handler in the order the threads finish, not the call
	 * order.
	 */
	public void ProcessRequest(final NetRequestDTO netRequest) {
		new RequestThread(netRequest).start();
	}
	/**
	 * Requires a connected active network and at least one mobile or Wi-Fi network that is
	 * connected or connecting; other network types alone, or no active network, count as offline.
	 */
	private  boolean isNetworkAvailable() {
		ConnectivityManager nw = 
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo activeNetwork = nw.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                             activeNetwork.isConnected();
        if(isConnected) {
        	for(NetworkInfo networkInfo : nw.getAllNetworkInfo()) {
        		   if((networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) && 
        				   (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
        		        return true;
        		    }
        	}
        }
        return false;
	} 
	
	private class RequestThread extends Thread {

		private NetRequestDTO request;

		public RequestThread(final NetRequestDTO netRequest) {
			// Names look like BG_THREAD__ItemDTO__42, built from the request type and contained
			// object id.
			this.setName("BG_THREAD__" + netRequest.RequestType + "__"
					+ netRequest.ContainedObjectUniqueId);
			request = netRequest;
		}

		@Override
		public void run() {
			NetResponseDTO response;
			if(isNetworkAvailable()){
				HttpHeaderBuilder.build(request);
				response = connector.serveRequest(request);
			} else{
				// Offline, nothing is sent: the response carries a type-4 failure with the request
				// attached, matching HttpConnector's response shape, and notification 176 is
				// posted.
				response = new NetResponseDTO();
				response.NetRequest = request;
				FailureResponseDTO failureResponseDTO = new FailureResponseDTO();
				failureResponseDTO.Type = 4;
				failureResponseDTO.Message = NO_NETWORK_MESSAGE;
				response.Error = JSONHelper.GetJSONString(failureResponseDTO)
						.getBytes();
				
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter().PostNotification(176, null);
			}

			// The response travels both as obj and serialized in the bundle under NetResponseDTO,
			// with what set to 1.
			Message message = Message.obtain();
			message.obj = response;
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putSerializable("NetResponseDTO", response);
			message.setData(bundle);
			try {
				new Messenger(handler).send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

	}
}
