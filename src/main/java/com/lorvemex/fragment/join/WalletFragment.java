/*
 * Drives the wallet page. afterInit either starts a wallet fetch or, when offline, registers for
 * network changes so that onNetworkChanged can run that fetch once the connection returns. The
 * three row clicks check bankCards and passwordStatus: while a needed value is null they only
 * retry the load, otherwise they show a tip dialog or open CenterHighActivity, two of them for a
 * result. onActivityResult updates both fields from those screens, and onDestroy dismisses any tip
 * dialog and drops the network listener.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.join.BandCard;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet page. It loads wallet data when the network is up and sends the three rows and the detail
 * link to CenterHighActivity. bankCards and passwordStatus are kept in step with the results that
 * come back.
 */
public class WalletFragment extends BaseFragment implements View.OnClickListener, NetworkMonitor.NetworkListener {
    TextView totalPriceView;
    HttpPoster dataHelper;
    /**
     * Null means not loaded yet, and the first two rows then retry the load instead of acting; an
     * empty list makes the first row show tip "1".
     */
    List<BandCard> bankCards;

    /**
     * money goes out as the "money" extra of the first row's screen and totalMoney as
     * "total_money" of the detail screen; either may still be null when sent.
     */
    String money;
    String totalMoney;
    /**
     * "0" makes each of the three rows show a tip dialog; any other non-null value lets them go
     * on, and a successful set-password result sets it to "1".
     */
    String passwordStatus;

    /**
     * The four request codes must stay distinct, since onActivityResult tells the returning
     * screens apart only by them; the set-password and add-card codes are package-visible while
     * the other two are private.
     */
    int requestCodeSetPassword = 1234;
    private int requestCodeSelectCard = 1235;
    int requestCodeAddCard = 1236;
    private int requestCodeWithdraw = 1237;


