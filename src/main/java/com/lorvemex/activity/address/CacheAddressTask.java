package com.lorvemex.activity.address;

import com.lorvemex.c.model.AppData;
import com.lorvemex.global.SessionManager;

/**
 * Runs on the UI thread and stores the raw region response in an AppData record.
 */
class CacheAddressTask implements Runnable {
    final FetchRegionDataTask fetchTask;
    final String responseJson;

    CacheAddressTask(FetchRegionDataTask fetchTask, String responseJson) {
        this.fetchTask = fetchTask;
        this.responseJson = responseJson;
    }

    @Override
    public void run() {
        // defaultAddressResult must be assigned before realm.executeTransaction, because SaveAddressTransaction
        // reads it from the activity.
        this.fetchTask.activity.defaultAddressResult = new AppData();
        this.fetchTask.activity.defaultAddressResult.setIdValue("2");
        this.fetchTask.activity.defaultAddressResult.setDataValue(responseJson);
        SessionManager.realm.executeTransaction(new SaveAddressTransaction(this));
    }
}
