/*
 * Shows the list of stores with pull-to-refresh and implements the adapter's call and navigate
 * actions: a confirm dialog before dialing, or a WebViewActivity with the given url and title.
 * afterInit reads type, fwway and addressId from the launching intent, attaches a StoreListAdapter
 * and starts StoresLoadTask. When offline, it registers as a network listener and loads once the
 * connection returns. The task fills stores and the adapter through StoresUpdateRunnable and ends
 * the spinner through stopRefreshOnUiThread. canLoad is shared with the refresh listener, so a
 * pull during a running load is dropped.
 */
package com.lorvemex.fragment.setting;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.homepager.StoresData;
import com.lorvemex.servicepager.lists.StoreListAdapter;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.List;

public class StoresListFragment extends BaseFragment implements
	 	NetworkMonitor.NetworkListener, StoreListAdapter.StoreActionListener {

	SwipeRefreshLayout refreshLayout;

	private ListView listView;

	StoreListAdapter storesAdapter;

	/**
	 * Launch mode from the intent; "choose" makes a row tap return the store to the caller.
	 */
	String type;
	/**
	 * The fwway extra, or -1 when it is absent; -1 keeps server_type out of the request.
	 */
	int fwWay;
	String addressId;

	@Override
	public void onCall(String phone, String phoneName) {
		new AlertDialog.Builder(getActivity()).setMessage(AppPaths.getString2(R.string.mine_text_tel_left) + phoneName)
			 .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure),
					 new DialPhoneListener(this, phone))
			 .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new CancelDialogListener(this)).show()
		;

	}

	@Override
	public void onNavigate(String url, String name) {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("path", url);
		intent.putExtra("title", name);
		startActivity(intent);
	}

	List<StoresData> stores;

	@Override
	protected void initView() {
		refreshLayout = rootView.findViewById(R.id.fragment_repair_outlets_swiperefreshlayout);
		listView = rootView.findViewById(R.id.fragment_repair_outlets_listview);
		listView.setOnItemClickListener(new StoreChooseListener(this));
	}

	@Override
	protected void initData() {
		refreshLayout.setOnRefreshListener(new StoresRefreshListener(this));
	}

	HttpPoster httpUtils;

	/**
	 * StoresLoadTask clears this while its request runs, and StoresRefreshListener ignores pulls
	 * while it is false.
	 */
	boolean canLoad=true;

	/**
	 * httpUtils is created on first use and reused; StoresLoadTask reads it, so it has to be set
	 * before the task is queued.
	 */
	final void loadStores() {
		if (httpUtils == null) {
			httpUtils = new HttpPoster();
		}
		ThreadPoolUtils.runTaskOnThread(new StoresLoadTask(this));
	}

	final void stopRefreshOnUiThread() {
		ThreadPoolUtils.runTaskOnUIThread(new StopRefreshRunnable(this));
	}

	@Override
	protected void afterInit() {
		type = getActivity().getIntent().getStringExtra("type");
		fwWay = getActivity().getIntent().getIntExtra("fwway", -1);
		addressId = getActivity().getIntent().getStringExtra("addressId");

		storesAdapter = new StoreListAdapter(this);
		listView.setAdapter(storesAdapter);
		if (NetworkMonitor.getInstance().isConnected()) {
			loadStores();
		} else {
			waitingForNetwork = true;
			NetworkMonitor.getInstance().addListener(this);
			ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
		}

	}

	private boolean waitingForNetwork = false;

	@Override
	public void onNetworkChanged() {
		if (NetworkMonitor.getInstance().isConnected() && waitingForNetwork) {
			waitingForNetwork = false;
			loadStores();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_repair_outlets;
	}

	@Override
	public String getPageName() {
		return StoresListFragment.class.getSimpleName();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NetworkMonitor.getInstance().removeListener(this);
	}
}
