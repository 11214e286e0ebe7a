/*
 * Binds a list of order evaluations to list rows. Each row shows the reviewer's name, a rank drawn
 * as up to five visible star images, and the review text. Rows reuse recycled views through a
 * holder kept in the view tag, so the child views are looked up only when a row is first inflated.
 * setItems swaps the list and redraws, and a null list yields zero rows.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.model.order.OrderEvaluation;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter {

    private List<OrderEvaluation> items;

    public EvaluationAdapter(List<OrderEvaluation> items) {
        this.items = items;
    }

    /**
     * Stores the given list reference as is and then redraws every visible row.
     */
    public void setItems(List<OrderEvaluation> items) {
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
        // The position must lie in 0..getCount()-1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View v = convertView;

        EvaluationHolder holder;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its child views are looked up once and cached in the holder.
        if (convertView == null) {
            holder = new EvaluationHolder();
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            //从xml文件中创建view
            v = mInflater.inflate(R.layout.item_join_evalution, null);

            holder.nameText = (TextView) v.findViewById(R.id.fragment_evalution_name);
            holder.image01 = (ImageView) v.findViewById(R.id.fragment_evalution_image01);
            holder.image02 = (ImageView) v.findViewById(R.id.fragment_evalution_image02);
            holder.image03 = (ImageView) v.findViewById(R.id.fragment_evalution_image03);
            holder.image04 = (ImageView) v.findViewById(R.id.fragment_evalution_image04);
            holder.image05 = (ImageView) v.findViewById(R.id.fragment_evalution_image05);
            holder.contentText = (TextView) v.findViewById(R.id.fragment_evalution_content);
            //缓存view到convertview中
            v.setTag(holder);
        } else {
            holder = (EvaluationHolder) convertView.getTag();
        }

        holder.nameText.setText(items.get(i).getUsername());
        try {
            // Each star is shown when the rank is above its threshold: image05 needs at least 1
            // and image01 needs 5. For example, a rank of "3" shows image05, image04 and image03
            // and hides image02 and image01. Every branch sets visibility explicitly, because a
            // recycled row may still carry the previous row's stars.
            int stars = Integer.parseInt(items.get(i).getOrderRank());
            if (stars > 0) {
                holder.image05.setVisibility(View.VISIBLE);
            } else {
                holder.image05.setVisibility(View.GONE);
            }

            if (stars > 1) {
                holder.image04.setVisibility(View.VISIBLE);
            } else {
                holder.image04.setVisibility(View.GONE);
            }

            if (stars > 2) {
                holder.image03.setVisibility(View.VISIBLE);
            } else {
                holder.image03.setVisibility(View.GONE);
            }

            if (stars > 3) {
                holder.image02.setVisibility(View.VISIBLE);
            } else {
                holder.image02.setVisibility(View.GONE);
            }

            if (stars > 4) {
                holder.image01.setVisibility(View.VISIBLE);
            } else {
                holder.image01.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // A rank that Integer.parseInt cannot read, such as null or "4.5", throws
            // NumberFormatException, and then all five stars are shown.
            holder.image01.setVisibility(View.VISIBLE);
            holder.image02.setVisibility(View.VISIBLE);
            holder.image03.setVisibility(View.VISIBLE);
            holder.image04.setVisibility(View.VISIBLE);
            holder.image05.setVisibility(View.VISIBLE);
        }
        holder.contentText.setText(items.get(i).getContent());
        return v;
    }

    /**
     * Caches one row's child views so that a recycled row skips the repeated findViewById calls.
     */
    class EvaluationHolder {
        TextView nameText;  // 评价用户名
        ImageView image01;
        ImageView image02;
        ImageView image03;
        ImageView image04;
        ImageView image05;
        TextView contentText;   // 评价内容
    }

}
