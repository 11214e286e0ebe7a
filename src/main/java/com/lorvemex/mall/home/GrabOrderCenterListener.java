/*
 * Dialog button listener that opens CenterHighActivity for a result, passing the
 * failure_choose_change view id as "id" and "3" as "type", then cancels the dialog.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterHighActivity;

class GrabOrderCenterListener implements DialogInterface.OnClickListener {
    final CouponScreenFragment fragment;

    GrabOrderCenterListener(CouponScreenFragment couponScreenFragment) {
        this.fragment = couponScreenFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.fragment.getActivity(), CenterHighActivity.class);
        intent.putExtra("id", R.id.failure_choose_change);
        intent.putExtra("type", "3");
        // The result comes back to the fragment under its own requestCode field.
        this.fragment.startActivityForResult(intent, this.fragment.requestCode);
        dialog.cancel();
    }
}
