/*
 * Binds a grid of image slots. An entry with no local path shows two text labels instead of a
 * picture, and an entry with a path shows that file through Picasso. Cell views are reused through
 * a holder kept in the view's tag.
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
import com.lorvemex.model.mall.ImageData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class GridImageAdapter extends BaseAdapter {
    /**
     * This list has no setter, so getCount follows the current size of the list passed in, and a
     * null list gives zero cells.
     */
    private List<ImageData> items;

    public GridImageAdapter(List<ImageData> items) {
        this.items = items;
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

        GridImageHolder holder;
        if (convertView == null) {
            holder = new GridImageHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image,
                    null);
            // 获取控件
            holder.primaryText = (TextView) convertView.findViewById(R.id.item_grid_image01);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.item_grid_image02);
            holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
            // 绑定ViewHolder
            convertView.setTag(holder);
        } else {
            holder = (GridImageHolder) convertView.getTag();
        }

        //赋值
        if (items.get(position).getLocalPath() == null) {
            // Each branch sets the visibility of all three views, so a recycled cell never keeps
            // the state of the entry it showed last.
            holder.primaryText.setVisibility(View.VISIBLE);
            holder.secondaryText.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
        } else {
            holder.primaryText.setVisibility(View.GONE);
            holder.secondaryText.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // The path is wrapped in a File so Picasso loads it from local storage rather than
            // treating it as a URL.
            Picasso.with(BaseApplication.appContext)
                    .load(new File(items.get(position).getLocalPath()))
                    .into(holder.image);
        }
        return convertView;
    }

    class GridImageHolder {
        TextView primaryText;
        TextView secondaryText;
        ImageView image;
    }
}
