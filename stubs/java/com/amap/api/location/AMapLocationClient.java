/*
 * Stand-in for AMap location's AMapLocationClient (com.amap.api.location), which no registry
 * serves; the location is a device. It reports the device's last known location from Android's
 * LocationManager, with the address from Android's Geocoder, or an error code when there is none.
 * The answer comes on the main thread, as AMap's does.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub, unlike AMap, whose client applies the mode, once-only,
     * timeout and cache settings and by default keeps reporting fixes until stopped. This stub
     * sends one last-known fix for each startLocation call.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    started = false;
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getAllProviders()) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
        String country = "";
        String province = "";
        String city = "";
        String district = "";
        String address = "";
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                country = text(a.getCountryName());
                province = text(a.getAdminArea());
                city = text(a.getLocality());
                district = text(a.getSubLocality());
                address = text(a.getAddressLine(0));
            }
        } catch (IOException | IllegalArgumentException e) {
            // the fix stands without an address
        }
        return new AMapLocation(AMapLocation.LOCATION_SUCCESS, best.getLatitude(), best.getLongitude(),
                country, province, city, district, address);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
