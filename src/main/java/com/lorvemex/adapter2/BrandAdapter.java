/*
 * Shows the left column of phone brands, with one highlighted row tracked by selectedIndex.
 * setBrands resets the highlight to the first row when a new list arrives. setSelectedIndex moves
 * the highlight and redraws. The highlighted row gets a white background, select-colored text and
 * a visible line, and every other row gets the line02 background and normal text.
 */
package com.lorvemex.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.order.PhoneBrand;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class BrandAdapter extends BaseAdapter {
	private List<PhoneBrand> brands;
	/**
	 * Holds the position of the highlighted row and starts at 0. It is not bounds-checked, so a
	 * value outside the list highlights no row.
	 */
	private int selectedIndex = 0;

	public BrandAdapter(List<PhoneBrand> brands) {
		this.brands = brands;
	}
	public void setBrands(List<PhoneBrand> brands) {
		// The reset comes before the swap, so a new brand list always opens with its first entry
		// highlighted.
		selectedIndex = 0;
		this.brands = brands;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if (brands != null) {
			return brands.size();
		} else {
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		return brands.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_model_left, null);
			viewHolder.layout = (AutoRelativeLayout) convertView.findViewById(R.id.choose_model_left_layout);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.choose_model_left_text);
			viewHolder.lineView = (TextView) convertView.findViewById(R.id.choose_model_left_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameText.setText(brands.get(position).getName());
		// Both branches set background, text color and line visibility, so a recycled row never
		// keeps a stale highlight.
		if (position == selectedIndex) {
			viewHolder.layout.setBackgroundColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_white));
			viewHolder.nameText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
			viewHolder.lineView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.layout.setBackgroundColor(BaseApplication.appContext.getResources().getColor(R.color.line02));
			viewHolder.nameText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_normal));
			viewHolder.lineView.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder {
		TextView nameText, lineView;
		AutoRelativeLayout layout;
	}
	/**
	 * Redraws all rows, because the old highlighted row must be repainted as well as the new one.
	 */
	public void setSelectedIndex(int position) {
		selectedIndex = position;
		notifyDataSetChanged();
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
}
