/*
 * Shows a paged list of order evaluations under a header that draws a one-to-five star score with
 * a line of text. initView builds the list with that header and a footer, initData wires
 * pull-to-refresh, footer clicks and scrolling, and afterInit loads the first page or waits for
 * the network. loadEvaluations hands the fetch to FetchEvaluateTask on a worker thread, which
 * shares canLoad, pageNumber, evaluations and score with this fragment. rollbackPage and
 * stopRefresh post their UI work to the main thread, so the worker task can call them.
 */
package com.lorvemex.fragment.join;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter.EvaluationAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.order.OrderEvaluation;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.padding.ListViewRefresh;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends BaseFragment implements NetworkMonitor.NetworkListener, AbsListView.OnScrollListener {

    /**
     * 变量:刷新控件
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * 变量:列表
     */
    private ListView listView;
    /**
     * 变量:没有评价
     */
    AutoRelativeLayout noneLayout;
    /**
     * 变量:头view
     */
    private View headView;
    /**
     * 变量:尾夫
     */
    ListViewRefresh footerView;
    /**
     * 变量:网络
     */
    HttpPoster httpHelper;
    private ImageView scoreImage1;
    private ImageView scoreImage2;
    private ImageView scoreImage3;
    private ImageView scoreImage4;
    private ImageView scoreImage5;
    private TextView evaluationText;
    /**
     * False while a request is in flight. When false, reaching the bottom does not request another
     * page.
     */
    boolean canLoad = true;//是否可以加载
    int pageNumber = 0;//页数
    int pageSize = 10;//每页数量
    /**
     * totalItemCount and lastVisiblePosition are written by onScroll and compared in
     * onScrollStateChanged to tell when the list has reached the bottom.
     */
    int totalItemCount;
    int lastVisiblePosition;
    EvaluationAdapter adapter;
    /**
     * 变量:是否需要刷新数据
     */
    private boolean pendingRefresh = false;
    /**
     * An empty, null or non-numeric value makes updateScoreViews fall back to showing all five
     * stars.
     */
    String score;
    private String nickname;
    /**
     * A new list replaces this one when pageNumber is 0, so a refresh drops earlier pages; later
     * pages keep the same list object.
     */
    List<OrderEvaluation> evaluations;

    @Override
    protected void initView() {
        refreshLayout = rootView.findViewById(R.id.fragment_evalution_swiperefreshlayout);
        listView = rootView.findViewById(R.id.fragment_evalution_listview);
        headView = getLayoutInflater().inflate(R.layout.fragment_evalution_head, null);
        scoreImage1 = headView.findViewById(R.id.fragment_evalution_image01);//starView
        scoreImage2 = headView.findViewById(R.id.fragment_evalution_image02);
        scoreImage3 = headView.findViewById(R.id.fragment_evalution_image03);
        scoreImage4 = headView.findViewById(R.id.fragment_evalution_image04);
        scoreImage5 = headView.findViewById(R.id.fragment_evalution_image05);
        evaluationText = headView.findViewById(R.id.fragment_evalution_text);
        // The empty-state layout sits inside the header view, so it scrolls with the list instead
        // of covering it.
        noneLayout = headView.findViewById(R.id.fragment_evalution_none_layout);
        //head
        listView.addHeaderView(headView);
        //footer
        footerView = new ListViewRefresh(BaseApplication.appContext);
        listView.addFooterView(footerView);

        // The adapter starts empty; loadEvaluations later swaps in the evaluations list.
        adapter = new EvaluationAdapter(new ArrayList<OrderEvaluation>());
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is only added on the offline path of afterInit, but it is removed here in
        // every case.
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        //点击加载更多
        footerView.setOnClickListener(new LoadMoreClickListener(this));
        //滚动
        listView.setOnScrollListener(this);

    }

    @Override
    protected void afterInit() {
        // The nickname from the "nick" extra is placed in front of the header text by
        // updateScoreViews.
        nickname = getActivity().getIntent().getStringExtra("nick");
        if (NetworkMonitor.getInstance().isConnected()) {
            loadEvaluations();
        } else {
            // pendingRefresh makes onNetworkChanged run the first load once, when a connection
            // returns.
            pendingRefresh = true;
            footerView.showNetworkError();
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible row, with header and footer counted. For example,
        // first 5 plus 7 visible gives 12; when the total is also 12, the footer is on screen.
        lastVisiblePosition = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A next page is requested only when four things hold: the bottom is reached, scrolling
        // has stopped, the footer is visible and no request is in flight.
        if (totalItemCount == lastVisiblePosition) {
            if (scrollState == SCROLL_STATE_IDLE) {
                if (footerView.getVisibility() == View.VISIBLE) {
                    //是否可以加载
                    if (canLoad) {
                        if (NetworkMonitor.getInstance().isConnected()) {
                            // The page is advanced before loading; rollbackPage steps it back if
                            // the request fails.
                            pageNumber++;
                            loadEvaluations();
                        } else {
                            footerView.showNetworkError();
                        }

                    }
                }
            }

        }
    }

    final void loadEvaluations() {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }
        // Page 0 (first load or refresh) starts a fresh list, and a null list is also replaced so
        // that later pages never append to null.
        if (pageNumber == 0||evaluations==null) {
            evaluations = new ArrayList<>();
        }
        // The adapter gets the list before the fetch, so after a refresh the old rows vanish at
        // once.
        adapter.setItems(evaluations);
        ThreadPoolUtils.runTaskOnThread(new FetchEvaluateTask(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evalution;
    }



    final void updateScoreViews() {
        try {
            // Star k is shown when the score is at least k: "3" shows stars 1 to 3 and hides 4 and
            // 5. The text variant changes between 3 and 4. A parse failure skips to the catch,
            // which shows all stars and leaves the text unchanged.
            int iScore = Integer.parseInt(score);
            if(iScore>0){
                scoreImage1.setVisibility(View.VISIBLE);
            }else {
                scoreImage1.setVisibility(View.GONE);
            }
            if(iScore>1){
                scoreImage2.setVisibility(View.VISIBLE);
            }else {
                scoreImage2.setVisibility(View.GONE);
            }
            if(iScore>2){
                scoreImage3.setVisibility(View.VISIBLE);
            }else {
                scoreImage3.setVisibility(View.GONE);
            }
            if(iScore>3){
                scoreImage4.setVisibility(View.VISIBLE);
            }else {
                scoreImage4.setVisibility(View.GONE);
            }
            if(iScore>4){
                scoreImage5.setVisibility(View.VISIBLE);
            }else {
                scoreImage5.setVisibility(View.GONE);
            }
            if(iScore<=3){
                evaluationText.setText(nickname+AppPaths.getString2(R.string.join_evalution_text04));
            }else {
                evaluationText.setText(nickname+AppPaths.getString2(R.string.join_evalution_text05));
            }
        } catch (Exception e) {
            //默认
            scoreImage1.setVisibility(View.VISIBLE);
            scoreImage2.setVisibility(View.VISIBLE);
            scoreImage3.setVisibility(View.VISIBLE);
            scoreImage4.setVisibility(View.VISIBLE);
            scoreImage5.setVisibility(View.VISIBLE);
        }
    }
    //更改分页数，发送通知回主页面

    final void rollbackPage() {
        // Stepping back never goes below page 0.
        if (pageNumber != 0) {
            pageNumber--;
        }
        // Posted to the UI thread, so worker tasks may call rollbackPage.
        ThreadPoolUtils.runTaskOnUIThread(new OwnerNotifyRunnable(this));
    }

    @Override
    public void onNetworkChanged() {
        // pendingRefresh is cleared before loading, so further network changes do not start
        // another load.
        if (NetworkMonitor.getInstance().isConnected() && pendingRefresh) {
            pendingRefresh = false;
            footerView.showLoading();
            loadEvaluations();
        }
    }

    @Override
    public String getPageName() {
        return EvaluationFragment.class.getSimpleName();
    }

    final void stopRefresh() {
        // Posted to the UI thread, so the worker task can stop the spinner when it finishes.
        ThreadPoolUtils.runTaskOnUIThread(new EvaluationStopRefreshTask(this));
    }
}
