/*
 * Backs a single-choice list of SelectGroup entries with two levels beneath them: each group has
 * children, and each child has its own list. Selection is the select string set to "1".
 * onItemClick either clears the tapped group together with both levels below it, or makes it the
 * only selected group through selectExclusive. It then reports to the OnTypeSelectListener.
 * Clearing lower levels when a group loses selection keeps choices made under one group from
 * staying flagged after another group is chosen.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.join.SelectGroup;

import java.util.List;

public class PopTypeChooseAdapter extends BaseAdapter {

    private List<SelectGroup> items;
    private OnTypeSelectListener listener;


    public PopTypeChooseAdapter(List<SelectGroup> items, OnTypeSelectListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    // Selects the given group and clears the selection of every other group and its children
    private void selectExclusive(int position) {
        // Example: groups A, B and C, with B selected and a grandchild under B flagged. Calling
        // with A's index sets A to "1" and B and C to "0", and clears every child and grandchild
        // of B and C, while A's descendants keep their flags.
        for (int i = 0; i < this.items.size(); i++) {
            if (i == position) {
                this.items.get(i).setSelect("1");
            }else{
                this.items.get(i).setSelect("0");

                for (int j = 0; j <  this.items.get(i).getList().size(); j++) {
                    this.items.get(i).getList().get(j).setSelect("0");

                    for (int k = 0; k < this.items.get(i).getList().get(j).getList().size(); k++) {
                        this.items.get(i).getList().get(j).getList().get(k).setSelect("0");
                    }
                }


            }

        }
        notifyDataSetChanged();
    }

    /**
     * Looks only at the top level, returning the first group flagged "1", or null when none is.
     */
    public String getSelectedValue() {
        for (int i = 0; i < this.items.size(); i++) {
            if ( this.items.get(i).getSelect()!=null &&this.items.get(i).getSelect().equals("1")) {
                return this.items.get(i).getId();
            }
        }
        return null;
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
        if ( this.items.get(position).getSelect()!=null && this.items.get(position).getSelect().equals("1")) {
            holder.text.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
            holder.tip.setVisibility(View.VISIBLE);
        } else {

            holder.text.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
            holder.tip.setVisibility(View.GONE);
        }

        return view;
    }

    public void onItemClick(int position) {
        if ( this.items.get(position).getSelect()!=null &&this.items.get(position).getSelect().equals("1")) {

            // Clearing the group and both levels beneath it leaves no stale choice under a group
            // that is no longer selected.
            this.items.get(position).setSelect("0");

            for (int j = 0; j <  this.items.get(position).getList().size(); j++) {
                this.items.get(position).getList().get(j).setSelect("0");

                for (int k = 0; k < this.items.get(position).getList().get(j).getList().size(); k++) {
                    this.items.get(position).getList().get(j).getList().get(k).setSelect("0");
                }
            }
            notifyDataSetChanged();

            // 0 is reported both for a deselection and for a selection of the first group.
            listener.onSelected(0);
        } else {
            // notifyDataSetChanged runs inside selectExclusive, before the listener is told.
            selectExclusive(position);
            listener.onSelected(position);
        }
    }

    class ViewHolder {
        TextView text;
        TextView tip;
    }


    /**
     * Called after each tap with the selected index, or with 0 when the tap cleared the selection.
     */
    public interface OnTypeSelectListener {
        void onSelected(int position);
    }
}
