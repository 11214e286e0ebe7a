package com.lorvemex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调: WeChat opens this screen with the pay result. A paid result is told to the screen
 * that started the payment (BaseApplication.wxPayOrigin) by its broadcast, with type "success";
 * anything else shows the pay-error toast. The screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String action = successAction(BaseApplication.wxPayOrigin);
                if (action != null) {
                    Intent intent = new Intent(action);
                    intent.putExtra("type", "success");
                    sendBroadcast(intent);
                }
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.dialog_text_pay_error));
            }
        }
        finish();
    }

    /**
     * 1 repair order list, 2 repair order detail, 3 mall checkout, 4 mall order list, 5 mall order
     * detail.
     */
    private static String successAction(int wxPayOrigin) {
        switch (wxPayOrigin) {
            case 1:
                return "com.dangrixiu.receiver.OrderListReceiver";
            case 2:
                return "com.dangrixiu.receiver.OrderDetailReceiver";
            case 3:
                return "com.dangrixiu.receiver.PlaceOrderReceiver";
            case 4:
                return "com.dangrixiu.receiver.ProductOrderListReceiver";
            case 5:
                return "com.dangrixiu.receiver.ProductOrderDetailReceiver";
            default:
                return null;
        }
    }
}
