/*
 * Handles the single location fix started by AddressAddActivity.startLocation. It always tears
 * down that activity's client, and on success inside the expected country it fills in the area
 * label, the detail text and the region codes.
 */
package com.lorvemex.activity.address;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.AddressRepository;

class AddressLocationListener implements AMapLocationListener {
    final AddressAddActivity activity;

    AddressLocationListener(AddressAddActivity address) {
        this.activity = address;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Runs before any result check, so the client is released and a new fix can be started on
        // every outcome, including null.
        this.activity.locating = false;
        this.activity.locationClient.stopLocation();
        this.activity.locationClient.onDestroy();
        if (amapLocation == null) {
            ToastUtils.showToast(AppPaths.getString2(R.string.address_add_location_failure));
        } else if (amapLocation.getErrorCode() == 0) {
            String address = amapLocation.getAddress();
            amapLocation.getLatitude();
            amapLocation.getLongitude();
            // Only a country equal to the address_add_country string resource is accepted.
            if (amapLocation.getCountry().equals(AppPaths.getString2(R.string.address_add_country))) {
                this.activity.province = amapLocation.getProvince();
                this.activity.city = amapLocation.getCity();
                // A null district is stored as an empty string so the concatenations below do not
                // contain "null".
                if (amapLocation.getDistrict() != null) {
                    this.activity.district = amapLocation.getDistrict();
                } else {
                    this.activity.district = "";
                }
                this.activity.areaText.setText(this.activity.province + this.activity.city + this.activity.district);
                // Removes the joined region prefix from the full address, so "P"+"C"+"D"+"street"
                // leaves "street" in the detail field.
                this.activity.addressInput.setText(address.replace(this.activity.province + this.activity.city + this.activity.district, ""));
                // Index 0, 1 and 2 hold the province, city and district codes matched from the
                // names.
                String[] provinceCityCode = AddressRepository.findAddressCodes(this.activity.province, this.activity.city, this.activity.district);
                this.activity.provinceCode = provinceCityCode[0];
                this.activity.cityCode = provinceCityCode[1];
                this.activity.districtCode = provinceCityCode[2];
                ToastUtils.showToast(AppPaths.getString2(R.string.address_add_get_location_success));
            } else {
                ToastUtils.showToast("抱歉，您当前位置不在中国");
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.address_add_location_failure));
        }
    }
}
