/*
 * Shopping cart screen that lists cart items in pages of 20, lets the user select, change
 * quantities, delete and check out. Loading runs on worker threads through loadCart, and idle
 * blocks new page loads while a load is running. Selection lives in each item's isSelect flag, "1"
 * for selected and "0" otherwise. After every selection or quantity change, the total price and
 * count labels are recomputed from the adapter. If the screen starts offline, it registers for
 * network changes and retries the first load once a connection returns.
 */
package com.lorvemex.fragment.mall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter.mall.CartAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.CartDate;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lorvemex.view.padding.ListViewRefresh;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopCartActivity extends BaseActivity implements View.OnClickListener, NetworkMonitor.NetworkListener, AbsListView.OnScrollListener, CartAdapter.CartListener, AdapterView.OnItemClickListener
{
    private TitleBarItem titleBar;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;

    CartAdapter cartAdapter;
    AutoRelativeLayout emptyLayout;
    TextView selectAllCheck;
    TextView totalPrice;
    TextView totalCount;
    ListViewRefresh footerRefresh;
    
    Loading_view loadingView;
    HttpPoster dataLoader;
    List<CartDate> cartItems;
    int totalItems;
    int visibleEnd;
    /**
     * Stops a second product screen from opening before this activity resumes; onResume sets it
     * back to true.
     */
    private boolean canOpenProduct = true;
    boolean idle = true;
    int page = 0;
    int pageSize = 20;
    /**
     * Set only when the first load was skipped offline, so onNetworkChanged retries at most once.
     */
    private boolean needsRetry = false;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// 123 is the product screen opened from onImageClick; a successful result closes the cart
    	// as well.
    	if (requestCode == 123 && resultCode == RESULT_OK)
    	{
    		finish();
    		return;
    	}
    	// 567 is checkout. On success the cart reloads from page 0, but only while idle is
    	// true; otherwise the spinner just stops.
    	if(requestCode==567 && resultCode==RESULT_OK){
    		refreshLayout.setRefreshing(true);
    		if(NetworkMonitor.getInstance().isConnected()){
    			if(idle){
    				page = 0;
    				loadCart();
    			}else{
    				refreshLayout.setRefreshing(false);
    			}
    		}else{
    			refreshLayout.setRefreshing(false);
    			ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
    		}
    	}
    	
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The title bar's right text is the delete action. A null id string means nothing is
		// selected.
		case R.id.base_bar_item_right_text:{
			String itemId = cartAdapter.getSelectedIds();
			if(itemId!=null){
				showDeleteDialog(itemId);
			}else{
				ToastUtils.showToast("请选择商品");
			}
			break;
		}
		case R.id.shop_cart_select_all_layout:{
			// Acts as a toggle: if every item is selected, all are cleared to "0"; otherwise all
			// are set to "1". Then both totals are recomputed.
			if(cartAdapter.isAllSelected()){
			    // 如果列表全部被点击，全部选择时
				cartAdapter.setAllSelectedState("0");
				selectAllCheck.setBackgroundResource(R.mipmap.failure_normal_icon);
			}else{
				// 全部没被选择时
				cartAdapter.setAllSelectedState("1");
				selectAllCheck.setBackgroundResource(R.mipmap.failure_select_icon);
			}
			totalPrice.setText("¥"+cartAdapter.getTotalPrice());
			totalCount.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, ""+cartAdapter.getSelectedCount()));
			break;
		}
		case R.id.shop_cart_total_count:{
			//结算
			List<CartDate> selectedItems = cartAdapter.getSelectedItems();
			// Sends only the selected items to checkout under request code 567. The cast requires
			// getSelectedItems to return an ArrayList.
			if(selectedItems.size()!=0){
				Intent placeOrderIntent = new Intent(this, PlaceOrderActivity.class);
	    		placeOrderIntent.putParcelableArrayListExtra("cart_list", (ArrayList<? extends Parcelable>) selectedItems);
	    		 startActivityForResult(placeOrderIntent, 567);
			}else{
				ToastUtils.showToast(AppPaths.getString2(R.string.shop_cart_choose_tip));
			}
		
			break;
		}
		
	}
    }
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the listener even though it is added only in the offline branch of initData.
		NetworkMonitor.getInstance().removeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row's position equals the adapter count, since it is the only view added
		// after the adapter rows. Tapping it does not toggle anything. A null isSelect counts as
		// unselected, so the first tap selects it.
		if(position!=cartAdapter.getCount()){
			if(cartAdapter.getCartItem(position).getIsSelect()!=null&&cartAdapter.getCartItem(position).getIsSelect().equals("1")){
				cartAdapter.getCartItem(position).setIsSelect("0");
			}else{
				cartAdapter.getCartItem(position).setIsSelect("1");
			}
			cartAdapter.notifyDataSetChanged();
			if(cartAdapter.isAllSelected()){
				selectAllCheck.setBackgroundResource(R.mipmap.failure_select_icon);
			}else{
				selectAllCheck.setBackgroundResource(R.mipmap.failure_normal_icon);
			}
			totalPrice.setText("¥"+cartAdapter.getTotalPrice());
			totalCount.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, ""+cartAdapter.getSelectedCount()));
		}
	}
	@Override
	protected void onResume()
	{
		canOpenProduct = true;
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// totalItemCount includes the footer. For example, 20 items plus footer gives 21; with
		// first visible 15 and 6 visible, visibleEnd is 21, which counts as the bottom.
		visibleEnd = firstVisibleItem+visibleItemCount;
		this.totalItems = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// Load the next page only when scrolling stops at the bottom, the footer is visible and
		// no cart request is running. Offline, the footer shows an error and page is not advanced.
		if(totalItems==visibleEnd&&scrollState==SCROLL_STATE_IDLE&&footerRefresh.getVisibility()==View.VISIBLE&&idle){
			if (NetworkMonitor.getInstance().isConnected()) {
				page++;
				loadCart();
			}else{
				footerRefresh.showNetworkError();
			}
		}
	}
	@Override
	protected void setContentLayout(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_shop_cart);
	}

	@Override
	protected void setListeners() 
	{
		refreshLayout.setOnRefreshListener(new ShopCartRefreshListener(this));
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		footerRefresh.setOnClickListener(new ShopCartLoadMoreListener(this));
		
		findViewById(R.id.shop_cart_select_all_layout).setOnClickListener(this);
		totalCount.setOnClickListener(this);
	}

	@Override
	protected void initView() 
	{
		loadingView = new Loading_view(this, R.style.CustomDialog);
		titleBar = (TitleBarItem) findViewById(R.id.shop_cart_title);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.shop_cart_swiperefreshlayout);
		listView = (ListView) findViewById(R.id.shop_cart_listview);
		emptyLayout  = (AutoRelativeLayout) findViewById(R.id.shop_cart_list_none_layout);
		selectAllCheck = (TextView)findViewById(R.id.shop_cart_select_all);
		totalPrice = (TextView)findViewById(R.id.shop_cart_total_price);
		totalCount = (TextView)findViewById(R.id.shop_cart_total_count);
		// The footer row is built with the application context and added here, before setAdapter
		// in initData.
		footerRefresh = new ListViewRefresh(BaseApplication.appContext);
		listView.addFooterView(footerRefresh);
	}

	@Override
	protected void initData() 
	{
		titleBar.setTitle(AppPaths.getString2(R.string.shop_cart_title));
		titleBar.setRightText(R.string.shop_cart_delete, this);
		totalCount.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, "0"));
		totalPrice.setText("¥0.00");
		cartAdapter = new CartAdapter(this);
		listView.setAdapter(cartAdapter);
		// Online, the first page loads right away. Offline, the footer shows an error, a toast
		// appears and the screen listens for the connection to return.
		if (NetworkMonitor.getInstance().isConnected()) {
			loadCart();
		}else{
			needsRetry = true;
			footerRefresh.showNetworkError();
			NetworkMonitor.getInstance().addListener(this);
			ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
		}
	}

	@Override
	public void onAddClick(int position) {
		// parseInt throws if goodsNum is not numeric. The local count is raised first, capped at
		// 99 (98 becomes 99, 99 stays), and then the server gets change type "1".
		int count= Integer.parseInt(cartAdapter.getCartItem(position).getGoodsNum());
		if(count<99){
			cartAdapter.getCartItem(position).setGoodsNum(""+(count+1));
			changeQuantity(cartAdapter.getCartItem(position).getId(), "1");
			cartAdapter.notifyDataSetChanged();
			// Totals are refreshed only when the changed item is selected.
			if(cartAdapter.getCartItem(position).getIsSelect()!=null&&cartAdapter.getCartItem(position).getIsSelect().equals("1")){
				totalPrice.setText("¥"+cartAdapter.getTotalPrice());
				totalCount.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, ""+cartAdapter.getSelectedCount()));
			}
		}
	}

	@Override
	public void onImageClick(String product_id) {
		// The result is set to OK on every image tap, even when the guard below blocks a second
		// open.
		setResult(RESULT_OK);
		if(canOpenProduct){
			canOpenProduct = false;
			Intent intent = new Intent(this, ProductActivity.class);
			intent.putExtra("goods_id", product_id);
			startActivityForResult(intent, 123);
		}
	}

	@Override
	public void onSubClick(int position) {
		// Decreases the count, but never below 1 (2 becomes 1, 1 stays 1), and then sends change
		// type "2".
		int count= Integer.parseInt(cartAdapter.getCartItem(position).getGoodsNum());
		if(count>1){
			cartAdapter.getCartItem(position).setGoodsNum(""+(count-1));
			changeQuantity(cartAdapter.getCartItem(position).getId(), "2");
			cartAdapter.notifyDataSetChanged();
			if(cartAdapter.getCartItem(position).getIsSelect()!=null&&cartAdapter.getCartItem(position).getIsSelect().equals("1")){
				totalPrice.setText("¥"+cartAdapter.getTotalPrice());
				totalCount.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, ""+cartAdapter.getSelectedCount()));
			}
		}
	}

	@Override
	public void onNetworkChanged() {
		// The listener stays registered after the retry, but needsRetry being false makes later
		// network changes do nothing.
		if (NetworkMonitor.getInstance().isConnected() && needsRetry) {
			needsRetry = false;
			footerRefresh.showLoading();
			loadCart();
		}
	}
	/**
	 * Lets worker tasks close the loading dialog by posting DismissShopCartDialogTask to the main
	 * thread.
	 */
	final void dismissLoadingOnUi(){
		ThreadPoolUtils.runTaskOnUIThread(new DismissShopCartDialogTask(this));
	}
	/**
	 * The loading dialog is shown on the calling thread before the delete runs on a worker.
	 */
	final void deleteCartItem(String params){
		loadingView.show();
		ThreadPoolUtils.runTaskOnThread(new DeleteCartGoodsTask(this, params));
	}
	/**
	 * Creates the HttpPoster on first use. The worker reads page from this activity, so callers
	 * set page before calling; page 0 means a full reload.
	 */
	final void loadCart(){
		if(dataLoader==null){
			dataLoader = new HttpPoster();
		}
		ThreadPoolUtils.runTaskOnThread(new CartListLoader(this));
	}
	final void stopRefreshOnUiThread(){
		ThreadPoolUtils.runTaskOnUIThread(new StopRefreshRunnable(this));
	}
	/**
	 * Undoes the page++ from onScrollStateChanged after a failed load, stopping at 0, then posts
	 * the footer's error state to the main thread.
	 */
	final void revertPage(){
		if(page!=0){
			page--;
		}
		ThreadPoolUtils.runTaskOnUIThread(new CartLoadMoreErrorTask(this));
	}
	/**
	 * type is "1" for one more and "2" for one less, matching onAddClick and onSubClick.
	 */
	private void changeQuantity(final String id , final String type){
		ThreadPoolUtils.runTaskOnThread(new UpdateCartNumberTask(this, id, type));
	}
	/**
	 * Confirming passes the selected ids to ShopCartDeleteConfirmListener. Tapping outside, the
	 * back key or cancel closes the dialog without deleting.
	 */
	private void showDeleteDialog(String itemIds){
		 Dialog dialog = new AppUpdataDialog.Builder(this).setTitle(AppPaths.getString2(R.string.setting_clear_tip)).setMessage(AppPaths.getString2(R.string.shop_cart_delete_tip))
				 .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new ShopCartDeleteConfirmListener(this, itemIds))
				 .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new ShopCartCancelDialogListener(this)).create();
		 dialog.setCanceledOnTouchOutside(true);
		 dialog.setCancelable(true);
		 dialog.show();
	}
}
