/*
 * Forms the first step of a two-dialog date range pick: it formats the chosen start date as
 * year.month.day and opens a second picker whose callback keeps that label.
 */
package com.lorvemex.fragment.join;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerShower implements DatePickerDialog.OnDateSetListener {
    final JoinOrderStatisFragment fragment;
    final int day;
    final int month;
    final int year;

    DatePickerShower(JoinOrderStatisFragment root, int year, int month, int day) {
        this.fragment = root;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        String date = year + ".";
        // The picker's month is zero-based, so one is added and single digits get a leading zero;
        // month index 8 becomes "09." and 11 becomes "12.".
        String monthOfYear = month + 1 + ".";
        if (month + 1 >= 10) {
            date = date + monthOfYear;
        } else {
            date = date + "0" + monthOfYear;
        }
        if (day >= 10) {
            date = date + day;
        } else {
            date = date + "0" + day;
        }
        // The second dialog opens at the year, month and day given to the constructor, not at the
        // date just picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.getActivity(), new DateSetCallback(this, date), this.year, this.month, this.day);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }
}
