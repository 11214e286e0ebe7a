/*
 * Backs a list of repair faults for after-sales selection. Each row shows the fault name, the
 * remaining days of its first solution, and a look driven by the fault's isDefault flag, where "1"
 * means selected. toggleFault flips that flag in place and refreshes the list, unless the first
 * solution's remaining time is "0", in which case it shows a toast. getSelectedPlanIds then reads
 * the same flags to build a comma-joined id string, so the list's items are the only selection
 * state.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.order.PhoneFaultData;

import java.util.List;

public class AfterSalesAdapter extends BaseAdapter{
    /**
     * Its items are mutated in place by toggleFault. A null list is shown as empty by getCount.
     */
    private List<PhoneFaultData> faults;

    public AfterSalesAdapter(List<PhoneFaultData> faults) {
        this.faults = faults;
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
	/**
	 * The time line uses the first solution of the fault, and is blank when it has none.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row. A recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
        	viewHolder = new ViewHolder();
        	convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_after_sales, null);
			viewHolder.faultText = (TextView) convertView.findViewById(R.id.order_after_sales_failure_text);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.order_after_sales_failure_time);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.order_after_sales_failure_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.faultText.setText(AppPaths.getString2(R.string.confirm_order_failure_tip01)+ faults.get(position).getName());
		// Clearing the text in the empty case matters because a recycled row would otherwise keep
		// the previous fault's time.
		if(!faults.get(position).getSolutions().isEmpty()){
			viewHolder.timeText.setText(AppPaths.getString2(R.string.confirm_order_failure_tip05)+faults.get(position).getSolutions().get(0).getRemainingTime()+AppPaths.getString2(R.string.confirm_order_day_tip));
		}else{
			viewHolder.timeText.setText("");
		}
		// A selected fault is always drawn black with the select icon, whatever its remaining
		// time.
		if(faults.get(position).getIsDefault() != null && faults.get(position).getIsDefault().equals("1")){
			viewHolder.faultText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_black));
			viewHolder.timeText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_black));
			viewHolder.image.setImageResource(R.mipmap.failure_select_icon);
		}else{
			// For an unselected fault, the remaining time is parsed as an integer. For example,
			// "3" gives black with icon02, while "0" or "-2" gives gray with icon01. No solutions,
			// a null value or text such as "abc" throws, and the catch draws the same gray look as
			// an expired fault.
			try {
				int remainingTime = Integer.parseInt(faults.get(position).getSolutions().get(0).getRemainingTime());
				if(remainingTime <= 0){ //可申请售后时间
					viewHolder.faultText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_gray04));
					viewHolder.timeText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_gray04));
					viewHolder.image.setImageResource(R.mipmap.confirm_order_icon01);
				}else{
					viewHolder.faultText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_black));
					viewHolder.timeText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_black));
					viewHolder.image.setImageResource(R.mipmap.confirm_order_icon02);
				}
			} catch (Exception e) {
				viewHolder.faultText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_gray04));
				viewHolder.timeText.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_gray04));
				viewHolder.image.setImageResource(R.mipmap.confirm_order_icon01);
			}
		}
		return convertView;
	}
	class ViewHolder{
		TextView faultText,timeText;
		ImageView image;
	}
	public void setFaults(List<PhoneFaultData> faults) {
		this.faults = faults;
		notifyDataSetChanged();
	}
	/**
	 * Only the exact string "0" blocks the toggle; any other value lets the flag flip. A missing
	 * solution, a null time, a null list or a bad position throws inside the try and is swallowed,
	 * leaving the flags unchanged and showing no toast.
	 */
	public void toggleFault(int position) {
		try {
			String remainingStr = faults.get(position).getSolutions().get(0).getRemainingTime();
			if (!remainingStr.equals("0")) {
				if (faults.get(position).getIsDefault() != null && faults.get(position).getIsDefault().equals("1")) {
					faults.get(position).setIsDefault("0");
				} else {
					faults.get(position).setIsDefault("1");
				}
				notifyDataSetChanged();
			} else {
				ToastUtils.showToast(AppPaths.getString2(R.string.order_after_sales_out_time));
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Walks the list in order and joins the plan ids of faults flagged "1". For example, flagged
	 * plans "7" and "9" give "7,9". The result is null when the list is null or nothing is
	 * flagged, never an empty string.
	 */
	public String getSelectedPlanIds() {
		String planIds = null;
		if(faults != null){
			for(int i = 0 ; i < faults.size() ; i ++){
				if(faults.get(i).getIsDefault() != null && faults.get(i).getIsDefault().equals("1")){
					if(planIds == null){
						planIds = faults.get(i).getPlanId();
					}else{
						planIds += ","+faults.get(i).getPlanId();
					}
				}
			}
		}
		return planIds;
	}
}
