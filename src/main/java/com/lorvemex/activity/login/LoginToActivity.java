/*
 * Login screen with two modes switched through wayType: a phone number with an SMS code, or WeChat
 * sign-in through the UMeng share SDK. initData redraws the views for the current mode. The
 * network work runs on pool threads in SendCodeTask and LoginSubmitTask, which reach back through
 * showLoading, hideLoading and the package-private fields. canRequest keeps one request in flight
 * at a time. The resend countdown lives in the shared AppPaths.counter and is ticked through
 * resendHandler, so it carries over when the screen is reopened.
 */
package com.lorvemex.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Map;

public class LoginToActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {

    //界面控件
    private TitleBarItem titleBar;
    private TextView tipText;
    private AutoLinearLayout phoneLayout;
    EditText phoneInput;
    EditText codeInput;
    private TextView createTip;
    private AutoRelativeLayout wxWayView;
    private AutoLinearLayout wxLayout;

    //UM登录授权回调数据
    String unionId;
    String openId;
    String nickname;
    String gender;
    String headImageUrl;
    Loading_view loadingDialog;

    //数据变量
    String wayType = "1";// 1= 手机号码登陆，2= 微信登陆
    /**
     * The what-code of the countdown message; every post and the countdown handler's repost use
     * this value.
     */
    final int resendMessageId = 1110;
    /**
     * Created with the activity and cleared in onDestroy; its messages redraw codeButton while
     * AppPaths.counter is non-zero.
     */
    Handler resendHandler = new LoginCountdownHandler(this);
    /**
     * False while a code or login request is pending; onClick checks it before starting either
     * one, and the tasks set it back.
     */
    boolean canRequest = true;
    HttpPoster httpRequester;
    /**
     * The unique_id returned by a successful code request; it is sent with the phone login when
     * set.
     */
    String uniqueId;
    Button codeButton;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        //设置布局文件
        setContentView(R.layout.activity_login_to);
    }

    /**
     * These calls use views assigned in initView, so initView must have run first.
     */
    @Override
    protected void setListeners() {
        //设置监听器事件
        titleBar.setBackClickListener(this);
        codeButton.setOnClickListener(this);
        wxWayView.setOnClickListener(this);
        findViewById(R.id.login_to_sure).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        //View与Id绑定
        loadingDialog = new Loading_view(this, R.style.CustomDialog);
        titleBar = (TitleBarItem) findViewById(R.id.login_to_titlebar);
        tipText = (TextView) findViewById(R.id.login_to_state_tip);
        phoneLayout = (AutoLinearLayout) findViewById(R.id.login_to_state_layout01);
        phoneInput = (EditText) findViewById(R.id.login_to_phone);
        codeInput = (EditText) findViewById(R.id.login_to_code);
        codeButton = (Button) findViewById(R.id.login_to_code_obtain);
        createTip = (TextView) findViewById(R.id.login_to_create_tip);
        wxWayView = (AutoRelativeLayout) findViewById(R.id.login_to_way_wx);
        wxLayout = (AutoLinearLayout) findViewById(R.id.login_to_state_layout02);

        // A countdown started earlier is still non-zero when the screen opens again, so the button
        // stays disabled and ticking resumes after 998 ms.
        if (AppPaths.counter != 0) {
            codeButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
            codeButton.setClickable(false);
            if (resendHandler != null) {
                resendHandler.sendEmptyMessageDelayed(resendMessageId, 998);
            }
        } else {
            codeButton.setClickable(true);
        }
    }

    @Override
    protected void initData() {
        // Mode 1 shows the phone fields and the WeChat entry; mode 2 hides them and shows the
        // WeChat panel.
        if (this.wayType.equals("1")) {
            titleBar.setTitle(AppPaths.getString2(R.string.login_to_state_title01));
            tipText.setText(AppPaths.getString2(R.string.login_to_state_tip01));
            phoneLayout.setVisibility(View.VISIBLE);
            createTip.setVisibility(View.VISIBLE);
            wxWayView.setVisibility(View.VISIBLE);
            wxLayout.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(AppPaths.getString2(R.string.login_to_state_title02));
            tipText.setText(AppPaths.getString2(R.string.login_to_state_tip02));
            phoneLayout.setVisibility(View.GONE);
            createTip.setVisibility(View.GONE);
            wxWayView.setVisibility(View.GONE);
            wxLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // These are keys of the UMeng user-info map. The request is only made from mode 2, so
        // login sends these WeChat fields.
        unionId = data.get("unionid");
        openId = data.get("openid");
        nickname = data.get("screen_name");
        gender = data.get("gender");
        headImageUrl = data.get("profile_image_url");
        login();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
        loadingDialog.dismiss();
        ToastUtils.showToast(throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        loadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler does not touch this screen's views after it
        // is destroyed; AppPaths.counter keeps its value.
        resendHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back in WeChat mode returns to phone mode and consumes the key; in phone mode the key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !this.wayType.equals("1")) {
            this.wayType = "1";
            initData();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_bar_item_back:
                if (!this.wayType.equals("1")) {
                    this.wayType = "1";
                    initData();
                } else {
                    finish();
                }
                break;
            case R.id.login_to_code_obtain:
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    break;
                }
                // Runs only when no countdown is running and no request is pending. canRequest is
                // cleared before the task is queued, so a second tap is ignored.
                if (AppPaths.counter == 0 && canRequest) {
                    canRequest = false;
                    this.sendVerifyCode();
                }
                break;
            case R.id.login_to_way_wx:
                this.wayType = "2";
                initData();
                break;
            case R.id.login_to_sure:
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    break;
                }
                if (!canRequest) {
                    break;
                }
                if (this.wayType.equals("1")) {
                    // Phone mode shows the loading dialog here, while WeChat mode shows it from
                    // onStart when the SDK begins.
                    loadingDialog.show();
                    this.login();
                } else {
                    // The SDK reports back through onStart, onComplete, onError or onCancel on
                    // this activity.
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this);
                }
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        loadingDialog.show();
    }

    /**
     * Queues SendCodeTask on a pool thread; that task validates the number and resets canRequest
     * on every exit.
     */
    private void sendVerifyCode() {
        if (httpRequester == null) {
            httpRequester = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new SendCodeTask(this));
    }
    /**
     * Posts to the UI thread so worker tasks can call it; showLoading below does the same for
     * showing.
     */
    final void hideLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new HideLoadingTask(this));
    }

    final void showLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new ShowLoadingTask(this));
    }
    
    /**
     * Queues LoginSubmitTask on a pool thread; that task ends with canRequest set back to true on
     * every path that sends the request.
     */
    private void login() {
        if (httpRequester == null) {
            httpRequester = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new LoginSubmitTask(this));
    }
}
