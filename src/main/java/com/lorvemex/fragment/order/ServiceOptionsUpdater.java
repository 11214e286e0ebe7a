/*
 * Runs on the UI thread to mark each of the three service choices as usable or not, using data
 * LoadAfterSalesDataTask stored. A service is enabled only when its count string is not "0" and a
 * best store was parsed for it. Each enabled flag is set together with the matching icon and text
 * color, and the default service is selected last.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;

/**
 * 更新服务选项
 */
class ServiceOptionsUpdater implements Runnable {

    final OrderAfterSalesActivity activity;

    ServiceOptionsUpdater(final OrderAfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both conditions must hold, so homeNum "3" with a null doorStore still greys out home
        // service. The count is compared as a string, so "00" counts as nonzero.
        if (!activity.homeNum.equals("0") && activity.doorStore != null) {
            // 上门服务可用
            activity.doorServiceEnabled = true;
            activity.serviceIcon1.setImageResource(R.mipmap.confirm_order_icon02);
            activity.serviceText1.setTextColor(activity.getResources().getColor(R.color.text_color_normal));
        } else {
            activity.doorServiceEnabled = false;
            activity.serviceIcon1.setImageResource(R.mipmap.confirm_order_icon01);
            activity.serviceText1.setTextColor(activity.getResources().getColor(R.color.text_color_gray04));
        }

        if (!activity.sendNum.equals("0") && activity.mailStore != null) {
            // 邮寄服务可用
            activity.mailServiceEnabled = true;
            activity.serviceIcon2.setImageResource(R.mipmap.confirm_order_icon02);
            activity.serviceText2.setTextColor(activity.getResources().getColor(R.color.text_color_normal));
        } else {
            activity.mailServiceEnabled = false;
            activity.serviceIcon2.setImageResource(R.mipmap.confirm_order_icon01);
            activity.serviceText2.setTextColor(activity.getResources().getColor(R.color.text_color_gray04));
        }

        if (!activity.toShopNum.equals("0") && activity.shopStore != null) {
            // 到店服务可用
            activity.shopServiceEnabled = true;
            activity.serviceIcon3.setImageResource(R.mipmap.confirm_order_icon02);
            activity.serviceText3.setTextColor(activity.getResources().getColor(R.color.text_color_normal));
        } else {
            activity.shopServiceEnabled = false;
            activity.serviceIcon3.setImageResource(R.mipmap.confirm_order_icon01);
            activity.serviceText3.setTextColor(activity.getResources().getColor(R.color.text_color_gray04));
        }

        // Preselects the service given by defaultServiceType, which was read from default_type.
        activity.selectService(activity.defaultServiceType);
    }
}
