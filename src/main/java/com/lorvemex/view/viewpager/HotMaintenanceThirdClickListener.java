/*
 * Opens maintenance for the third hot maintenance entry: on click, element 2 of the list supplies
 * phone name, phone id and fault id to showMaintenance.
 */
package com.lorvemex.view.viewpager;

import android.view.View;

import com.lorvemex.model.order.PhoneHot;

import java.util.List;

class HotMaintenanceThirdClickListener implements View.OnClickListener{
    final HotMaintenanceView maintenanceView;
    final List items;

    HotMaintenanceThirdClickListener(HotMaintenanceView maintenanceView, List items) {
        this.maintenanceView = maintenanceView;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // The list is read at click time, so it must then hold a PhoneHot at index 2.
        maintenanceView.showMaintenance(((PhoneHot) items.get(2)).getPhoneName(),((PhoneHot)
                items.get(2)).getPhoneId(),((PhoneHot) items.get(2)).getFaultId());
    }
}
