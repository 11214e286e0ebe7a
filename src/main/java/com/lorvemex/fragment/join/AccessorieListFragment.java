/*
 * Shows a paged list of accessories, filtered by a use state picked in one drop-down popup and by
 * a category picked in a second popup that has three linked grids. initView builds the views and
 * an empty adapter, initData wires the listeners, and afterInit starts the first accessory and
 * category loads, or waits for the network if it is offline. Loads run on ThreadPoolUtils through
 * AccessoriesLoader and AccessoryCategoryLoader, which get this fragment and share pageIndex,
 * itemList, adapter and categoryList with it. Results come back to the UI thread through
 * hideLoading, revertPageOnUi and stopRefresh.
 */
package com.lorvemex.fragment.join;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter.AccessorieListAdapter;
import com.lorvemex.adapter.PopMultiChooseAdapter;
import com.lorvemex.adapter.PopSubTypeAdapter;
import com.lorvemex.adapter.PopTypeChooseAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.widget.popup.CustomPopupWindow;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.join.Accessorie;
import com.lorvemex.model.join.SelectGroup;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.cardview.ScrollGridView;
import com.lorvemex.view.padding.ListViewRefresh;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件列表
 */
public class AccessorieListFragment extends BaseFragment implements View.OnClickListener,
		NetworkMonitor.NetworkListener, AbsListView.OnScrollListener {

	/**
	 * The committed use state passed to the adapter. The values 1 and 2 show tab01View, and any
	 * other value (0 from the second tab) hides it.
	 */
	int useType = 1;// 使用状态
	/**
	 * Changed by the three tabs in the use popup and copied into useType only when the confirm
	 * button is pressed, so closing the popup without confirming leaves the list filter as it was.
	 */
	private int pendingUseType = 1;// 还没提交的 useType
	PopupWindow usePopup, statusPopup;
	PopMultiChooseAdapter statusAdapter03;// 属性Adapter
	PopSubTypeAdapter statusAdapter02;// 子类Adapter
	PopTypeChooseAdapter statusAdapter01;// 类别Adapter
	/**
	 * categoryIndex and subCategoryIndex pick which sublists feed the second and third grids when
	 * the category popup is first built. Both start at 0, so categoryList needs at least one
	 * category, and that category needs at least one subcategory.
	 */
	int categoryIndex = 0;// 类别的选中项
	int subCategoryIndex = 0;// 小类的选中项
	Handler handler = new Handler();
	private ScrollGridView statusGrid01, statusGrid02, statusGrid03;
	private TextView tab01View,// 列表头部的提示
			useText01,
			useTip01,
			useText02,
			useTip02View,
			useText03,
			useTip03;
	TextView lastButton, nowText, totalText, nextButton, // 底部控件
			useText,// 顶部使用状态Text
			useImage, // 顶部使用状态图标
			chooseText, // 顶部类别Text
			chooseImage;// 顶部类别图标
	private AutoRelativeLayout topLayout;
	AutoLinearLayout useLayout, chooseLayout; // 顶部布局
	private View headView, footView;
	ListViewRefresh loadingView; // listView底部的刷新状态
	SwipeRefreshLayout refreshLayout; // 刷新控件
	private ListView listView; // 列表
	AccessorieListAdapter adapter; // listView的适配器
	/**
	 * Every user-started load in this class checks this flag first; this class only reads it.
	 */
	boolean loadEnabled = true; // 是否可以进行加载操作
	Loading_view loadingDialog; // 加载提示框
	HttpPoster httpHelper; // 网络辅助类
	/**
	 * lastVisibleEnd and totalItemCount are written by onScroll and read by onScrollStateChanged.
	 * pageIndex is zero-based, and "next" is allowed while pageIndex < pageCount - 1. For example,
	 * with pageCount 3, "next" works from pages 0 and 1 only; with the initial pageCount of 0 it
	 * never works.
	 */
	int lastVisibleEnd, totalItemCount, // listView滚动监听中使用的变量
	pageIndex = 0, pageSize = 10, // 分页相关变量
	pageCount = 0;
	List<SelectGroup> categoryList; // 类别列表
	List<Accessorie> itemList; // 配件列表
	/**
	 * Stays null until the category popup is confirmed, and stays null if nothing is selected at
	 * any of the three levels.
	 */
	String selectedId = null;
	/**
	 * Set only when afterInit finds no network, so onNetworkChanged retries the first load once,
	 * not on every reconnect.
	 */
	private boolean waitingNetwork = false;// 如果于加载时没有网络，那么修改其值为true
	boolean categoryLoadable = true;// 是否可以加载类别

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accessorie_list_last:
			// 底部的上页按钮
			if (NetworkMonitor.getInstance().isConnected()) {
				// itemList is set to null so that loadAccessories starts a new list and the
				// previous page replaces the rows shown.
				if (pageIndex != 0 && loadEnabled) {
					pageIndex--;
					itemList = null;
					loadingDialog.show();
					loadAccessories();
				}
			} else {
				ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
			}
			break;
		case R.id.accessorie_list_next:
			// 底部的下页按钮
			if (NetworkMonitor.getInstance().isConnected()) {
				// itemList is kept here, so loadAccessories passes the current list on unless
				// pageIndex was 0.
				if (pageIndex < pageCount - 1 && loadEnabled) {
					pageIndex++;
					loadingDialog.show();
					loadAccessories();
				}
			} else {
				ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
			}
			break;
		case R.id.accessorie_list_top_use_layout:
			// 使用状态的下拉列表
			useText.setTextColor(getResources().getColor(R.color.text_color_select));
			useImage.setBackgroundResource(R.mipmap.order_type_show);
			useLayout.setClickable(false);
			// Each popup is built once and then reused: a tap toggles it between shown and
			// dismissed.
			if (usePopup != null && usePopup.isShowing()) {
				usePopup.dismiss();
			} else if (usePopup != null) {
				usePopup.showAsDropDown(topLayout);
			} else {
				showUsePopup();
			}
			break;
		case R.id.pop_accessorie_use_text01:
			// Tapping the tab that is already selected does nothing. Each tab first resets all
			// three, then highlights itself.
			if (pendingUseType != 1) {
				pendingUseType = 1;
				resetUseTabs();
				useText01.setTextColor(getResources().getColor(R.color.text_color_select));
				useTip01.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.pop_accessorie_use_text02:
			if (pendingUseType != 0) {
				pendingUseType = 0;
				resetUseTabs();
				useText02.setTextColor(getResources().getColor(R.color.text_color_select));
				useTip02View.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.pop_accessorie_use_text03:
			if (pendingUseType != 2) {
				pendingUseType = 2;
				resetUseTabs();
				useText03.setTextColor(getResources().getColor(R.color.text_color_select));
				useTip03.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.pop_accessorie_use_sure:
			// 确定按钮
			// 使用状态的选择
			if (NetworkMonitor.getInstance().isConnected()) {
				if (loadEnabled) {
					if (usePopup != null && usePopup.isShowing()) {
						usePopup.dismiss();
					}
					// Only here does the pending choice become the real filter, and only when the
					// network and loadEnabled allow a reload.
					useType = pendingUseType;
					if (useType == 1) {
						tab01View.setVisibility(View.VISIBLE);
						useText.setText(AppPaths.getString2(R.string.accessorie_list_tab_use01));
					} else if (useType == 2) {
						tab01View.setVisibility(View.VISIBLE);
						useText.setText(AppPaths.getString2(R.string.accessorie_list_tab_use03));
					} else {
						tab01View.setVisibility(View.GONE);
						useText.setText(AppPaths.getString2(R.string.accessorie_list_tab_use02));
					}
					// A new filter starts from the first page, so loadAccessories replaces itemList
					// instead of keeping rows from the old filter.
					pageIndex = 0;
					loadingDialog.show();
					loadingView.showLoading();
					loadAccessories();
				}
			} else {
				ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
			}

			break;
		case R.id.accessorie_list_top_choose_layout:
			// 类别选择按钮
			// 确保分类列表已经被加载出来了
			if (categoryList == null) {
				if (NetworkMonitor.getInstance().isConnected()) {
					ToastUtils.showToast(AppPaths.getString2(R.string.accessorie_list_load_category));
					if (categoryLoadable) {
						loadCategories();
					}
				} else {
					ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
				}
				return;
			}
			chooseText.setTextColor(getResources().getColor(R.color.text_color_select));
			chooseImage.setBackgroundResource(R.mipmap.order_type_show);
			chooseLayout.setClickable(false);
			if (statusPopup != null && statusPopup.isShowing()) {
				statusPopup.dismiss();
			} else if (statusPopup != null) {
				statusPopup.showAsDropDown(topLayout);
			} else {
				showStatusPopup();
			}
			break;
		case R.id.pop_access_list_sure:
			// 确定按钮
			if (NetworkMonitor.getInstance().isConnected()) {
				if (loadEnabled) {
					if (statusPopup != null && statusPopup.isShowing()) {
						statusPopup.dismiss();
					}
					// Resetting to page 0 makes loadAccessories start a fresh list for the new
					// category.
					pageIndex = 0;
					// The most specific level wins: selected attributes, then the subcategory,
					// then the category. For example, with no attributes picked but a subcategory
					// picked, selectedId becomes that subcategory's value.
					selectedId = statusAdapter03.getSelectedValues();
					if (selectedId == null) {
						selectedId = statusAdapter02.getSelectedValue();
					}
					if (selectedId == null) {
						selectedId = statusAdapter01.getSelectedValue();
					}
					loadingDialog.show();
					loadingView.showLoading();
					loadAccessories();
				}
			} else {
				ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener that afterInit may have registered, so a later network change
		// cannot reload a destroyed fragment.
		NetworkMonitor.getInstance().removeListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index just past the last visible row. For example, first 5 and 6 visible gives 11, which
		// equals totalItemCount when the list is at its bottom.
		this.lastVisibleEnd = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断条件：1.到了当前加载项的最底部，2.没有新的滑动操作，3.加载条显示，4.当前还处于可以加载的状态loadEnable.true
		if (totalItemCount == lastVisibleEnd && scrollState == SCROLL_STATE_IDLE
				&& loadingView.getVisibility() == View.VISIBLE && loadEnabled) {
			if (NetworkMonitor.getInstance().isConnected()) {
				// The page is advanced before the load; revertPageOnUi steps it back again.
				pageIndex++;
				loadAccessories();
			} else {
				// Offline at the bottom, only the footer changes, to its error state; pageIndex is
				// not touched.
				loadingView.showNetworkError();
			}
		}
	}

	private void loadCategories() {
		// The loader holds this fragment and runs on a pool thread, not the UI thread.
		ThreadPoolUtils.runTaskOnThread(new AccessoryCategoryLoader(this));
	}

	/**
	 * 加载页面数据
	 */
	final void loadAccessories() {
		// A single HttpPoster is created lazily and reused by every later load.
		if (httpHelper == null) {
			httpHelper = new HttpPoster();
		}
		// On page 0, or after itemList was set to null, a new list is made. Otherwise the same
		// list object is kept, so rows from earlier pages remain.
		if (pageIndex == 0 || itemList == null) {
			itemList = new ArrayList<Accessorie>();
		}
		// The adapter gets the list and the current useType before the background load starts.
		adapter.setItems(itemList, useType);
		ThreadPoolUtils.runTaskOnThread(new AccessoriesLoader(this));
	}

	/**
	 * 重置使用类别的TAB
	 */
	private void resetUseTabs() {
		useText01.setTextColor(getResources().getColor(R.color.text_color_normal));
		useTip01.setVisibility(View.GONE);
		useText02.setTextColor(getResources().getColor(R.color.text_color_normal));
		useTip02View.setVisibility(View.GONE);
		useText03.setTextColor(getResources().getColor(R.color.text_color_normal));
		useTip03.setVisibility(View.GONE);
	}

	final void hideLoading() {
		// Posts the dismissal to the UI thread, so a loader thread may call this.
		ThreadPoolUtils.runTaskOnUIThread(new DismissRunnable(this));
	}

	final void revertPageOnUi() {
		// Undoes a page step without going below 0. For example, a failed load of page 3 leaves
		// pageIndex at 2, and page 0 stays 0.
		if (pageIndex != 0) {
			pageIndex--;
		}
		// 更新UI.切换到UI线程中的Runnable
		ThreadPoolUtils.runTaskOnUIThread(new ReloadRunnable(this));
	}

	final void stopRefresh() {
		// Posts to the UI thread, like hideLoading, so a worker thread can call it.
		ThreadPoolUtils.runTaskOnUIThread(new StopRefreshRunnable2(this));
	}

	/**
	 * 状态选择弹窗
	 */
	private void showStatusPopup() {
		// 自定义控件集合
		View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_accessorie_list_status, null);
		// 创建PopupWindow
		statusPopup = new CustomPopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		statusPopup.setContentView(menuView);
		menuView.findViewById(R.id.pop_access_list_other).setOnClickListener(new CloseDialogClickListener(this));
		menuView.findViewById(R.id.pop_access_list_sure).setOnClickListener(this);
		statusGrid01 = (ScrollGridView) menuView.findViewById(R.id.pop_access_list_grid01);
		statusGrid02 = (ScrollGridView) menuView.findViewById(R.id.pop_access_list_grid02);
		statusGrid03 = (ScrollGridView) menuView.findViewById(R.id.pop_access_list_grid03);
		// The three grids are chained: the categories, then the subcategories of category
		// categoryIndex, then the attributes of subcategory subCategoryIndex. The three item-click
		// listeners take this fragment to keep those indexes and adapters in step.
		statusAdapter01 = new PopTypeChooseAdapter(categoryList, new CategorySelectedListener(this));
		statusGrid01.setAdapter(statusAdapter01);
		statusAdapter02 = new PopSubTypeAdapter(categoryList.get(categoryIndex).getList(),
				new SubCategorySelectedListener(this));
		statusGrid02.setAdapter(statusAdapter02);
		statusAdapter03 = new PopMultiChooseAdapter(
				categoryList.get(categoryIndex).getList().get(subCategoryIndex).getList());
		statusGrid03.setAdapter(statusAdapter03);
		statusGrid01.setOnItemClickListener(new OptionOneItemClickListener(this));
		statusGrid02.setOnItemClickListener(new OptionTwoItemClickListener(this));
		statusGrid03.setOnItemClickListener(new ListItemClickListener(this));

		// 设置好参数之后再show
		statusPopup.setOutsideTouchable(true);
		// A background drawable together with setOutsideTouchable lets touches outside the popup
		// dismiss it on older Android versions.
		statusPopup.setBackgroundDrawable(new BitmapDrawable());

		statusPopup.showAsDropDown(topLayout);
		statusPopup.setOnDismissListener(new TabPopupDismissListener(this));
	}

	/**
	 * 使用状态选择弹窗
	 */
	private void showUsePopup() {
		// 自定义控件集合
		View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_accessorie_use_status, null);
		// 创建PopupWindow
		usePopup = new CustomPopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		usePopup.setContentView(menuView);
		// The three tabs and the confirm button go to this fragment's onClick, while taps on the
		// empty area go to DismissClickListener.
		menuView.findViewById(R.id.pop_accessorie_use_other).setOnClickListener(new DismissClickListener(this));
		menuView.findViewById(R.id.pop_accessorie_use_text01).setOnClickListener(this);
		menuView.findViewById(R.id.pop_accessorie_use_text02).setOnClickListener(this);
		menuView.findViewById(R.id.pop_accessorie_use_text03).setOnClickListener(this);
		menuView.findViewById(R.id.pop_accessorie_use_sure).setOnClickListener(this);
		// These views exist only after this popup is built. The tab cases in onClick use them, and
		// those clicks can only come from this popup.
		useText01 = (TextView) menuView.findViewById(R.id.pop_accessorie_use_text01);
		useTip01 = (TextView) menuView.findViewById(R.id.pop_accessorie_use_tip01);
		useText02 = (TextView) menuView.findViewById(R.id.pop_accessorie_use_text02);
		useTip02View = (TextView) menuView.findViewById(R.id.pop_accessorie_use_tip02);
		useText03 = (TextView) menuView.findViewById(R.id.pop_accessorie_use_text03);
		useTip03 = (TextView) menuView.findViewById(R.id.pop_accessorie_use_tip03);

		// 设置好参数之后再show
		usePopup.setOutsideTouchable(true);
		usePopup.setBackgroundDrawable(new BitmapDrawable());

		usePopup.showAsDropDown(topLayout);
		usePopup.setOnDismissListener(new PopupDismissListener2(this));
	}

	@Override
	protected void initData() {
		// Runs after initView, which must already have set every view used here.
		useLayout.setOnClickListener(this);
		chooseLayout.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		loadingView.setOnClickListener(new LoadMoreClickListener3(this));
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initView() {
		// The dialog is shown before each load triggered by a user action, a network retry or the
		// first load.
		loadingDialog = new Loading_view(getActivity(), R.style.CustomDialog);
		topLayout = (AutoRelativeLayout) rootView.findViewById(R.id.accessorie_list_top_layout);
		useLayout = (AutoLinearLayout) rootView.findViewById(R.id.accessorie_list_top_use_layout);
		useText = (TextView) rootView.findViewById(R.id.accessorie_list_top_use_text);
		useImage = (TextView) rootView.findViewById(R.id.accessorie_list_top_use_image);
		chooseLayout = (AutoLinearLayout) rootView.findViewById(R.id.accessorie_list_top_choose_layout);
		chooseText = (TextView) rootView.findViewById(R.id.accessorie_list_top_choose_text);
		chooseImage = (TextView) rootView.findViewById(R.id.accessorie_list_top_choose_image);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.accessorie_list_swiperefreshlayout);
		listView = (ListView) rootView.findViewById(R.id.accessorie_list_listview);
		headView = getLayoutInflater().inflate(R.layout.fragment_accessorie_list_head, null);
		tab01View = (TextView) headView.findViewById(R.id.accessorie_list_tab01);
		footView = getLayoutInflater().inflate(R.layout.fragment_accessorie_list_foot, null);
		lastButton = (TextView) footView.findViewById(R.id.accessorie_list_last);
		nowText = (TextView) footView.findViewById(R.id.accessorie_list_now);
		totalText = (TextView) footView.findViewById(R.id.accessorie_list_total);
		nextButton = (TextView) footView.findViewById(R.id.accessorie_list_next);
		loadingView = (ListViewRefresh) footView.findViewById(R.id.accessorie_list_loading);

		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addHeaderView(headView);
		listView.addFooterView(footView);
		// The adapter starts empty; loadAccessories later hands it the real list.
		adapter = new AccessorieListAdapter(new ArrayList<Accessorie>(), useType);
		listView.setAdapter(adapter);
	}

	@Override
	protected void afterInit() {
		// When online, accessories and categories load in parallel. When offline, the footer shows
		// the error and the fragment listens for the network to return.
		if (NetworkMonitor.getInstance().isConnected()) {
			loadingDialog.show();
			loadAccessories();
			loadCategories();
		} else {
			waitingNetwork = true;
			loadingView.showNetworkError();
			NetworkMonitor.getInstance().addListener(this);
			ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
		}

	}

	@Override
	public String getPageName() {
		return AccessorieListFragment.class.getSimpleName();
	}

	@Override
	public void onNetworkChanged() {
		if (NetworkMonitor.getInstance().isConnected()) {
			// Reloads only if the first load was skipped for lack of network; the flag is cleared
			// so later reconnects do nothing.
			if (waitingNetwork) {
				waitingNetwork = false;
				loadingDialog.show();
				loadingView.showLoading();
				loadAccessories();
				loadCategories();
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_accessorie_list;
	}

}
