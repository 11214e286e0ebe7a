package com.lorvemex.mall.home;

import com.lorvemex.c.model.AppData;
import com.lorvemex.global.SessionManager;

import io.realm.RealmQuery;

/**
 * Keeps the record with id "2" holding the last region JSON. A write happens only when no record
 * exists or its stored value differs.
 */
class SaveCachedItemTask implements Runnable {
    final AddressDataTask container;
    final String regionJson;

    SaveCachedItemTask(AddressDataTask ref, String str) {
        this.container = ref;
        this.regionJson = str;
    }

    @Override
    public void run() {
        RealmQuery query = SessionManager.realm.where(AppData.class);
        query.equalTo("id", "2");
        this.container.fragment.regionRecord = (AppData) query.findFirst();
        if (this.container.fragment.regionRecord == null || !this.container.fragment.regionRecord.getDataValue().equals(this.regionJson)) {
            // Always a new AppData with id "2". The transaction callback reads it back from the
            // fragment's regionRecord field.
            this.container.fragment.regionRecord = new AppData();
            this.container.fragment.regionRecord.setIdValue("2");
            this.container.fragment.regionRecord.setDataValue(this.regionJson);
            SessionManager.realm.executeTransaction(new RealmTransactionCallback(this));
        }
    }
}
