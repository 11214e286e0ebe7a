/*
 * Second step of the date-range filter. It formats the picked end date as yyyy.MM.dd like the
 * start date, then, if the network is up and no load is running, applies both dates and reloads
 * from the first page.
 */
package com.lorvemex.fragment.join;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class FilterDateSetListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerShowListener outer;
    final String startDate;

    FilterDateSetListener(DatePickerShowListener outer, String startDate) {
        this.outer = outer;
        this.startDate = startDate;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String endDate = year + ".";
        if (monthOfYear + 1 >= 10) {
            endDate = endDate + (monthOfYear + 1) + ".";
        } else {
            endDate = endDate + "0" + (monthOfYear + 1) + ".";
        }
        if (dayOfMonth >= 10) {
            endDate = endDate + dayOfMonth;
        } else {
            endDate = endDate + "0" + dayOfMonth;
        }
        // Without a connection only a toast is shown; with one but canLoad false, the pick is
        // silently discarded.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (outer.fragment.canLoad) {
                outer.fragment.startDate = startDate;
                outer.fragment.endDate = endDate;
                outer.fragment.timeSelectView.setText(outer.fragment.startDate + "  —  " + outer.fragment.endDate);
                // Resetting pageIndex to 0 makes the filtered query start from the first page.
                outer.fragment.pageIndex = 0;
                outer.fragment.loadingDialog.show();
                outer.fragment.loadMoreView.showLoading();
                outer.fragment.loadRecords();
            }

        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
