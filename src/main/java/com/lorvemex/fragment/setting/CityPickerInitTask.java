/*
 * Runnable that initialises the profile fragment's city picker with its host activity and an empty
 * string.
 */
package com.lorvemex.fragment.setting;

/**
 * 初始化 CityPicker
 */
class CityPickerInitTask implements Runnable {

    final ProfileEditFragment fragment;

    CityPickerInitTask(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cityPicker.init(fragment.getActivity(), "");
    }
}
