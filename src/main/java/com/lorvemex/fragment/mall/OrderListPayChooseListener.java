/*
 * Handles the pay-method dialog on the order list. With a connection and an idle activity, it
 * shows the loading view and starts WeChat or Alipay payment for the pending order; offline it
 * only shows a toast. Back just closes the dialog.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.PayChooseDialog;
import com.lorvemex.c.network.NetworkMonitor;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class OrderListPayChooseListener implements PayChooseDialog.PayChooseListener {
   final ProductOrderListActivity activity;

   OrderListPayChooseListener(ProductOrderListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onBack(PayChooseDialog dialog) {
      dialog.dismiss();
   }

   @Override
   public void onPayMethodChosen(PayChooseDialog dialog, String payType) {
      if (NetworkMonitor.getInstance().isConnected()) {
         // OrderListWeChatPayTask and OrderListAlipayTask hold idle false while they run, so a
         // choice made then is dropped without feedback.
         if (this.activity.idle) {
            if (payType.equals("appWeixinPay")) {
               // A new WeChat API object is made on each choice and stored on the activity, where
               // WeChatPayReqTask later sends through it.
               this.activity.wxApi = WXAPIFactory.createWXAPI(this.activity, "YOUR_WECHAT_APP_ID");
               if (!this.activity.wxApi.isWXAppInstalled()) {
                  ToastUtils.showToast(AppPaths.getString2(R.string.order_detail_not_istall_wx));
                  // Returns before the loading view is shown, so nothing needs dismissing.
                  return;
               }

               this.activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
               this.activity.loadingView.show();
               this.activity.payWithWeChat(payType);
            } else if (payType.equals("alipayApp")) {
               this.activity.loadingView.show();
               this.activity.payWithAlipay(payType);
            }
         }
      } else {
         ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
      }

   }
}
