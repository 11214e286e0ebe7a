/*
 * Shows the right column of phone models as plain name rows. setModels swaps the list and triggers
 * a redraw, and a null list shows no rows. The adapter keeps no selection state; getItem returns
 * the model at a position.
 */
package com.lorvemex.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.model.order.PhoneModel;

import java.util.List;

public class ModelAdapter extends BaseAdapter{
    private List<PhoneModel> models;

    public ModelAdapter(List<PhoneModel> models) {
        this.models = models;
    }
    public void setModels(List<PhoneModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		if(models != null){
			return models.size();
		}else{
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		return models.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        // A new row is inflated once and its single text view cached in the tag. Later binds of a
        // recycled row only reset the name.
        if (convertView == null) {
        	viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_model_right, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.choose_model_right_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameText.setText(models.get(position).getName());
		return convertView;
	}
	class ViewHolder{
		TextView nameText;
	}
}
