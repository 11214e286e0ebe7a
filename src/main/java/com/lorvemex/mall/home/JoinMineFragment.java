/*
 * Shows the user's profile header above a four-tab, paged order list and handles the actions
 * offered on each order. afterInit binds OrderListAdapter and registers a pay-success receiver. If
 * online it starts loadMineInfo and loadOrders; otherwise it waits for onNetworkChanged. Network
 * work runs in ThreadPoolUtils worker tasks that are given this fragment. They return to the UI
 * thread through small runnables such as StopRefreshTask, ResetLoadMoreTask and DismissDialogTask.
 * Each tab keeps its own page counter, indexed by currentTab - 1.
 */
package com.lorvemex.mall.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.MyCaptureActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.adapter.OrderListAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.dialog.WxPayDialog;
import com.lorvemex.fragment.join.JoinOrderDetailActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.order.OrderData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.CircleImageView;
import com.lorvemex.view.padding.ListViewRefresh;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JoinMineFragment extends BaseFragment implements OrderListAdapter.OrderActionListener,
        View.OnClickListener, NetworkMonitor.NetworkListener, AbsListView.OnScrollListener {
    /**
     * Single shared fragment handed out by getInstance; created lazily and never cleared in this
     * class.
     */
    private static JoinMineFragment instance = null;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private View headView;
    private AutoRelativeLayout msgLayout;
    CircleImageView headImage;
    TextView nameText, phoneText, idText;
    TextView price01Text, price02Text, price03Text, price04Text;
    TextView tabText01, tabText02, tabText03, tabText04;
    private TextView tabLine01, tabLine02, tabLine03, tabLine04;
    /**
     * Active order tab, 1 to 4, starting at 2. Tab numbers map to views out of order: 2 uses the
     * 01 views, 4 the 02 views, 3 the 03 views and 1 the 04 views.
     */
    int currentTab = 2;
    private AutoLinearLayout stateLayout;
    private TextView msgCountText;
    ListViewRefresh loadMoreView;
    private MinePaySuccessReceiver payReceiver;
    private int REQUEST_SCAN = 1111;
    private WxPayDialog payDialog;
    Loading_view loadingView;
    JSONObject userInfo;
    String qrCodeImageUrl;
    OrderListAdapter orderAdapter;
    List<OrderData> orders;
    int REQUEST_ORDER_DETAIL = 2222;
    /**
     * Read by switchTab and onScrollStateChanged before starting a load; no method in this class
     * changes it.
     */
    boolean canLoad = true;
    /**
     * Set by onScroll. Equal values mean the last visible row is the final row of the list, which
     * is the footer.
     */
    int totalItemCount, lastVisibleItem;
    /**
     * Zero-based page per tab, indexed by currentTab - 1. Page 0 makes loadOrders rebuild the list
     * from empty.
     */
    int[] pageCounts = {0, 0, 0, 0};
    int pageSize = 10;
    /**
     * Shared by order loading and order confirmation, and created by whichever of them runs first.
     */
    HttpPoster dataLoader;
    boolean infoLoading = false;
    HttpPoster infoLoader;
    /**
     * The layout04 entry passes this as the "nick" extra and does nothing while it is null.
     */
    String nick;
    /**
     * Set only when afterInit starts offline, so onNetworkChanged performs the first load just
     * once.
     */
    private boolean waitingNetwork = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled scans and detail screens change nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the scanned text in result_string and 2 reports a scan
                // error; any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    ToastUtils.showToast(AppPaths.getString(R.string.join_mine_code_result) + result);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.showToast(AppPaths.getString(R.string.join_mine_code_result_error));
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ORDER_DETAIL) {

            String type = data.getStringExtra("type");
            String orderId = data.getStringExtra("order_id");
            String result = data.getStringExtra("complete");
            // A "grab" result reloads tab 2 from page 0. A "complete" result while tab 3 is shown
            // updates only the first order with the matching id and refreshes the adapter without
            // a network call.
            if (type != null && type.equals("grab")) {
                switchTab(2);
            } else if (result != null && result.equals("complete") && currentTab == 3) {
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).getOrderId().equals(orderId)) {
                        orders.get(i).setIsExamine("2");
                        orders.get(i).setStatusName(AppPaths.getString(R.string.join_order_detail_pay_tip));
                        orderAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_join_mine_sweep:
                // Without camera permission only a toast appears; this method never asks for the
                // permission.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast(AppPaths.getString(R.string.order_deal_none_premiss));
                } else {
                    Intent intent = new Intent(getActivity(), MyCaptureActivity.class);
                    intent.putExtra("title", AppPaths.getString(R.string.order_deal_qcode));
                    startActivityForResult(intent, REQUEST_SCAN);
                }
                break;
            case R.id.fragment_join_mine_code:
                // The code dialog needs the QR code image URL, so taps do nothing until qrCodeImageUrl is
                // set.
                if (qrCodeImageUrl != null) {
                    showPayDialog();
                }
                break;
            case R.id.fragment_join_mine_msg:
                break;
            case R.id.fragment_join_mine_layout01:
                openCenter(view.getId());
                break;
            case R.id.fragment_join_mine_layout02:
                openCenter(view.getId());
                break;
            case R.id.fragment_join_mine_layout03:
                openCenter(view.getId());
                break;
            case R.id.fragment_join_mine_layout04:
                if (nick != null) {
                    Intent intent04 = new Intent(getActivity(), CenterActivity.class);
                    intent04.putExtra("id", R.id.fragment_join_mine_layout04);
                    intent04.putExtra("nick", nick);
                    startActivity(intent04);
                }
                break;
            case R.id.fragment_join_mine_ranking_layout:
                openCenter(view.getId());
                break;
            case R.id.fragment_join_mine_tab_layout01:
                if (currentTab != 2) {
                    switchTab(2);
                }
                break;
            case R.id.fragment_join_mine_tab_layout02:
                if (currentTab != 4) {
                    switchTab(4);
                }
                break;
            case R.id.fragment_join_mine_tab_layout03:
                if (currentTab != 3) {
                    switchTab(3);
                }
                break;
            case R.id.fragment_join_mine_tab_layout04:
                if (currentTab != 1) {
                    switchTab(1);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (payReceiver != null) {
            getActivity().unregisterReceiver(payReceiver);
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
        super.onDestroy();
        // Drops the listener that afterInit adds when it starts offline.
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The mine info refreshes only when the fragment becomes visible, is online and has a
        // token. Status bar padding follows every visibility change.
        if (hidden || !NetworkMonitor.getInstance().isConnected() || SessionManager.token == null) {
        } else {
            loadMineInfo();
        }
        ((HomeActivity) getActivity()).setStatusBarPadding(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkMonitor.getInstance().isConnected() || SessionManager.token == null) {
        } else {
            loadMineInfo();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible position, counting header and footer rows, so it equals
        // totalItemCount once the footer is on screen.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        // fade the header backgrounds according to how far the header has scrolled
        int alpha = Math.abs(headView.getTop());
        // Example: header top at -40 gives alpha 40, so msgLayout is drawn at 215 and stateLayout
        // at 40. Offsets under 10 snap to 0 and offsets beyond 255 clamp to 255, keeping both
        // values in 0..255.
        if (alpha > 255) {
            alpha = 255;
        } else {
            if (alpha < 10) {
                alpha = 0;
            }
        }
        // mutate() gives these views their own drawable state, so the alpha change does not spread
        // to other views that share the same background drawable.
        msgLayout.getBackground().mutate().setAlpha(255 - alpha);
        stateLayout.getBackground().mutate().setAlpha(alpha);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.totalItemCount == this.lastVisibleItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (loadMoreView.getVisibility() == View.VISIBLE && canLoad) {
                if (NetworkMonitor.getInstance().isConnected()) {
                    // The counter advances before loadOrders, so a non-zero page keeps the
                    // existing rows; rollbackPage can undo this step.
                    pageCounts[currentTab - 1]++;
                    loadOrders();
                } else {
                    loadMoreView.showNetworkError();
                }
            }
        }
    }

    private class MinePaySuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switchTab(3);
        }
    }

    /**
     * Returns the same fragment on every call after the first.
     */
    public static JoinMineFragment getInstance() {
        if (instance == null) {
            instance = new JoinMineFragment();
        }
        return instance;
    }

    final void loadOrders() {
        if (dataLoader == null) {
            dataLoader = new HttpPoster();
        }
        // On page 0 the adapter is emptied and told the current tab before the task starts, so
        // rows from a previous tab never show while the first page loads; later pages leave
        // existing rows in place.
        if (pageCounts[currentTab - 1] == 0) {
            orderAdapter.reset(new ArrayList<OrderData>(), currentTab);
        }
        ThreadPoolUtils.runTaskOnThread(new LoadOrderListTask(this));
    }

    final void loadMineInfo() {
        if (infoLoader == null) {
            infoLoader = new HttpPoster();
        }
        // Stays true until LoadMineInfoTask clears it.
        infoLoading = true;
        ThreadPoolUtils.runTaskOnThread(new LoadMineInfoTask(this));
    }

    /**
     * Restores normal colors on the old tab and sets currentTab. It restarts that tab at page 0,
     * starts loading, then highlights the new tab. When canLoad is false nothing happens, and
     * offline only a toast appears, so currentTab stays unchanged in both cases.
     */
    final void switchTab(int tag) {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (canLoad) {
                switch (currentTab) {
                    case 1:
                        tabText04.setTextColor(getResources().getColor(R.color.text_color_normal));
                        tabLine04.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                        break;
                    case 2:
                        tabText01.setTextColor(getResources().getColor(R.color.text_color_normal));
                        tabLine01.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                        break;
                    case 3:
                        tabText03.setTextColor(getResources().getColor(R.color.text_color_normal));
                        tabLine03.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                        break;
                    case 4:
                        tabText02.setTextColor(getResources().getColor(R.color.text_color_normal));
                        tabLine02.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                        break;
                }
                currentTab = tag;
                // Page 0 makes loadOrders clear the adapter for the new tab, even if this tab was
                // paged before.
                pageCounts[currentTab - 1] = 0;
                loadMoreView.showLoading();
                loadOrders();

                switch (currentTab) {
                    case 1:
                        tabText04.setTextColor(getResources().getColor(R.color.text_color_select));
                        tabLine04.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                        break;
                    case 2:
                        tabText01.setTextColor(getResources().getColor(R.color.text_color_select));
                        tabLine01.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                        break;
                    case 3:
                        tabText03.setTextColor(getResources().getColor(R.color.text_color_select));
                        tabLine03.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                        break;
                    case 4:
                        tabText02.setTextColor(getResources().getColor(R.color.text_color_select));
                        tabLine02.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                        break;
                }
            }
        } else {
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }

    /**
     * Passes the clicked view id as the "id" extra, which is how CenterActivity tells layout01 to
     * 03 and the ranking entry apart.
     */
    private void openCenter(int id) {
        Intent intent = new Intent(getActivity(), CenterActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Lets worker tasks stop the refresh spinner: StopRefreshTask runs on the UI thread, since
     * Android views may only be changed there.
     */
    final void stopRefreshingOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new StopRefreshTask(this));
    }

    private void showPayDialog() {
        // A new dialog is built on each tap and replaces the reference that onDestroy dismisses; a
        // touch outside or the back key closes it.
        payDialog = new WxPayDialog.Builder(getActivity()).
                setImageUrl(qrCodeImageUrl).
                create();
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setCancelable(true);
        payDialog.show();
    }

    @Override
    public String getPageName() {
        return JoinMineFragment.class.getSimpleName();
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        listView.setOnScrollListener(this);
        rootView.findViewById(R.id.fragment_join_mine_code).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_join_mine_sweep).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_join_mine_msg).setOnClickListener(this);
        headView.findViewById(R.id.fragment_join_mine_layout01).setOnClickListener(this);
        headView.findViewById(R.id.fragment_join_mine_layout02).setOnClickListener(this);
        headView.findViewById(R.id.fragment_join_mine_layout03).setOnClickListener(this);
        headView.findViewById(R.id.fragment_join_mine_layout04).setOnClickListener(this);
        headView.findViewById(R.id.fragment_join_mine_tab_layout01).setOnClickListener(this);
        headView.findViewById(R.id.fragment_join_mine_tab_layout02).setOnClickListener(this);
        headView.findViewById(R.id.fragment_join_mine_tab_layout03).setOnClickListener(this);
        headView.findViewById(R.id.fragment_join_mine_tab_layout04).setOnClickListener(this);
        headView.findViewById(R.id.fragment_join_mine_ranking_layout).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        loadingView = new Loading_view(getActivity(), R.style.CustomDialog);
        stateLayout = (AutoLinearLayout) rootView.findViewById(R.id.fragment_join_mine_state_layout);
        msgCountText = (TextView) rootView.findViewById(R.id.fragment_join_mine_msg_count);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_join_mine_swiperefreshlayout);
        listView = (ListView) rootView.findViewById(R.id.fragment_join_mine_listview);
        // Inflated without a parent so that it can be added as the list header below.
        headView = getLayoutInflater().inflate(R.layout.fragment_join_mine_head, null);
        msgLayout = (AutoRelativeLayout) headView.findViewById(R.id.fragment_join_mine_msg_layout);
        headImage = (CircleImageView) headView.findViewById(R.id.fragment_join_mine_head);
        nameText = (TextView) headView.findViewById(R.id.fragment_join_mine_name);
        phoneText = (TextView) headView.findViewById(R.id.fragment_join_mine_phone);
        idText = (TextView) headView.findViewById(R.id.fragment_join_mine_id);
        price01Text = (TextView) headView.findViewById(R.id.fragment_join_mine_price01);
        price02Text = (TextView) headView.findViewById(R.id.fragment_join_mine_price02);
        price03Text = (TextView) headView.findViewById(R.id.fragment_join_mine_price03);
        price04Text = (TextView) headView.findViewById(R.id.fragment_join_mine_price04);
        tabText01 = (TextView) headView.findViewById(R.id.fragment_join_mine_tab_text01);
        tabLine01 = (TextView) headView.findViewById(R.id.fragment_join_mine_tab_line01);
        tabText02 = (TextView) headView.findViewById(R.id.fragment_join_mine_tab_text02);
        tabLine02 = (TextView) headView.findViewById(R.id.fragment_join_mine_tab_line02);
        tabText03 = (TextView) headView.findViewById(R.id.fragment_join_mine_tab_text03);
        tabLine03 = (TextView) headView.findViewById(R.id.fragment_join_mine_tab_line03);
        tabText04 = (TextView) headView.findViewById(R.id.fragment_join_mine_tab_text04);
        tabLine04 = (TextView) headView.findViewById(R.id.fragment_join_mine_tab_line04);
        // Header and footer rows take list positions, so adapter item positions are offset by the
        // header row.
        listView.addHeaderView(headView);
        loadMoreView = new ListViewRefresh(BaseApplication.appContext);
        listView.addFooterView(loadMoreView);

    }

    @Override
    protected void afterInit() {
        ((HomeActivity) getActivity()).setStatusBarPadding(false);
        payReceiver = new MinePaySuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dangrixiu.receiver.MinePaySuccessReceiver");
        getActivity().registerReceiver(payReceiver, intentFilter);
        orderAdapter = new OrderListAdapter(this, currentTab);
        listView.setAdapter(orderAdapter);
        // When offline at startup nothing loads. The fragment listens for network changes, and
        // onNetworkChanged performs the first load.
        if (NetworkMonitor.getInstance().isConnected()) {
            loadMineInfo();
            loadOrders();
        } else {
            waitingNetwork = true;
            loadMoreView.showNetworkError();
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }

    @Override
    public void onStateTwoClick(String tel) {
        new AlertDialog.Builder(getActivity()).setMessage(AppPaths.getString(R.string.mine_text_tel_kehu) + tel).setPositiveButton(AppPaths.getString(R.string.dialog_text_sure), new CallPhoneListener(this, tel)).setNegativeButton(AppPaths.getString(R.string.dialog_text_cancel), new DialogDismissListener(this)).show();
    }

    @Override
    public void onStateFourClick(String orderId) {
        Intent intent = new Intent(getActivity(), JoinOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivityForResult(intent, REQUEST_ORDER_DETAIL);
    }

    /**
     * Undoes the page advance made in onScrollStateChanged, never going below 0, then resets the
     * footer on the UI thread. Example: tab 2 at page 3 drops to page 2, so the next scroll to the
     * end asks for page 3 again.
     */
    final void rollbackPage() {
        if (pageCounts[currentTab - 1] == 0) {
        } else {
            pageCounts[currentTab - 1]--;
        }
        ThreadPoolUtils.runTaskOnUIThread(new ResetLoadMoreTask(this));
    }

    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (waitingNetwork) {
                waitingNetwork = false;
                loadMoreView.showLoading();
                if (SessionManager.token != null) {
                    loadMineInfo();
                    loadOrders();
                }
            }
        }
    }

    /**
     * Badge rule: 0 or less hides it, 1 to 99 shows the number, above 99 shows "99"; for example,
     * 120 displays "99".
     */
    final void setMsgCount(int total) {
        if (total <= 0) {
            msgCountText.setVisibility(View.GONE);
        } else if (total > 0 && total <= 99) {
            msgCountText.setVisibility(View.VISIBLE);
            msgCountText.setText(total + "");
        } else {
            msgCountText.setVisibility(View.VISIBLE);
            msgCountText.setText("99");
        }
    }

    @Override
    public void onStateThreeClick(String orderId) {
        // The order is confirmed only through ConfirmOrderDialogListener after the user accepts.
        Dialog confirm = new AppUpdataDialog.Builder(getActivity()).setTopText(AppPaths.getString(R.string.wallet_center_tip01)).setMessage(AppPaths.getString(R.string.join_order_detail_sure_order)).setPositiveButton(AppPaths.getString(R.string.dialog_text_sure), new ConfirmOrderDialogListener(this, orderId)).setNegativeButton(AppPaths.getString(R.string.dialog_text_cancel), new DialogCancelListener(this)).create();
        confirm.setCanceledOnTouchOutside(true);
        confirm.setCancelable(true);
        confirm.show();
    }

    @Override
    public void onStateOneClick(String path) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", AppPaths.getString(R.string.join_mine_address_tip));
        startActivity(intent);
    }

    /**
     * The loading dialog is shown before the task starts; dismissLoadingOnUi posts
     * DismissDialogTask back to the UI thread.
     */
    final void confirmOrder(String orderId) {
        // Reuses the order-list poster, creating it here if no order load has run yet.
        if (dataLoader == null) {
            dataLoader = new HttpPoster();
        }
        loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new ConfirmOrderTask(this, orderId));
    }

    /**
     * Safe to call from a worker task, since only the posting happens here.
     */
    final void dismissLoadingOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new DismissDialogTask(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join_mine;
    }
}
