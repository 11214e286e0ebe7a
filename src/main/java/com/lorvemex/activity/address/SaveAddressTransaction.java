/*
 * Writes the region record built by CacheAddressTask into Realm, inserting it or updating the
 * object with the same primary key.
 */
package com.lorvemex.activity.address;

/**
 * Passed to SessionManager.realm.executeTransaction by CacheAddressTask; writes its regionRecord.
 */
class SaveAddressTransaction implements io.realm.Realm.Transaction {
    final CacheAddressTask cacheTask;

    SaveAddressTransaction(CacheAddressTask cacheTask) {
        this.cacheTask = cacheTask;
    }

    @Override
    public void execute(io.realm.Realm realm) {
        realm.copyToRealmOrUpdate(cacheTask.fetchTask.activity.regionRecord);
    }
}
