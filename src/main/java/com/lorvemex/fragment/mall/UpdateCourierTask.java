/*
 * Fills the courier views from data left on a CourierInfoTask's fragment: the tracking list, the
 * address, and the first entry's text as status, or an empty status when the list is empty.
 */
package com.lorvemex.fragment.mall;

class UpdateCourierTask implements Runnable {
    final CourierInfoTask loadTask;

    UpdateCourierTask(CourierInfoTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.fragment.courierAdapter.setItems(loadTask.fragment.courierList);
        loadTask.fragment.addressText.setText(loadTask.fragment.address);
        if (loadTask.fragment.courierList.size() != 0) {
            loadTask.fragment.statusText.setText(loadTask.fragment.courierList.get(0).getContext());
        } else {
            loadTask.fragment.statusText.setText("");
        }
    }
}
