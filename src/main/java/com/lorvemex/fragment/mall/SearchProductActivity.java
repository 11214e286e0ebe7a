/*
 * Product search screen. A typed keyword is added to a history list stored in shared preferences,
 * and results are loaded on a worker thread into a two-column grid with sort tabs. onClick
 * switches the view between the history panel and the result views (list, tabs, empty layout);
 * refreshHistory always hides the result views. Each new search or sort change sets page to 0 and
 * calls loadProducts, which passes the whole activity to SearchProductsTask. rollbackPage and
 * refreshListUi post their UI work back to the main thread through ThreadPoolUtils.
 */
package com.lorvemex.fragment.mall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter.mall.GridSpacingDecoration;
import com.lorvemex.adapter.mall.MallRecycleAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.flow.BamAutoLineList;
import com.lorvemex.view.flow.FlowTextView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The package-private fields are shared with the helper listeners and tasks, which all receive
 * this activity in their constructors.
 */
public class SearchProductActivity extends BaseActivity implements View.OnClickListener {
	
    private AutoLinearLayout backButton;
    
    EditText searchEdit;
    AutoRelativeLayout clearButton;
    private TextView searchButton;
    AutoLinearLayout historyLayout;
    private AutoRelativeLayout historyDeleteButton;
    private BamAutoLineList historyTags;
    AutoLinearLayout tabLayout;
    private TextView tabAll;
    private TextView tabCategory;
    private TextView tabPrice;
    private TextView tabPriceUp;
    private TextView tabPriceDown;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    
    MallRecycleAdapter adapter;
    AutoRelativeLayout emptyLayout;
    List<String> historyList;
    List<MallGoods> products;
    
    InputMethodManager inputMethodManager;
    HttpPoster dataLoader;
    
    /**
     * What the handler receives: message code 100, sent once from initData after a 500 ms delay.
     */
    int loadMessage = 100;
    private Handler handler = new SearchFocusHandler(this);
    
