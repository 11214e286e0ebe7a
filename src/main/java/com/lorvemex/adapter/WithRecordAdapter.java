/*
 * Lists WithRecord entries, each row showing the amount with a "¥" prefix, its status name and its
 * pay time as the record gives them. setItems swaps the list and redraws, and rows are reused
 * through a ViewHolder kept in the view's tag.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.model.join.WithRecord;

import java.util.List;

public class WithRecordAdapter extends BaseAdapter {

    private List<WithRecord> items;

    public WithRecordAdapter(List<WithRecord> items) {
        super();
        this.items = items;
    }

    public void setItems(List<WithRecord> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any.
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
        View view;
        ViewHolder holder;
        // Inflating with a null parent means layout params on the item layout's root are not
        // applied to the row.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_record, null);
            holder.priceText = (TextView) view.findViewById(R.id.with_record_price);
            holder.stateText = (TextView) view.findViewById(R.id.with_record_state);
            holder.timeText = (TextView) view.findViewById(R.id.with_record_time);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // All three values are shown as the record supplies them, with no parsing or formatting in
        // the adapter.
        holder.priceText.setText("¥" + items.get(position).getMoney());
        holder.stateText.setText(items.get(position).getStatusName());
        holder.timeText.setText(items.get(position).getPayTime());

        return view;
    }

    class ViewHolder {
        TextView priceText;
        TextView stateText;
        TextView timeText;
    }

}
