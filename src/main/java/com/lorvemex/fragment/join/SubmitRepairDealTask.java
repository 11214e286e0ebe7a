/*
 * Wraps the fragment's submitRepairDeal in a Runnable so it can be handed to a thread or a
 * handler.
 */
package com.lorvemex.fragment.join;

class SubmitRepairDealTask implements Runnable {
    final OrderDealFragment fragment;

    SubmitRepairDealTask(OrderDealFragment owner) {
        fragment = owner;
    }

    public void run() {
        fragment.submitRepairDeal();
    }
}
