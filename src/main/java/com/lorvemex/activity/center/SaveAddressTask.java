/*
 * Runs on the UI thread with the loaded address JSON. It builds an AppData record with id "2"
 * holding that JSON, stores the record on the activity, and then writes it through a Realm
 * transaction.
 */
package com.lorvemex.activity.center;

import com.lorvemex.c.model.AppData;
import com.lorvemex.global.SessionManager;

class SaveAddressTask implements Runnable {
    final LoadAddressDataTask loader;
    final String addressJson;

    SaveAddressTask(LoadAddressDataTask loader, String addressJson) {
        this.loader = loader;
        this.addressJson = addressJson;
    }

    @Override
    public void run() {
        loader.activity.regionRecord = new AppData();
        loader.activity.regionRecord.setIdValue("2");
        loader.activity.regionRecord.setDataValue(addressJson);
        SessionManager.realm.executeTransaction(new SaveAddressTransaction(this));
    }
}
