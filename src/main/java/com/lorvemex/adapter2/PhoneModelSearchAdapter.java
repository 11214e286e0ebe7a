/*
 * Filters a list of phone models by a query and shows each match as a single text row. The adapter
 * keeps the full list and rebuilds filteredModels from it on every setQuery. A null query empties
 * the results instead of showing everything.
 */
package com.lorvemex.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.model.order.PhoneModel;

import java.util.ArrayList;
import java.util.List;

public class PhoneModelSearchAdapter extends BaseAdapter {

    private List<PhoneModel> models;
    private List<PhoneModel> filteredModels;
    private String query;

    public PhoneModelSearchAdapter(List<PhoneModel> models) {
        this.models = models;
        // query is still unset while the constructor runs, so the results start empty until
        // setQuery is called.
        if (models != null && query != null) {
            filterModels();
        } else {
            filteredModels = new ArrayList<>();
        }
    }

    public void setQuery(String query) {
        this.query = query;
        if (query != null) {
            filterModels();
        } else {
            filteredModels = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredModels != null ? filteredModels.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return filteredModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ModelViewHolder holder;
        if (convertView == null) {
            holder = new ModelViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            convertView = inflater
                    .inflate(R.layout.item_search_model, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.search_model_textview);
            convertView.setTag(holder);
        } else {
            holder = (ModelViewHolder) convertView.getTag();
        }

        holder.nameText.setText(filteredModels.get(i).getName());

        return convertView;
    }

    class ModelViewHolder {
        TextView nameText;
    }

    private void filterModels() {
        filteredModels = new ArrayList<>();
        if (models != null) {
            for (PhoneModel model : models) {
                // Case-insensitive substring match on the brand and the name joined by two spaces.
                // Brand "Foo" and name "Bar 2" give "foo  bar 2", which matches "BAR" but not "foo
                // bar". An empty query matches every model.
                if ((model.getBrandName() + "  " + model.getName()).toLowerCase().contains
                        (query.toLowerCase())) {
                    filteredModels.add(model);
                }
            }
        }
    }
}
