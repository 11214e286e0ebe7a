/*
 * Backs a single-choice list of SelectOption entries, each with a child list whose select flags
 * are cleared when the option loses selection. onItemClick is the entry point. Tapping a selected
 * option deselects it along with its children, and tapping any other option selects it
 * exclusively. Either way the OnSubTypeSelectListener is then told. getSelectedValue returns the
 * id of the first option flagged "1", or null.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.join.SelectOption;

import java.util.List;

public class PopSubTypeAdapter extends BaseAdapter {

    private List<SelectOption> items;
    private OnSubTypeSelectListener listener;


    public PopSubTypeAdapter(List<SelectOption> items, OnSubTypeSelectListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    // Selects the given option and clears the selection of every other option and its children
    private void selectExclusive(int position) {
        // Walks every option so only the chosen one ends up flagged "1"; the chosen option's own
        // children keep their flags.
        for (int i = 0; i < this.items.size(); i++) {
            if (i == position) {
                this.items.get(i).setSelect("1");
            }else{
                this.items.get(i).setSelect("0");

                // getList() is read for every other option, so each option needs a non-null child
                // list.
                for (int j = 0; j <  this.items.get(i).getList().size(); j++) {
                    this.items.get(i).getList().get(j).setSelect("0");
                }
            }

        }
        notifyDataSetChanged();
    }

    public void setItems(List<SelectOption> items) {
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
        if ( this.items.get(position).getSelect()!=null && this.items.get(position).getSelect().equals("1")) {
            holder.text.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
            holder.tip.setVisibility(View.VISIBLE);
        } else {

            holder.text.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
            holder.tip.setVisibility(View.GONE);
        }

        return view;
    }

    public String getSelectedValue() {
        // Returns the first match, or null once every option is cleared; after selectExclusive
        // there is at most one match.
        for (int i = 0; i < this.items.size(); i++) {
            if ( this.items.get(i).getSelect()!=null &&this.items.get(i).getSelect().equals("1")) {
                return this.items.get(i).getId();
            }
        }
        return null;
    }

    public void onItemClick(int position) {
        if ( this.items.get(position).getSelect()!=null &&this.items.get(position).getSelect().equals("1")) {

            this.items.get(position).setSelect("0");

            for (int j = 0; j <  this.items.get(position).getList().size(); j++) {
                this.items.get(position).getList().get(j).setSelect("0");
            }

            notifyDataSetChanged();

            // Deselection reports 0 rather than the tapped index, the same value a selection of
            // the first option reports.
            listener.onSelected(0);
        } else {
            // selectExclusive already calls notifyDataSetChanged, so the list is redrawn before
            // the listener runs.
            selectExclusive(position);
            listener.onSelected(position);
        }
    }

    class ViewHolder {
        TextView text;
        TextView tip;
    }


    /**
     * position is the tapped index after a selection, or 0 after a deselection.
     */
    public interface OnSubTypeSelectListener {
        void onSelected(int position);
    }
}
