/*
 * Shows an order's delivery address, current logistics status and full logistics list in a
 * ListView. With an orderId extra it fetches the data through CourierInfoTask and waits for the
 * network if offline. Without one it shows the courier_list and address extras from the intent.
 * The list's header view holds the current-status text, and a padding view is added as the footer.
 */
package com.lorvemex.fragment.mall;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter.mall.LogisticsAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.model.mall.CourierData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.padding.PaddingViewSize;

import java.util.ArrayList;
import java.util.List;

public class LogisticsFragment extends BaseFragment implements NetworkMonitor.NetworkListener {
   /**
    * address and courierList are written by CourierInfoTask on a worker thread before it posts its
    * UI update.
    */
   String address;
   List<CourierData> courierList;
   LogisticsAdapter courierAdapter;
   String orderId;
   TextView statusText;
   private View headView;
   HttpPoster httpHelper;
   private ListView logisticsList;
   TextView addressText;
   /**
    * Set when the first load is skipped for lack of a connection; onNetworkChanged clears it and
    * loads once.
    */
   private boolean pendingLoad = false;

   private void loadData() {
      // Created on the first load and kept for later loads, such as the retry after the network
      // returns.
      if (httpHelper == null) {
         httpHelper = new HttpPoster();
      }

      ThreadPoolUtils.runTaskOnThread(new CourierInfoTask(this));
   }

   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onNetworkChanged() {
      if (NetworkMonitor.getInstance().isConnected() && this.pendingLoad) {
         // Cleared before loading, so further network events do not start a second fetch.
         this.pendingLoad = false;
         this.loadData();
      }

   }

   @Override
   public String getPageName() {
      return LogisticsFragment.class.getSimpleName();
   }

   @Override
   protected void initView() {
      this.addressText = (TextView) this.rootView.findViewById(R.id.logistics_address);
      this.logisticsList = (ListView) this.rootView.findViewById(R.id.logistics_listview);
      this.headView = this.getLayoutInflater().inflate(R.layout.fragment_logistics_head, null);
      this.statusText = (TextView) this.headView.findViewById(R.id.logistics_now_status);
      this.logisticsList.addHeaderView(this.headView);
      this.logisticsList.addFooterView(new PaddingViewSize(BaseApplication.appContext, "medium"));
   }

   @Override
   protected void afterInit() {
      this.orderId = this.getActivity().getIntent().getStringExtra("orderId");
      this.address = this.getActivity().getIntent().getStringExtra("address");
      // Read in both modes but used only when orderId is absent; in fetch mode CourierInfoTask
      // replaces it.
      this.courierList = this.getActivity().getIntent().getParcelableArrayListExtra("courier_list");
      if (this.orderId != null) {
         this.courierAdapter = new LogisticsAdapter(new ArrayList());
         this.logisticsList.setAdapter(this.courierAdapter);
         if (NetworkMonitor.getInstance().isConnected()) {
            this.loadData();
         } else {
            // load again once the network comes back
            this.pendingLoad = true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
         }
      } else {
         this.courierAdapter = new LogisticsAdapter(this.courierList);
         this.logisticsList.setAdapter(this.courierAdapter);
         this.addressText.setText(this.address);
         // The first entry's context is shown as the current status; an empty list leaves the
         // status blank.
         if (this.courierList.size() != 0) {
            this.statusText.setText(this.courierList.get(0).getContext());
         } else {
            this.statusText.setText("");
         }
      }

   }

   @Override
   protected void initData() {
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_logistics;
   }
}
