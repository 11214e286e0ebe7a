/*
 * Renders orders as list rows. Each row shows the order number, service type, status text, phone
 * model and color, up to three faults with prices, customer details and four action buttons. The
 * mode integer chooses which buttons and whether the door-time line are visible. Each button gets
 * a listener that captures the row position. On click, that listener reads the order at that
 * position from the orders list and passes its route, mobile number or order id to
 * OrderActionListener. reset replaces both the list and the mode, and append adds entries to the
 * end.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.model.order.OrderData;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	List<OrderData> orders;							// 列表信息
	/**
	 * Chooses the button layout in getView, where 1, 2, 3 and 4 each have a branch. Any other
	 * value leaves the button and door-time visibility as the recycled or freshly inflated row had
	 * it.
	 */
	private int mode = 2;							
	/**
	 * Receives the button clicks; the per-row click listener classes in this package read this
	 * field directly.
	 */
	OrderActionListener listener;
	
	public OrderListAdapter(OrderActionListener listener, int mode) {

		this.listener = listener;
		this.mode = mode;
		// Starts with an empty list so that append and getView work before the first reset.
		orders = new ArrayList<>();
	}

	@Override
	public int getCount() {
		if (orders != null) {
			return orders.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		
		View v = convertView;
		OrderViewHolder holder;
		// No recycled row is available, so the layout is inflated and every child view is looked
		// up once and cached in the holder.
		if (convertView == null) {
			holder = new OrderViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
			//从xml文件中创建view
			v = mInflater.inflate(R.layout.item_join_order_list, null);

			holder.orderNumText = (TextView)v.findViewById(R.id.order_list_order_num);
			holder.orderTimeText = (TextView)v.findViewById(R.id.order_list_order_time);
			holder.doorTimeText = (TextView)v.findViewById(R.id.order_list_door_time);
			holder.orderStateText = (TextView)v.findViewById(R.id.order_list_order_state);
			holder.phoneLayout = (AutoRelativeLayout) v.findViewById(R.id.order_list_phone_layout);
			holder.phoneNameText = (TextView)v.findViewById(R.id.order_list_phone_name);
			holder.phoneColorText = (TextView)v.findViewById(R.id.order_list_phone_color);

			holder.quesLayout01 = (AutoRelativeLayout) v.findViewById(R.id.order_list_ques_layout01);
			holder.quesName01 = (TextView)v.findViewById(R.id.order_list_ques_name01);
			holder.quesPrice01 = (TextView)v.findViewById(R.id.order_list_ques_price01);
			holder.quesLayout02 = (AutoRelativeLayout) v.findViewById(R.id.order_list_ques_layout02);
			holder.quesName02 = (TextView)v.findViewById(R.id.order_list_ques_name02);
			holder.quesPrice02 = (TextView)v.findViewById(R.id.order_list_ques_price02);
			holder.quesLayout03 = (AutoRelativeLayout) v.findViewById(R.id.order_list_ques_layout03);
			holder.quesName03 = (TextView)v.findViewById(R.id.order_list_ques_name03);
			holder.quesPrice03 = (TextView)v.findViewById(R.id.order_list_ques_price03);

			holder.customerNameText = (TextView)v.findViewById(R.id.order_list_customer_name);
			holder.customerPhoneText = (TextView)v.findViewById(R.id.order_list_customer_phone);
			holder.customerAddressText = (TextView)v.findViewById(R.id.order_list_customer_address);

			holder.orderState01Text = (TextView)v.findViewById(R.id.order_list_order_state01);
			holder.orderState02Text = (TextView)v.findViewById(R.id.order_list_order_state02);
			holder.orderState03Text = (TextView)v.findViewById(R.id.order_list_order_state03);
			holder.orderState04Text = (TextView)v.findViewById(R.id.order_list_order_state04);

			//缓存view到convertview中
			v.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		// 订单编号
		holder.orderNumText.setText(AppPaths.getString2(R.string.order_detail_order_num) + orders.get(i).getOrderSn());
		// 服务时间
		holder.orderTimeText.setText(AppPaths.getString2(R.string.order_detail_order_fuwu) + orders.get(i).getServerType());
		// 订单状态
		if (orders.get(i).getStatus().equals("1") && orders.get(i).getIsExamine().equals("2"))
		{
			// A status of "1" together with an examine flag of "2" replaces the server status name
			// with the pay-tip string, and any other pair shows getStatusName. Both getters must
			// return non-null values because equals is called on them.
			holder.orderStateText.setText(AppPaths.getString2(R.string.join_order_detail_pay_tip));
		} else {
			holder.orderStateText.setText(orders.get(i).getStatusName());
		}

		// 手机信息是否存在
		if (orders.get(i).getPhoneName().equals("null") || orders.get(i).getPhoneName().equals(""))
		{
			// A phone name that is "" or the literal text "null" hides the phone block. In that
			// case a status of "0" overwrites the status text set above with the quick-order
			// string, so this check has to run after the status text is set.
			holder.phoneLayout.setVisibility(View.GONE);
			if (orders.get(i).getStatus().equals("0"))
			{
				holder.orderStateText.setText(AppPaths.getString2(R.string.order_detail_quick));
			}
		} else {
			// VISIBLE is set explicitly because the recycled row may have hidden this block for an
			// earlier order.
			holder.phoneLayout.setVisibility(View.VISIBLE);
			// 手机名称
			holder.phoneNameText.setText(orders.get(i).getPhoneName());
			// 手机颜色
			holder.phoneColorText.setText(orders.get(i).getColorName());
		}

		// 故障信息
		try
		{
			// Each fault slot is first made visible and then hidden again if reading its index
			// throws, for example IndexOutOfBoundsException when the list is shorter or
			// NullPointerException when it is null. With two faults, slots 01 and 02 are filled
			// and slot 03 is hidden when get(2) throws.
			holder.quesLayout01.setVisibility(View.VISIBLE);
			holder.quesName01.setText(orders.get(i).getFailureList().get(0).getFaultName());
			holder.quesPrice01.setText("¥" + orders.get(i).getFailureList().get(0).getPrice());
		} catch (Exception e){
			holder.quesLayout01.setVisibility(View.GONE);
		}
		try
		{
			holder.quesLayout02.setVisibility(View.VISIBLE);
			holder.quesName02.setText(orders.get(i).getFailureList().get(1).getFaultName());
			holder.quesPrice02.setText("¥" + orders.get(i).getFailureList().get(1).getPrice());
		} catch (Exception e){
			holder.quesLayout02.setVisibility(View.GONE);
		}
		try
		{
			holder.quesLayout03.setVisibility(View.VISIBLE);
			holder.quesName03.setText(orders.get(i).getFailureList().get(2).getFaultName());
			holder.quesPrice03.setText("¥" + orders.get(i).getFailureList().get(2).getPrice());
		} catch (Exception e){
			holder.quesLayout03.setVisibility(View.GONE);
		}

		// Mode 1 shows buttons 02 and 03. Mode 2 shows 01 and 02 plus the door time. Mode 4 shows
		// 01 and 02 without the door time. Mode 3 shows only 04.
		if (mode == 1) {
			holder.orderState01Text.setVisibility(View.GONE);
			holder.orderState02Text.setVisibility(View.VISIBLE);
			holder.orderState03Text.setVisibility(View.VISIBLE);
			holder.orderState04Text.setVisibility(View.GONE);
			holder.doorTimeText.setVisibility(View.GONE);
		} else if (mode == 2) {
			holder.orderState01Text.setVisibility(View.VISIBLE);
			holder.orderState02Text.setVisibility(View.VISIBLE);
			holder.orderState03Text.setVisibility(View.GONE);
			holder.orderState04Text.setVisibility(View.GONE);
			holder.doorTimeText.setVisibility(View.VISIBLE);
			// An empty server time hides the door-time line and overrides the VISIBLE set just
			// above. Otherwise the line shows the label followed by the time. getServerTime must
			// be non-null.
			if (orders.get(i).getServerTime().equals(""))
			{
				holder.doorTimeText.setVisibility(View.GONE);
			} else {
				holder.doorTimeText.setVisibility(View.VISIBLE);
				holder.doorTimeText.setText(AppPaths.getString2(R.string.order_detail_door_time) + orders.get(i).getServerTime());
			}
		} else if (mode == 4) {
			holder.orderState01Text.setVisibility(View.VISIBLE);
			holder.orderState02Text.setVisibility(View.VISIBLE);
			holder.orderState03Text.setVisibility(View.GONE);
			holder.orderState04Text.setVisibility(View.GONE);
			holder.doorTimeText.setVisibility(View.GONE);
		} else if (mode == 3) {
			holder.orderState01Text.setVisibility(View.GONE);
			holder.orderState02Text.setVisibility(View.GONE);
			holder.orderState03Text.setVisibility(View.GONE);
			holder.orderState04Text.setVisibility(View.VISIBLE);
			holder.doorTimeText.setVisibility(View.GONE);
		}

		// 客户信息
		holder.customerNameText.setText(AppPaths.getString2(R.string.order_detail_user_name) + orders.get(i).getUserName());
		holder.customerPhoneText.setText(orders.get(i).getMobile());
		holder.customerAddressText.setText(orders.get(i).getUserAddress());

		// New listeners are attached on every bind so that a recycled row's buttons point at the
		// current position i, not at the row it showed before. Each listener reads the order when
		// clicked, so after reset or append it acts on whatever order then sits at that index.
		holder.orderState01Text.setOnClickListener(new OrderStateOneClickListener(this, i));
		holder.orderState02Text.setOnClickListener(new OrderStateTwoClickListener(this, i));
		holder.orderState03Text.setOnClickListener(new OrderStateThreeClickListener(this, i));
		holder.orderState04Text.setOnClickListener(new OrderStateFourClickListener(this, i));

		return v;
	}

	/**
	 * 重置数据
	 * @param orders
	 */
	public void reset(List<OrderData> orders, int mode)
	{
		// Copies the given entries into a fresh list, so later changes to the caller's list do not
		// reach the adapter. It then applies the new mode and redraws every row.
		this.mode = mode;
		this.orders = new ArrayList<>();
		this.orders.addAll(orders);
		this.notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * @param orders
	 */
	public void append(List<OrderData> orders)
	{
		// Appends to the current list and keeps the current mode. The argument must be non-null.
		this.orders.addAll(orders);
		this.notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views so that a recycled row skips the repeated lookups.
	 */
	class OrderViewHolder
	{
		TextView orderNumText;
		TextView orderTimeText;
		TextView doorTimeText;
		TextView orderStateText;
		AutoRelativeLayout phoneLayout;
		TextView phoneNameText;
		TextView phoneColorText;
		AutoRelativeLayout quesLayout01;
		TextView quesName01;
		TextView quesPrice01;
		AutoRelativeLayout quesLayout02;
		TextView quesName02;
		TextView quesPrice02;
		AutoRelativeLayout quesLayout03;
		TextView quesName03;
		TextView quesPrice03;
		TextView customerNameText;
		TextView customerPhoneText;
		TextView customerAddressText;
		TextView orderState01Text;
		TextView orderState02Text;
		TextView orderState03Text;
		TextView orderState04Text;
	}

	/**
	 * Callbacks for the four action buttons. Each one receives a field of the clicked order rather
	 * than its position.
	 */
	public interface OrderActionListener {

		/**
		 * 点击待处理或者去预约等按钮
		 */
		void onStateOneClick(String route);

		/**
		 * 点击联系上门/联系客户／去反馈
		 */
		void onStateTwoClick(String mobile);

		/**
		 * 点击取消订单
		 */
		void onStateThreeClick(String orderId);

		/**
		 * 点击修改预约时间
		 */
		void onStateFourClick(String orderId);
	}
}
