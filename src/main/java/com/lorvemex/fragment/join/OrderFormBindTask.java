/*
 * Fills the repair order screen once order data has been fetched. It seeds currentItem with the
 * first repair item's categories, fault list and colors. On the first run it adds the footer,
 * creates the adapter and shows either the after-sales form or the repair form; later runs only
 * give the adapter the new item list. The two forms differ in which rows and buttons are visible
 * and in the problem title and hint.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.adapter.PhoneDealAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.model.order.PhoneDeal;

class OrderFormBindTask implements Runnable {
    final FetchRepairOrderTask holder;

    OrderFormBindTask(FetchRepairOrderTask task) {
        holder = task;
    }

    public void run() {
        // A fresh PhoneDeal is made on each run; when the list is null or empty, it stays empty.
        holder.fragment.currentItem = new PhoneDeal();
        if (holder.fragment.repairItems != null
                && holder.fragment.repairItems.size() >= 1) {
            holder.fragment.currentItem.setPhoneCat01(holder.fragment.repairItems.get(
                    0).getPhoneCat01());
            holder.fragment.currentItem.setPhoneCat02(holder.fragment.repairItems.get(
                    0).getPhoneCat02());
            holder.fragment.currentItem.setPhoneCat03(holder.fragment.repairItems.get(
                    0).getPhoneCat03());
            holder.fragment.currentItem.setPhoneCat04(holder.fragment.repairItems.get(
                    0).getPhoneCat04());
            holder.fragment.currentItem.setPhoneFaultDataList(holder.fragment.repairItems
                    .get(0).getPhoneFaultDataList());
            holder.fragment.currentItem.setColorList(holder.fragment.repairItems.get(
                    0).getColorList());
        }
        // A null adapter marks the first run, so the footer, the adapter and the form layout are
        // set up only once.
        if (holder.fragment.adapter == null) {
            // The footer is added before setAdapter because older ListView versions reject footers
            // added after an adapter is set.
            holder.fragment.listView.addFooterView(holder.fragment.footerView);
            holder.fragment.adapter = new PhoneDealAdapter(
                    holder.fragment.repairItems, holder.fragment.orderStatus,
                    holder.fragment);
            holder.fragment.listView.setAdapter(holder.fragment.adapter);

            // The status is compared as text, so orderStatus must be non-null at this point.
            if (holder.fragment.orderStatus.equals("7")) { // 售后
                holder.fragment.titleView.setVisibility(View.GONE);
                holder.fragment.costLayout01.setVisibility(View.GONE);
                holder.fragment.costLayout02.setVisibility(View.GONE);
                holder.fragment.accessTitle.setVisibility(View.GONE);
                holder.fragment.accessCodeLayout.setVisibility(View.GONE);
                holder.fragment.accessNameLayout.setVisibility(View.GONE);
                holder.fragment.problemTitle
                        .setText(AppPaths
                                .getString2(R.string.order_deal_bottom_after_sale));
                holder.fragment.problemAnswer
                        .setHint(AppPaths
                                .getString2(R.string.order_deal_bottom_after_sale_tip));
                holder.fragment.sureButton01.setVisibility(View.GONE);
                holder.fragment.sureButton02.setVisibility(View.GONE);
                // In the after-sales form, sureButton03 is the only one of the three buttons that
                // is visible.
                holder.fragment.sureButton03.setVisibility(View.VISIBLE);
            } else { // 维修
                holder.fragment.titleView.setVisibility(View.VISIBLE);
                holder.fragment.costLayout01.setVisibility(View.VISIBLE);
                holder.fragment.costLayout02.setVisibility(View.VISIBLE);
                holder.fragment.accessTitle.setVisibility(View.VISIBLE);
                holder.fragment.accessCodeLayout.setVisibility(View.VISIBLE);
                holder.fragment.accessNameLayout.setVisibility(View.VISIBLE);
                holder.fragment.problemTitle
                        .setText(AppPaths
                                .getString2(R.string.order_deal_bottom_problem));
                holder.fragment.problemAnswer
                        .setHint(AppPaths
                                .getString2(R.string.order_deal_bottom_problem_tip));
                // 保修卡
                if (holder.fragment.giftCat != null) {
                    holder.fragment.accessCodeText.setText(holder.fragment.giftCat.getUniqueCode());
                    holder.fragment.accessNameText.setText(holder.fragment.giftCat.getName());
                }
                // 故障描述
                if (!holder.fragment.orderNote.equals("")
                        && !holder.fragment.orderNote.equals("null")) {
                    holder.fragment.problemAnswer.setText(holder.fragment.orderNote);
                }

                holder.fragment.sureButton01.setVisibility(View.VISIBLE);
                holder.fragment.sureButton02.setVisibility(View.VISIBLE);
                holder.fragment.sureButton03.setVisibility(View.GONE);

                // Prefills the two cost fields from farawayDefault and testingDefault.
                holder.fragment.cost01Text.setText(holder.fragment.farawayDefault);
                holder.fragment.cost02Text.setText(holder.fragment.testingDefault);
            }
        } else {
            // Later runs skip the visibility setup, so the form chosen on the first run stays in
            // place.
            holder.fragment.adapter.setItems(holder.fragment.repairItems);
        }
    }
}
