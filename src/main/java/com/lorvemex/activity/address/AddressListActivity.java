/*
 * Lists the user's saved addresses and opens AddressAddActivity to add one (requestAdd) or edit
 * one (requestEdit). The list is loaded on a worker thread by LoadAddressListTask, or after
 * connectivity returns if the screen opens offline. Results coming back are merged into the
 * in-memory addresses list and handed to the adapter again. In "confimorder" mode the returned
 * address is passed straight back as this screen's result and the screen finishes. The adapter's
 * onDelete and onChange callbacks drive DeleteAddressTask and the edit flow.
 */
package com.lorvemex.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.servicepager.address.AddressListAdapter;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lorvemex.view.padding.PaddingViewSize;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class AddressListActivity extends BaseActivity implements View.OnClickListener, NetworkMonitor.NetworkListener, AddressListAdapter.AddressActionListener {
    private TitleBarItem titleBar;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    AutoRelativeLayout emptyLayout;
    private TextView addButton;
    /**
     * Handed to the adapter in initData; adds and edits change this list in place and then pass it
     * to the adapter again.
     */
    List<AddressData> addresses;
    AddressListAdapter adapter;
    HttpPoster addressApi;
    /**
     * Request codes that tell an add result apart from an edit result in onActivityResult.
     */
    private int requestAdd = 1;
    private int requestEdit = 2;
    /**
     * Checked before a delete starts and before a deferred reload.
     */
    boolean canLoad = true;
    private String orderType;
    /**
     * Set when the first load is skipped because the device is offline; cleared in
     * onNetworkChanged.
     */
    private boolean pendingLoad = false;

    /**
     * Posts RefreshViewTask to the UI thread so worker tasks can end the refresh state.
     */
    final void finishRefreshOnUi() {
        ThreadPoolUtils.runTaskOnUIThread(new RefreshViewTask(this));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == requestAdd) {
                //添加地址之后跳转进入
                if (this.orderType == null || !this.orderType.equals("confimorder")) {
                    // A new default address first clears every existing "1" flag, so at most one
                    // entry stays default.
                    if (((AddressData) data.getParcelableExtra("address")).getIsDefault().equals("1")) {
                        clearDefaultFlags();
                    }
                    this.addresses.add(data.getParcelableExtra("address"));
                    this.adapter.setAddresses(this.addresses);
                    return;
                }
                // In "confimorder" mode the new address becomes this screen's result and the
                // screen closes.
                Intent intent = new Intent();
                intent.putExtra("address", (Parcelable) data.getParcelableExtra("address"));
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == this.requestEdit) {
                if (this.orderType == null || !this.orderType.equals("confimorder")) {
                    // Edits are merged by addressId; see updateAddress.
                    updateAddress(data.getParcelableExtra("address"));
                    this.adapter.setAddresses(this.addresses);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("address", (Parcelable) data.getParcelableExtra("address"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    //点击监听方法
    public void onClick(View view) {
        if (view.getId() == R.id.address_list_add) {
            Intent intent = new Intent(this, AddressAddActivity.class);
            intent.putExtra("type", this.orderType);
            startActivityForResult(intent, this.requestAdd);
        }
    }

    //摧毁方法
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
    }

    //暂停方法
    @Override
    protected void onPause() {
        super.onPause();
    }

    //恢复
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The HttpPoster is created lazily and reused by later loads.
     */
    final void loadAddresses() {
        if (this.addressApi == null) {
            this.addressApi = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new LoadAddressListTask(this));
    }

    /**
     * Sets every entry flagged "1" to "0"; e.g. flags ["1","0"] become ["0","0"].
     */
    private void clearDefaultFlags() {
        for (int i = 0; i < this.addresses.size(); i++) {
            if (this.addresses.get(i).getIsDefault().equals("1")) {
                this.addresses.get(i).setIsDefault("0");
            }
        }
    }

    @Override
    public void onDelete(int position) {
        // Offline shows a toast; online but with canLoad false, the tap is ignored silently.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (this.canLoad) {
                deleteAddress(position);
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    @Override
    public void onChange(int position) {
        Intent intent = new Intent(this, AddressAddActivity.class);
        intent.putExtra("type", this.orderType);
        // The adapter position is used directly as the index into addresses.
        intent.putExtra("address", this.addresses.get(position));
        startActivityForResult(intent, this.requestEdit);
    }

    //设置监听
    @Override
    protected void setListeners() {
        //下拉刷新
        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        //添加地址
        this.addButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(new AddressItemClickListener(this));
    }

    //控件初始化
    @Override
    protected void initView() {
        this.titleBar = findViewById(R.id.address_list_titlebar);
        this.refreshLayout = findViewById(R.id.address_list_swiperefreshlayout);
        this.listView = findViewById(R.id.address_list_listview);
        this.emptyLayout = findViewById(R.id.address_list_none_layout);
        this.addButton = findViewById(R.id.address_list_add);
        // Appends a padding footer below the last row.
        this.listView.addFooterView(new PaddingViewSize(this, "max"));
    }

    //数据初始化
    @Override
    protected void initData() {
        this.orderType = getIntent().getStringExtra("type");
        this.titleBar.setTitle(AppPaths.getString2(R.string.address_list_title));
        this.adapter = new AddressListAdapter(this.addresses, this);
        this.listView.setAdapter(this.adapter);
        // Quick-order mode hides the adapter's bottom controls and the add button.
        if (this.orderType != null && this.orderType.equals("quickorder")) {
            this.adapter.setBottomMode("hide");
            this.addButton.setVisibility(View.GONE);
        }
        if (NetworkMonitor.getInstance().isConnected()) {
            loadAddresses();
            return;
        }
        // Offline: show the empty layout, then register for connectivity so onNetworkChanged can
        // run the skipped load.
        this.emptyLayout.setVisibility(View.VISIBLE);
        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        this.pendingLoad = true;
        NetworkMonitor.getInstance().addListener(this);
    }

    //布局文件获取
    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_list);
    }

    /**
     * Copies fields onto the entry with the same addressId. If the edited address is default,
     * every other entry is set to "0". Example: [A "1", B "0"] with B edited to "1" gives [A "0",
     * B "1"].
     */
    private void updateAddress(AddressData editTarget) {
        for (int i = 0; i < this.addresses.size(); i++) {
            if (this.addresses.get(i).getAddressId().equals(editTarget.getAddressId())) {
                this.addresses.get(i).setConsignee(editTarget.getConsignee());
                this.addresses.get(i).setMobile(editTarget.getMobile());
                this.addresses.get(i).setIsDefault(editTarget.getIsDefault());
                this.addresses.get(i).setProvinceId(editTarget.getProvinceId());
                this.addresses.get(i).setProvinceName(editTarget.getProvinceName());
                this.addresses.get(i).setCityId(editTarget.getCityId());
                this.addresses.get(i).setCityName(editTarget.getCityName());
                this.addresses.get(i).setAreaId(editTarget.getAreaId());
                this.addresses.get(i).setAreaName(editTarget.getAreaName());
                this.addresses.get(i).setAddressDetail(editTarget.getAddressDetail());
            } else if (editTarget.getIsDefault().equals("1")) {
                this.addresses.get(i).setIsDefault("0");
            }
        }
    }

    //网络监听方法
    @Override
    public void onNetworkChanged() {
        // Reloads only when connected, allowed and pending; pendingLoad is cleared first so one
        // change triggers one load.
        if (NetworkMonitor.getInstance().isConnected() && this.canLoad && this.pendingLoad) {
            this.pendingLoad = false;
            loadAddresses();
        }
    }

    private void deleteAddress(int addressIndex) {
        ThreadPoolUtils.runTaskOnThread(new DeleteAddressTask(this, addressIndex));
    }
}
