/*
 * Shows a confirmation list of chosen faults, each with its price and the name, price and warranty
 * days of its first solution. rightAligned is fixed at construction and chooses between two
 * layouts of the solution line. type only changes the case label, and "2" selects the alternate
 * one. When a fault has no usable first solution, its whole solution block is hidden.
 */
package com.lorvemex.adapter2;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.model.order.PhoneFaultData;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class FailureCaseAdapter extends BaseAdapter {
    private List<PhoneFaultData> faults;
    /**
     * Set only through the constructor. true puts the solution name in the price slot and
     * right-aligns the warranty.
     */
    private boolean rightAligned;
    /**
     * Null or any value other than "2" uses the default case label. setType does not refresh, so
     * the change shows on the next bind.
     */
    private String type ;

    public FailureCaseAdapter(List<PhoneFaultData> faults, boolean rightAligned) {
        this.faults = faults;
        this.rightAligned = rightAligned;
    }
	public void setType(String type){
		this.type = type;
	}
	@Override
	public int getCount() {
		if(faults != null){
			return faults.size();
		}else{
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		return faults.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirm_order_failure, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.confirm_order_failure_text);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.confirm_order_failure_price);
			viewHolder.caseText = (TextView) convertView.findViewById(R.id.confirm_order_case);
			viewHolder.failureCaseText = (TextView) convertView.findViewById(R.id.confirm_order_failure_case);
			viewHolder.failureCasePriceText = (TextView) convertView.findViewById(R.id.confirm_order_failure_case_price);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.confirm_order_failure_time);
			viewHolder.caseLayout = (AutoRelativeLayout) convertView.findViewById(R.id.confirm_order_failure_case_layout);
			viewHolder.timeLabel = (TextView) convertView.findViewById(R.id.confirm_order_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(faults.get(position).getName());
		// The fault price is shown as given, after the "¥" sign.
		viewHolder.priceText.setText("¥"+faults.get(position).getPrice());
		if(type != null && type.equals("2")) {
			viewHolder.caseText.setText(AppPaths.getString2(R.string.confirm_order_failure_tip08));
		}else{
			viewHolder.caseText.setText(AppPaths.getString2(R.string.confirm_order_failure_tip02));
		}
		// A missing solution list, an empty list, or a null name, price or warranty throws inside
		// this block. The catch hides the solution views and blanks their texts, so a recycled row
		// shows no stale solution.
		try {
			viewHolder.caseLayout.setVisibility(View.VISIBLE);
			viewHolder.timeLabel.setVisibility(View.VISIBLE);
			viewHolder.timeText.setVisibility(View.VISIBLE);
			if(rightAligned){
				viewHolder.failureCaseText.setText("");
				// replace removes every literal "1: " in the name. For example, "1: Screen"
				// becomes "Screen". In this layout no solution price is shown.
				viewHolder.failureCasePriceText.setText(faults.get(position).getSolutions().get(0).getSolutionName().replace("1: ",""));
				viewHolder.timeText.setGravity(Gravity.RIGHT);
			}else{
				viewHolder.failureCaseText.setText(faults.get(position).getSolutions().get(0).getSolutionName().replace("1: ",""));
				// When the solution price equals one resource string, another resource string is
				// shown instead of a "¥" amount. A null price throws and goes to the catch.
				if(faults.get(position).getSolutions().get(0).getPrice().equals(AppPaths.getString2(R.string.failure_choose_failure_price_tip))){
					viewHolder.failureCasePriceText.setText(AppPaths.getString2(R.string.failure_choose_failure_price_tip2));
				}else{
					viewHolder.failureCasePriceText.setText("¥" + faults.get(position).getSolutions().get(0).getPrice());
				}
				viewHolder.timeText.setGravity(Gravity.LEFT);
			}
			// Warranty days use the day suffix in both layouts, so only the gravity differs
			// between them.
			viewHolder.timeText.setText(faults.get(position).getSolutions().get(0).getWarranty()+ AppPaths.getString2(R.string.confirm_order_day_tip));
		} catch (Exception e) {
			viewHolder.caseLayout.setVisibility(View.GONE);
			viewHolder.timeLabel.setVisibility(View.GONE);
			viewHolder.timeText.setVisibility(View.GONE);
			viewHolder.failureCaseText.setText("");
			viewHolder.failureCasePriceText.setText("");
			viewHolder.timeText.setText("");
		}
		return convertView;
	}
	class ViewHolder{
		TextView titleText,priceText,caseText,failureCaseText,failureCasePriceText,timeText,timeLabel;
		AutoRelativeLayout caseLayout;
	}
	/**
	 * Swaps the list and redraws. A null list gives no rows.
	 */
	public void setFaults(List<PhoneFaultData> faults) {
		this.faults = faults;
		notifyDataSetChanged();
	}
}
