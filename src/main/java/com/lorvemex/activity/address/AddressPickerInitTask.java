/*
 * Initialises AddressAddActivity's CityPickerView on the worker thread it is submitted to.
 */
package com.lorvemex.activity.address;

class AddressPickerInitTask implements Runnable {
    final AddressAddActivity activity;

    AddressPickerInitTask(AddressAddActivity address) {
        this.activity = address;
    }

    @Override
    public void run() {
        this.activity.cityPicker.init(this.activity, "");
    }
}
