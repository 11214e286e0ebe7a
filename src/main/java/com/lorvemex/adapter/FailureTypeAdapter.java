/*
 * Shows a single-choice list of options, each drawn in the select color with its tip visible when
 * its select flag is "1". selectOption toggles the tapped row and sets every other row to "0", so
 * at most one option is flagged after a call. getSelectedOption returns the id of the first
 * flagged option, or null.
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

public class FailureTypeAdapter extends BaseAdapter {
    /**
     * Items are mutated in place by selectOption.
     */
    private List<SelectItem> options;

    public FailureTypeAdapter(List<SelectItem> options) {
        this.options = options;
    }

	@Override
	public int getCount() {
		if(options != null){
			return options.size();
		}else{
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		return options.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
        	viewHolder = new ViewHolder();
        	convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_type_choose, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.pop_type_choose_text);
			viewHolder.tipText = (TextView) convertView.findViewById(R.id.pop_type_choose_tip);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
        viewHolder.nameText.setText(options.get(position).getName());
        // A null flag or any value other than "1" counts as unselected. The tip is hidden with
        // GONE, so it takes no space.
        if(options.get(position).getSelect() != null && options.get(position).getSelect().equals("1")){
        	viewHolder.nameText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
        	viewHolder.tipText.setVisibility(View.VISIBLE);
		}else{
			viewHolder.nameText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
			viewHolder.tipText.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder{
		TextView nameText,tipText;
	}
	/**
	 * For example, with flags [1,0,0], tapping 0 gives [0,0,0] and tapping 1 gives [0,1,0]. A
	 * position outside the list clears every flag.
	 */
	public void selectOption(int position) {
		for(int i = 0 ; i < options.size() ; i ++){
			if(i == position){
				if(options.get(i).getSelect() != null && options.get(i).getSelect().equals("1")){
					options.get(i).setSelect("0");
				}else{
					options.get(i).setSelect("1");
				}
			}else{
				options.get(i).setSelect("0");
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns the first match in list order. If flags were set outside selectOption and more than
	 * one is "1", the earliest one wins.
	 */
	public String getSelectedOption(){
		for(int i = 0 ; i < options.size() ; i ++){
			if(options.get(i).getSelect() != null && options.get(i).getSelect().equals("1")){
				return options.get(i).getId();
			}
		}
		return null;
	}
}
