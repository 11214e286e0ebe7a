/*
 * Runnable that initializes the activity's city picker, passing the activity and an empty string.
 */
package com.lorvemex.activity.center;

class StoresJoinInitTask implements Runnable {
    final StoresJoinActivity activity;

    StoresJoinInitTask(StoresJoinActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.cityPicker.init(activity, "");
    }
}
