/*
 * Handles a choice in one of the option dialogs for a repair item in OrderDealFragment. It writes
 * the picked level into that item's PhoneCat chain and clears whatever depends on it. Types 0 to 2
 * pick the category, brand and model from fragment.brandMap, type 3 picks the color from the
 * item's color list, types 4 and 5 pick a fault and its sub-fault from the item's fault list, and
 * type 6 picks a solution. Choosing a model also calls fragment.requestDetail when the device is
 * online and submission is allowed.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.model.order.ColorData;
import com.lorvemex.model.order.PhoneBrand;
import com.lorvemex.model.order.PhoneCat;
import com.lorvemex.model.order.PhoneModel;

class FaultOptionClickListener implements DialogInterface.OnClickListener {

    final OrderDealFragment fragment;
    final int itemIndex;
    final String[] options;
    final int optionType;

    /**
     * Argument order differs from field order: the second argument is the option type and the
     * third is the index into fragment.repairItems.
     */
    FaultOptionClickListener(OrderDealFragment orderDealFragment, int i, int position, String[] select_it) {
        this.fragment = orderDealFragment;
        this.optionType = i;
        this.itemIndex = position;
        this.options = select_it;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.optionType) {
            case 0:
                // Levels are compared by display name, so reselecting the entry already shown
                // skips the reset below.
                if (fragment.repairItems.get(itemIndex).getPhoneCat01() == null || !fragment.repairItems.get(itemIndex).getPhoneCat01().getName().equals(this.options[which])) {
                    PhoneCat cat = new PhoneCat();
                    // The id is the 1-based position and the parent id is the 0-based position.
                    // Picking the third entry gives id 3 and parent id 2, and case 1 later parses
                    // that parent id as the key into brandMap.
                    cat.setId("" + (which + 1));
                    cat.setName(this.options[which]);
                    cat.setParentId("" + (which));
                    fragment.repairItems.get(itemIndex).setPhoneCat01(cat);
                    // Every level below the category is cleared, along with the fault list, color
                    // list and solution, because they were chosen for the old category.
                    fragment.repairItems.get(itemIndex).setPhoneCat02(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat03(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat04(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat05(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat06(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat07(null);
                    fragment.repairItems.get(itemIndex).setPhoneFaultDataList(null);
                    fragment.repairItems.get(itemIndex).setColorList(null);
                    fragment.repairItems.get(itemIndex).setSolutionId(null);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (fragment.repairItems.get(itemIndex).getPhoneCat02() == null || !fragment.repairItems.get(itemIndex).getPhoneCat02().getName().equals(this.options[which])) {
                    PhoneCat cat2 = new PhoneCat();

                    // The level-1 parent id selects which brand list in brandMap the dialog was
                    // built from, and which then indexes into that list. The options must
                    // therefore be in the same order as those brands.
                    int index = Integer.parseInt(fragment.repairItems.get(itemIndex).getPhoneCat01().getParentId());

                    //品牌
                    PhoneBrand pb = fragment.brandMap.get(index).get(which);
                    cat2.setId(pb.getId());
                    cat2.setName(this.options[which]);
                    // Unlike the model, color and fault levels, the brand records a parent id,
                    // which is the category's id.
                    cat2.setParentId(fragment.repairItems.get(itemIndex).getPhoneCat01().getId());
                    fragment.repairItems.get(itemIndex).setPhoneCat02(cat2);
                    fragment.repairItems.get(itemIndex).setPhoneCat03(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat04(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat05(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat06(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat07(null);
                    fragment.repairItems.get(itemIndex).setPhoneFaultDataList(null);
                    fragment.repairItems.get(itemIndex).setColorList(null);
                    fragment.repairItems.get(itemIndex).setSolutionId(null);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (fragment.repairItems.get(itemIndex).getPhoneCat03() == null || !fragment.repairItems.get(itemIndex).getPhoneCat03().getName().equals(this.options[which])) {
                    PhoneCat cat3 = new PhoneCat();

                    int index2 = Integer.parseInt(fragment.repairItems.get(itemIndex).getPhoneCat01().getParentId());

                    // The model list belongs to the item's current brand. findBrandIndex locates
                    // that brand's position within the same brandMap list, and which then picks
                    // the model.
                    int adapterIndex = fragment.findBrandIndex(itemIndex);

                    //机型
                    PhoneModel pm = fragment.brandMap.get(index2).get(adapterIndex).getModels().get(which);
                    cat3.setId(pm.getId());
                    cat3.setName(this.options[which]);
                    fragment.repairItems.get(itemIndex).setPhoneCat03(cat3);
                    fragment.repairItems.get(itemIndex).setPhoneCat04(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat05(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat06(null);
                    fragment.repairItems.get(itemIndex).setPhoneCat07(null);
                    fragment.repairItems.get(itemIndex).setPhoneFaultDataList(null);
                    fragment.repairItems.get(itemIndex).setColorList(null);
                    fragment.repairItems.get(itemIndex).setSolutionId(null);
                    fragment.adapter.notifyDataSetChanged();
                    // Detail is requested only when online and when canSubmit is true.
                    // FetchRepairOrderTask holds canSubmit false while it loads, so a model chosen
                    // during that time clears the item without sending a request.
                    if (NetworkMonitor.getInstance().isConnected()) {
                        if (fragment.canSubmit) {
                            fragment.requestDetail(fragment.repairItems.get(itemIndex).getPhoneCat03().getId(), itemIndex);
                        }
                    } else {
                        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    }
                }
                break;
            case 3:
                if (fragment.repairItems.get(itemIndex).getPhoneCat04() == null || !fragment.repairItems.get(itemIndex).getPhoneCat04().getName().equals(this.options[which])) {
                    PhoneCat cat4 = new PhoneCat();

                    // Reads the item's color list, which cases 0 to 2 set to null, so the list
                    // must have been filled again before a color is chosen. Picking a color clears
                    // nothing below it.
                    ColorData cd = fragment.repairItems.get(itemIndex).getColorList().get(which);
                    cat4.setId(cd.getColorId());
                    cat4.setName(this.options[which]);
                    fragment.repairItems.get(itemIndex).setPhoneCat04(cat4);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                if (fragment.repairItems.get(itemIndex).getPhoneCat05() == null || !fragment.repairItems.get(itemIndex).getPhoneCat05().getName().equals(this.options[which])) {
                    PhoneCat cat5 = new PhoneCat();
                    // Scans the whole fault list for entries with a null spec id;
                    // FetchRepairOrderTask sets a spec id only on nested fault_data rows. It takes
                    // the id of the last entry whose name matches, and with no match the loop sets
                    // no id.
                    for (int j = 0; j < fragment.repairItems.get(itemIndex).getPhoneFaultDataList().size(); j++) {
                        if (fragment.repairItems.get(itemIndex).getPhoneFaultDataList().get(j).getSpecId() == null
                                && fragment.repairItems.get(itemIndex).getPhoneFaultDataList().get(j).getName().equals(this.options[which])) {
                            cat5.setId(fragment.repairItems.get(itemIndex).getPhoneFaultDataList().get(j).getId());
                        }
                    }

                    cat5.setName(this.options[which]);
                    fragment.repairItems.get(itemIndex).setPhoneCat05(cat5);
                    // Changing the fault clears the sub-fault and the solution but keeps the
                    // color.
                    fragment.repairItems.get(itemIndex).setPhoneCat06(null);
                    fragment.repairItems.get(itemIndex).setSolutionId(null);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 5:
                if (fragment.repairItems.get(itemIndex).getPhoneCat06() == null || !fragment.repairItems.get(itemIndex).getPhoneCat06().getName().equals(this.options[which])) {
                    PhoneCat cat6 = new PhoneCat();
                    // Same scan as case 4, but over entries that do have a spec id, which are the
                    // sub-faults that carry solutions.
                    for (int j = 0; j < fragment.repairItems.get(itemIndex).getPhoneFaultDataList().size(); j++) {
                        if (fragment.repairItems.get(itemIndex).getPhoneFaultDataList().get(j).getSpecId() != null
                                && fragment.repairItems.get(itemIndex).getPhoneFaultDataList().get(j).getName().equals(this.options[which])) {
                            cat6.setId(fragment.repairItems.get(itemIndex).getPhoneFaultDataList().get(j).getId());
                        }
                    }

                    cat6.setName(this.options[which]);
                    fragment.repairItems.get(itemIndex).setPhoneCat06(cat6);
                    fragment.repairItems.get(itemIndex).setSolutionId(null);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 6:
                if (fragment.repairItems.get(itemIndex).getSolutionId() == null || !fragment.repairItems.get(itemIndex).getSolutionId().equals(this.options[which])) {
                    // findFaultIndex turns the chosen sub-fault's id into its position in the
                    // fault list. which then indexes that entry's solutions, and only the
                    // solution's id is stored.
                    int id6 = fragment.findFaultIndex(itemIndex, fragment.repairItems.get(itemIndex).getPhoneCat06().getId());
                    fragment.repairItems.get(itemIndex).setSolutionId(fragment.repairItems.get(itemIndex).getPhoneFaultDataList().get(id6).getSolutions().get(which).getId());
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
        }
        // The dialog is dismissed after every case, including when nothing changed or the type
        // matched no case.
        dialog.dismiss();
    }
}
