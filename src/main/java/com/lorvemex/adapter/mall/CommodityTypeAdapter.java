/*
 * Binds category rows, each with an icon loaded by Picasso and a name, and reuses recycled row
 * views through a holder kept in the tag.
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
import com.lorvemex.model.mall.CategoryData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommodityTypeAdapter extends BaseAdapter {

    private List<CategoryData> items;

    public CommodityTypeAdapter(List<CategoryData> items) {
        this.items = items;
    }

    /**
     * Replaces the list reference and asks the list view to redraw; a null list yields zero rows.
     */
    public void setItems(List<CategoryData> items) {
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

        CommodityTypeHolder holder;
        // Only a new row is inflated and searched for its child views; a recycled row keeps its
        // holder in the tag.
        if (convertView == null) {
            holder = new CommodityTypeHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_type,
                    null);
            // 获取控件
            holder.icon = (ImageView) convertView.findViewById(R.id.item_commodity_type_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_commodity_type_name);
            // 绑定ViewHolder
            convertView.setTag(holder);
        } else {
            holder = (CommodityTypeHolder) convertView.getTag();
        }

        //赋值
        if (!items.get(position).getImg().equals("")
                && !items.get(position).getImg().equals("null")) {
            // The icon loads only when the image string is neither empty nor the literal text
            // null.
            Picasso.with(BaseApplication.appContext)
                    .load(items.get(position).getImg())
                    .into(holder.icon);
        } else {
            // A recycled row may still have a load pending for the category it showed before, so
            // that load is cancelled and the old picture cleared, leaving an empty icon.
            Picasso.with(BaseApplication.appContext).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        holder.name.setText(items.get(position).getName());

        return convertView;
    }

    class CommodityTypeHolder {
        ImageView icon;
        TextView name;
    }
}
