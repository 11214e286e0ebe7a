/*
 * Handles taps on coupon rows. When the first tab is shown and the screen was opened for an order,
 * it returns the tapped coupon's price and id as RESULT_OK and finishes the activity. Otherwise
 * taps do nothing.
 */
package com.lorvemex.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 优惠券项点击监听
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {

    final CouponFragment fragment;

    CouponItemClickListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.useType.equals("0") && fragment.orderId != null) {
            // 由订单页面进入，可选择优惠券
            Intent intent = new Intent();
            intent.putExtra("coupon_price", fragment.coupons.get(position).getCouponPrice());
            intent.putExtra("coupon_id", fragment.coupons.get(position).getId());
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }
}
