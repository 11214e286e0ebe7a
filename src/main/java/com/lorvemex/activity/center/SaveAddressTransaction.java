package com.lorvemex.activity.center;

import io.realm.Realm;

/**
 * Reads activity.regionRecord, so SaveAddressTask must assign it before this runs.
 */
class SaveAddressTransaction implements Realm.Transaction {
    final SaveAddressTask saveTask;

    SaveAddressTransaction(SaveAddressTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(saveTask.loader.activity.regionRecord);
    }
}
