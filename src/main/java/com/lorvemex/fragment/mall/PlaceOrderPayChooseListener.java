/*
 * Handles the pay-method dialog on the place-order screen. With a connection and addressEditable
 * true, it shows the loading view and starts WeChat or Alipay payment for activity.orderId;
 * offline it only shows a toast. Going back still leads to the order's detail page.
 */
package com.lorvemex.fragment.mall;

import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.PayChooseDialog;
import com.lorvemex.c.network.NetworkMonitor;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class PlaceOrderPayChooseListener implements PayChooseDialog.PayChooseListener {
   final PlaceOrderActivity activity;

   PlaceOrderPayChooseListener(PlaceOrderActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onBack(PayChooseDialog dialog) {
      // Backing out opens the detail page for activity.orderId and finishes this screen, so it is
      // not left on the back stack.
      dialog.dismiss();
      Intent intent = new Intent(this.activity, ProductOrderDetailActivity.class);
      intent.putExtra("orderId", this.activity.orderId);
      this.activity.startActivity(intent);
      this.activity.finish();
   }

   @Override
   public void onPayMethodChosen(PayChooseDialog dialog, String payType) {
      if (NetworkMonitor.getInstance().isConnected()) {
         // False while an address load, order submit or payment task runs, so a choice made then
         // is dropped without feedback.
         if (this.activity.addressEditable) {
            if (payType.equals("appWeixinPay")) {
               // The WeChat API object is stored on the activity, where PlaceOrderWeChatSendTask
               // later sends through it.
               this.activity.wxApi = WXAPIFactory.createWXAPI(this.activity, "YOUR_WECHAT_APP_ID");
               if (!this.activity.wxApi.isWXAppInstalled()) {
                  ToastUtils.showToast(AppPaths.getString2(R.string.order_detail_not_istall_wx));
                  return;
               }

               this.activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
               this.activity.loadingView.show();
               this.activity.payWithWeChat(payType);
            } else if (payType.equals("alipayApp")) {
               this.activity.loadingView.show();
               this.activity.payOrder(payType);
            }
         }
      } else {
         ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
      }

   }
}
