/*
 * Applies a finished PhoneFaultLoader result on the UI thread: it clears the color selection to -1
 * and gives the fragment's new color and fault lists to their adapters.
 */
package com.lorvemex.fragment.order;

/**
 * 故障列表刷新任务
 */
class FaultListRefresher implements Runnable {
    final PhoneFaultLoader loaderTask;

    FaultListRefresher(PhoneFaultLoader loaderTask) {
        this.loaderTask = loaderTask;
    }

    @Override
    public void run() {
        loaderTask.fragment.selectedColor = -1;
        loaderTask.fragment.gridAdapter.setColors(loaderTask.fragment.colorList);
        loaderTask.fragment.listAdapter.setFaults(loaderTask.fragment.faultList);
    }
}
