/*
 * Receives the city picker's result. It stores the province, city and district names on the
 * add-address activity, with null names turned into empty strings, fills in the area text, and
 * looks up the three region codes that the submit tasks later send as province_id, city_id and
 * area_id.
 */
package com.lorvemex.activity.address;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import com.lorvemex.media.AddressRepository;

class CityPickListener extends OnCityItemClickListener {
    final AddressAddActivity activity;

    CityPickListener(AddressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
        super.onSelected(province, city, district);
        activity.province = province.getPROVINCE() != null ? province.getPROVINCE() : "";
        activity.city = city.getCITY() != null ? city.getCITY() : "";
        activity.district = district.getAREA() != null ? district.getAREA() : "";

        // Placeholder city levels are left out of the displayed area text
        if (activity.city.equals("市辖区") || activity.city.equals("县") || activity.city.equals("市") || activity.city.equals("省直辖行政单位")
                || activity.city.equals("省直辖县级行政单位")) {
            // For example, province P, a city equal to one of the listed names and district D show
            // as PD; any other city shows as P, city and D joined.
            activity.areaText.setText(activity.province + activity.district);
        } else {
            activity.areaText.setText(activity.province + activity.city + activity.district);
        }

        String[] resultCodes = AddressRepository.findAddressCodes(activity.province, activity.city, activity.district);
        // findAddressCodes results are read by index: 0 for the province, 1 for the city and 2 for
        // the district.
        activity.provinceCode = resultCodes[0];
        activity.cityCode = resultCodes[1];
        activity.districtCode = resultCodes[2];
    }
}
