/*
 * Backs a ListView of orders, where each row shows the order number, status, a nested list of its
 * goods, the goods count and the amount. The order's status code decides which action buttons are
 * visible. "WAITPAY" shows pay, "WAITRECEIVE" shows both confirm and logistics, "WAITCCOMMENT"
 * shows comment, and any other code shows none. Every button, the whole row and the nested list
 * get click handlers built from this adapter and the row position. The package-private listener
 * and orders fields are left for those handlers to read.
 */
package com.lorvemex.adapter.mall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.model.mall.ProductData;
import com.lorvemex.view.cardview.ScrollListView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    OrderListener listener;

    List<ProductData> orders;

    public OrderAdapter(OrderListener l) {
        listener = l;
        orders = new ArrayList<>();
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
        return i;
    }

    /**
     * Keeps the holder of a recycled row in its view tag. All texts, visibilities and handlers are
     * set again on each bind, so no state carries over from the previous order.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderViewHolder holder;
        if (view == null) {
            holder = new OrderViewHolder();

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_order, null);
            holder.layout = (AutoLinearLayout) view.findViewById(R.id.product_order_layout);
            holder.number = (TextView) view.findViewById(R.id.product_order_number);
            holder.status = (TextView) view.findViewById(R.id.product_order_status);
            holder.productList = (ScrollListView) view.findViewById(R.id.product_order_listview);
            holder.count = (TextView) view.findViewById(R.id.product_order_count);
            holder.price = (TextView) view.findViewById(R.id.product_order_price);
            holder.payButton = (TextView) view.findViewById(R.id.order_list_order_pay);
            holder.confirmButton = (TextView) view.findViewById(R.id.order_list_order_comfirm);
            holder.commentButton = (TextView) view.findViewById(R.id.order_list_order_comment);
            holder.logisticsButton = (TextView) view.findViewById(R.id.order_list_order_logistics);

            view.setTag(holder);
        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        // The number and price labels put a resource string before the order value, while the
        // count text passes the goods count along with its resource id.
        holder.number.setText(AppPaths.getString2(R.string.product_order_number) + orders.get(i).getOrderSn());
        holder.status.setText(orders.get(i).getOrderStatusDesc());
        // A new goods adapter is set on each bind, so the nested list shows this order's goods and
        // not those of the recycled row.
        holder.productList.setAdapter(new OrderGoodsAdapter(orders.get(i).getList()));
        holder.count.setText(AppPaths.getStringWithArg(R.string.product_order_count, orders.get(i).getCountGoodsNum()));
        holder.price.setText(AppPaths.getString2(R.string.product_order_price) + orders.get(i).getOrderAmount());

        // 设置待付款、待收货、待评价的不同操作
        if (orders.get(i).getOrderStatusCode().equals("WAITPAY")) {
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.payButton.setVisibility(View.GONE);
        }
        // The handler is attached even when the button is hidden; a GONE view receives no clicks.
        holder.payButton.setOnClickListener(new OrderDualActionClickListener(this, i));

        if (orders.get(i).getOrderStatusCode().equals("WAITRECEIVE")) {
            holder.confirmButton.setVisibility(View.VISIBLE);
        } else {
            holder.confirmButton.setVisibility(View.GONE);
        }
        holder.confirmButton.setOnClickListener(new OrderSecondaryActionClickListener(this, i));

        if (orders.get(i).getOrderStatusCode().equals("WAITCCOMMENT")) {
            holder.commentButton.setVisibility(View.VISIBLE);
        } else {
            holder.commentButton.setVisibility(View.GONE);
        }
        holder.commentButton.setOnClickListener(new OrderTertiaryActionClickListener(this, i));

        // Uses the same "WAITRECEIVE" check as the confirm button, so these two buttons always
        // appear together.
        if (orders.get(i).getOrderStatusCode().equals("WAITRECEIVE")) {
            holder.logisticsButton.setVisibility(View.VISIBLE);
        } else {
            holder.logisticsButton.setVisibility(View.GONE);
        }
        holder.logisticsButton.setOnClickListener(new OrderQuaternaryActionClickListener(this, i));

        holder.layout.setOnClickListener(new OrderQuinaryActionClickListener(this, i));

        holder.productList.setOnItemClickListener(new OrderItemClickListener(this, i));

        return view;
    }

    /**
     * Copies the elements into a new list, so the caller's list can change later without affecting
     * the rows.
     */
    public void setOrders(List<ProductData> o) {
        orders = new ArrayList<>();
        orders.addAll(o);
        notifyDataSetChanged();
    }

    /**
     * Matches orderId against getOrderId and updates only the first match. If nothing matches,
     * no refresh happens.
     */
    public void updateOrderStatus(String orderId, String statusCode) {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderId().equals(orderId)) {
                orders.get(i).setOrderStatusCode(statusCode);
                // Refreshing runs getView again, which checks the button visibilities against the
                // new code.
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Each callback receives strings rather than a row position, and onPayClick takes a second
     * string for the amount.
     */
    public interface OrderListener {
        void onPayClick(String number, String amount);

        void onConfirmClick(String number);

        void onCommentClick(String number);

        void onLogisticsClick(String number);

        void onItemClick(String number);
    }

    /**
     * Caches a row's child views, so lookups happen only when the row is first inflated.
     */
    class OrderViewHolder {
        AutoLinearLayout layout;
        TextView number;
        TextView status;
        ScrollListView productList;
        TextView count;
        TextView price;
        TextView payButton;
        TextView confirmButton;
        TextView commentButton;
        TextView logisticsButton;
    }

}
