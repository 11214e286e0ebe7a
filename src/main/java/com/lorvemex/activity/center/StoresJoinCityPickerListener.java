/*
 * Receives the province, city and district chosen in the city picker. It stores their names on
 * StoresJoinActivity, writes the readable address into storeAreaText, and looks up the matching
 * codes. The codes go into provinceId, cityId and areaId, which SubmitJoinRunnable sends with the
 * join request.
 */
package com.lorvemex.activity.center;

import com.lorvemex.media.AddressRepository;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

class StoresJoinCityPickerListener extends OnCityItemClickListener {
    final StoresJoinActivity activity;

    StoresJoinCityPickerListener(StoresJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
        super.onSelected(province, city, district);

        // Null names become empty strings, so the equals checks below cannot throw and the joined
        // text never contains "null".
        activity.provinceName = province.getPROVINCE() != null ? province.getPROVINCE() : "";
        activity.cityName = city.getCITY() != null ? city.getCITY() : "";
        activity.districtName = district.getAREA() != null ? district.getAREA() : "";

        // Placeholder city levels are left out of the displayed address
        if (activity.cityName.equals("市辖区") || activity.cityName.equals("县")
                || activity.cityName.equals("市") || activity.cityName.equals("省直辖行政单位")
                || activity.cityName.equals("省直辖县级行政单位")) {
            // For example, province "A", a placeholder city and district "C" show as "AC".
            activity.storeAreaText.setText(activity.provinceName + activity.districtName);
        } else {
            activity.storeAreaText.setText(activity.provinceName + activity.cityName + activity.districtName);
        }

        // The lookup still gets all three names, even when the city was left out of the display;
        // the returned array is read at indexes 0, 1 and 2.
        String[] codes = AddressRepository.findAddressCodes(
                activity.provinceName, activity.cityName, activity.districtName);
        activity.provinceId = codes[0];
        activity.cityId = codes[1];
        activity.areaId = codes[2];
    }
}
