/*
 * Shows order statistics: a header with a date range, a category filter and a pie chart of
 * per-spec counts, then a paged order list, then a footer with previous/next buttons and a
 * load-more indicator. Every load goes through loadData, which prepares the orders list the
 * adapter shows and hands OrderStatisTask to ThreadPoolUtils.runTaskOnThread. That task writes
 * page count, totals, chart arrays and categories onto this fragment and posts UI updates back.
 * canLoad is the shared gate: the task clears it while it runs, and the click and scroll handlers
 * here check it before starting a load. A failed load calls revertPage to undo a page step, and a
 * screen opened offline defers its first load until NetworkMonitor reports a connection.
 */
package com.lorvemex.fragment.join;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter.FailureTypeAdapter;
import com.lorvemex.adapter.TransactionDetailAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.join.SelectItem;
import com.lorvemex.model.join.TransactionDetail;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.cardview.ScrollGridView;
import com.lorvemex.view.padding.ListViewRefresh;
import com.lorvemex.widget.popup.CustomPopupWindow;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JoinOrderStatisFragment extends BaseFragment implements View.OnClickListener, NetworkMonitor.NetworkListener, AbsListView.OnScrollListener {
    /**
     * Spec names and counts from the last reply, index-aligned; updateChart draws one slice per
     * name.
     */
    String[] specNames;
    int[] specCounts;
    /**
     * Category options for the filter popup. It stays null until a reply carries all of them, and
     * while it is null a type tap starts a load instead of opening the popup.
     */
    List<SelectItem> specTypes;
    /**
     * Selected category, sent as type_id; when null, no filter is sent.
     */
    String typeId;
    /**
     * Set by onScroll; when the two are equal, the last list row (here the footer) is on screen.
     */
    int totalItemCount;
    int lastVisibleItem;
    SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    TransactionDetailAdapter orderAdapter;
    TextView timeText;
    AutoLinearLayout typeLayout;
    TextView typeText;
    TextView typeImage;
    private PieChart chart;
    TextView lastButton;
    TextView nowText;
    TextView totalText;
    TextView nextButton;
    ListViewRefresh loadingView;
    private View headView;
    private View footView;
    Loading_view loadingDialog;
    /**
     * The list bound to orderAdapter; loadData replaces it on page 0 or when it is null, and
     * otherwise new rows are added to it.
     */
    List<TransactionDetail> orders;
    String startDate;
    String endDate;
    PopupWindow typePopup;
    private ScrollGridView typeGrid;
    FailureTypeAdapter typeAdapter;
    HttpPoster httpClient;
    Handler handler = new Handler();
    /**
     * Cleared by OrderStatisTask for the whole request and set back at its end.
     */
    boolean canLoad = true;
    /**
     * Zero-based page index, sent as pages; pageCount comes from the reply's page_num.
     */
    int page = 0;
    int pageSize = 10;
    /**
     * Order total as the server returns it, shown in the chart's center text.
     */
    String totalOrders = "0";
    int pageCount = 0;
    /**
     * True only when the screen opened offline; onNetworkChanged then runs the first load once.
     */
    private boolean pendingRefresh = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_order_statis_last:
                if (NetworkMonitor.getInstance().isConnected()) {
                    // Page 0 has no previous page. orders is nulled so loadData starts a fresh
                    // list holding only the requested page.
                    if (page != 0 && canLoad) {
                        page--;
                        orders = null;
                        loadingDialog.show();
                        loadData();
                        return;
                    }
                    return;
                }
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                return;
            case R.id.join_order_statis_next:
                if (NetworkMonitor.getInstance().isConnected()) {
                    // With pageCount 3 the button works on pages 0 and 1, so the highest index
                    // reached is 2. orders is kept here, so loadData reuses the current list.
                    if (page < pageCount - 1 && canLoad) {
                        page++;
                        loadingDialog.show();
                        loadData();
                        return;
                    }
                    return;
                }
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                return;
            case R.id.join_order_statis_time:
                Calendar c = Calendar.getInstance();
                // MONTH is zero-based, which DatePickerDialog also expects.
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today's date, and DatePickerShower receives the same values.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerShower(this, year, month, day), year, month, day);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return;
            case R.id.join_order_statis_type_layout:
                // Categories arrive with the statistics reply, so without them a load is started
                // instead, and the toast says they are still loading.
                if (specTypes == null) {
                    if (NetworkMonitor.getInstance().isConnected()) {
                        ToastUtils.showToast(AppPaths.getString2(R.string.accessorie_list_load_category));
                        if (canLoad) {
                            loadData();
                            return;
                        }
                        return;
                    }
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    return;
                }
                typeText.setTextColor(getResources().getColor(R.color.text_color_select));
                typeImage.setBackgroundResource(R.mipmap.order_type_show);
                typeLayout.setClickable(false);
                // The popup is built once by showTypePopup; later taps reuse it with
                // showAsDropDown.
                if (typePopup == null || !typePopup.isShowing()) {
                    if (typePopup != null) {
                        typePopup.showAsDropDown(typeLayout);
                        return;
                    } else {
                        showTypePopup();
                        return;
                    }
                } else {
                    typePopup.dismiss();
                    return;
                }
            case R.id.pop_order_statis_sure:
                if (NetworkMonitor.getInstance().isConnected()) {
                    if (canLoad) {
                        if (typePopup != null && typePopup.isShowing()) {
                            typePopup.dismiss();
                        }
                        // A new filter restarts at page 0, so loadData gives a fresh list, and
                        // typeId takes whatever the grid has selected.
                        page = 0;
                        typeId = typeAdapter.getSelectedOption();
                        loadingView.showLoading();
                        loadingDialog.show();
                        loadData();
                        return;
                    }
                    return;
                }
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that afterInit registers when the screen starts offline.
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount2) {
        // Example: first row 5 with 6 rows visible gives 11. With 11 items in total, header and
        // footer included, the list is at its end.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount2;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling has stopped at the bottom, the footer loader is visible
        // and no request runs. Offline, the page is not advanced.
        if (this.totalItemCount == this.lastVisibleItem && scrollState == SCROLL_STATE_IDLE && this.loadingView.getVisibility() == View.VISIBLE && this.canLoad) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // If this load fails, OrderStatisTask calls revertPage, which undoes this
                // increment.
                this.page++;
                loadData();
                return;
            }
            this.loadingView.showNetworkError();
        }
    }

    private SpannableString buildCenterText() {
        SpannableString s = new SpannableString(AppPaths.getString2(R.string.transaction_detail_tip03) + "\n" + AppPaths.getStringWithArg(R.string.transaction_detail_order_num, this.totalOrders));
        // Enlarges the first four characters by 1.1x; the tip string must be at least four
        // characters long or setSpan throws.
        s.setSpan(new RelativeSizeSpan(1.1f), 0, 4, 0);
        return s;
    }

    private void setupChart() {
        // Slices show percentages, and rotation and tap highlighting are off. Entry labels are
        // hidden, so names appear only in the vertical legend on the right, outside the chart.
        this.chart.setUsePercentValues(true);
        this.chart.getDescription().setEnabled(false);
        this.chart.setExtraOffsets(5.0f, 5.0f, 25.0f, 5.0f);
        this.chart.setDrawHoleEnabled(true);
        this.chart.setHoleColor(Color.parseColor("#eeeeee"));
        this.chart.setTransparentCircleColor(Color.WHITE);
        this.chart.setTransparentCircleAlpha(255);
        this.chart.setHoleRadius(55.0f);
        this.chart.setTransparentCircleRadius(61.0f);
        this.chart.setDrawCenterText(true);
        this.chart.setRotationEnabled(false);
        this.chart.setHighlightPerTapEnabled(false);
        this.chart.animateY(1000, Easing.EaseInOutQuad);
        Legend l = this.chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(0.0f);
        l.setYEntrySpace(0.0f);
        l.setYOffset(-55.0f);
        l.setTextSize(9.0f);
        l.setXOffset(25.0f);
        this.chart.setDrawEntryLabels(false);
    }

    final void loadData() {
        // The poster is created on first use and kept for later pages.
        if (this.httpClient == null) {
            this.httpClient = new HttpPoster();
        }
        // Binding the list before the task runs means the task's UI updater adds rows to the same
        // list the adapter shows. canLoad is not checked here; callers do that.
        if (this.page == 0 || this.orders == null) {
            this.orders = new ArrayList();
        }
        this.orderAdapter.setItems(this.orders);
        ThreadPoolUtils.runTaskOnThread(new OrderStatisTask(this));
    }

    private void setDefaultDates() {
        // The range runs from the first day of the current month to today, in the yyyy.MM.dd form
        // that OrderStatisTask parses.
        this.startDate = new SimpleDateFormat("yyyy.MM").format(new Date()) + ".01";
        this.endDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        this.timeText.setText(this.startDate + "  —  " + this.endDate);
    }

    final void hideLoading() {
        // The dismissal is posted to the UI thread, so OrderStatisTask can call this from its own
        // thread.
        ThreadPoolUtils.runTaskOnUIThread(new DismissLoadingTask(this));
    }

    final void updateChart() {
        // Reads specNames and specCounts, so both must be set first; it changes chart views, so it
        // belongs on the UI thread.
        this.chart.setCenterTextColor(getResources().getColor(R.color.text_color_select));
        this.chart.setCenterText(buildCenterText());
        ArrayList<PieEntry> entries = new ArrayList<>();
        // An empty reply still draws a full circle: one slice of value 1 labelled with the none
        // message.
        if (this.specNames.length == 0 || this.specCounts.length == 0) {
            entries.add(new PieEntry(1.0f, AppPaths.getString2(R.string.dialog_text_none_msg)));
        } else {
            int i2 = 0;
            while (true) {
                String[] strArr = this.specNames;
                if (i2 >= strArr.length) {
                    break;
                }
                // The names drive the loop, so specCounts must be at least as long;
                // OrderStatisTask always creates both arrays with the same length.
                entries.add(new PieEntry((float) this.specCounts[i2], strArr[i2]));
                i2++;
            }
        }
        PieDataSet set = new PieDataSet(entries, null);
        set.setDrawIcons(false);
        set.setSliceSpace(3.0f);
        set.setIconsOffset(new MPPointF(0.0f, 40.0f));
        set.setSelectionShift(5.0f);
        // Five template palettes plus holo blue are joined, and the data set starts reusing colors
        // from the beginning when there are more slices than colors.
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(Integer.valueOf(c));
        }
        for (int c2 : ColorTemplate.JOYFUL_COLORS) {
            colors.add(Integer.valueOf(c2));
        }
        for (int c3 : ColorTemplate.COLORFUL_COLORS) {
            colors.add(Integer.valueOf(c3));
        }
        for (int c4 : ColorTemplate.LIBERTY_COLORS) {
            colors.add(Integer.valueOf(c4));
        }
        for (int c5 : ColorTemplate.PASTEL_COLORS) {
            colors.add(Integer.valueOf(c5));
        }
        colors.add(Integer.valueOf(ColorTemplate.getHoloBlue()));
        set.setColors(colors);
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(set);
        // Values are percentages because setUsePercentValues is on, and they are shown with one
        // decimal.
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.0")));
        data.setValueTextSize(11.0f);
        data.setValueTextColor(Color.BLACK);
        this.chart.setData(data);
        // Clears any highlight before redrawing.
        this.chart.highlightValues(null);
        this.chart.invalidate();
    }

    final void revertPage() {
        // Undoes a page step after a failed load but never goes below 0: page 3 becomes 2, while
        // page 0 stays 0. The view change is posted to the UI thread because OrderStatisTask calls
        // this from its own thread.
        if (this.page != 0) {
            this.page--;
        }
        ThreadPoolUtils.runTaskOnUIThread(new OwnerReloadRunnable(this));
    }

    final void finishRefresh() {
        // Posted to the UI thread for the same reason as revertPage.
        ThreadPoolUtils.runTaskOnUIThread(new StopRefreshRunnable(this));
    }

    private void showTypePopup() {
        // Needs specTypes to be set, since the adapter is built from it; onClick calls this only
        // when it is not null.
        View conentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_order_statis, null);
        this.typePopup = new CustomPopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.typePopup.setContentView(conentView);
        conentView.findViewById(R.id.pop_order_statis_other).setOnClickListener(new DialogDismissListener(this));
        // The confirm button routes back into onClick, where it applies the selection and reloads
        // from page 0.
        conentView.findViewById(R.id.pop_order_statis_sure).setOnClickListener(this);
        this.typeGrid = (ScrollGridView) conentView.findViewById(R.id.pop_order_statis_grid);
        this.typeAdapter = new FailureTypeAdapter(this.specTypes);
        this.typeGrid.setAdapter(this.typeAdapter);
        this.typeGrid.setOnItemClickListener(new PopupItemClickListener(this));
        this.typePopup.setOutsideTouchable(true);
        // Outside touches can dismiss the popup because a background drawable is set along with
        // outside-touchable.
        this.typePopup.setBackgroundDrawable(new BitmapDrawable());
        this.typePopup.showAsDropDown(this.typeLayout);
        this.typePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    public String getPageName() {
        return JoinOrderStatisFragment.class.getSimpleName();
    }

    @Override
    protected void initData() {
        // Wires the views found in initView, so those must be assigned first; the fragment itself
        // handles the date, filter and paging clicks and the scroll events.
        this.swipeRefresh.setOnRefreshListener(new JoinRefreshListener(this));
        this.timeText.setOnClickListener(this);
        this.typeLayout.setOnClickListener(this);
        this.lastButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(new JoinItemClickListener(this));
        this.loadingView.setOnClickListener(new LoadMoreListener(this));
        this.listView.setOnScrollListener(this);
    }

    @Override
    protected void initView() {
        this.loadingDialog = new Loading_view(getActivity(), R.style.CustomDialog);
        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(R.id.join_order_statis_swiperefreshlayout);
        this.listView = (ListView) this.rootView.findViewById(R.id.join_order_statis_listview);
        this.headView = getLayoutInflater().inflate(R.layout.fragment_join_order_statis_head, null);
        this.timeText = (TextView) this.headView.findViewById(R.id.join_order_statis_time);
        this.typeLayout = (AutoLinearLayout) this.headView.findViewById(R.id.join_order_statis_type_layout);
        this.typeText = (TextView) this.headView.findViewById(R.id.join_order_statis_type_text);
        this.typeImage = (TextView) this.headView.findViewById(R.id.join_order_statis_type_image);
        this.chart = (PieChart) this.headView.findViewById(R.id.join_order_statis_chart);
        this.footView = getLayoutInflater().inflate(R.layout.fragment_join_order_statis_foot, null);
        this.lastButton = (TextView) this.footView.findViewById(R.id.join_order_statis_last);
        this.nowText = (TextView) this.footView.findViewById(R.id.join_order_statis_now);
        this.totalText = (TextView) this.footView.findViewById(R.id.join_order_statis_total);
        this.nextButton = (TextView) this.footView.findViewById(R.id.join_order_statis_next);
        this.loadingView = (ListViewRefresh) this.footView.findViewById(R.id.join_order_statis_loading);
        // Header and footer are added before setAdapter, so the list places them around the order
        // rows.
        this.listView.addHeaderView(this.headView);
        this.listView.addFooterView(this.footView);
        this.orderAdapter = new TransactionDetailAdapter(new ArrayList());
        this.listView.setAdapter(this.orderAdapter);
        setupChart();
        setDefaultDates();
    }

    @Override
    protected void afterInit() {
        // Online, page 0 loads at once. Offline, the load waits for onNetworkChanged and the
        // footer shows the network error.
        if (NetworkMonitor.getInstance().isConnected()) {
            this.loadingDialog.show();
            loadData();
            return;
        }
        this.pendingRefresh = true;
        this.loadingView.showNetworkError();
        NetworkMonitor.getInstance().addListener(this);
        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
    }

    @Override
    public void onNetworkChanged() {
        // The flag is cleared before loading so later network changes do not reload; the listener
        // itself stays registered until onDestroy.
        if (NetworkMonitor.getInstance().isConnected() && this.pendingRefresh) {
            this.pendingRefresh = false;
            this.loadingDialog.show();
            this.loadingView.showLoading();
            loadData();
        }
    }

    final void showOrderFailure(TransactionDetail order) {
        // The message shows the order's spec names, and the single button uses
        // DialogCancelListener.
        Dialog dialog = new AppUpdataDialog.Builder(getActivity()).setTopText(AppPaths.getString2(R.string.wallet_center_tip01)).setMessage(AppPaths.getStringWithArg(R.string.dialog_text_order_failure_tip, order.getSpecName())).setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new DialogCancelListener(this)).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join_order_statis;
    }
}
