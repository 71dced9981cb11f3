/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not served by any registry: only the
 * members the app calls. Between start() and stop() it takes every GPS fix Android's
 * LocationManager gives (on the main looper) and reports it to its listeners as a BDLocation,
 * unchanged in position (no coordinate conversion), so a run can feed a track through
 * Robolectric's ShadowLocationManager. As in the SDK, a scanSpan under 1000 ms (or the once
 * option) means a single fix; otherwise the fixes are reported at the pace they come. As in the
 * SDK, a client cannot be made before the privacy agreement has been given; the agreement is only
 * recorded.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private static final String TAG = "LocationClient";

    private static volatile boolean agreePrivacy = false;

    private final Context context;

    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();

    private LocationClientOption option = new LocationClientOption();

    private boolean started = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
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
    };

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("Baidu location SDK: LocationClient.setAgreePrivacy(true) must be called first");
        }
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, locationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "no location updates: " + e.getMessage());
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(locationListener);
    }

    public boolean isStarted() {
        return started;
    }

    private void report(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        bdLocation.setLocType(BDLocation.TypeGpsLocation);
        bdLocation.setRadius(location.getAccuracy());
        bdLocation.setAltitude(location.getAltitude());
        bdLocation.setTimeStamp(location.getTime());
        // Android gives m/s; the SDK reports km/h.
        bdLocation.setSpeed(location.getSpeed() * 3.6f);
        if (option.isOnceLocation() || option.getScanSpan() < 1000) {
            stop();
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
