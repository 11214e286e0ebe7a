/*
 * Backs a multi-choice list of SelectItem options, holding selection in each item's select string,
 * where "1" means selected. toggle flips one item and redraws. getView colours the text and shows
 * the tip marker for selected items, and getSelectedValues reads the same flag to build its
 * result. Because the flag lives on the items themselves, the objects in the caller's list carry
 * the selection state after each toggle.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.join.SelectItem;

import java.util.List;

public class PopMultiChooseAdapter extends BaseAdapter {

    private List<SelectItem> items;


    public PopMultiChooseAdapter(List<SelectItem> items) {
        super();
        this.items = items;
    }

    public void setItems(List<SelectItem> items) {
        this.items = items;
        notifyDataSetChanged();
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
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_type_choose, null);
            holder.text = (TextView) view.findViewById(R.id.pop_type_choose_text);
            holder.tip = (TextView) view.findViewById(R.id.pop_type_choose_tip);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.text.setText(items.get(position).getName());
        // Only exactly "1" counts as selected; null, "0" or any other value renders as unselected.
        // Both colour and tip are set in each branch, so reused rows drop the previous row's look.
        if ( this.items.get(position).getSelect()!=null && this.items.get(position).getSelect().equals("1")) {
            holder.text.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
            holder.tip.setVisibility(View.VISIBLE);
        } else {

            holder.text.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
            holder.tip.setVisibility(View.GONE);
        }

        return view;
    }

    // Returns the ids of all selected items joined by commas, or null if none is selected
    public String getSelectedValues() {
        // Example: items with ids 3, 5 and 8, where 3 and 8 are selected, give "3,8"; starting
        // from null rather than "" avoids a leading comma.
        String ids = null;
        for (int i = 0; i < this.items.size(); i++) {
            if ( this.items.get(i).getSelect()!=null &&this.items.get(i).getSelect().equals("1")) {
                if (ids == null) {
                    ids = this.items.get(i).getId();
                } else {
                    ids = ids + "," + this.items.get(i).getId();
                }
            }
        }
        return ids;
    }

    /**
     * Any value other than "1", including null, becomes "1", so toggling an item with no flag
     * selects it. Other items are left alone, so several can be selected at once.
     */
    public void toggle(int position) {
        if ( this.items.get(position).getSelect()!=null &&this.items.get(position).getSelect().equals("1")) {

            this.items.get(position).setSelect("0");
        } else {
            this.items.get(position).setSelect("1");
        }

        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView text;
        TextView tip;
    }


}
