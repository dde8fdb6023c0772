/*
 * Connects push registration to a PushNotificationController. The constructor creates the
 * controller and registers it with the application under a fixed name. When Google Play services
 * are available and the stored "sentTokenToServer" flag is false, it then hands the stored
 * "registrationId" to the controller. SaveDeviceToken and UnRegisterDevice set that flag to true
 * and to false in the default shared preferences, so the next construction decides from them
 * whether to report the id again. OnDestroy clears every field, so no method that uses them should
 * run after it.
 */
package com.selritra.platform.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PushNotificationController;
import com.selritra.mobile.diabetes.views.IPushRegistryService;

/**
 * Implementation for the IPushRegistryService interface
 *
 */

public class PushRegistryService implements IPushRegistryService {

    private static final String logTag = "PushRegistryService";
    private Context context;
    private DsmApplication application;
    private PushNotificationController pushController;

    public PushRegistryService(Context parent) {
        context = parent;
        // The application context must be a DsmApplication, or this cast throws
        // ClassCastException.
        application = (DsmApplication) context.getApplicationContext();

        pushController = new PushNotificationController(this);
        // Registration happens before the Play services check, so the controller can be found by
        // name even on devices where the token report below is skipped.
        application.registerController("PushNotificationController", pushController);

        // If play services are available and the token was not sent yet, report the stored registration id
        if (checkPlayServices()) {
            boolean isTokenSentToServer = getSharedPrefs().
                    getBoolean("sentTokenToServer", false);

            Log.d(logTag,"FCMPreferences sentTokenToServer: " + isTokenSentToServer);

            if (!isTokenSentToServer) {

                // Null is the default when no id was ever stored, and it is passed on to the
                // controller unchanged.
                String redId = getSharedPrefs().getString("registrationId", null);
                Log.d(logTag, "FCMPreferences redId: " + redId);
                pushController.OnDeviceRegistrationDone(redId);
            }
        }
    }

    /**
     *
     * Checks whether Google Play services are available; shows a resolution dialog if the user can fix it.
     *
     */
    private boolean checkPlayServices() {

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        // Both failure branches return false, so the constructor skips the token report whether or
        // not the user is offered the resolution dialog.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(application.getCurrentActivity(), resultCode,
                        9000)
                        .show();
            } else {
                Log.d(logTag, "This device is not supported.");

            }
            return false;
        }
        return true;
    }

    private SharedPreferences getSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     *
     * IPushRegistryService methods
     *
     */
    @Override
    public void RegisterDevice() {

    }

    @Override
    public void SaveDeviceToken(String tokenId) {
        getSharedPrefs().edit().putBoolean("sentTokenToServer", true).apply();
    }

    @Override
    public void UnRegisterDevice() {
        getSharedPrefs().edit().putBoolean("sentTokenToServer", false).apply();
    }

    @Override
    public Presenter GetPresenter() {
        // This is the controller built in the constructor; it is null after OnDestroy.
        return pushController;
    }

    @Override
    public String GetClassName() {
        return PushRegistryService.logTag;
    }

    @Override
    public void OnDestroy() {
        context = null;
        application = null;
        pushController = null;
    }
}
