/*
 * Shows paged transaction records in a list with a summary header and a footer holding prev/next
 * controls and a load-more view. The first load runs in afterInit if the device is online.
 * Otherwise it waits for the first network callback that reports a connection. Next, previous and
 * scrolling to the bottom all change pageIndex and call loadRecords. loadRecords prepares the
 * records list and runs FetchTransactionsTask on a worker thread. That task reports back through
 * hideLoading, revertPage and stopRefresh, which post their work to the UI thread.
 */
package com.lorvemex.fragment.join;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterMaxActivity;
import com.lorvemex.adapter.TransactionDetailAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.join.TransactionDetail;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.padding.ListViewRefresh;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * pageIndex is zero-based and is checked against pageCount. canLoad guards every page change, and
 * records is the list the adapter shows.
 */
public class TransactionDetailFragment extends BaseFragment implements View.OnClickListener, NetworkMonitor.NetworkListener, AbsListView.OnScrollListener {
    @Override
    public String getPageName() {
        return TransactionDetailFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transaction_detail;
    }

    @Override
    protected void initView() {
        loadingDialog = new Loading_view(getActivity(), R.style.CustomDialog);
        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.transaction_detail_swiperefreshlayout);
        listView = (ListView)rootView.findViewById(R.id.transaction_detail_listview);
        headerView = getLayoutInflater().inflate(R.layout.fragment_transaction_detail_head, null);
        timeSelectView = (TextView)headerView.findViewById(R.id.transaction_detail_time_select);
        totalPriceView = (TextView)headerView.findViewById(R.id.transaction_detail_total_price);
        footerView = getLayoutInflater().inflate(R.layout.fragment_transaction_detail_foot, null);
        prevPageView = (TextView)footerView.findViewById(R.id.transaction_detail_last);
        currentPageView = (TextView)footerView.findViewById(R.id.transaction_detail_now);
        totalPageView = (TextView)footerView.findViewById(R.id.transaction_detail_total);
        nextPageView = (TextView)footerView.findViewById(R.id.transaction_detail_next);
        loadMoreView = (ListViewRefresh)footerView.findViewById(R.id.transaction_detail_loading);
        // Header and footer are added before setAdapter, which older Android versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        // The adapter starts with an empty list; loadRecords later hands it the records list.
        adapter = new TransactionDetailAdapter(new ArrayList<TransactionDetail>());
        listView.setAdapter(adapter);
        // Sets the default date range, which needs timeSelectView found above.
        initDateRange();
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new OrderRefreshListener(this));

        headerView.findViewById(R.id.transaction_detail_with_record).setOnClickListener(this);

        timeSelectView.setOnClickListener(this);
        prevPageView.setOnClickListener(this);
        nextPageView.setOnClickListener(this);

        listView.setOnItemClickListener(new JoinOrderItemClick(this));

        loadMoreView.setOnClickListener(new JoinOrderRetryClick(this));

        listView.setOnScrollListener(this);
    }

    ListViewRefresh loadMoreView;
    @Override
    protected void afterInit() {
        // The header total comes from the hosting activity's intent, not from the fetched records.
        String totalMoney = getActivity().getIntent().getStringExtra("total_money");
        totalPriceView.setText(AppPaths.getStringWithArg(R.string.transaction_detail_price, totalMoney));

        NetworkMonitor monitor = NetworkMonitor.getInstance();
        if (monitor.isConnected()) {
            loadingDialog.show();
            loadRecords();
        } else {
            // Marks that the first load is still owed, so onNetworkChanged loads once when the
            // connection returns. The listener stays registered until onDestroy.
            waitingForNetwork = true;
            loadMoreView.showNetworkError();
            monitor.addListener(this);
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }

    private boolean waitingForNetwork = false;
    @Override
    public void onNetworkChanged() {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        // The flag is cleared before loading, so later connectivity changes do not reload the
        // list.
        if (monitor.isConnected() && waitingForNetwork) {
            waitingForNetwork = false;
            loadingDialog.show();
            loadMoreView.showLoading();
            loadRecords();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transaction_detail_next:
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString(R.string.network_error));
                    return;
                }
                // With pageCount 3, pages run from 0 to 2, so Next does nothing at 2. With
                // pageCount 0 the bound is -1, and Next never moves.
                if (pageIndex < pageCount - 1 && canLoad) {
                    pageIndex++;
                    loadingDialog.show();
                    loadRecords();
                }
                break;
            case R.id.transaction_detail_last:
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString(R.string.network_error));
                    return;
                }
                if (pageIndex != 0 && canLoad) {
                    pageIndex--;
                    // Clearing records makes loadRecords build a fresh list. Next keeps the list,
                    // so loadRecords reuses it when pageIndex is not 0.
                    records = null;
                    loadingDialog.show();
                    loadRecords();
                }
                break;

            case R.id.transaction_detail_time_select:
                Calendar calendar = Calendar.getInstance();
                int yearNow = calendar.get(Calendar.YEAR);
                int monthNow = calendar.get(Calendar.MONTH);
                int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today's date, and its listener also gets today's date.
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerShowListener(this, yearNow, monthNow, dayNow), yearNow, monthNow, dayNow);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;

            case R.id.transaction_detail_with_record:
                Intent intent = new Intent(getActivity(), CenterMaxActivity.class);
                // The extra carries the clicked view's resource id, which here is always the
                // record button's id.
                intent.putExtra("id", v.getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that afterInit adds when it starts offline.
        NetworkMonitor.getInstance().removeListener(this);
    }

    int visibleEnd;
    int totalItems;
    boolean canLoad = true;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // visibleEnd is the position just past the last visible row. First 5 and count 6 give 11,
        // which equals a total of 11 at the bottom. The total includes the header and footer.
        visibleEnd = firstVisibleItem + visibleItemCount;
        totalItems = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when the list has stopped at the very bottom, the load-more view is
        // shown and no load is in progress.
        if (totalItems == visibleEnd && scrollState == SCROLL_STATE_IDLE && loadMoreView.getVisibility() == View.VISIBLE && canLoad) {
            NetworkMonitor monitor = NetworkMonitor.getInstance();
            if (monitor.isConnected()) {
                // The page is advanced before the request; revertPage steps it back if
                // the load fails.
                pageIndex++;
                loadRecords();
            } else {
                // Offline at the bottom just shows the error in the footer; the page is not
                // advanced.
                loadMoreView.showNetworkError();
            }
        }
    }

    final void loadRecords(){
        // The HttpPoster is created once and reused by every later load.
        if (httpUtils==null)
            httpUtils = new HttpPoster();
        // The first page, or a list cleared by Previous, gets a new list. Other pages keep the
        // current one.
        if (pageIndex==0 || records==null)
            records = new ArrayList<>();
        // The adapter is given the list before the fetch starts on a worker thread.
        adapter.setItems(records);
        ThreadPoolUtils.runTaskOnThread(new FetchTransactionsTask(this));
    }

    private void initDateRange() {
        // Start is the first day of the current month in "yyyy.MM.dd" form, built by adding ".01"
        // to the year and month. End is today.
        startDate = new SimpleDateFormat("yyyy.MM").format(new Date())+".01";
        endDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        timeSelectView.setText(startDate+"  \u2014  "+endDate);
    }

    final void hideLoading(){
        // Posts to the UI thread, so the fetch task can call it from its worker thread.
        ThreadPoolUtils.runTaskOnUIThread(new DismissFilterDialogTask(this));
    }

    final void revertPage(){
        // Undoes the page step taken before a failed load. Page 3 goes back to 2, and page 0 stays
        // at 0.
        if (pageIndex!=0)
            pageIndex--;
        ThreadPoolUtils.runTaskOnUIThread(new CompleteLoadTask(this));
    }

    final void stopRefresh(){
        // Posted to the UI thread like hideLoading, so the worker thread can call it.
        ThreadPoolUtils.runTaskOnUIThread(new StopRefreshTask(this));
    }

    final void showFailureDialog(TransactionDetail transactionRecord){
        // The message inserts the record's spec name, and the single button is wired to
        // DialogCancelClick.
        AppUpdataDialog.Builder builder = new AppUpdataDialog.Builder(getActivity())
                .setTopText(AppPaths.getString(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getStringWithArg(R.string.dialog_text_order_failure_tip, transactionRecord.getSpecName()))
                .setPositiveButton(AppPaths.getString(R.string.dialog_text_sure), new DialogCancelClick(this));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private View headerView;
    private View footerView;
    Loading_view loadingDialog;

    TextView timeSelectView;
    private TextView totalPriceView;

    TextView prevPageView;
    TextView currentPageView;
    TextView totalPageView;
    TextView nextPageView;

    TransactionDetailAdapter adapter;
    String startDate;
    String endDate;

    HttpPoster httpUtils;
    List<TransactionDetail> records;
    /**
     * The current page, zero-based; the scroll and Next paths raise it before loading.
     */
    int pageIndex = 0;
    int pageSize = 10;
    /**
     * Stays 0 until a load sets it; while it is 0, Next cannot move.
     */
    int pageCount = 0;
}
