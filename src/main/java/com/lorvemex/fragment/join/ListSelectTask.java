/*
 * Scrolls the order list to the row at the stored index when run, so the jump can be posted for
 * later.
 */
package com.lorvemex.fragment.join;

class ListSelectTask implements Runnable {
    final OrderDealFragment fragment;
    final int index;

    ListSelectTask(OrderDealFragment owner, int index) {
        fragment = owner;
        this.index = index;
    }

    public void run() {
        fragment.listView.setSelection(index);
    }
}
