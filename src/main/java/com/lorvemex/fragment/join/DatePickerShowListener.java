/*
 * Handles the start-date pick of the range filter: formats it as yyyy.MM.dd and opens a second
 * picker for the end date, handing the start string to FilterDateSetListener.
 */
package com.lorvemex.fragment.join;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerShowListener implements DatePickerDialog.OnDateSetListener {

    final TransactionDetailFragment fragment;
    /**
     * End-date picker's initial date, fixed at construction.
     */
    final int year;
    final int month;
    final int day;

    DatePickerShowListener(TransactionDetailFragment fragment, int y, int m, int d) {
        this.fragment = fragment;
        this.year = y;
        this.month = m;
        this.day = d;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String timeSelectTemp = year + ".";
        // monthOfYear is zero-based, hence the +1; months and days below 10 get a leading zero, so
        // monthOfYear 2 with dayOfMonth 7 yields ".03.07" after the year.
        if (monthOfYear + 1 >= 10) {
            timeSelectTemp = timeSelectTemp + (monthOfYear + 1) + ".";
        } else {
            timeSelectTemp = timeSelectTemp + "0" + (monthOfYear + 1) + ".";
        }
        if (dayOfMonth >= 10) {
            timeSelectTemp = timeSelectTemp + dayOfMonth;
        } else {
            timeSelectTemp = timeSelectTemp + "0" + dayOfMonth;
        }
        DatePickerDialog dateDialog = new DatePickerDialog(fragment.getActivity(), new FilterDateSetListener(this, timeSelectTemp), this.year, month, day);
        dateDialog.setCancelable(true);
        dateDialog.setCanceledOnTouchOutside(true);
        dateDialog.show();
    }
}
