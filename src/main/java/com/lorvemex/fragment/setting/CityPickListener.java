/*
 * Receives the province, city and district chosen in the region picker and ignores the district.
 * It stores the province and city names on the profile fragment and shows them in its area text.
 * It then looks up the matching address codes, which the profile update sends later.
 */
package com.lorvemex.fragment.setting;

import com.lorvemex.media.AddressRepository;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/**
 * 地区选择器监听
 */
class CityPickListener extends OnCityItemClickListener {

    final ProfileEditFragment fragment;

    CityPickListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
        super.onSelected(province, city, district);
        // Null names become empty strings, so the equals checks below and the code lookup always
        // get a non-null value.
        fragment.provinceName = province.getPROVINCE() != null ? province.getPROVINCE() : "";
        fragment.cityName = city.getCITY() != null ? city.getCITY() : "";
        // Even when only the province is shown, cityName keeps the picker's entry and is still
        // passed to the code lookup, so cityCode is looked up for it too.
        if (fragment.cityName.equals("市辖区") ||
                fragment.cityName.equals("县") ||
                fragment.cityName.equals("市") ||
                fragment.cityName.equals("省直辖行政单位") ||
                fragment.cityName.equals("省直辖县级行政单位")) {
            // 为以上几种情况时，不显示城市。
            fragment.areaText.setText(fragment.provinceName);
        } else {
            fragment.areaText.setText(fragment.provinceName + " " + fragment.cityName);
        }
        // codes[0] goes to provinceCode and codes[1] to cityCode. UpdateUserInfoTask sends these
        // as province and city.
        String[] codes = AddressRepository.findAddressCodes(fragment.provinceName, fragment.cityName, "");
        fragment.provinceCode = codes[0];
        fragment.cityCode = codes[1];
    }
}
