/*
 * Forms the second step of the date range pick. It formats the end date like the start, then, if
 * online and no load is running, stores both dates on the statistics fragment, shows the range and
 * reloads from the first page.
 */
package com.lorvemex.fragment.join;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class DateSetCallback implements DatePickerDialog.OnDateSetListener {
    final DatePickerShower dialogHolder;
    final String dateLabel;

    DateSetCallback(DatePickerShower shower, String callbackDate) {
        dialogHolder = shower;
        dateLabel = callbackDate;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // 设置日期
        String endDate = year + ".";
        // Uses the same padding as the start date, so a day of 5 becomes "05".
        String monthOfYear = month + 1 + ".";
        if (month + 1 >= 10) {
            endDate = endDate + monthOfYear;
        } else {
            endDate = endDate + "0" + monthOfYear;
        }
        if (day >= 10) {
            endDate = endDate + day;
        } else {
            endDate = endDate + "0" + day;
        }
        if (NetworkMonitor.getInstance().isConnected()) {
            // While a load is running, the pick is dropped and neither date is stored.
            if (!dialogHolder.fragment.canLoad) {
                return;
            }

            dialogHolder.fragment.startDate = dateLabel;
            dialogHolder.fragment.endDate = endDate;
            dialogHolder.fragment.timeText.setText(dialogHolder.fragment.startDate + "  —  " + dialogHolder.fragment.endDate);
            // Resets paging so that loadData starts the list over from page 0.
            dialogHolder.fragment.page = 0;
            dialogHolder.fragment.loadingView.showLoading();
            dialogHolder.fragment.loadingDialog.show();
            dialogHolder.fragment.loadData();
        } else {
            // When offline, only a toast is shown and the previous range stays in place.
            ToastUtils.showToast(AppPaths
                    .getString2(R.string.network_error));
        }
    }
}
