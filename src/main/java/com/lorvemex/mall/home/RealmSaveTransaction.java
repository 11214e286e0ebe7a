/*
 * Realm transaction that inserts the fragment's homeRecord, or overwrites the stored record with
 * the same primary key; ServiceIndexUpdateTask runs it through executeTransaction.
 */
package com.lorvemex.mall.home;

import io.realm.Realm;

class RealmSaveTransaction implements Realm.Transaction {
    final ServiceIndexUpdateTask task;

    RealmSaveTransaction(ServiceIndexUpdateTask serviceIndexUpdateTask) {
        this.task = serviceIndexUpdateTask;
    }

    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(this.task.fetchTask.fragment.homeRecord);
    }
}