    /**
     * Kept so onDestroy can dismiss a tip dialog still on screen; each showTipDialog call replaces
     * it.
     */
    private AppUpdataDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet;
    }

    @Override
    protected void initData() {
        rootView.findViewById(R.id.fragment_wallet_detail).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_wallet_layout01).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_wallet_layout02).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_wallet_layout03).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        totalPriceView = (TextView) rootView.findViewById(R.id.fragment_wallet_total_price);
    }

    @Override
    protected void afterInit() {
        // The network listener is added only on the offline path below; onDestroy removes it in
        // either case.
        if (NetworkMonitor.getInstance().isConnected()) {
            loadData();
        } else {
            // load again once the network comes back
            loadPending = true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }

    }

    @Override
    public void onNetworkChanged() {
        // loadPending is cleared before loading so that a later change event does not start a
        // second fetch for the same miss.
        if (NetworkMonitor.getInstance().isConnected() && loadPending) {
            loadPending = false;
            loadData();
        }
    }

    @Override
    public String getPageName() {
        return WalletFragment.class.getSimpleName();
    }

    /**
     * The HttpPoster is made once and reused by later loads; the fetch runs off the UI thread, and
     * this method returns at once.
     */
    private void loadData() {
        if (dataHelper == null) {
            dataHelper = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new FetchWalletTask(this));
    }



    /**
     * Starts CenterHighActivity with only the view id and expects no result back.
     */
    private void openCenterActivity(int id) {
        Intent intent = new Intent(getActivity(), CenterHighActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Tag "1" means there is no card and "2" means the password status is "0"; "3" and any other
     * tag use the third set of texts.
     */
    final void showTipDialog(String tag) {
        String title = AppPaths.getString2(R.string.wallet_center_tip01);
        String mess;
        String btn;
        if (tag.equals("1")) {
            mess = AppPaths.getString2(R.string.join_wallet_tip01);
            btn = AppPaths.getString2(R.string.join_wallet_sure01);
        } else if (tag.equals("2")) {
            mess = AppPaths.getString2(R.string.join_wallet_tip02);
            btn = AppPaths.getString2(R.string.join_wallet_sure02);
        } else {
            mess = AppPaths.getString2(R.string.join_wallet_tip03);
            btn = AppPaths.getString2(R.string.join_wallet_sure03);
        }
        // BindCardDialogListener receives the same tag as this dialog, and the negative button
        // goes to CancelDialogListener.
        dialog = new AppUpdataDialog.Builder(getActivity()).setTopText(title)

                .setMessage(mess)
                .setPositiveButton(btn, new BindCardDialogListener(this, tag))
                .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new CancelDialogListener(this))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * A row click retries the load only when this is true and the network is connected.
     */
    boolean loadEnabled = true;

    private boolean loadPending = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_wallet_layout01:
                // Both the card list and the password status are needed here. For example, empty
                // cards and status "0" show tip "1", because the card check comes first.
                if (bankCards == null || passwordStatus == null) {
                    if (NetworkMonitor.getInstance().isConnected() && loadEnabled) {
                        loadData();
                    }
                } else {
                    if (bankCards.size() == 0) {
                        showTipDialog("1");
                    } else if (passwordStatus.equals("0")) {
                        showTipDialog("2");
                    } else {
                        Intent intent = new Intent(getActivity(), CenterHighActivity.class);
                        intent.putExtra("id", v.getId());
                        intent.putExtra("money", money);
                        // The withdraw screen gets the balance and the card list, and its result
                        // comes back under requestCodeWithdraw with a replacement list.
                        intent.putParcelableArrayListExtra("bankcard", (ArrayList<? extends Parcelable>) bankCards);
                        startActivityForResult(intent, requestCodeWithdraw);
                    }
                }
                break;
            case R.id.fragment_wallet_layout02:
                if (bankCards == null || passwordStatus == null) {
                    if (NetworkMonitor.getInstance().isConnected() && loadEnabled) {
                        loadData();
                    }
                } else {
                    // Unlike the first row, there is no empty-list check here, so with zero cards
                    // and a status other than "0" the card screen still opens.
                    if (passwordStatus.equals("0")) {
                        showTipDialog("3");
                    } else {
                        Intent intent = new Intent(getActivity(), CenterHighActivity.class);
                        intent.putExtra("id", v.getId());
                        intent.putParcelableArrayListExtra("bankcard", (ArrayList<? extends Parcelable>) bankCards);
                        startActivityForResult(intent, requestCodeSelectCard);
                    }
                }
                break;
            case R.id.fragment_wallet_layout03:
                // This row needs only the password status, not the card list.
                if (passwordStatus == null) {
                    if (NetworkMonitor.getInstance().isConnected() && loadEnabled) {
                        loadData();
                    }
                } else {
                    if (passwordStatus.equals("0")) {
                        showTipDialog("3");
                    } else {
                        openCenterActivity(v.getId());
                    }
                }
                break;
            case R.id.fragment_wallet_detail:
                // The detail row needs no loaded data and opens at once, even when offline.
                Intent intent = new Intent(getActivity(), CenterHighActivity.class);
                intent.putExtra("id", v.getId());
                intent.putExtra("total_money", totalMoney);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes state, so a cancelled screen leaves the cards and password status
        // untouched.
        if (requestCode == requestCodeSetPassword && resultCode == Activity.RESULT_OK) {
            // Set locally without reloading, so the next row tap skips the password tip.
            passwordStatus = "1";
        } else if (requestCode == requestCodeSelectCard && resultCode == Activity.RESULT_OK) {
            bankCards = data.getParcelableArrayListExtra("bankcard");
        } else if (requestCode == requestCodeAddCard && resultCode == Activity.RESULT_OK) {
            // The new card is appended to the loaded list, so this branch needs bankCards to be
            // non-null already.
            BandCard band = data.getParcelableExtra("card");
            bankCards.add(band);
        } else if (requestCode == requestCodeWithdraw && resultCode == Activity.RESULT_OK) {
            bankCards = data.getParcelableArrayListExtra("bankcard");
        }
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
    }
}
