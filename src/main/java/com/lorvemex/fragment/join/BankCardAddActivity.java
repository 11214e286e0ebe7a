/*
 * Screen for adding a bank card: it loads bank names in the background, lets the user pick one
 * from a list dialog, requests an SMS code and submits the form. Each network action lazily
 * creates the shared httpClient and then starts a ThreadPoolUtils task that uses it. canSubmit
 * works as a busy flag: LoadBankListTask clears it for the whole request, the SMS path clears it
 * before starting, and onClick starts no new request while it is false. When offline at start, the
 * activity registers with NetworkMonitor and loads the bank list once a connection appears.
 */
package com.lorvemex.fragment.join;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lorvemex.view.edittext.SpaceFormatHelper;

public class BankCardAddActivity extends BaseActivity implements View.OnClickListener,
        NetworkMonitor.NetworkListener {

    Button codeObtainButton;
    TextView bankNameView;
    EditText userNameInput;
    EditText cardNumberInput;
    EditText phoneInput;
    EditText codeInput;

    /**
     * Message code that initView posts to the handler with a 998 ms delay when AppPaths.counter is
     * non-zero.
     */
    final int countdownWhat = 1111;
    Handler handler = new BankCardCountdownHandler(this);
    /**
     * Filled by LoadBankListTask, in step with bankImages. While it is null, a tap on the bank row
     * reloads the list instead of opening the picker.
     */
    String[] bankNames;
    private InputMethodManager inputMethodManager;
    String[] bankImages;
    /**
     * Stays -1 until BankPickerClick stores the tapped row. That row indexes both bankNames and
     * bankImages.
     */
    int selectedBankIndex = -1;
    boolean canSubmit = true;
    /**
     * Set only when initData finds no connection, so onNetworkChanged loads the bank list once and
     * then clears it.
     */
    private boolean waitingForNetwork = false;

    private TitleBarItem titleBar;
    Loading_view loadingView;
    com.lorvemex.common.HttpPoster httpClient;
    String verifyToken;

    @Override
    public void onClick(View view) {
        // Dispatches on the view id: the bank-name row, the code button or the submit button. Any
        // other id does nothing.
        int id = view.getId();
        if (id != R.id.bank_card_add_bank_name_layout) {
            if (id != R.id.bank_card_add_code_obtain) {
                if (id == R.id.bank_card_add_sure) {
                    // Fields are checked in a fixed order, and the first failure toasts and
                    // returns, so each tap reports at most one problem.
                    if (TextUtils.isEmpty(userNameInput.getText().toString())) {
                        ToastUtils.showToast(AppPaths.getString(R.string.bank_card_add_name_tip));
                        return;
                    }
                    if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                        ToastUtils.showToast(AppPaths.getString(R.string.address_add_phone_tip));
                        return;
                    }
                    // When AppPaths.codeSentToPhone is non-null, the entered phone must equal it
                    // exactly; null skips this check.
                    String phone = AppPaths.codeSentToPhone;
                    if ((phone != null) && (!phone.equals(phoneInput.getText().toString()))) {
                        ToastUtils.showToast(AppPaths.getString(R.string.address_add_phone_tip2));
                        return;
                    }
                    if (TextUtils.isEmpty(codeInput.getText().toString())) {
                        ToastUtils.showToast(AppPaths.getString(R.string.address_add_code_tip2));
                        return;
                    }
                    if (TextUtils.isEmpty(bankNameView.getText().toString())) {
                        ToastUtils.showToast(AppPaths.getString(R.string.bank_card_add_bank_tip01));
                        return;
                    }
                    if (TextUtils.isEmpty(cardNumberInput.getText().toString())) {
                        ToastUtils.showToast(AppPaths.getString(R.string.bank_card_add_bank_tip));
                        return;
                    }
                    // Submit also needs a non-null verifyToken, and the toast shown asks for a code.
                    if (verifyToken == null) {
                        ToastUtils.showToast(AppPaths.getString(R.string.with_drawal_get_obtain));
                        return;
                    }
                    // While a request is in flight (canSubmit false), an online tap does nothing
                    // and shows no message.
                    if (NetworkMonitor.getInstance().isConnected()) {
                        if (canSubmit) {
                            hideKeyboard();
                            submitBankCard();
                        }
                    } else {
                        ToastUtils.showToast(AppPaths.getString(R.string.network_error));
                    }
                }
            } else if (!NetworkMonitor.getInstance().isConnected()) {
                ToastUtils.showToast(AppPaths.getString(R.string.network_error));
            } else if ((AppPaths.counter == 0) && (canSubmit)) {
                hideKeyboard();
                canSubmit = false;
                requestSmsCode();
            }
        } else if (bankNames != null) {
            // Once the list has loaded, the picker opens at once. Otherwise the tap shows a toast
            // and starts a reload if no request is in flight.
            showBankPicker();
        } else if (NetworkMonitor.getInstance().isConnected()) {
            ToastUtils.showToast(AppPaths.getString(R.string.bank_card_add_tip));
            if (canSubmit) {
                loadBankList();
            }
        } else {
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops the countdown from ticking after the activity is gone.
        // removeListener runs even if initData never registered it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        NetworkMonitor.getInstance().removeListener(this);
    }

    private void requestSmsCode() {
        // Whichever of the three request paths runs first creates httpClient. The others then
        // reuse it.
        if (httpClient == null) {
            httpClient = new com.lorvemex.common.HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new SendPhoneCodeTask(this));
    }

    private void hideKeyboard() {
        // One field's window token is enough to hide the keyboard. The first focusable field is
        // used, in the order name, card number, code, phone.
        if ((inputMethodManager != null) && (inputMethodManager.isActive())) {
            if (userNameInput.isFocusable()) {
                inputMethodManager.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
            } else if (cardNumberInput.isFocusable()) {
                inputMethodManager.hideSoftInputFromWindow(cardNumberInput.getWindowToken(), 0);
            } else if (codeInput.isFocusable()) {
                inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
            } else if (phoneInput.isFocusable()) {
                inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
            }
        }
    }

    private void loadBankList() {
        if (httpClient == null) {
            httpClient = new com.lorvemex.common.HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new LoadBankListTask(this));
    }

    final void hideLoading() {
        // Posted to the UI thread so that worker tasks can call it.
        ThreadPoolUtils.runTaskOnUIThread(new DismissBankDialogTask(this));
    }

    final void showLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new ShowBankDialogTask(this));
    }

    private void showBankPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog rows come straight from bankNames, so the index BankPickerClick receives is
        // valid for both arrays.
        builder.setItems(bankNames, new BankPickerClick(this)).show();
    }

    private void submitBankCard() {
        if (httpClient == null) {
            httpClient = new com.lorvemex.common.HttpPoster();
        }
        // The loading view is shown on the calling thread before AddBankCardTask starts. Closing
        // it later goes through hideLoading, which posts to the UI thread.
        loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new AddBankCardTask(this));
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.bank_card_add_bank_name_layout).setOnClickListener(this);
        codeObtainButton.setOnClickListener(this);
        findViewById(R.id.bank_card_add_sure).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        loadingView = new Loading_view(this, R.style.CustomDialog);
        titleBar = (TitleBarItem) findViewById(R.id.bank_card_add_title);
        titleBar.setTitle(AppPaths.getString(R.string.bank_card_add_new));
        bankNameView = (TextView) findViewById(R.id.bank_card_add_bank_name);
        userNameInput = (EditText) findViewById(R.id.bank_card_add_user_name);
        cardNumberInput = (EditText) findViewById(R.id.bank_card_add_number);
        SpaceFormatHelper.addSpaceFormatter(cardNumberInput);
        phoneInput = (EditText) findViewById(R.id.bank_card_add_phone);
        codeInput = (EditText) findViewById(R.id.bank_card_add_code);
        codeObtainButton = (Button) findViewById(R.id.bank_card_add_code_obtain);
        // AppPaths.counter is static, so a non-zero value outlives this activity instance. The
        // button then shows the remaining count, stays unclickable, and the handler is started
        // again.
        if (AppPaths.counter != 0) {
            codeObtainButton.setText(AppPaths.counter + AppPaths.getString(R.string.address_add_code_again));
            codeObtainButton.setClickable(false);
            if (handler != null) {
                handler.sendEmptyMessageDelayed(countdownWhat, 998);
            }
        } else {
            codeObtainButton.setClickable(true);
        }
    }

    @Override
    protected void initData() {
        if (NetworkMonitor.getInstance().isConnected()) {
            loadBankList();
        } else {
            waitingForNetwork = true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }

    @Override
    public void onNetworkChanged() {
        // The flag limits this to one load after an offline start, even if connectivity callbacks
        // repeat. The listener stays registered until onDestroy.
        if ((NetworkMonitor.getInstance().isConnected()) && (waitingForNetwork)) {
            waitingForNetwork = false;
            loadBankList();
        }
    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_bank_card_add);
    }
}
