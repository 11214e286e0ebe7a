/*
 * Shows a ranked list of SelectItem entries, each row with its rank number, its name, and its
 * select field as the score text. addItems appends to the list the adapter holds, while
 * replaceItems copies new entries into a fresh ArrayList; both then redraw.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.model.join.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends BaseAdapter {

    private List<SelectItem> items;


    public RankingListAdapter(List<SelectItem> items) {
        super();
        this.items = items;
    }

    public void addItems(List<SelectItem> items) {
        // Appends to whichever list is held. Before any replaceItems call that is the
        // constructor's list, which must then be non-null and modifiable.
        this.items.addAll(items);

        this.notifyDataSetChanged();
    }

    public void replaceItems(List<SelectItem> items) {
        // Copying into a new list means later changes to the caller's list do not reach the
        // adapter, and later addItems calls never write into it.
        this.items = new ArrayList<>();

        this.items.addAll(items);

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
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_list, null);
            holder.rankText = (TextView) view.findViewById(R.id.item_ranking_list_text01);
            holder.nameText = (TextView) view.findViewById(R.id.item_ranking_list_text02);
            holder.scoreText = (TextView) view.findViewById(R.id.item_ranking_list_text03);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Rank is the position plus one, so row 0 shows "1"; it follows list order, and no sorting
        // happens here.
        holder.rankText.setText((1 + position) + "");

        holder.nameText.setText(items.get(position).getName());
        holder.scoreText.setText(items.get(position).getSelect());
        return view;
    }

    class ViewHolder {
        TextView rankText;
        TextView nameText;
        TextView scoreText;
    }

}
