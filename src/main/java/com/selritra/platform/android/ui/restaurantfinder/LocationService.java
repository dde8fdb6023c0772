package com.selritra.platform.android.ui.restaurantfinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * Looks up the device location. It returns a cached fix at once and may request one fresh fix,
 * which arrives once through Callback.
 */
public class LocationService implements LocationListener {

    //time difference beyond which one location fix counts as significantly newer or older
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    private ConnectivityManager connectivityManager;

    private LocationManager locationManager;

    public interface Callback {
        void onGetLocationSuccess(Location location);

        void onGetLocationFailure();
    }

    private Callback callback;
    private Location lastLocation;

    public LocationService(Context context, Callback callback) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callback = callback;
    }

    private boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public Location getLocation() {
        // A network connection is required even for GPS. Without it, failure is reported and
        // whatever lastLocation already holds is returned.
        if (isNetworkConnected()) {
            boolean isNetworkProviderEnabled = isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isGPSProviderEnabled = isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isNetworkProviderEnabled && !isGPSProviderEnabled) {
                callback.onGetLocationFailure();
            } else {
                //pick the last know location from the enabled providers that are the best
                lastLocation = pickBestLocation();
                // Network updates are always requested when that provider is on; GPS is requested
                // only when no cached fix exists. Both may run until the first fix removes them.
                if (isNetworkProviderEnabled)
                    requestLocationUpdates(LocationManager.NETWORK_PROVIDER);
                if (isGPSProviderEnabled && lastLocation == null)
                    requestLocationUpdates(LocationManager.GPS_PROVIDER);
            }
        } else {
            callback.onGetLocationFailure();
        }
        // The caller can receive a non-null value here and still get onGetLocationSuccess later.
        return lastLocation;
    }

    private boolean isProviderEnabled(String provider) {
        return locationManager.isProviderEnabled(provider);
    }

    /*Compare the last known location in ~the network and gps provider.
    * :return: best location if both are !null, or return the first non null
    * :return: null if both are null*/
    private Location pickBestLocation() {
        Location networkLocation = getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location gpsLocation = getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (networkLocation != null && gpsLocation != null) {
            // When both fixes exist, GPS wins only if isBetterLocation says so; ties go to the
            // network fix.
            if (isBetterLocation(gpsLocation, networkLocation)) {
                return gpsLocation;
            }
            return networkLocation;
        } else if (networkLocation != null) {
            return networkLocation;
        } else if (gpsLocation != null) {
            return gpsLocation;
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates(String provider) {
        // A minimum time of 0 ms and a minimum distance of 0 m ask for a fix as soon as possible;
        // the listener is removed after the first one.
        locationManager.requestLocationUpdates(provider, 0L, 0.0F, this);
    }

    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation(String provider) {
        // This is null when the provider holds no cached fix.
        return (locationManager.getLastKnownLocation(provider));
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        boolean isSignificantlyNewer;
        boolean isSignificantlyOlder;
        boolean isMoreAccurate = false;
        boolean isLessAccurate;
        boolean isNewer;
        boolean isMuchLessAccurate;
        boolean isFromSameProvider = false;
        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // timeDelta is in milliseconds, e.g. 150000 is greater than 120000, so the new fix wins
        // regardless of accuracy.
        isSignificantlyNewer = timeDelta > TWO_MINUTES;
        isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the
        // new location because the user has likely moved.
        if (isSignificantlyNewer) {
            return true;
            // If the new location is significantly older, then the new location
            // should always be rejected because it's too old.
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        isLessAccurate = accuracyDelta > 0;
        isMoreAccurate = accuracyDelta < 0;
        // True when the new fix is worse by more than 200 m.
        isMuchLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isMuchLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored, but success is still reported with lastLocation, which may be
        // null.
        if (location != null) {
            boolean isBetterLocation = isBetterLocation(location, lastLocation);
            if (isBetterLocation) {
                lastLocation = location;
            }
        }
        // Removes this listener from every provider, so each getLocation call yields at most one
        // callback.
        locationManager.removeUpdates(this);
        callback.onGetLocationSuccess(lastLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * After this the instance cannot be reused; getLocation would fail on the nulled managers.
     */
    public void onDestroy() {
        locationManager.removeUpdates(this);
        connectivityManager = null;
        locationManager = null;
        lastLocation = null;
        callback = null;
    }
}
