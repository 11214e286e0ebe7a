/*
 * Runs after FetchRegionDataTask succeeds. It builds a new AppData record on the add-address
 * activity, holding the raw region JSON under id value "2", then saves it to Realm through
 * SaveAddressTransaction, which reads that same record back from the activity.
 */
package com.lorvemex.activity.address;

import com.lorvemex.c.model.AppData;
import com.lorvemex.global.SessionManager;

class CacheAddressTask implements Runnable {
    final FetchRegionDataTask fetchTask;
    final String responseJson;

    CacheAddressTask(FetchRegionDataTask fetchTask, String responseJson) {
        this.fetchTask = fetchTask;
        this.responseJson = responseJson;
    }

    @Override
    public void run() {
        // regionRecord must be assigned before realm.executeTransaction, because SaveAddressTransaction
        // reads it from the activity.
        this.fetchTask.activity.regionRecord = new AppData();
        this.fetchTask.activity.regionRecord.setIdValue("2");
        this.fetchTask.activity.regionRecord.setDataValue(responseJson);
        SessionManager.realm.executeTransaction(new SaveAddressTransaction(this));
    }
}
