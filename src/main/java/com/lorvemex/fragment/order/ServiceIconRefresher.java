/*
 * Recomputes which of the three service types the confirm-order form can offer and repaints their
 * icons, then restores the highlight. A type is enabled only when its flag is not "0" and its
 * store slot is filled; otherwise it gets the gray icon and text color. For types 1 and 2, onClick
 * then shows the after-sales dialog; for type 0 it does nothing.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;

/**
 * 服务方式图标刷新任务
 */
class ServiceIconRefresher implements Runnable {
    final ConfirmOrderFragment fragment;

    ServiceIconRefresher(ConfirmOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 刷新服务方式1图标
        if (!fragment.serviceFlag1.equals("0") && fragment.selectedStore1 != null){
            fragment.serviceEnabled1 = true;
            fragment.serviceImage1.setImageResource(R.mipmap.confirm_order_icon02);
            fragment.serviceText1.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
        }else{
            fragment.serviceEnabled1 = false;
            fragment.serviceImage1.setImageResource(R.mipmap.confirm_order_icon01);
            fragment.serviceText1.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_gray04));
        }

        // 刷新服务方式0图标
        if (!fragment.serviceFlag2.equals("0") && fragment.selectedStore0 != null){
            fragment.serviceEnabled2 = true;
            fragment.serviceImage2.setImageResource(R.mipmap.confirm_order_icon02);
            fragment.serviceText2.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
        }else{
            fragment.serviceEnabled2 = false;
            fragment.serviceImage2.setImageResource(R.mipmap.confirm_order_icon01);
            fragment.serviceText2.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_gray04));
        }

        // 刷新服务方式2图标
        if (!fragment.serviceFlag3.equals("0") && fragment.selectedStore2 != null){
            fragment.serviceEnabled3 = true;
            fragment.serviceImage3.setImageResource(R.mipmap.confirm_order_icon02);
            fragment.serviceText3.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
        }else{
            fragment.serviceEnabled3 = false;
            fragment.serviceImage3.setImageResource(R.mipmap.confirm_order_icon01);
            fragment.serviceText3.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_gray04));
        }

        // Must come after the repaint above, which resets all three icons to normal or gray. This
        // puts the highlight back on type defaultServiceType.
        fragment.selectServiceType(fragment.defaultServiceType);
    }
}
