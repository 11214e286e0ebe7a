package com.lorvemex.activity.address;

/**
 * Passed to SessionManager.realm.a by CacheAddressTask; writes its defaultAddressResult.
 */
class SaveAddressTransaction implements io.realm.o.a_2 {
    final CacheAddressTask cacheTask;

    SaveAddressTransaction(CacheAddressTask cacheTask) {
        this.cacheTask = cacheTask;
    }

    @Override
    public void a(io.realm.o realm) {
        realm.b(cacheTask.fetchTask.activity.defaultAddressResult);
    }
}
