/*
 * Shows one row per spec group: a title, then a flow of option views with one view per option.
 * Selection lives in each option's flag, where "1" means selected. Taps go through
 * SpecItemSelectListener, which edits the shared items and notifies SpecChangeListener.
 * getSelectedIds turns the current selection into one sorted key.
 */
package com.lorvemex.adapter.mall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.SpecData;
import com.lorvemex.view.flow.BamAutoLineList;
import com.lorvemex.view.flow.SpecTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecAdapter extends BaseAdapter {

    SpecChangeListener listener;

    List<SpecData> items;

    /**
     * Keeps the caller's list itself rather than a copy, so selection changes made through this
     * adapter are visible to the caller.
     */
    public SpecAdapter(List<SpecData> o, SpecChangeListener l) {
        items = o;
        listener = l;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SpecViewHolder holder;
        if (view == null) {
            holder = new SpecViewHolder();

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_specification, null);
            holder.title = (TextView) view.findViewById(R.id.product_specification_type);
            holder.flowLayout = (BamAutoLineList) view.findViewById(R.id.product_specification_flowlayout);

            view.setTag(holder);
        } else {
            holder = (SpecViewHolder) view.getTag();
        }

        holder.title.setText(items.get(i).getName());
        // Clears the flow layout before refilling it, because a recycled row still holds the
        // previous group's options.
        holder.flowLayout.removeAllViews();
        for (int j = 0; j < items.get(i).getList().size(); j++) {
            SpecTextView textView = new SpecTextView(BaseApplication.appContext);
            // Each option view gets its index j, its flag, its label, and a listener bound to
            // group i.
            textView.setText(j, items.get(i).getList().get(j).getIsSelect(),
                    items.get(i).getList().get(j).getItem(), new SpecItemSelectListener(this, i));
            holder.flowLayout.addView(textView);
        }

        return view;
    }

    /**
     * Collects the item ids of selected options across all groups, parses them as integers, sorts
     * them in ascending order and joins them with underscores. For example, selected "12" and "5"
     * give "5_12". Returns null when nothing is selected; a non-numeric id throws
     * NumberFormatException.
     */
    public String getSelectedIds() {
        List<Integer> ids = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < items.get(i).getList().size(); j++) {
                if (items.get(i).getList().get(j).getIsSelect() != null) {
                    if (items.get(i).getList().get(j).getIsSelect().equals("1")) {
                        ids.add(Integer.parseInt(items.get(i).getList().get(j).getItemId()));
                    }
                }
            }
        }

        Collections.sort(ids);

        String result = null;

        for (int i = 0; i < ids.size(); i++) {
            if (result == null) {
                result = "" + ids.get(i);
            } else {
                result = result + "_" + ids.get(i);
            }
        }

        return result;
    }

    public interface SpecChangeListener {
        void onSelectionChanged();
    }

    class SpecViewHolder {
        TextView title;
        BamAutoLineList flowLayout;
    }

}
