package com.selritra.mobile.core.sync;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;

/**
 * This interface represents the bridge interface for queuing the NetRequests.
 * 
 * 
 */
public interface INetRequestQueuer extends IWDObject {

    /**
     * Queues the Access Token Request
     */
    void QueueAccessTokenRequest();

    /**
     * Queues the UACK Request
     */
    void QueueUACK();

    /**
     * Queues the Sync Updates Request
     */
    void QueueSyncUpdatesRequest();

    /**
     * Queues the Export UserData Request
     */
    void QueueExportUserDataRequest();

    /**
     * Queues the Prelogin Request
     */
    void QueuePreLoginRequest();

    /**
     * Queues authentication of the registration data Request
     * 
     * param pRegistrationData The user registration data
     */
    void QueueAuthenticateRegistrationRequest(String pRegistrationData);

    /**
     * Queues the login activation request
     */
    void QueueLoginActivationRequest(String pUIUsername, String pPIN);

    /**
     * Returns the login request type associated with this requester while
     * activating the user
     * 
     * @return The login request type
     */
    String GetLoginRequestType();

    /**
     * Queues the upgrade request
     */
    void QueueUpgradeActivationRequest();

    /**
     * Queues the crash logs NetRequest
     */
    void QueueCrashLogs();

    /**
     * Queues the protocol error logs to the server
     * 
     * param pErrorCode The error code
     * param pErrorMessage The error message
     */
    void QueueProtocolErrorRequest(String pErrorCode, String pErrorMessage,
        IDateTime pCurrentMobileDevice);

    /**
     * Gets the download page url
     * @return the download page url
     */
    String GetDownloadPageUrl();

    /**
     * Queues the usage tracking request to sync the 
     * usage tracking details with the server
     */
	void QueueUsageTrackingRequest();

}
