/*
 * Submits the order from the place-order screen off the UI thread and posts the parameters to
 * settle_accounts. They carry the selected address, an optional note, and either one buy-now item
 * or the cart's selected goods. On success it stores the new orderId and posts
 * PlaceOrderFinishTask to open the pay dialog. addressEditable is false for the whole run.
 */
package com.lorvemex.fragment.mall;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitOrderTask implements Runnable {
   final PlaceOrderActivity activity;

   SubmitOrderTask(PlaceOrderActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.addressEditable = false;
      HashMap params = new HashMap();
      // selectedAddress must be set before this runs.
      params.put("address_id", this.activity.selectedAddress.getAddressId());
      // An empty note leaves user_note out of the request.
      if (!TextUtils.isEmpty(this.activity.noteInput.getText().toString())) {
         params.put("user_note", this.activity.noteInput.getText().toString());
      }

      // a single item with id "-1" is a direct purchase rather than a cart checkout
      if (this.activity.cartList.size() == 1 && this.activity.cartList.get(0).getId().equals("-1")) {
         params.put("goods_id", this.activity.cartList.get(0).getGoodsId());
         params.put("goods_num", this.activity.cartList.get(0).getGoodsNum());
         params.put("item_id", this.activity.cartList.get(0).getSpecKey());
         params.put("action", "buy_now");
      } else {
         // In the cart case no action key is sent, and the goods come from the adapter's selected
         // ids and counts.
         params.put("goods_id", this.activity.adapter.getSelectedIds());
         params.put("goods_num", this.activity.adapter.getSelectedCounts());
      }

      this.activity.httpClient.setToken(SessionManager.token);
      String response = this.activity.httpClient.post(params, "UTF-8","https://api.shop.example/api/Mall/settle_accounts");

      try {
         JSONObject json = new JSONObject(response);
         if (json.getInt("status") < 0) {
            ToastUtils.showToastOnUiThread(json.getString("msg"));
         } else {
            // RESULT_OK and the success toast come before order_id is read; if data or order_id is
            // missing, the parsing-error toast follows and the pay dialog is not opened.
            this.activity.setResult(Activity.RESULT_OK);
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.place_order_submit_order_success));
            this.activity.orderId = json.getJSONObject("data").getString("order_id");
            ThreadPoolUtils.runTaskOnUIThread(new PlaceOrderFinishTask(this));
         }
      } catch (JSONException e) {
         ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
      }

      // Runs whether the submit succeeded, failed or could not be parsed.
      this.activity.dismissLoadingOnUi();
      this.activity.addressEditable = true;
   }
}
