/*
 * Binds the goods lines of an order: picture, name, spec text, quantity as "x n" and member price
 * with a yuan sign. A missing picture clears the image view, and a spec of literal null shows as
 * blank. Line views are reused through a holder kept in the view's tag.
 */
package com.lorvemex.adapter.mall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.ProductGoods;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {
    private List<ProductGoods> items;

    public OrderGoodsAdapter(List<ProductGoods> items) {
        this.items = items;
    }

    /**
     * Replaces the list and redraws; null gives zero lines.
     */
    public void setItems(List<ProductGoods> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderGoodsHolder holder;
        // Inflation and view lookup run only for new line views; recycled ones reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = new OrderGoodsHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_order_goods,
                    null);
            // 获取控件
            holder.image = (ImageView) convertView.findViewById(R.id.product_order_goods_image);
            holder.name = (TextView) convertView.findViewById(R.id.product_order_goods_name);
            holder.key = (TextView) convertView.findViewById(R.id.product_order_goods_key);
            holder.count = (TextView) convertView.findViewById(R.id.product_order_goods_count);
            holder.price = (TextView) convertView.findViewById(R.id.product_order_goods_price);
            // 绑定ViewHolder
            convertView.setTag(holder);
        } else {
            holder = (OrderGoodsHolder) convertView.getTag();
        }

        //赋值
        if (!items.get(position).getOriginalImg().equals("")
                && !items.get(position).getOriginalImg().equals("null")) {
            Picasso.with(BaseApplication.appContext)
                    .load(items.get(position).getOriginalImg())
                    .into(holder.image);
        } else {
            // An empty or literal null URL means no picture; cancelling stops a pending load for
            // this view's earlier line from landing after the clear.
            Picasso.with(BaseApplication.appContext).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.name.setText(items.get(position).getGoodsName());
        // Only the exact text null is blanked; an empty spec is shown as it is, which is also
        // blank.
        if (items.get(position).getSpecKeyName().equals("null")) {
            holder.key.setText("");
        } else {
            holder.key.setText(items.get(position).getSpecKeyName());
        }
        // A quantity of 3 shows as "x 3"; the price comes from getMemberGoodsPrice.
        holder.count.setText("x " + items.get(position).getGoodsNum());
        holder.price.setText("¥" + items.get(position).getMemberGoodsPrice());
        return convertView;
    }

    class OrderGoodsHolder {
        ImageView image;
        TextView name;
        TextView key;//商品多属性
        TextView price;
        TextView count;
    }
}
