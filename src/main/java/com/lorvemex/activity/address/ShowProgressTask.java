package com.lorvemex.activity.address;

class ShowProgressTask implements Runnable {
    final AddressAddActivity activity;

    ShowProgressTask(AddressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.show();
    }
}
