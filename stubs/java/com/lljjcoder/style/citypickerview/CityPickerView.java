/*
 * Stand-in for the lljjcoder city picker's CityPickerView (com.lljjcoder.style.citypickerview),
 * which no registry serves. A dialog of plain NumberPicker wheels choosing a province, a city and
 * (unless the config asks for province and city only) a district from the region list the app has
 * loaded from its server (AddressRepository.provinces: provinces with their cities and districts),
 * so that the names chosen are the ones the app looks its region codes up by. It opens on the
 * config's names where they are found, and the first entries otherwise; changing the province or
 * city refills the wheels below it. "确定" hands the chosen names to the listener; "取消" closes.
 * The wheels carry the tags "province", "city" and "district"; setting a wheel's value refills the
 * wheels below it as turning it does.
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lorvemex.media.AddressRepository;
import com.lorvemex.model.address.AreaData;
import com.lorvemex.model.address.CityData;
import com.lorvemex.model.address.ProvinceData;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    /**
     * Keeps the context the dialog is shown in. The region list itself is read when the picker is
     * shown; the second argument (the library's data source) is "" in the app, meaning the default.
     */
    public void init(Context context, String data) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<ProvinceData> provinces = AddressRepository.provinces != null
                ? AddressRepository.provinces : new ArrayList<ProvinceData>();
        final boolean withDistrict = config.getWheelType() == CityConfig.WheelType.PRO_CITY_DIS;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final Wheel provinceWheel = new Wheel(context, "province", config.isProvinceCyclic());
        final Wheel cityWheel = new Wheel(context, "city", config.isCityCyclic());
        final Wheel districtWheel = new Wheel(context, "district", config.isDistrictCyclic());
        row.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (withDistrict) {
            row.addView(districtWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        final List<String> provinceNames = new ArrayList<>();
        for (ProvinceData p : provinces) {
            provinceNames.add(p.getName());
        }
        provinceWheel.setItems(provinceNames, config.getDefaultProvinceName());
        cityWheel.setItems(cityNames(provinces, provinceWheel.getValue()), config.getDefaultCityName());
        districtWheel.setItems(districtNames(provinces, provinceWheel.getValue(), cityWheel.getValue()),
                config.getDefaultDistrict());

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityWheel.setItems(cityNames(provinces, newVal), null);
                districtWheel.setItems(districtNames(provinces, newVal, cityWheel.getValue()), null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                districtWheel.setItems(districtNames(provinces, provinceWheel.getValue(), newVal), null);
            }
        });

        new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelected(new ProvinceBean(provinceWheel.getSelected()),
                                    new CityBean(cityWheel.getSelected()),
                                    new DistrictBean(withDistrict ? districtWheel.getSelected() : ""));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static List<String> cityNames(List<ProvinceData> provinces, int province) {
        List<String> names = new ArrayList<>();
        if (province < provinces.size() && provinces.get(province).getCities() != null) {
            for (CityData c : provinces.get(province).getCities()) {
                names.add(c.getName());
            }
        }
        return names;
    }

    private static List<String> districtNames(List<ProvinceData> provinces, int province, int city) {
        List<String> names = new ArrayList<>();
        if (province < provinces.size() && provinces.get(province).getCities() != null
                && city < provinces.get(province).getCities().size()) {
            List<AreaData> areas = provinces.get(province).getCities().get(city).getAreas();
            if (areas != null) {
                for (AreaData a : areas) {
                    names.add(a.getName());
                }
            }
        }
        return names;
    }

    /** One wheel of names; an empty list shows one blank entry. */
    private static class Wheel extends NumberPicker {

        private List<String> items = new ArrayList<>();
        private OnValueChangeListener changeListener;

        Wheel(Context context, String tag, boolean cyclic) {
            super(context);
            setTag(tag);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            setWrapSelectorWheel(cyclic);
        }

        @Override
        public void setOnValueChangedListener(OnValueChangeListener listener) {
            changeListener = listener;
            super.setOnValueChangedListener(listener);
        }

        /** Shows these names, on the given one when it is among them, else on the first. */
        void setItems(List<String> names, String selected) {
            items = names;
            String[] shown = names.isEmpty() ? new String[]{""} : names.toArray(new String[0]);
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(shown.length - 1);
            setDisplayedValues(shown);
            int index = selected == null ? -1 : names.indexOf(selected);
            super.setValue(Math.max(index, 0));
        }

        String getSelected() {
            return getValue() < items.size() ? items.get(getValue()) : "";
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (old != getValue() && changeListener != null) {
                changeListener.onValueChange(this, old, getValue());
            }
        }
    }
}
