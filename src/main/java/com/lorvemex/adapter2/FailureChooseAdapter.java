/*
 * Drives a fault-choosing list built from a two-level tree that is stored as one flat list. Rows
 * with a null specId are top-level faults, and the rows with a non-null specId that follow one are
 * its sub-faults. Sub-faults are shown only while the nearest earlier top-level row is expanded.
 * Selection and expansion live in each row's isDefault string, where "1" means on. toggleFault and
 * toggleChildFault edit those flags in place, and each change ends in rebuildVisible, which
 * recomputes the visible rows and selectedCount, fires the callback, and is followed by
 * notifyDataSetChanged. Visibility follows list order, while selection checks match a sub-fault's
 * specId against its parent's id, so each parent's sub-faults must come directly after it.
 */
package com.lorvemex.adapter2;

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
import com.lorvemex.model.order.PhoneSolution;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FailureChooseAdapter extends BaseAdapter {

    /**
     * Fired at the end of every rebuildVisible, including the one the constructor runs, so the
     * host can re-read getSelectedCount or getSelectedFaults.
     */
    public interface FailureChooseCallback {
        void onDataChanged();
    }

    /**
     * The full flat list in display order, held by reference; the toggles call setIsDefault on
     * these same objects, so the caller's instances change too.
     */
    private List<PhoneFaultData> faults;
    /**
     * The rows currently shown: every top-level fault plus the sub-faults of expanded parents. It
     * is rebuilt from scratch each time and stays null until a non-null list arrives.
     */
    List<PhoneFaultData> visibleFaults;
    private FailureChooseCallback callback;
    /**
     * The number of selected sub-faults across the whole list, hidden ones included;
     * rebuildVisible recounts it from the flags.
     */
    private int selectedCount = 0;
    /**
     * The cap on selected sub-faults that toggleChildFault enforces; it is also passed as the
     * argument of the over-limit toast.
     */
    private int maxSelect = 3;

    public FailureChooseAdapter(List<PhoneFaultData> faults, FailureChooseCallback callback) {
        this.faults = faults;
        this.callback = callback;
        // With a null list the adapter stays empty, getCount returns 0, and the callback is not
        // fired.
        if (faults != null) {
            rebuildVisible();
        }
    }

    /**
     * Walks faults once, keeping the isDefault of the latest top-level row in parentSelected, and
     * adds a sub-fault only when that value is "1". Because parentSelected starts at "0",
     * sub-faults placed before any top-level row stay hidden. Example: [A(1), a1, B(0), b1] gives
     * visible [A, a1, B].
     */
    private void rebuildVisible() {
        visibleFaults = new ArrayList<>();
        selectedCount = 0;
        String parentSelected = "0";
        for (int i = 0; i < faults.size(); i++) {
            if (faults.get(i).getSpecId() == null) {
                visibleFaults.add(faults.get(i));
                // getIsDefault must be non-null on every row, since equals is called on it here
                // and in the other methods.
                parentSelected = faults.get(i).getIsDefault();
            } else {
                if (parentSelected.equals("1")) {
                    visibleFaults.add(faults.get(i));
                }
            }
            // Counted regardless of visibility, so a selected sub-fault under a collapsed parent
            // still counts toward maxSelect.
            if (faults.get(i).getSpecId() != null && faults.get(i).getIsDefault().equals("1")) {
                selectedCount++;
            }
        }
        // Fired only after visibleFaults and selectedCount are final, so the listener sees
        // consistent values; notifyDataSetChanged is left to the caller.
        callback.onDataChanged();
    }

    /**
     * Returns the selected sub-faults in list order, including those under collapsed parents;
     * top-level rows are never included, even when expanded.
     */
    public List<PhoneFaultData> getSelectedFaults() {
        List<PhoneFaultData> list = new ArrayList<>();
        for (int i = 0; i < faults.size(); i++) {
            if (faults.get(i).getSpecId() != null && faults.get(i).getIsDefault().equals("1")) {
                list.add(faults.get(i));
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return visibleFaults != null ? visibleFaults.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return visibleFaults.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so ids shift whenever visible rows are rebuilt.
        return i;
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup viewGroup) {
        FailureViewHolder holder;
        // Subviews are looked up once per inflated row and cached in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            holder = new FailureViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            convertView = inflater.inflate(R.layout.item_failure_choose_list, null);
            holder.tipsText = (TextView) convertView
                    .findViewById(R.id.item_failure_choose_fail_tips);
            holder.tipsLayout = (AutoRelativeLayout) convertView
                    .findViewById(R.id.item_failure_choose_fail_layout01);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.item_failure_choose_fail_text);
            holder.tipsIcon = (TextView) convertView
                    .findViewById(R.id.item_failure_choose_fail_tips_icon);
            holder.tipsImage = (ImageView) convertView
                    .findViewById(R.id.item_failure_choose_fail_tips_image);
            holder.detailLayout = (AutoRelativeLayout) convertView
                    .findViewById(R.id.item_failure_choose_fail_layout02);
            holder.detailText = (TextView) convertView
                    .findViewById(R.id.item_failure_choose_fail_detail);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.item_failure_choose_fail_price);
            holder.solutionLayout = (AutoRelativeLayout) convertView
                    .findViewById(R.id.item_failure_choose_fail_layout03);
            holder.solutionText = (TextView) convertView
                    .findViewById(R.id.item_failure_choose_fail_solution);
            holder.solutionPriceText = (TextView) convertView
                    .findViewById(R.id.item_failure_choose_fail_solution_price);
            convertView.setTag(holder);
        } else {
            holder = (FailureViewHolder) convertView.getTag();
        }
        // 仅第一行显示提示标题
        if (i == 0) {
            holder.tipsText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the hidden tip still keeps its space in every other
            // row.
            holder.tipsText.setVisibility(View.INVISIBLE);
        }

        // 判断是否为一级故障
        if (visibleFaults.get(i).getSpecId() == null) {
            // Every branch below sets visibility, image and color explicitly, because a recycled
            // convertView may last have shown the other row kind or another state.
            holder.tipsLayout.setVisibility(View.VISIBLE);
            holder.detailLayout.setVisibility(View.GONE);
            holder.solutionLayout.setVisibility(View.GONE);

            // 设置一级故障的标题
            holder.titleText.setText(visibleFaults.get(i).getName());

            // 判断一级故障是否选中
            if (visibleFaults.get(i).getIsDefault().equals("1")) {
                // An expanded parent uses the add_sub image and the normal color whatever its
                // sub-faults' state. The selected highlight and tipsIcon appear only on a
                // collapsed parent that has a selected sub-fault.
                holder.tipsImage.setImageResource(R.mipmap.failure_choose_add_sub);
                holder.titleText.setTextColor(BaseApplication.appContext.getResources().getColor(
                        R.color.text_color_normal));
                holder.tipsIcon.setVisibility(View.GONE);
            } else {
                // 判断此故障下是否有选中的二级故障
                if (isFaultSelected(visibleFaults.get(i).getId())) {
                    holder.tipsImage.setImageResource(R.mipmap.failure_choose_add_select);
                    holder.titleText.setTextColor(BaseApplication.appContext.getResources()
                            .getColor(R.color.text_color_select));
                    holder.tipsIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.tipsImage.setImageResource(R.mipmap.failure_choose_add_icon);
                    holder.titleText.setTextColor(BaseApplication.appContext.getResources().getColor(
                            R.color.text_color_normal));
                    holder.tipsIcon.setVisibility(View.GONE);
                }
            }
        } else {
            holder.tipsLayout.setVisibility(View.GONE);
            holder.detailLayout.setVisibility(View.VISIBLE);

            // 设置二级故障的标题和维修价格
            holder.detailText.setText(visibleFaults.get(i).getName());
            // The price is shown as the ¥ sign followed by the raw price string, so "80" becomes
            // "¥80".
            holder.priceText.setText("\u00a5" + visibleFaults.get(i).getPrice());

            // 判断二级故障是否选中
            if (visibleFaults.get(i).getIsDefault().equals("1")) {
                holder.detailText.setTextColor(BaseApplication.appContext.getResources().getColor(
                        R.color.text_color_select));
                holder.priceText.setTextColor(BaseApplication.appContext.getResources().getColor(
                        R.color.text_color_select));
                // 设置维修方案的名称和价格
                List<PhoneSolution> solList = visibleFaults.get(i).getSolutions();
                // Solutions appear only for a selected sub-fault with at least one solution; this
                // non-empty check is what lets buildNameText and buildPriceText read index 0.
                if (solList != null && solList.size() != 0) {
                    holder.solutionLayout.setVisibility(View.VISIBLE);
                    holder.solutionText.setText(buildNameText(solList));
                    holder.solutionPriceText.setText(buildPriceText(solList));
                } else {
                    holder.solutionLayout.setVisibility(View.GONE);
                }
            } else {
                holder.detailText.setTextColor(BaseApplication.appContext.getResources().getColor(
                        R.color.text_color_normal));
                holder.priceText.setTextColor(BaseApplication.appContext.getResources().getColor(
                        R.color.text_color_normal));
                holder.solutionLayout.setVisibility(View.GONE);
            }
        }

        // 一级故障监听器
        holder.tipsLayout.setOnClickListener(new ItemClickListener(this, i));
        // 二级故障监听器
        holder.detailLayout.setOnClickListener(new SolutionSelectListener(this, i));
        // 三级方案监听器
        holder.solutionLayout.setOnClickListener(new SolutionConfirmListener(this, i));

        return convertView;
    }

    /**
     * Cached subviews of one row. A top-level fault uses the tips group, and a sub-fault uses the
     * detail and solution groups.
     */
    class FailureViewHolder {
        // 标题行
        TextView tipsText;
        AutoRelativeLayout tipsLayout;
        TextView titleText;
        TextView tipsIcon;
        ImageView tipsImage;
        // 故障行
        AutoRelativeLayout detailLayout;
        TextView detailText;
        TextView priceText;
        // 解决方案
        AutoRelativeLayout solutionLayout;
        TextView solutionText;
        TextView solutionPriceText;
    }

    /**
     * A null list is ignored, so the previous list, its visible rows and count stay in place.
     */
    public void setFaults(List<PhoneFaultData> faults) {
        // A non-null list replaces the old one by reference, and rebuildVisible then resets
        // selectedCount from that list's flags.
        if (faults != null) {
            this.faults = faults;
            rebuildVisible();
        }
        this.notifyDataSetChanged();
    }

    // 一级故障点击事件
    void toggleFault(String id) {
        // Accordion behavior: the matching top-level row flips between "1" and "0", and every
        // other top-level row is set to "0", so at most one parent is expanded afterwards.
        // Sub-fault flags are untouched, so selections under a collapsed parent survive. Example:
        // with A=1 and B=0, toggling B gives A=0 and B=1; toggling B again gives both 0.
        for (int i = 0; i < faults.size(); i++) {
            if (faults.get(i).getSpecId() == null) {
                if (faults.get(i).getId().equals(id)) {
                    if (faults.get(i).getIsDefault().equals("1")) {
                        faults.get(i).setIsDefault("0");
                    } else {
                        faults.get(i).setIsDefault("1");
                    }
                } else {
                    faults.get(i).setIsDefault("0");
                }
            }
        }
        rebuildVisible();
        this.notifyDataSetChanged();
    }

    /**
     * The value as of the last rebuildVisible.
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    // 二级故障点击事件
    final void toggleChildFault(String faultId, String parentId) {
        // 超过最大选择数的二级故障序号
        int overIndex = -100;
        // Only sub-faults whose specId equals parentId are touched. Clicking a selected one clears
        // it. Clicking an unselected one selects it while selectedCount is below maxSelect. Every
        // other selected sibling is cleared, so each parent ends with at most one selected
        // sub-fault. overIndex parks the clicked row when the cap is reached, and -100 means
        // nothing is parked.
        for (int i = 0; i < faults.size(); i++) {
            if (faults.get(i).getSpecId() != null && faults.get(i).getSpecId().equals(parentId)) {
                if (faults.get(i).getId().equals(faultId)) {
                    if (faults.get(i).getIsDefault().equals("1")) {
                        faults.get(i).setIsDefault("0");
                        selectedCount--;
                    } else {
                        if (selectedCount < maxSelect) {
                            faults.get(i).setIsDefault("1");
                            selectedCount++;
                        } else {
                            // At the cap the click is parked rather than dropped. If a selected
                            // sibling turns up later in the loop, that sibling is cleared and this
                            // row takes its place, so switching within one parent never trips the
                            // limit.
                            overIndex = i;
                        }
                    }
                } else {
                    // A selected sibling found before the clicked row is cleared first, so the cap
                    // check for the clicked row then passes; either order ends with only the
                    // clicked row selected under this parent.
                    if (faults.get(i).getIsDefault().equals("1")) {
                        faults.get(i).setIsDefault("0");
                        // The running count only steers this loop; rebuildVisible below recounts
                        // it from the flags.
                        selectedCount--;
                        if (overIndex != -100) {
                            faults.get(overIndex).setIsDefault("1");
                            overIndex = -100;
                        }
                    }
                }
            }
        }
        // A row still parked here means the cap was hit and no sibling freed a slot. Example:
        // three parents each have one selected sub-fault and the click is under a fourth parent.
        // No flag changes, and a toast is built with maxSelect as its argument.
        if (overIndex != -100) {
            ToastUtils.showToast(AppPaths.getStringWithArg(R.string.failure_choose_failure_num, "" + maxSelect));
        }
        rebuildVisible();
        this.notifyDataSetChanged();
    }

    /**
     * Builds one line per solution, in the same order as buildNameText so the two columns line up.
     * A price equal to the failure_choose_failure_price_tip string is replaced by the
     * failure_choose_failure_price_tip2 string, and any other price gets the ¥ sign. Example:
     * prices "50" and "30" give "¥50\n¥30". The list must be non-empty.
     */
    private String buildPriceText(List<PhoneSolution> list) {
        String priceText = "";
        if (list.get(0).getPrice().equals(AppPaths.getString2(R.string.failure_choose_failure_price_tip))) {
            priceText = AppPaths.getString2(R.string.failure_choose_failure_price_tip2);
        } else {
            priceText = "\u00a5" + list.get(0).getPrice();
        }
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).getPrice().equals(
                    AppPaths.getString2(R.string.failure_choose_failure_price_tip))) {
                priceText += "\n" + AppPaths.getString2(R.string.failure_choose_failure_price_tip2);
            } else {
                priceText += "\n\u00a5" + list.get(i).getPrice();
            }
        }

        return priceText;
    }

    /**
     * Joins solution names with newlines, so ["A", "B"] gives "A\nB"; index 0 is read directly, so
     * the list must be non-empty.
     */
    private String buildNameText(List<PhoneSolution> list) {
        String nameText = list.get(0).getSolutionName();
        for (int i = 1; i < list.size(); i++) {
            nameText += "\n" + list.get(i).getSolutionName();
        }
        return nameText;
    }

    /**
     * True when any sub-fault of this top-level id is selected, hidden or not; getView uses it to
     * highlight a collapsed parent.
     */
    private boolean isFaultSelected(String id) {
        for (int i = 0; i < faults.size(); i++) {
            if (faults.get(i).getSpecId() != null && faults.get(i).getSpecId().equals(id)) {
                if (faults.get(i).getIsDefault().equals("1")) {
                    return true;
                }
            }
        }

        return false;
    }
}
