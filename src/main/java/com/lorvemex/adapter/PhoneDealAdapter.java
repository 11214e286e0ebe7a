/*
 * Shows a list of phone deals. Each row has eight tappable sections filled from the deal's
 * category entries, a final-solution name and price, a pickup code and name, a delete control and
 * a bottom tip. The order status string is shared with the section click listeners. When it equals
 * "7", the bottom area is hidden and the listeners for sections one to seven drop clicks, while
 * section eight and delete still report. Clicks pass only the row position to DealActionListener,
 * so the receiver looks up the deal itself. setItems swaps the list reference and redraws.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.model.order.PhoneDeal;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class PhoneDealAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private List<PhoneDeal> items;
    /**
     * Package-visible so that the per-row click listener classes can call it.
     */
    DealActionListener listener;
    /**
     * Set at construction and read both by getView and, at click time, by the listeners of
     * sections one to seven. It must be non-null because equals is called on it.
     */
    String orderStatus;

    public PhoneDealAdapter(List<PhoneDeal> items, String orderStatus, DealActionListener listener) {
        this.items = items;
        this.orderStatus = orderStatus;
        this.listener = listener;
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
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        View v = convertView;

        DealViewHolder holder;
        // No recycled row is available, so the layout is inflated and its child views are looked
        // up once and cached in the holder.
        if (convertView == null) {
            holder = new DealViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            //从xml文件中创建view
            v = mInflater.inflate(R.layout.item_join_order_deal, null);

            holder.typeLayout01 = (AutoRelativeLayout) v.findViewById(R.id.join_order_deal_type_layout01);
            holder.typeLayout02 = (AutoRelativeLayout) v.findViewById(R.id.join_order_deal_type_layout02);
            holder.typeLayout03 = (AutoRelativeLayout) v.findViewById(R.id.join_order_deal_type_layout03);
            holder.typeLayout04 = (AutoRelativeLayout) v.findViewById(R.id.join_order_deal_type_layout04);
            holder.typeLayout05 = (AutoRelativeLayout) v.findViewById(R.id.join_order_deal_type_layout05);
            holder.typeLayout06 = (AutoRelativeLayout) v.findViewById(R.id.join_order_deal_type_layout06);
            holder.typeLayout07 = (AutoRelativeLayout) v.findViewById(R.id.join_order_deal_type_layout07);
            holder.typeLayout08 = (AutoRelativeLayout) v.findViewById(R.id.join_order_deal_type_layout08);
            holder.typeText01 = (TextView) v.findViewById(R.id.join_order_deal_type01);
            holder.typeText02 = (TextView) v.findViewById(R.id.join_order_deal_type02);
            holder.typeText03 = (TextView) v.findViewById(R.id.join_order_deal_type03);
            holder.typeText04 = (TextView) v.findViewById(R.id.join_order_deal_type04);
            holder.typeText05 = (TextView) v.findViewById(R.id.join_order_deal_type05);
            holder.typeText06 = (TextView) v.findViewById(R.id.join_order_deal_type06);
            holder.typeText07 = (TextView) v.findViewById(R.id.join_order_deal_type07);
            holder.typeText08 = (TextView) v.findViewById(R.id.join_order_deal_type08);
            holder.typeText09 = (TextView) v.findViewById(R.id.join_order_deal_type09);
            holder.deleteText = (TextView) v.findViewById(R.id.join_order_deal_delete);
            holder.priceText = (TextView) v.findViewById(R.id.join_order_deal_price);
            holder.bottomLayout = (AutoRelativeLayout) v.findViewById(R.id.join_order_deal_bottom_layout);
            holder.bottomTipText = (TextView) v.findViewById(R.id.join_order_deal_bottom_tip);
            //缓存view到convertview中
            v.setTag(holder);
        } else {
            holder = (DealViewHolder) convertView.getTag();
        }

        // The delete control appears only when the plan id is "1" or "2". Its listener is attached
        // either way, but a GONE view receives no taps.
        if (items.get(i).getPlanId().equals("1") || items.get(i).getPlanId().equals("2")) {
            holder.deleteText.setVisibility(View.VISIBLE);
        } else {
            holder.deleteText.setVisibility(View.GONE);
        }
        // Status "7" hides the bottom area. The tip is set INVISIBLE, which keeps its space in the
        // layout, whereas GONE would collapse it.
        if (!orderStatus.equals("7")) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.bottomTipText.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.bottomTipText.setVisibility(View.INVISIBLE);
        }
        // Each category text is reset to "" when its entry is null, so a recycled row never keeps
        // the previous deal's text.
        if (items.get(i).getPhoneCat01() != null) {
            holder.typeText01.setText(items.get(i).getPhoneCat01().getName());
        } else {
            holder.typeText01.setText("");
        }

        if (items.get(i).getPhoneCat02() != null) {
            holder.typeText02.setText(items.get(i).getPhoneCat02().getName());
        } else {
            holder.typeText02.setText("");
        }

        if (items.get(i).getPhoneCat03() != null) {
            holder.typeText03.setText(items.get(i).getPhoneCat03().getName());
        } else {
            holder.typeText03.setText("");
        }

        if (items.get(i).getPhoneCat04() != null) {
            holder.typeText04.setText(items.get(i).getPhoneCat04().getName());
        } else {
            holder.typeText04.setText("");
        }

        if (items.get(i).getPhoneCat05() != null) {
            holder.typeText05.setText(items.get(i).getPhoneCat05().getName());
        } else {
            holder.typeText05.setText("");
        }

        if (items.get(i).getPhoneCat06() != null) {
            holder.typeText06.setText(items.get(i).getPhoneCat06().getName());
        } else {
            holder.typeText06.setText("");
        }

        // The final solution needs both category six, whose id names the fault to search, and a
        // solution id. If either is missing, both the name and the price are cleared.
        if (items.get(i).getPhoneCat06() != null && items.get(i).getSolutionId() != null) {
            fixPriceText(holder.typeText07, holder.priceText, i, items.get(i).getPhoneCat06().getId(), items.get(i).getSolutionId());
        } else {
            holder.typeText07.setText("");
            holder.priceText.setText("");
        }

        // Category seven fills two texts: its unique code goes into typeText08 and its name into
        // typeText09.
        if (items.get(i).getPhoneCat07() != null) {
            holder.typeText08.setText(items.get(i).getPhoneCat07().getUniqueCode());
            holder.typeText09.setText(items.get(i).getPhoneCat07().getName());
        } else {
            holder.typeText08.setText("");
            holder.typeText09.setText("");
        }

        // Listeners are replaced on every bind so that each one carries this row's position i
        // instead of the position a recycled row showed before.
        holder.typeLayout01.setOnClickListener(new DealTypeOneClickListener(this, i));

        holder.typeLayout02.setOnClickListener(new DealTypeTwoClickListener(this, i));

        holder.typeLayout03.setOnClickListener(new DealTypeThreeClickListener(this, i));

        holder.typeLayout04.setOnClickListener(new DealTypeFourClickListener(this, i));

        holder.typeLayout05.setOnClickListener(new DealTypeFiveClickListener(this, i));

        holder.typeLayout06.setOnClickListener(new DealTypeSixClickListener(this, i));

        holder.typeLayout07.setOnClickListener(new DealTypeSevenClickListener(this, i));

        holder.typeLayout08.setOnClickListener(new DealTypeEightClickListener(this, i));

        holder.deleteText.setOnClickListener(new DealDeleteClickListener(this, i));

        return v;
    }

    /**
     * Stores the given list reference as is and then redraws every visible row.
     */
    public void setItems(List<PhoneDeal> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    // 根据故障和方案ID修改最终处理方案名称和价格
    private void fixPriceText(TextView typeText07, TextView priceText, int i, String checkID, String solutionID) {
        // Looks for the fault whose id equals checkID, the final plan's id, skipping faults with a
        // null name. Inside that fault it looks for the solution with solutionID, sets that
        // solution's name and price, and stops at the first match. Both are cleared first, so they
        // stay empty when no fault or solution matches.
        typeText07.setText("");
        priceText.setText("");
        // The fault list and each solutions list are walked by index and must be non-null. The ids
        // of faults with a non-null name, and of their solutions, must be non-null because equals
        // is called on them.
        for (int j = 0; j < items.get(i).getPhoneFaultDataList().size(); j++) {
            if (items.get(i).getPhoneFaultDataList().get(j).getName() != null) {
                if (items.get(i).getPhoneFaultDataList().get(j).getId().equals(checkID)) {
                    for (int k = 0; k < items.get(i).getPhoneFaultDataList().get(j).getSolutions().size(); k++) {
                        if (items.get(i).getPhoneFaultDataList().get(j).getSolutions().get(k).getId().equals(solutionID)) {
                            typeText07.setText(items.get(i).getPhoneFaultDataList().get(j).getSolutions().get(k).getSolutionName());
                            // A price equal to the price-tip resource string is shown unchanged,
                            // and any other price gets a "¥" prefix. For example, a price of "120"
                            // displays as "¥120".
                            if (items.get(i).getPhoneFaultDataList().get(j).getSolutions().get(k).getPrice().equals(AppPaths.getString2(R.string.failure_choose_failure_price_tip))) {
                                priceText.setText(items.get(i).getPhoneFaultDataList().get(j).getSolutions().get(k).getPrice());
                            } else {
                                priceText.setText("¥" + items.get(i).getPhoneFaultDataList().get(j).getSolutions().get(k).getPrice());
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches one row's child views. typeText07 and priceText are filled by fixPriceText,
     * typeText08 and typeText09 by category seven, and typeText01 to typeText06 by categories one
     * to six.
     */
    class DealViewHolder {
        AutoRelativeLayout typeLayout01;                          // 故障描述
        AutoRelativeLayout typeLayout02;                          // 整机检测
        AutoRelativeLayout typeLayout03;                          // 故障检测
        AutoRelativeLayout typeLayout04;                          // 预算金额
        AutoRelativeLayout typeLayout05;                          // 其他估值
        AutoRelativeLayout typeLayout06;                          // 最终方案
        AutoRelativeLayout typeLayout07;                          // 最终处理方案
        AutoRelativeLayout typeLayout08;                          // 提货信息
        TextView typeText01;
        TextView typeText02;
        TextView typeText03;
        TextView typeText04;
        TextView typeText05;
        TextView typeText06;
        TextView typeText07;
        TextView typeText08;
        TextView typeText09;
        TextView deleteText;
        TextView priceText;
        AutoRelativeLayout bottomLayout;
        TextView bottomTipText;
    }

    /**
     * Each callback receives only the row position. onTypeOneClick through onTypeSevenClick fire
     * only when the order status is not "7", while onTypeEightClick and onDeleteClick fire without
     * that check.
     */
    public interface DealActionListener {

        void onTypeOneClick(int position);

        void onTypeTwoClick(int position);

        void onTypeThreeClick(int position);

        void onTypeFourClick(int position);

        void onTypeFiveClick(int position);

        void onTypeSixClick(int position);

        void onTypeSevenClick(int position);

        void onTypeEightClick(int position);

        void onDeleteClick(int position);
    }

}
