/*
 * Binds a grid of goods cards showing name, price with a yuan sign, sales count and picture. Empty
 * or literal null sales and image strings fall back to a fixed string resource and a cleared
 * image. Card views are reused through a holder kept in the view's tag.
 */
package com.lorvemex.adapter.mall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.MallGoods;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class MallGridAdapter extends BaseAdapter {

    private List<MallGoods> items;

    public MallGridAdapter(List<MallGoods> items) {
        this.items = items;
    }

    /**
     * Replaces the goods list and redraws; getCount returns 0 for null.
     */
    public void setItems(List<MallGoods> items) {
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

        MallGridHolder holder;
        // Only a new card is inflated and searched for its child views; a recycled card takes its
        // holder from the tag.
        if (convertView == null) {
            holder = new MallGridHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_gridview,
                    null);
            // 获取控件
            holder.layout = (AutoRelativeLayout) convertView.findViewById(R.id.mall_recycle_top_left_layout);
            holder.image = (ImageView) convertView.findViewById(R.id.mall_recycle_top_left_image);
            holder.name = (TextView) convertView.findViewById(R.id.mall_recycle_top_left_name);
            holder.price = (TextView) convertView.findViewById(R.id.mall_recycle_top_left_price);
            holder.count = (TextView) convertView.findViewById(R.id.mall_recycle_top_left_count);
            // 绑定ViewHolder
            convertView.setTag(holder);
        } else {
            holder = (MallGridHolder) convertView.getTag();
        }

        //赋值
        holder.name.setText(items.get(position).getGoodsName());
        // The price is the yuan sign followed by the value of getShopPrice, e.g. 12.50 shows as
        // ¥12.50.
        holder.price.setText("¥" + items.get(position).getShopPrice());
        // Sales text of "" or "null" is replaced by the product_type_name string resource from
        // AppPaths.getString2.
        if (!items.get(position).getSalesSum().equals("")
                && !items.get(position).getSalesSum().equals("null")) {
            holder.count.setText(items.get(position).getSalesSum());
        } else {
            holder.count.setText(AppPaths.getString2(R.string.product_type_name));
        }
        // A null, empty or literal null image URL goes to the else branch.
        if (items.get(position).getOriginalImg() != null
                && !items.get(position).getOriginalImg().equals("")
                && !items.get(position).getOriginalImg().equals("null")) {
            Picasso.with(BaseApplication.appContext)
                    .load(items.get(position).getOriginalImg())
                    .into(holder.image);
        } else {
            // Cancelling the pending load stops a recycled card from later receiving the picture
            // of the goods it showed before, and the old drawable is cleared.
            Picasso.with(BaseApplication.appContext).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

        return convertView;
    }

    class MallGridHolder {
        AutoRelativeLayout layout;
        ImageView image;
        TextView name;
        TextView price;
        TextView count;
    }
}