    boolean clickable = true;
    boolean searchEnabled = true;
    int page = 0;
    int pageSize = 10;
    /**
     * null means the "all" tab, "1" the second tab, "2" price ascending and "3" price descending,
     * following the tab highlights set in onClick.
     */
    String sortType = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_product_back:{
			if(inputMethodManager.isActive()){
				inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			}
			finish();
			break;
		}
		// Clearing the text returns to the history view. The history panel is shown only if it has
		// entries, the result views are hidden, and focus and the keyboard go back to the edit
		// box.
		case R.id.search_product_edittext_clear:{
			searchEdit.setText("");
			if(historyList.size()==0){
				historyLayout.setVisibility(View.GONE);
			}else{
				historyLayout.setVisibility(View.VISIBLE);
			}
			refreshLayout.setVisibility(View.GONE);
			tabLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			searchEdit.requestFocus();
			inputMethodManager.showSoftInput(searchEdit, 0);
			break;
		}
		// Replaces the list and writes the empty set to preferences, so the history stays cleared
		// after a restart; refreshHistory then hides the panel.
		case R.id.search_product_history_delete:{
			historyList = new ArrayList<String>();
			saveHistory();
			refreshHistory();
			break;
		}
		// Order matters here: the offline toast takes priority, then a false searchEnabled drops
		// the tap. Blank text does nothing.
		case R.id.search_product_search:{
			if (!NetworkMonitor.getInstance().isConnected()) {
				ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
				return;
			}
			if(!searchEnabled)return;
			if(!TextUtils.isEmpty(searchEdit.getText().toString())){
					// The contains check keeps the history free of duplicates. A repeated keyword
					// still searches, but it is not added or saved again.
					if(!historyList.contains(searchEdit.getText().toString())){
						historyList.add(searchEdit.getText().toString());
						refreshHistory();
						saveHistory();
					}
					if(inputMethodManager.isActive()){
						inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					}
					historyLayout.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
					tabLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					// A fresh search empties the adapter and turns load-more off before loading,
					// so results from an earlier keyword or page are not mixed in.
					page = 0;
					adapter.setEnableLoadMore(false);
					adapter.setNewData(new ArrayList<MallGoods>());
					refreshLayout.setRefreshing(true);
					loadProducts();
			}
			break;
		}
		// Reloads only if a sort is active, so tapping "all" while already on "all" does nothing.
		// Unlike a search, the adapter's current items are not cleared first.
		case R.id.search_product_tab01:{
			if(sortType!=null){
				sortType = null;
				resetTabColors();
				tabAll.setTextColor(getResources().getColor(R.color.text_color_select));
				page = 0;
				refreshLayout.setRefreshing(true);
				adapter.setEnableLoadMore(false);
				emptyLayout.setVisibility(View.GONE);
				loadProducts();
			}
			break;
		}
		case R.id.search_product_tab02:{
			// Reloads unless the second tab is already selected.
			if(sortType==null||!sortType.equals("1")){
				sortType = "1";
				resetTabColors();
				tabCategory.setTextColor(getResources().getColor(R.color.text_color_select));
				page = 0;
				refreshLayout.setRefreshing(true);
				adapter.setEnableLoadMore(false);
				emptyLayout.setVisibility(View.GONE);
				loadProducts();
			}
			break;
		}
		case R.id.search_product_layout_tab03:{
			// The price tab toggles direction. From "2" it moves to "3" and highlights the down
			// arrow. From any other value, including "3", it sets "2" and highlights the up arrow.
			// Tracing taps from "all": null → "2" → "3" → "2".
			if(sortType!=null&&sortType.equals("2")){
				if(sortType!=null&&sortType.equals("3")){
					
				}else{
					sortType = "3";
					resetTabColors();
					tabPrice.setTextColor(getResources().getColor(R.color.text_color_select));
					tabPriceDown.setTextColor(getResources().getColor(R.color.text_color_select));
					page = 0;
					refreshLayout.setRefreshing(true);
					adapter.setEnableLoadMore(false);
					emptyLayout.setVisibility(View.GONE);
					loadProducts();
				}
			}else{
				sortType = "2";
				resetTabColors();
				tabPrice.setTextColor(getResources().getColor(R.color.text_color_select));
				tabPriceUp.setTextColor(getResources().getColor(R.color.text_color_select));
				page = 0;
				refreshLayout.setRefreshing(true);
				adapter.setEnableLoadMore(false);
				emptyLayout.setVisibility(View.GONE);
				loadProducts();
			}
			break;
		}
	}
   }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		clickable = true;
		super.onResume();
	}
	@Override
	protected void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_product);
	}
	@Override
	protected void setListeners() {
		refreshLayout.setOnRefreshListener(new SearchRefreshListener(this));
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		historyDeleteButton.setOnClickListener(this);
		tabAll.setOnClickListener(this);
		tabCategory.setOnClickListener(this);
		// The price listener sits on the surrounding layout id, which matches the onClick case;
		// the price text and arrow views get no listener of their own.
		findViewById(R.id.search_product_layout_tab03).setOnClickListener(this);
		searchEdit.setOnTouchListener(new SearchTouchListener(this));
	}

	@Override
	protected void initView() {
		backButton = (AutoLinearLayout)findViewById(R.id.search_product_back);
		searchEdit = (EditText)findViewById(R.id.search_product_edittext);
		clearButton = (AutoRelativeLayout)findViewById(R.id.search_product_edittext_clear);
		searchButton = (TextView)findViewById(R.id.search_product_search);
		historyLayout = (AutoLinearLayout)findViewById(R.id.search_product_history_layout);
		historyDeleteButton = (AutoRelativeLayout)findViewById(R.id.search_product_history_delete);
		historyTags = (BamAutoLineList)findViewById(R.id.search_product_tablayout);
		tabLayout = (AutoLinearLayout)findViewById(R.id.search_product_tab_layout);
		tabAll = (TextView)findViewById(R.id.search_product_tab01);
		tabCategory = (TextView)findViewById(R.id.search_product_tab02);
		tabPrice = (TextView)findViewById(R.id.search_product_tab03);
		tabPriceUp = (TextView)findViewById(R.id.search_product_tab03_up);
		tabPriceDown = (TextView)findViewById(R.id.search_product_tab03_down);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.search_product_swipeLayout);
		recyclerView = (RecyclerView)findViewById(R.id.search_product_recyclerview);
		emptyLayout = (AutoRelativeLayout)findViewById(R.id.search_product_none_layout);
		
		searchEdit.addTextChangedListener(textWatcher);
	}

	@Override
	protected void initData() {
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		// Adds 10 dp of spacing between the two grid columns, converted to pixels.
		recyclerView.addItemDecoration(new GridSpacingDecoration(AppPaths.dpToPx(10)));
		adapter = new MallRecycleAdapter();
		// Load-more starts disabled; refreshListUi posts EnableLoadMoreTask, which is the path
		// this class offers for turning it back on.
		adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new SearchLoadMoreListener(this));
        adapter.openLoadAnimation(2);
        recyclerView.setAdapter(adapter); //完成绑定recycleview与adapter
        recyclerView.addOnItemTouchListener(new SearchItemClickListener(this));
        
		// History is stored as a string set under "PROHISTORYDATA", so the order after reload
		// follows the set's iteration, not the order of searches.
		Set<String> cacheData = SessionManager.preferences.getStringSet("PROHISTORYDATA", new HashSet<String>());
		historyList = new ArrayList<String>();
		for (String string : cacheData) {
			historyList.add(string);
		}
		refreshHistory();
		// Posts message 100 (loadMessage) to SearchFocusHandler half a second after setup.
		handler.sendEmptyMessageDelayed(loadMessage, 500);
	}
	private TextWatcher textWatcher = new SearchTextWatcher(this);
     /**
      * Sets all five tab labels to the normal color so the caller can then highlight only the
      * active tab and, for price, its arrow.
      */
     private void resetTabColors(){
    	 tabAll.setTextColor(getResources().getColor(R.color.text_color_normal));
    	 tabCategory.setTextColor(getResources().getColor(R.color.text_color_normal));
    	 tabPrice.setTextColor(getResources().getColor(R.color.text_color_normal));
    	 tabPriceUp.setTextColor(getResources().getColor(R.color.text_color_normal));
    	 tabPriceDown.setTextColor(getResources().getColor(R.color.text_color_normal));
     }
  /**
   * Rebuilds one FlowTextView per history entry, passing its index and text, with a shared click
   * listener. The panel is hidden when the list is empty, and the result views are always hidden.
   */
  private void refreshHistory(){
	  historyTags.removeAllViews();
	  if(historyList.size()==0){
			historyLayout.setVisibility(View.GONE);
		}else{
			historyLayout.setVisibility(View.VISIBLE);
		}
		refreshLayout.setVisibility(View.GONE);
		tabLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	  for (int i = 0; i < historyList.size(); i++) {
			FlowTextView textView = new FlowTextView(this);
			String text = "iphone";
			try {
				text = historyList.get(i);
			} catch (Exception e) {
			}
			textView.setText(i, text,new SearchKeywordClickListener(this));
			historyTags.addView(textView);
		}
  }
  /**
   * Converts the list to a HashSet for storage, which also drops any duplicates.
   */
  private Set<String> collectHistory() {
		Set<String> cacheData = new HashSet<String>();
		for (int i = 0; i < historyList.size(); i++) {
			try {
				cacheData.add(historyList.get(i));
			} catch (Exception e) {
			}
		}
		return cacheData;
  }
  /**
   * commit writes synchronously on the calling thread, which is the UI thread for every caller in
   * this class.
   */
  private void saveHistory(){
	  SharedPreferences.Editor editor = SessionManager.preferences.edit();
		editor.putStringSet("PROHISTORYDATA", collectHistory());
		editor.commit();
  }
  /**
   * Creates the HttpPoster on first use and runs the search on a worker thread. Callers set page,
   * sortType and the adapter state before calling, because the task receives the whole activity.
   */
  final void loadProducts(){
	  if (dataLoader == null) {
			dataLoader = new HttpPoster();
		}
	  ThreadPoolUtils.runTaskOnThread(new SearchProductsTask(this));
  }
  /**
   * Sends a click report for the given goods id on a worker thread.
   */
  final void recordGoodsClick(String goodsId){
	  ThreadPoolUtils.runTaskOnThread(new ClickCountReporter(this, goodsId));
  }
  /**
   * Undoes one page advance after a failed load, never going below 0. For example, page 3 becomes
   * 2, and page 0 stays 0. The failure UI is then posted to the main thread.
   */
  final void rollbackPage(){
	  if(page!=0){
			page--;
		}
	  ThreadPoolUtils.runTaskOnUIThread(new SearchLoadMoreFailTask(this));
  }
  /**
   * Posts EnableLoadMoreTask to the main thread so a worker task can update the list from off the
   * UI thread.
   */
  final void refreshListUi(){
	  ThreadPoolUtils.runTaskOnUIThread(new EnableLoadMoreTask(this));
  }
  
}
