/*
 * Handles a new service-index response on the UI thread. It replaces and saves the cached
 * homeRecord under id "1" only when the JSON text differs. It re-renders through onHomeDataLoaded
 * when the data changed or a refresh was requested, then parses the update info and may show an
 * update tip.
 */
package com.lorvemex.mall.home;

import com.lorvemex.common.AppPaths;
import com.lorvemex.c.model.AppData;
import com.lorvemex.global.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceIndexUpdateTask implements Runnable {
    final ServiceIndexFetchTask fetchTask;
    final String responseJson;

    ServiceIndexUpdateTask(ServiceIndexFetchTask serviceIndexFetchTask, String responseJson) {
        this.fetchTask = serviceIndexFetchTask;
        this.responseJson = responseJson;
    }

    public void run() {
        // This is a plain string comparison, so any textual difference, even in key order, counts
        // as new data and triggers a save and a re-render.
        if (this.fetchTask.fragment.homeRecord == null || !this.fetchTask.fragment.homeRecord.getDataValue().equals(this.responseJson)) {
            this.fetchTask.fragment.homeRecord = new AppData();
            this.fetchTask.fragment.homeRecord.setIdValue("1");
            this.fetchTask.fragment.homeRecord.setDataValue(this.responseJson);
            SessionManager.realm.executeTransaction(new RealmSaveTransaction(this));
            this.fetchTask.fragment.needsRefresh = true;
        }
        if (this.fetchTask.fragment.needsRefresh) {
            this.fetchTask.fragment.onHomeDataLoaded(this.responseJson);
        }
        // Cleared after each response, so a later unchanged response re-renders only if
        // HomeRefreshListener sets it again.
        this.fetchTask.fragment.needsRefresh = false;
        try {
            this.fetchTask.fragment.parseUpdateInfo(new JSONObject(this.responseJson));
            // The tip is not shown while AppPaths.isDownloading is true.
            if (this.fetchTask.fragment.updateInfo.getIsUpdata().equals("1") && !AppPaths.isDownloading) {
                this.fetchTask.fragment.showUpdateTip();
            }
        } catch (JSONException e) {
        }
    }
}
