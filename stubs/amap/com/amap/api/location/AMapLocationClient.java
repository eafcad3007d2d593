// Stand-in for the AMap SDK (com.amap.api.location): location fixes from Android's LocationManager, with the address from its Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mManager;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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

    public AMapLocationClient(Context context) {
        mContext = context;
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /** Listens to every enabled provider (GPS, network) every interval ms; with the cache on, the newest last fix comes first. */
    public void startLocation() {
        try {
            Location newest = null;
            // With no enabled provider, or no fix yet, the listener is never called here, while
            // the AMap client reports such failures to it with a nonzero error code.
            for (String provider : mManager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
                // Fixes come straight from Android's providers in WGS84, whereas the AMap SDK
                // reports GCJ-02 coordinates inside mainland China.
                mManager.requestLocationUpdates(provider, mOption.getInterval(), 0f, mUpdates, Looper.getMainLooper());
                Location last = mManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
            }
            if (newest != null && mOption.isLocationCacheEnable()) deliver(newest);
        } catch (SecurityException e) {
            AMapLocation error = new AMapLocation(new Location(""));
            error.errorCode = 12; // the SDK's code for a missing location permission
            if (mListener != null) mListener.onLocationChanged(error);
        }
    }

    public void onDestroy() {
        mManager.removeUpdates(mUpdates);
    }

    private void deliver(Location location) {
        if (mOption.isOnceLocation()) mManager.removeUpdates(mUpdates);
        AMapLocation result = new AMapLocation(location);
        if (mOption.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.district = orEmpty(address.getSubLocality());
                    result.street = orEmpty(address.getThoroughfare());
                    result.streetNum = orEmpty(address.getSubThoroughfare());
                }
            } catch (IOException e) {
                // no address service reachable: the parts stay empty
            }
        }
        if (mListener != null) mListener.onLocationChanged(result);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
