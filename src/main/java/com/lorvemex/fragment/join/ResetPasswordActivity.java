/*
 * Screen for setting a six-digit cash password, either as a change (type "change") or as a reset
 * that first requires an SMS code. In reset mode the user requests a code, types it, and confirms;
 * confirming needs a non-null verifyToken and runs CheckSmsCodeTask. Digits are typed on a popup
 * keypad into six masked boxes, and inputIndex tracks the last filled box. onPasswordInputComplete
 * asks for the password twice, and on a match submits through ChangeCashPasswordTask or
 * ResetPasswordTask. Each request runs on a worker thread with the shared, lazily created
 * httpHelper, and enabled blocks new actions while it is false.
 */
package com.lorvemex.fragment.join;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.zhy.autolayout.AutoLinearLayout;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 变量:获取验证码按钮
     */
    Button obtainButton;

    /**
     * 变量:标题栏
     */
    private TitleBarItem titleBar;
    /**
     * 变量:手机号文本
     */
    private TextView phoneNumText;
    /**
     * 变量:网络处理类
     */
    HttpPoster httpHelper;
    /**
     * 变量:输入的验证码
     */
    EditText codeInput;
    /**
     * 变量:手机提示布局
     */
    AutoLinearLayout phoneLayout;
    /**
     * 变量:密码输入布局
     */
    AutoLinearLayout passLayout;
    /**
     * 变量:密码中数字
     */
    TextView pinBox1;
    TextView pinBox2;
    TextView pinBox3;
    TextView pinBox4;
    TextView pinBox5;
    TextView pinBox6;

    PopupWindow popupWindow;//自定义软键盘
    /**
     * The confirm button refuses to submit while this is null.
     */
    String verifyToken;//验证通过
    String oldPassword;
    /**
     * Holds the latest full six-digit entry. On the first pass onPasswordInputComplete moves it
     * into firstPassword; on the second pass it is compared with firstPassword.
     */
    String secondPassword;//确认密码
    /**
     * Cleared just before an SMS code is requested. While it is false, the obtain button, the
     * confirm button and password submission all do nothing.
     */
    boolean enabled = true;//是否允许操作
    Loading_view loadingView; //加载框
    TextView tipText;//提示文
    String type;//类型(修改密码,忘记密码)
    /**
     * Message code for the resend countdown; onDestroy drops all pending messages of
     * countdownHandler.
     */
    final int countdownWhat = 1111;//按钮倒计时
    /**
     * Index of the last filled pin box, or -1 when none is filled; inputDigit and deleteLastDigit
     * keep it within -1..5.
     */
    int inputIndex = -1;//第几个框输入
    /**
     * Stays null until the first complete entry; a mismatch on the second entry sets it back to
     * null.
     */
    private String firstPassword;//第一次输入密码
    private InputMethodManager inputMethodManager;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password);

    }

    @Override
    protected void initView() {
        loadingView = new Loading_view(this, R.style.CustomDialog);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleBar = (TitleBarItem) findViewById(R.id.reset_password_title);
        phoneLayout = (AutoLinearLayout) findViewById(R.id.reset_password_phone_layout);
        phoneNumText = (TextView) findViewById(R.id.reset_password_phonenum);
        codeInput = (EditText) findViewById(R.id.reset_password_code);
        obtainButton = (Button) findViewById(R.id.reset_password_obatin);
        passLayout = (AutoLinearLayout) findViewById(R.id.reset_password_pass_layout);
        tipText = (TextView) findViewById(R.id.reset_password_tip01);
        pinBox1 = (TextView) findViewById(R.id.reset_password_text01);
        pinBox2 = (TextView) findViewById(R.id.reset_password_text02);
        pinBox3 = (TextView) findViewById(R.id.reset_password_text03);
        pinBox4 = (TextView) findViewById(R.id.reset_password_text04);
        pinBox5 = (TextView) findViewById(R.id.reset_password_text05);
        pinBox6 = (TextView) findViewById(R.id.reset_password_text06);
        //set hide
        pinBox1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinBox2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinBox3.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinBox4.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinBox5.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinBox6.setTransformationMethod(PasswordTransformationMethod.getInstance());

        initPasswordWatcher();

        // AppPaths.counter is static, so a countdown started earlier outlives this activity. When
        // it is non-zero, the button shows the remaining seconds, is not clickable, and the next
        // tick is scheduled about a second later.
        if (AppPaths.counter != 0) {
            obtainButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
            obtainButton.setClickable(false);
            if (countdownHandler != null) {
                countdownHandler.sendEmptyMessageDelayed(countdownWhat, 998);
            }
        } else {
            obtainButton.setClickable(true);
        }

    }


    public void initPasswordWatcher() {
        // Only the sixth box is watched, so nothing reacts until the last digit is filled.
        pinBox6.addTextChangedListener(new VerifyCodeWatcher(this));
    }

    @Override
    protected void setListeners() {
        obtainButton.setOnClickListener(this);
        findViewById(R.id.reset_password_sure).setOnClickListener(this);
        findViewById(R.id.reset_password_password_layouts).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //标题
        String intent_title = getIntent().getStringExtra("title");
        if (intent_title != null) {
            titleBar.setTitle(intent_title);
        }
        type = getIntent().getStringExtra("type");
        // "change" shows the password boxes at once; any other type starts with the phone number
        // and SMS code step.
        if (type.equals("change")) {
            phoneLayout.setVisibility(View.GONE);
            passLayout.setVisibility(View.VISIBLE);
            tipText.setText(AppPaths.getString2(R.string.wallet_center_password_tip04));
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            passLayout.setVisibility(View.GONE);
            //显示账号
            if (SessionManager.userMobile != null) {
                // The middle digits are masked, e.g. "12345678901" becomes "123****8901"; this
                // needs a number of at least 11 characters.
                phoneNumText.setText(AppPaths.getStringWithArg(R.string.wallet_center_password_phone, SessionManager.userMobile.substring(0, 3) + "****" + SessionManager.userMobile.substring(7, 11)));
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重新获取
            case R.id.reset_password_obatin:
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                } else {
                    // A code is requested only when no countdown is running, no action is pending
                    // and a mobile number is known.
                    if (AppPaths.counter == 0 && enabled && SessionManager.userMobile != null) {
                        hideKeyboard();
                        enabled = false;
                        requestVerifyCode();
                    }
                }
                break;
            //输入密码
            case R.id.reset_password_password_layouts:
                if (popupWindow == null) {
                    showPopup(v);
                } else {
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            //确定
            case R.id.reset_password_sure:
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                } else {
                    if (enabled && SessionManager.userMobile != null) {
                        // The checks run in order: an empty code first, then a missing
                        // verifyToken, and only then submission.
                        if (TextUtils.isEmpty(codeInput.getText().toString())) {
                            ToastUtils.showToast(AppPaths.getString2(R.string.address_add_code_tip2));
                        } else {
                            if (verifyToken == null) {
                                ToastUtils.showToast(AppPaths.getString2(R.string.with_drawal_get_obtain));
                            } else {
                                hideKeyboard();
                                submitResetPassword();
                            }
                        }
                    }
                }
                break;
            default:
                // Keypad keys share this listener, so their ids fall through to handleKeyClick.
                handleKeyClick(v.getId());
        }
    }

    private void submitResetPassword() {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }
        // Despite its name, this path verifies the SMS code through CheckSmsCodeTask on a worker
        // thread.
        ThreadPoolUtils.runTaskOnThread(new CheckSmsCodeTask(this));
    }


    final void checkVerifyCode() {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }
        // Runs CheckCashPasswordTask on a worker thread with the shared httpHelper, created here
        // if it does not exist yet.
        ThreadPoolUtils.runTaskOnThread(new CheckCashPasswordTask(this));
    }

    /**
     * The handler holds this activity; onDestroy removes its pending messages so that no tick
     * arrives after the activity is gone.
     */
    Handler countdownHandler = new CountdownHandler(this);


    //密码输入完成
    final void onPasswordInputComplete() {
        // First complete entry: it is stored, the tip asks for confirmation, and every box is
        // cleared. inputIndex goes back to -1 so the next digit lands in box 1.
        if (firstPassword == null) {
            firstPassword = secondPassword;
            tipText.setText(AppPaths.getString2(R.string.wallet_center_password_tip02));
            inputIndex = -1;
            pinBox1.setText("");
            pinBox2.setText("");
            pinBox3.setText("");
            pinBox4.setText("");
            pinBox5.setText("");
            pinBox6.setText("");
        } else {
            // The two entries match; the request is sent only when online and no other action is
            // pending, and the keypad is dismissed first.
            if (firstPassword.equals(secondPassword)) {
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                } else {
                    if (enabled) {
                        popupWindow.dismiss();
                        //修改密码
                        if (type.equals("change")) {
                            submitChangePassword();
                        } else {
                            submitForgotPassword();
                        }
                    }
                }
            } else {
                // The entries differ: both are dropped and input starts over from the first
                // prompt.
                ToastUtils.showToast(AppPaths.getString2(R.string.password_reset_input_again));
                tipText.setText(AppPaths.getString2(R.string.wallet_center_password_tip01));
                firstPassword = null;
                secondPassword = null;
                inputIndex = -1;
                pinBox1.setText("");
                pinBox2.setText("");
                pinBox3.setText("");
                pinBox4.setText("");
                pinBox5.setText("");
                pinBox6.setText("");
            }
        }
    }

    private void submitChangePassword() {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new ChangeCashPasswordTask(this));
    }

    private void submitForgotPassword() {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new ResetPasswordTask(this));
    }

    private void requestVerifyCode() {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new SendValidateCodeTask(this));
    }

    private View popupKeyboard; //自定义软键盘

    private void showPopup(View v) {
        popupKeyboard = getLayoutInflater().inflate(R.layout.input_popwindow, null, false);
        // A focusable popup holding the keypad; it is created once and shown again on later taps.
        popupWindow = new PopupWindow(popupKeyboard, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popup);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupKeyboard.setOnTouchListener(new DismissPopupTouchListener(this));
        bindPopupKeys();
    }

    private void bindPopupKeys() {
        // Every key routes to this activity's onClick, which passes ids it does not handle to
        // handleKeyClick.
        popupKeyboard.findViewById(R.id.text01).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.text02).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.text03).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.text04).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.text05).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.text06).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.text07).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.text08).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.text09).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.text).setOnClickListener(this);
        popupKeyboard.findViewById(R.id.back).setOnClickListener(this);
    }

    private void hideKeyboard() {
        // The soft keyboard is hidden only when the input method is active and the code field can
        // take focus.
        if (inputMethodManager != null && inputMethodManager.isActive() && codeInput.isFocusable()) {
            inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        }
    }

    /**
     * Dismisses the loading view; worker tasks call it when they end. Posts to the UI thread, so
     * worker tasks may call it.
     */
    final void hideLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new DismissResetDialogTask(this));
    }

    /**
     * Shows the loading view; worker tasks call it when they start. Posts to the UI thread, so
     * worker tasks may call it.
     */
    final void showLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new ShowResetDialogTask(this));
    }

    /**
     * Keys text01 to text09 enter digits 1 to 9, text enters 0, and back deletes the last digit.
     */
    private void handleKeyClick(int v) {
        switch (v) {
            case R.id.text01:
                inputDigit(1);
                break;
            case R.id.text02:
                inputDigit(2);
                break;
            case R.id.text03:
                inputDigit(3);
                break;
            case R.id.text04:
                inputDigit(4);
                break;
            case R.id.text05:
                inputDigit(5);
                break;
            case R.id.text06:
                inputDigit(6);
                break;
            case R.id.text07:
                inputDigit(7);
                break;
            case R.id.text08:
                inputDigit(8);
                break;
            case R.id.text09:
                inputDigit(9);
                break;
            case R.id.text:
                inputDigit(0);
                break;
            case R.id.back:
                deleteLastDigit();
                break;
            default:
                break;
        }
    }


    //按键,锁定行为
    private void inputDigit(int number) {
        // Indexes -1 to 4 may advance; at 5 all boxes are full and further digits are ignored. For
        // example, index 2 becomes 3 and the digit goes into pinBox4.
        if (inputIndex >= -1 && inputIndex < 5) {
            inputIndex++;
            switch (inputIndex) {
                case 0:
                    pinBox1.setText("" + number);
                    break;
                case 1:
                    pinBox2.setText("" + number);
                    break;
                case 2:
                    pinBox3.setText("" + number);
                    break;
                case 3:
                    pinBox4.setText("" + number);
                    break;
                case 4:
                    pinBox5.setText("" + number);
                    break;
                case 5:
                    pinBox6.setText("" + number);
                    break;
                default:
                    break;
            }
        }
    }
    //删除按键,锁定行为

    private void deleteLastDigit() {
        // Only a filled box can be cleared: index 3 becomes 2 and clears pinBox4, the box that
        // index 3 had filled. At -1 nothing happens.
        if (inputIndex - 1 >= -1) {
            inputIndex--;
            switch (inputIndex) {
                case -1:
                    pinBox1.setText("");
                    break;
                case 0:
                    pinBox2.setText("");
                    break;
                case 1:
                    pinBox3.setText("");
                    break;
                case 2:
                    pinBox4.setText("");
                    break;
                case 3:
                    pinBox5.setText("");
                    break;
                case 4:
                    pinBox6.setText("");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown messages are removed, so no tick runs on a destroyed activity.
        countdownHandler.removeCallbacksAndMessages(null);
    }

}
