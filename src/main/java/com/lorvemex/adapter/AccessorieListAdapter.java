/*
 * Backs a list view with Accessorie rows, each showing the goods name and qrcode and, depending on
 * the adapter-wide type code, the order id. setItems replaces the list and the type together, then
 * calls notifyDataSetChanged so every visible row is rebound. getView reuses rows through a
 * ViewHolder stored as the view's tag.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.model.join.Accessorie;

import java.util.List;

public class AccessorieListAdapter extends BaseAdapter {

    private List<Accessorie> items;
    /**
     * Display mode code, read on every getView call; the code checks only for 1 and 2, which show
     * the id column.
     */
    private int type;

    public AccessorieListAdapter(List<Accessorie> items, int type) {
        super();
        this.items = items;
        this.type = type;
    }

    /**
     * Both fields are set before notifying, so the redraw sees the new list and the new type
     * together.
     */
    public void setItems(List<Accessorie> items, int type) {
        this.items = items;
        this.type = type;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a row before data is set.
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
        // convertView is null only when there is no row to reuse: the row is then inflated once
        // and its TextViews cached in a holder; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accessorie_list, null);
            holder.idText = (TextView) view.findViewById(R.id.accessorie_list_id);

            holder.nameText = (TextView) view.findViewById(R.id.accessorie_list_name);
            holder.codeText = (TextView) view.findViewById(R.id.accessorie_list_code);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The id column is only shown for types 1 and 2
        if (type == 1 || type == 2) {
            holder.idText.setVisibility(View.VISIBLE);
            holder.idText.setText(items.get(position).getOrderId());
        } else {
            // GONE rather than INVISIBLE, so the id takes no space; setting it on every bind
            // matters because a reused row may still have it visible after setItems changed the
            // type.
            holder.idText.setVisibility(View.GONE);
        }

        holder.nameText.setText(items.get(position).getGoodsName());


        holder.codeText.setText(items.get(position).getQrcode());

        return view;
    }

    class ViewHolder {

        TextView idText;
        TextView nameText;
        TextView codeText;
    }

}
