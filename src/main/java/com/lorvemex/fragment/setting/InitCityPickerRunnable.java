package com.lorvemex.fragment.setting;

/**
 * 初始化 CityPicker
 */
class InitCityPickerRunnable implements Runnable {

    final ProfileEditFragment fragment;

    InitCityPickerRunnable(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Needs the fragment attached, since getActivity supplies the picker's context.
     */
    @Override
    public void run() {
        fragment.cityPicker.init(fragment.getActivity(), "");
    }
}
