/*
 * Renders a list of orders, one card per order, and passes user actions back to a host through
 * OrderListCallback. getView binds each recycled row from the adapter's own copy of the orders. It
 * picks visibility and labels from the order's string status flags, then attaches small click
 * listeners that hold this adapter and the row index. Those listeners read callback and orders
 * directly at click time, which is why both fields are package-private, and a click reports
 * whatever order sits at that index in the current list.
 */
package com.lorvemex.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.model.order.OrderData;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Only onPayClick receives the whole order; onDetailClick and onSalesClick get the order id,
     * and onServiceClick gets nothing.
     */
    public interface OrderListCallback {
        void onDetailClick(String orderId);

        void onSalesClick(String orderId);

        void onPayClick(OrderData order);

        void onServiceClick();
    }

    OrderListCallback callback;
    /**
     * Never null after construction, since the constructor and setOrders both assign a new list.
     */
    List<OrderData> orders;

    public OrderListAdapter(OrderListCallback callback) {
        this.callback = callback;
        orders = new ArrayList<>();
    }

    /**
     * Copies the given items into a fresh list, so later changes to the caller's list do not reach
     * the rows until setOrders runs again. The argument must be non-null, because ArrayList.addAll
     * throws on null.
     */
    public void setOrders(List<OrderData> orders) {
        this.orders = new ArrayList<>();
        this.orders.addAll(orders);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        OrderViewHolder holder;
        // Subviews are looked up once per inflated row and cached in the tag; later calls for a
        // recycled row reuse them.
        if (convertView == null) {
            holder = new OrderViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            convertView = inflater.inflate(R.layout.item_order_list, null);
            holder.orderNumText = (TextView) convertView
                    .findViewById(R.id.order_list_order_num);
            holder.orderTimeText = (TextView) convertView
                    .findViewById(R.id.order_list_order_time);
            holder.orderStateText = (TextView) convertView
                    .findViewById(R.id.order_list_order_state);
            holder.doorTimeText = (TextView) convertView
                    .findViewById(R.id.order_list_door_time);
            holder.phoneLayout = (AutoRelativeLayout) convertView
                    .findViewById(R.id.order_list_phone_layout);
            holder.phoneNameText = (TextView) convertView
                    .findViewById(R.id.order_list_phone_name);
            holder.phoneColorText = (TextView) convertView
                    .findViewById(R.id.order_list_phone_color);
            holder.questLayout01 = (AutoRelativeLayout) convertView
                    .findViewById(R.id.order_list_ques_layout01);
            holder.questNameText01 = (TextView) convertView
                    .findViewById(R.id.order_list_ques_name01);
            holder.questPriceText01 = (TextView) convertView
                    .findViewById(R.id.order_list_ques_price01);
            holder.questLayout02 = (AutoRelativeLayout) convertView
                    .findViewById(R.id.order_list_ques_layout02);
            holder.questNameText02 = (TextView) convertView
                    .findViewById(R.id.order_list_ques_name02);
            holder.questPriceText02 = (TextView) convertView
                    .findViewById(R.id.order_list_ques_price02);
            holder.questLayout03 = (AutoRelativeLayout) convertView
                    .findViewById(R.id.order_list_ques_layout03);
            holder.questNameText03 = (TextView) convertView
                    .findViewById(R.id.order_list_ques_name03);
            holder.questPriceText03 = (TextView) convertView
                    .findViewById(R.id.order_list_ques_price03);
            holder.forecastLayout = (AutoLinearLayout) convertView
                    .findViewById(R.id.order_list_forecast_price_layout);
            holder.forecastTipText = (TextView) convertView
                    .findViewById(R.id.order_list_forecast_price_tip);
            holder.forecastPriceText = (TextView) convertView
                    .findViewById(R.id.order_list_forecast_price);
            holder.serviceText = (TextView) convertView
                    .findViewById(R.id.order_list_order_service);
            holder.detailText = (TextView) convertView
                    .findViewById(R.id.order_list_order_detail);
            holder.salesText = (TextView) convertView
                    .findViewById(R.id.order_list_order_sales);
            holder.payText = (TextView) convertView
                    .findViewById(R.id.order_list_order_pay);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // 设置订单编号
        holder.orderNumText.setText(AppPaths.getString2(R.string.order_detail_order_num)
                + orders.get(i).getOrderSn());
        // 设置订单时间
        holder.orderTimeText.setText(AppPaths.getString2(R.string.order_detail_order_time)
                + orders.get(i).getAddTime());
        // 设置订单状态
        holder.orderStateText.setText(orders.get(i).getStatusName());
        // 设置上门时间
        if (orders.get(i).getServerTime().equals("")) {
            // The door time row is hidden only for an empty string. serverTime and the other flags
            // compared with equals below must be non-null; evaluateContent is the one field
            // checked against null instead.
            holder.doorTimeText.setVisibility(View.GONE);
        } else {
            holder.doorTimeText.setVisibility(View.VISIBLE);
            holder.doorTimeText.setText(AppPaths.getString2(R.string.order_detail_door_time)
                    + orders.get(i).getServerTime());
        }
        // An order without a phone model, whether its name is empty or the literal text "null",
        // hides both the phone block and the forecast price block.
        if (orders.get(i).getPhoneName().equals("null") || orders.get(i).getPhoneName().equals("")) {
            // 隐藏手机机型
            holder.phoneLayout.setVisibility(View.GONE);
            holder.forecastLayout.setVisibility(View.GONE);
            // For such an order with status "0", the status name set above is overwritten with the
            // order_detail_quick string and the service button is shown. This relies on running
            // after that earlier setText.
            if (orders.get(i).getStatus().equals("0")) {
                // 显示快修订单标志
                holder.orderStateText.setText(AppPaths.getString2(R.string.order_detail_quick));
                holder.serviceText.setVisibility(View.VISIBLE);
            } else {
                // 隐藏客服按钮
                holder.serviceText.setVisibility(View.GONE);
            }
        } else {
            // 显示手机机型
            holder.phoneLayout.setVisibility(View.VISIBLE);
            // An order with a phone shows its model and color, and the service button is always
            // hidden.
            holder.forecastLayout.setVisibility(View.VISIBLE);
            holder.phoneNameText.setText(orders.get(i).getPhoneName());
            holder.phoneColorText.setText(orders.get(i).getColorName());
            // 隐藏客服按钮
            holder.serviceText.setVisibility(View.GONE);
        }
        // 设置第一个故障
        try {
            // There are three fixed failure slots. Each slot is made visible and then filled, and
            // a null or too-short failure list throws into the catch, which hides the slot again.
            // Example: two failures show slots 1 and 2 and hide slot 3; failures past the third
            // are never shown.
            holder.questLayout01.setVisibility(View.VISIBLE);
            holder.questNameText01.setText(orders.get(i).getFailureList().get(0).getFaultName());
            holder.questPriceText01.setText("\u00a5"
                    + orders.get(i).getFailureList().get(0).getPrice());
        } catch (Exception e) {
            holder.questLayout01.setVisibility(View.GONE);
        }
        // 设置第二个故障
        try {
            holder.questLayout02.setVisibility(View.VISIBLE);
            holder.questNameText02.setText(orders.get(i).getFailureList().get(1).getFaultName());
            holder.questPriceText02.setText("\u00a5"
                    + orders.get(i).getFailureList().get(1).getPrice());
        } catch (Exception e) {
            holder.questLayout02.setVisibility(View.GONE);
        }
        // 设置第三个故障
        try {
            holder.questLayout03.setVisibility(View.VISIBLE);
            holder.questNameText03.setText(orders.get(i).getFailureList().get(2).getFaultName());
            holder.questPriceText03.setText("\u00a5"
                    + orders.get(i).getFailureList().get(2).getPrice());
        } catch (Exception e) {
            holder.questLayout03.setVisibility(View.GONE);
        }
        // 设置预估价格提示
        if (orders.get(i).getPayStatus().equals("1")) {
            // A payStatus of "1" picks the confirm_order_forecast_price_true label, and any other
            // value picks the plain one; the price below is always totalPrice with the ¥ sign.
            holder.forecastTipText.setText(AppPaths
                    .getString2(R.string.confirm_order_forecast_price_true));
        } else {
            holder.forecastTipText.setText(AppPaths
                    .getString2(R.string.confirm_order_forecast_price));
        }
        // 设置预估价格
        holder.forecastPriceText.setText("\u00a5"
                + orders.get(i).getTotalPrice());
        // 设置操作按钮
        if (orders.get(i).getStatus().equals("1")
                && orders.get(i).getIsExamine().equals("2")) {
            // 设置去支付显示
            holder.payText.setText(AppPaths.getString2(R.string.order_detail_pay));
            // One button carries three labels. Status "1" with isExamine "2" shows the pay label.
            // Status "2", "3" or "8" with a null evaluateContent shows the comment label. Status
            // "7" with isCommitAfterSale "1" shows the complete label. In any other case the
            // button is hidden. The statuses do not overlap, so at most one branch matches.
            // Whatever the label, a click goes to onPayClick with the whole order, so the host
            // must tell the cases apart from the order itself.
            holder.payText.setVisibility(View.VISIBLE);
        } else if ((orders.get(i).getStatus().equals("2")
                || orders.get(i).getStatus().equals("3")
                || orders.get(i).getStatus().equals("8"))
                && orders.get(i).getEvaluateContent() == null) {
            // 设置去评论显示
            holder.payText.setText(AppPaths.getString2(R.string.order_detail_comment));
            // Any non-null evaluateContent, even an empty one, keeps the comment label from
            // showing.
            holder.payText.setVisibility(View.VISIBLE);
        } else if (orders.get(i).getStatus().equals("7")
                && orders.get(i).getIsCommitAfterSale().equals("1")) {
            // 设置完成订单显示
            holder.payText.setText(AppPaths
                    .getString2(R.string.order_detail_complete));
            holder.payText.setVisibility(View.VISIBLE);
        } else {
            // 隐藏支付操作
            holder.payText.setVisibility(View.GONE);
        }
        // 判断是否显示销售按钮
        if (orders.get(i).getIsAfterSale().equals("1") && !orders.get(i).getStatus().equals("6")) {
            // The sales button shows when isAfterSale is "1" and status is not "6"; for example,
            // isAfterSale "1" with status "6" hides it.
            holder.salesText.setVisibility(View.VISIBLE);
        } else {
            holder.salesText.setVisibility(View.GONE);
        }

        // 客服监听器
        holder.serviceText.setOnClickListener(new ServiceClickListener(this));
        // 订单详情监听器
        holder.detailText.setOnClickListener(new DetailClickListener(this, i));
        // 销售监听器
        holder.salesText.setOnClickListener(new SalesClickListener(this, i));
        // 订单操作监听器
        holder.payText.setOnClickListener(new PayClickListener(this, i));

        // The listeners above are rebuilt with the current position, so a recycled row reports the
        // order it now shows, not the one it showed before.
        return convertView;
    }

    /**
     * Cached subviews of one order row; the three quest slots map to failure list indexes 0, 1 and
     * 2.
     */
    class OrderViewHolder {
        TextView orderNumText;
        TextView orderTimeText;
        TextView orderStateText;
        TextView doorTimeText;
        AutoRelativeLayout phoneLayout;
        TextView phoneNameText;
        TextView phoneColorText;
        AutoRelativeLayout questLayout01;
        TextView questNameText01;
        TextView questPriceText01;
        AutoRelativeLayout questLayout02;
        TextView questNameText02;
        TextView questPriceText02;
        AutoRelativeLayout questLayout03;
        TextView questNameText03;
        TextView questPriceText03;
        AutoLinearLayout forecastLayout;
        TextView forecastTipText;
        TextView forecastPriceText;
        TextView serviceText;
        TextView detailText;
        TextView salesText;
        TextView payText;
    }
}
