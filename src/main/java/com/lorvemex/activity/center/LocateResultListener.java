/*
 * Handles one location fix for StoresJoinActivity: it ends the locating state and tears down the
 * client first. A successful fix inside the configured country fills the area text, the street
 * address and the province, city and area codes. A failed fix, a null fix and a fix outside that
 * country only show a toast and leave the fields as they were.
 */
package com.lorvemex.activity.center;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.AddressRepository;

class LocateResultListener implements AMapLocationListener {
    final StoresJoinActivity activity;

    LocateResultListener(StoresJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The client is stopped and destroyed before the result is checked, so every callback,
        // good or bad, ends this location session.
        activity.locating = false;
        activity.locationClient.stopLocation();//停止定位
        activity.locationClient.onDestroy();//销毁定位客户端
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                if (!aMapLocation.getCountry().equals(AppPaths.getString2(R.string.address_add_country))) {
                    ToastUtils.showToast("抱歉，您当前位置不在中国");
                    return;
                }
                activity.provinceName = aMapLocation.getProvince();
                activity.cityName = aMapLocation.getCity();
                activity.districtName = aMapLocation.getDistrict() != null ? aMapLocation.getDistrict() : "";
                activity.storeAreaText.setText(activity.provinceName + activity.cityName + activity.districtName);
                // Removes the joined area names from the full address; for example, with names A,
                // B and C and the address "ABC Road 5", the input gets "Road 5".
                activity.storeAddressInput.setText(aMapLocation.getAddress().replace(activity.provinceName + activity.cityName + activity.districtName, ""));
                // Read by position: index 0, 1 and 2 fill provinceId, cityId and areaId.
                String[] addressId = AddressRepository.findAddressCodes(activity.provinceName, activity.cityName, activity.districtName);
                activity.provinceId = addressId[0];
                activity.cityId = addressId[1];
                activity.areaId = addressId[2];
                ToastUtils.showToast(AppPaths.getString2(R.string.address_add_get_location_success));
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.address_add_location_failure));
            }
        }else{
            ToastUtils.showToast(AppPaths.getString2(R.string.address_add_location_failure));
        }
    }
}
