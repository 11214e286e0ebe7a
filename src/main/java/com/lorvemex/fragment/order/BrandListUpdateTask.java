/*
 * Runs on the UI thread after PhoneTypeLoadTask fills the brand lists, and shows the primary
 * brands along with the first brand's models.
 */
package com.lorvemex.fragment.order;

class BrandListUpdateTask implements Runnable {

    final PhoneTypeLoadTask loadTask;

    BrandListUpdateTask(PhoneTypeLoadTask task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.fragment.brandAdapter.setBrands(loadTask.fragment.brandsPrimary);
        loadTask.fragment.modelAdapter.setModels(loadTask.fragment.brandsPrimary.get(0).getModels());
    }
}
