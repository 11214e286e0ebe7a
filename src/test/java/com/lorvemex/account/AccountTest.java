package com.lorvemex.account;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.lorvemex.host.AppTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the account part's tests: the users and the device's place. */
abstract class AccountTest extends AppTest {

    /** A phone the server has no user for. */
    static final String NEW_PHONE = "13800000002";

    Application app;

    @Before
    public void application() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The device is in Shenzhen: the location manager's last fix (the geocoder is ChinaGeocoder). */
    void deviceInShenzhen(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5333);
        fix.setLongitude(113.9304);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The geocoder's answer for any place: an address in Shenzhen. */
    @Implements(Geocoder.class)
    public static class ChinaGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setSubLocality("南山区");
            address.setAddressLine(0, "广东省深圳市南山区科技园南路18号");
            return Collections.singletonList(address);
        }
    }
}
