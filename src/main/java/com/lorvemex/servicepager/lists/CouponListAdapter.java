/*
 * Binds Coupon objects to rows showing name, price, use condition, use time and a bottom tip, and
 * styles each row as usable or unusable. updateCoupons replaces the list and a status code
 * together. A row gets the usable look only when status is "0" and the coupon's canUse is "1".
 * Every other row gets the faded background, and its bottom tip is chosen from status and canUse.
 */
package com.lorvemex.servicepager.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.c.model.Coupon;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    private List<Coupon> coupons;
    /**
     * Status code compared against "0" and "1" in getView; it stays "0" until updateCoupons sets
     * it.
     */
    private String status = "0";

    public CouponListAdapter(){
        coupons = new ArrayList<>();
    }

    public void updateCoupons(List<Coupon> data, String status){
        coupons = data;
        this.status = status;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (coupons != null){
            return coupons.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CouponViewHolder holder;
        // Rows are recycled through a CouponViewHolder kept in the view's tag, so child lookups
        // run only when a row is first inflated.
        if (convertView == null){
            holder = new CouponViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons,null);
            holder.layout = (AutoRelativeLayout) view.findViewById(R.id.item_coupons_use_layout);
            holder.typeView = (TextView) view.findViewById(R.id.item_coupons_type);
            holder.valueView = (TextView) view.findViewById(R.id.item_coupons_value);
            holder.valueTipView = (TextView) view.findViewById(R.id.item_coupons_value_tip);
            holder.valueMeetView = (TextView) view.findViewById(R.id.item_coupons_value_meet);
            holder.valueTimeView = (TextView) view.findViewById(R.id.item_coupons_value_time);
            holder.bottomTipView = (TextView) view.findViewById(R.id.item_coupons_bottom_tip);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (CouponViewHolder) convertView.getTag();
        }

        // A name that is empty or the literal text "null" is shown as blank rather than printed.
        if (coupons.get(position).getName().equals("") || coupons.get(position).getName().equals("null"))
            holder.typeView.setText("");
        else
            holder.typeView.setText(coupons.get(position).getName());

        // The price is prefixed with the yen sign, so a price of 20 shows as ¥20.
        holder.valueView.setText("\u00A5" + coupons.get(position).getCouponPrice());
        try {
            // Only the part before the first dot is shown, so a condition of 100.00 yields 100. If
            // that throws, as when the condition is only dots and split returns an empty array,
            // the whole condition string is used instead.
            holder.valueMeetView.setText(AppPaths.getStringWithArg(R.string.conpons_use_limit, coupons.get(position).getCondition().split("\\.")[0]));
        }catch (Exception e){
            holder.valueMeetView.setText(AppPaths.getStringWithArg(R.string.conpons_use_limit, coupons.get(position).getCondition()));
        }

        // The use time goes on a second line below the label.
        holder.valueTimeView.setText(AppPaths.getString2(R.string.coupons_use_list_time) + "\n" + coupons.get(position).getUseTime());

        // Every text color and the background are set in both branches because a recycled row
        // keeps whatever style the previous coupon left on it.
        if (status.equals("0") && coupons.get(position).getCanUse().equals("1")){
            holder.layout.setBackgroundResource(R.drawable.coupons_list_bg);
            holder.typeView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
            holder.valueView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
            holder.valueTipView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
            holder.valueMeetView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
            holder.valueTimeView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));

            holder.bottomTipView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_white));
            holder.bottomTipView.setText(AppPaths.getString2(R.string.conpons_use_limit01));

        }else{
            holder.layout.setBackgroundResource(R.drawable.coupons_list_bg_outtime);

            holder.typeView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_white));
            holder.valueView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_white));
            holder.valueTipView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_white));
            holder.valueMeetView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_white));
            holder.valueTimeView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_white));

            holder.bottomTipView.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
            // Status "0" with canUse not "1" gets conpons_use_limit02, and status "1" with canUse
            // not "1" gets conpons_use_limit04. Any other case, such as status "1" with canUse "1"
            // or an unknown status, gets conpons_use_limit03 whether or not outTime is "-1".
            if (status.equals("0") && !coupons.get(position).getCanUse().equals("1")){
                holder.bottomTipView.setText(AppPaths.getString2(R.string.conpons_use_limit02));
            }else if (status.equals("1") && !coupons.get(position).getCanUse().equals("1")){
                holder.bottomTipView.setText(AppPaths.getString2(R.string.conpons_use_limit04));
            }else if (status.equals("1") && coupons.get(position).getOutTime().equals("-1")){
                holder.bottomTipView.setText(AppPaths.getString2(R.string.conpons_use_limit03));
            }else {
                holder.bottomTipView.setText(AppPaths.getString2(R.string.conpons_use_limit03));
            }
        }
        return view;
    }

    class CouponViewHolder{
        AutoRelativeLayout layout;
        TextView typeView;
        TextView valueView;
        TextView valueTipView;
        TextView valueMeetView;
        TextView valueTimeView;
        TextView bottomTipView;
    }
}
