package com.lorvemex.fragment.setting;

/**
 * Runnable to update stores adapter on UI thread.
 */
class StoresUpdateRunnable implements Runnable {
    final StoresLoadTask owner;

    StoresUpdateRunnable(StoresLoadTask f) {
        this.owner = f;
    }

    @Override
    public void run() {
        owner.owner.stores = owner.newStores;
        owner.owner.storesAdapter.setStores(owner.owner.stores);
    }
}
