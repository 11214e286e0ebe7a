package com.lorvemex.mall.home;

import com.lorvemex.c.model.AppData;
import com.lorvemex.global.SessionManager;

import io.realm.RealmQuery;

/**
 * Keeps the record with id "2" holding the last goods id. A write happens only when no record
 * exists or its stored value differs.
 */
class SaveCachedItemTask implements Runnable {
    final AddressDataTask container;
    final String goodsId;

    SaveCachedItemTask(AddressDataTask ref, String str) {
        this.container = ref;
        this.goodsId = str;
    }

    @Override
    public void run() {
        RealmQuery query = SessionManager.realm.where(AppData.class);
        query.equalTo("id", "2");
        this.container.fragment.cacheRecord = (AppData) query.findFirst();
        if (this.container.fragment.cacheRecord == null || !this.container.fragment.cacheRecord.getDataValue().equals(this.goodsId)) {
            // Always a new AppData with id "2". The transaction callback reads it back from the
            // fragment's cacheRecord field.
            this.container.fragment.cacheRecord = new AppData();
            this.container.fragment.cacheRecord.setIdValue("2");
            this.container.fragment.cacheRecord.setDataValue(this.goodsId);
            SessionManager.realm.executeTransaction(new RealmTransactionCallback(this));
        }
    }
}
