/*
 * Hands each network response back to the request queues. A success marks the request complete. A
 * failure's text is parsed into a FailureResponseDTO whose Type decides whether queues pause and
 * polling stops, and whether the request is completed, left incomplete or counted as failed.
 * Subclasses share the queue handler and polling pool passed in, and the platform factory's event
 * bus carries failure events.
 */
package com.selritra.android.core.net;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.NetRequestFailedForMaxTimesEvent;
import com.selritra.mobile.core.sync.dtos.FailureResponseDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;

public abstract class NetworkService {
	protected NetRequestQueueHandler mNetRequestQueueHandler;
	protected PeriodicPollingPool mPollingPool;
	protected IMobilePlatformFactory mMobilePlatformFactory;

	public NetworkService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pollingPool) {
		this.mNetRequestQueueHandler = netRequestQueueHandler;
		this.mPollingPool = pollingPool;
		this.mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
	}

	public void OnSuccess(NetResponseDTO aResponseDTO) {
		this.mNetRequestQueueHandler.OnRequestComplete(aResponseDTO.NetRequest);
	}

	public void OnFailure(NetResponseDTO aResponseDTO) {

		// If Error does not parse into a FailureResponseDTO, the method returns here. The request
		// is then marked incomplete, and nothing is published.
		FailureResponseDTO failureResponseDTO = (FailureResponseDTO) JSONHelper.GetDTO(aResponseDTO.Error,
				FailureResponseDTO.class.getName());
		if (failureResponseDTO == null) {
			this.mNetRequestQueueHandler.OnRequestInComplete(aResponseDTO.NetRequest);
			return;
		}

		// Types without a case here change no queue state, yet the failure is still stamped and
		// may be published below.
		switch (failureResponseDTO.Type) {
		case 1:
			// Queues pause, the async queue is cleared and polling stops unless
			// ContainedObjectUniqueId is AccessCredential while RequestType differs from
			// AccessTokenRequestDTO; control then falls into the type 4 handling.
			if (!(aResponseDTO.NetRequest.ContainedObjectUniqueId.equals("AccessCredential") && !(aResponseDTO.NetRequest.RequestType.equals("AccessTokenRequestDTO")))) {
				this.mNetRequestQueueHandler.PauseQueues();
				this.mNetRequestQueueHandler.ClearAsyncQ();
				mPollingPool.StopPolling();
			}
			// fall through
		case 503:
		case 4:
			// A flag value of 1 resumes the sync queue and completes the request even though it
			// failed; any other value leaves it incomplete.
			if (aResponseDTO.NetRequest.TreatAnyKindOfResponseAsSuccess == 1) {
				this.mNetRequestQueueHandler.ResumeSyncQ();
				this.mNetRequestQueueHandler.OnRequestComplete(aResponseDTO.NetRequest);
			} else {
				this.mNetRequestQueueHandler.OnRequestInComplete(aResponseDTO.NetRequest);
			}
			break;
		case 5:
			if (aResponseDTO.NetRequest.IsSynchronousRequest != 1 && !aResponseDTO.NetRequest.IsPersistable) {
				if (aResponseDTO.NetRequest.TreatAnyKindOfResponseAsSuccess == 1) {
					this.mNetRequestQueueHandler.ResumeSyncQ();
					this.mNetRequestQueueHandler.OnRequestComplete(aResponseDTO.NetRequest);
				} else {
					this.mNetRequestQueueHandler.OnRequestInComplete(aResponseDTO.NetRequest);
				}
			} else {
				// Synchronous or persistable requests count failures and report when the retry limit is exceeded
				this.mNetRequestQueueHandler.OnRequestFailure(aResponseDTO.NetRequest);

				// Compared after OnRequestFailure has run; with RetryLimitOnFailure 3, a
				// FailureCount of 4 publishes the event, while 3 does not.
				if (aResponseDTO.NetRequest.FailureCount > aResponseDTO.NetRequest.RetryLimitOnFailure) {
					NetRequestFailedForMaxTimesEvent event = new NetRequestFailedForMaxTimesEvent(
							aResponseDTO.NetRequest);
					mMobilePlatformFactory.GetEventBus().Publish(event);
				}
			}
			break;
		}

		failureResponseDTO.RequestType = aResponseDTO.NetRequest.RequestType;
		failureResponseDTO.ContainedObjectUniqueId = aResponseDTO.NetRequest.ContainedObjectUniqueId;

		// The failure DTO, now carrying the request's type and id, is published only when the
		// request listed this Type among those it wants to hear about.
		if (aResponseDTO.NetRequest.SubscribedFailureTypeNotifyingList.Contains(failureResponseDTO.Type))
			mMobilePlatformFactory.GetEventBus().Publish(failureResponseDTO);

	}
}
