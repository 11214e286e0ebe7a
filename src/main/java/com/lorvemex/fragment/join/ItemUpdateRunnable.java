package com.lorvemex.fragment.join;

/**
 * Sets the PhoneDeal at task.position to the fragment's current colors and faultList.
 * position must be a valid index.
 */
class ItemUpdateRunnable implements Runnable {

    final PhoneFaultLoader task;

    ItemUpdateRunnable(PhoneFaultLoader phoneFaultLoader) {
        this.task = phoneFaultLoader;
    }

    @Override
    public void run() {
        task.fragment.repairItems.get(task.position).setColorList(task.fragment.colors);
        task.fragment.repairItems.get(task.position).setPhoneFaultDataList(task.fragment.faultList);
    }
}
