package com.lorvemex.mall.home;

import io.realm.Realm;

/**
 * Runs inside the transaction started by SaveCachedItemTask and uses regionRecord as it stands when
 * execute runs.
 */
class RealmTransactionCallback implements Realm.Transaction {
    final SaveCachedItemTask task;

    RealmTransactionCallback(SaveCachedItemTask ref) {
        this.task = ref;
    }

    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(this.task.container.fragment.regionRecord);
    }
}
