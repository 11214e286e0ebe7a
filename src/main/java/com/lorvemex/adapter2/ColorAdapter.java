/*
 * Shows a grid of color choices. Each cell has a swatch filled from the color code, the color's
 * name, and a default marker when isDefault is "1". The adapter only reads these flags. setColors
 * swaps the list and refreshes, and a null list gives no cells.
 */
package com.lorvemex.adapter2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.model.order.ColorData;
import com.lorvemex.view.cardview.AutoCardView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ColorAdapter extends BaseAdapter {
	private List<ColorData> colors;

	public ColorAdapter(List<ColorData> colors) {
		this.colors = colors;
	}

	public void setColors(List<ColorData> colors) {
		this.colors = colors;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (colors != null) {
			return colors.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return colors.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_failure_choose_color, null);
			viewHolder.layout = (AutoRelativeLayout) convertView.findViewById(R.id.item_failure_choose_layout);
			viewHolder.colorCard = (AutoCardView) convertView.findViewById(R.id.item_failure_choose_color);
			viewHolder.defaultText = (TextView) convertView.findViewById(R.id.item_failure_choose_default);
			viewHolder.colorText = (TextView) convertView.findViewById(R.id.item_failure_choose_color_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// equals is called on isDefault directly, so every ColorData needs a non-null flag.
		if (colors.get(position).getIsDefault().equals("1")) {
			viewHolder.layout.setBackgroundResource(R.drawable.background_failure_choose_select);
			viewHolder.defaultText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.layout.setBackgroundResource(R.drawable.background_failure_choose_normal);
			// INVISIBLE, unlike GONE, keeps the marker's space in the layout.
			viewHolder.defaultText.setVisibility(View.INVISIBLE);
		}
		// Color.parseColor takes forms such as "#ff0000", "#80ff0000" or a few names such as
		// "red". A null or unparsable code such as "abc" throws, and the catch paints the swatch
		// white instead.
		try {
			viewHolder.colorCard.setCardBackgroundColor(Color.parseColor(colors.get(position).getColorCode()));
		} catch (Exception e) {
			viewHolder.colorCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
		}
		viewHolder.colorText.setText(colors.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		AutoCardView colorCard;
		TextView defaultText, colorText;
		AutoRelativeLayout layout;
	}
}
