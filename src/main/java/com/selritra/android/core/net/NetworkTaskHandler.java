/*
 * Runs on a given Looper as the hub of request processing: it wires a request processor, queue
 * handler, polling pool, service cache and a subclass-made queuer, listens for connectivity
 * changes, and turns each message into either a queue restart or a dispatched response. Responses
 * carry a NetResponseDTO; upgrade headers are checked first, then the delegate service named by
 * the request gets OnSuccess or OnFailure. Once unregisterNetConnectivityListener runs, the looper
 * quits and no more work is handled.
 */
package com.selritra.android.core.net;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.selritra.android.core.jsonparsing.WDObjectTypeFinder;
import com.selritra.android.core.utils.NetworkConnectivityListener;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.INetRequestQueueHandler;
import com.selritra.mobile.core.sync.INetRequestQueuer;
import com.selritra.mobile.core.sync.INetworkServiceCache;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.core.sync.dtos.HttpHeaderDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;

import org.json.JSONException;

public abstract class NetworkTaskHandler extends Handler implements INetworkTaskHandler {
	
	private Context context;
	private INetRequestQueuer queuer;
	private NetworkConnectivityListener netConnectivityListener;
	private NetworkServiceCache networkServiceCache;
	private NetRequestQueueHandler netRequestQueueHandler;
	private PeriodicPollingPool periodicPollingPool;

	public NetworkTaskHandler(Context context, Looper looper) {
		super(looper);
		this.context = context;
		// Each object is built from the one before it, so this order cannot change; the processor
		// is given this handler, and the queuer is created last with a least interval of 2.
		NetRequestProcessor netRequestProcessor = new NetRequestProcessor(context, this);
		netRequestQueueHandler = new NetRequestQueueHandler(netRequestProcessor);
		
		periodicPollingPool = new PeriodicPollingPool(netRequestQueueHandler);
		
		networkServiceCache = new NetworkServiceCache(netRequestQueueHandler, periodicPollingPool);

		queuer = CreateNetRequestQueuer(networkServiceCache, netRequestQueueHandler, 2);
		
		startConnectivityListening();
		// A failure to load the mapper JSON is only printed, so construction still completes.
		try {
			WDObjectTypeFinder.loadMapperJson(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public INetRequestQueuer GetNetRequestQueuer(){
		return this.queuer;
	}
	
	@Override
	public INetRequestQueueHandler GetNetRequestQueueHandler(){
		return this.netRequestQueueHandler;
	}
	
	public NetworkConnectivityListener getNetworkConnectivityListener(){
		return netConnectivityListener;
	}
	
	private void startConnectivityListening(){
		netConnectivityListener = new NetworkConnectivityListener();
		netConnectivityListener.startListening(context);
		// The code 2 here is the message what value that handleMessage treats as a connectivity
		// change.
		netConnectivityListener.registerHandler(this, 2);
	}
	
	/**
	 * After this call getNetworkConnectivityListener returns null.
	 */
	public void unregisterNetConnectivityListener() {
		netConnectivityListener.unregisterHandler(this);
		netConnectivityListener.stopListening();
		netConnectivityListener = null;
		// The answers still queued are dropped and the looper quit, so this handler processes no
		// further messages.
		removeCallbacksAndMessages(null);
		getLooper().quit();
	}
	
	@Override
	public void StartPolling(){
		periodicPollingPool.StartPolling();
	}
	
	@Override
	public void StopPolling(){
		periodicPollingPool.StopPolling();
	}

	@Override
	public void DownloadApplicationFromStore() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(queuer.GetDownloadPageUrl()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Could not open Android Market.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // connectivity change reported by the listener
            if (netConnectivityListener.isNetworkAvailable()) {
                netRequestQueueHandler.ProcessQueues();	
            } else {
            	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter().PostNotification(26, null);
            }
            break;

        default:
			// Every other what value is read as a response, expecting the DTO serialized under the
			// key NetResponseDTO; a missing entry gives null, which processNetResponse ignores.
			NetResponseDTO netResponse = (NetResponseDTO) msg.getData().getSerializable("NetResponseDTO");
			processNetResponse(netResponse);
            break;
        }
        
	}
	
	
	private void processNetResponse(NetResponseDTO netResponse) {
		
		if(netResponse == null) return;
		IWDObjectList list = netResponse.ResponseHttpHeaderList;
		if(list != null && list.Count() > 0) {
			// Only the first header is read, and its value must be an integer string because
			// parseInt is applied to it.
			HttpHeaderDTO header = (HttpHeaderDTO)list.GetItem(0);
			int appVersion = Integer.parseInt(header.HeaderValue);
			UpgradeAppService.DoAppUpgradeIfServerIsHavingLatestBuild(appVersion);
		}
		// While an upgrade status of 1 holds, the first response to arrive pauses the queues and
		// is still processed normally; later ones, with queues already paused, are marked
		// incomplete unless they are the login request.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1) {
			if(!netRequestQueueHandler.AreQueuesPaused()) {
				netRequestQueueHandler.PauseQueues();
			} else if(!netResponse.NetRequest.RequestType.equals(queuer.GetLoginRequestType())) {
				// while an upgrade is pending only the login request is let through
				netRequestQueueHandler.OnRequestInComplete(netResponse.NetRequest);
				return;
			}
		}
		
		String message =
			"NotifyNetResponseLookUpDTO = " + netResponse.NetRequest.RequestType +  
			" and uid = " + netResponse.NetRequest.ContainedObjectUniqueId;
		Log.d("notifyNetResponse : ", message);
		
		String className = netResponse.NetRequest.DelegateClassName;
		// The delegate class name picks the cached service; an Error of null means success,
		// anything else goes to OnFailure.
		NetworkService service = this.networkServiceCache.getNetworkService(className);
		if (netResponse.Error != null) {
			service.OnFailure(netResponse);
		} else {
			service.OnSuccess(netResponse);
		}
	}
	
	/**
	 * Subclasses supply the queuer; it receives the cache, the queue handler and the least
	 * interval chosen in the constructor.
	 */
	protected abstract INetRequestQueuer CreateNetRequestQueuer(INetworkServiceCache networkServiceCache, INetRequestQueueHandler netRequestQueueHandler, int leastInterval);

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
