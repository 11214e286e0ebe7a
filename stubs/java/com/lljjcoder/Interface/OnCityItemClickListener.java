/*
 * Stand-in for the lljjcoder city picker's OnCityItemClickListener (com.lljjcoder.Interface), which
 * no registry serves: told the province, city and district the user confirmed in the picker.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }
}
