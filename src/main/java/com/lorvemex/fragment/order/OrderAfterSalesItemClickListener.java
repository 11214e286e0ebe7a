/*
 * Toggles the selection of the tapped fault row in the after-sales fault adapter.
 */
package com.lorvemex.fragment.order;

import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.model.order.PhoneFaultData;

import java.util.List;

class OrderAfterSalesItemClickListener implements AdapterView.OnItemClickListener {
    final OrderAfterSalesActivity activity;

    OrderAfterSalesItemClickListener(OrderAfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // A tap on the header row gives position 0, so get(-1) throws. The empty catch absorbs it,
        // and toggleFault is never reached for that row.
        try {
            List<PhoneFaultData> faultList = activity.order.getFaultDataList();
            // The list has a header row, so positions are shifted by one
            faultList.get(position - 1);
            activity.faultAdapter.toggleFault(position - 1);
        } catch (Exception e) {
        }
    }
}
