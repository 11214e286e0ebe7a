/*
 * Lets an engineer build up to two repair plans for an order and submit them. Each plan row is
 * filled in as a cascade: type, then brand and model, then colour and fault data loaded for that
 * model, then sub-fault, then solution. The adapter's onTypeXClick callbacks open choice dialogs
 * through showChoiceDialog, whose type argument picks the level to write; a higher-level choice
 * clears the levels below it. Network work runs as ThreadPoolUtils tasks that are given this
 * fragment. canSubmit is cleared while a submit is running and blocks other submits, detail
 * requests and the deferred reload. submitRepairDeal checks every plan and posts per-level JSON
 * maps keyed by planId.
 */
package com.lorvemex.fragment.join;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.MyCaptureActivity;
import com.lorvemex.adapter.PhoneDealAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.order.ColorData;
import com.lorvemex.model.order.PhoneBrand;
import com.lorvemex.model.order.PhoneCat;
import com.lorvemex.model.order.PhoneDeal;
import com.lorvemex.model.order.PhoneFaultData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 维修单处理
 */

public class OrderDealFragment extends BaseFragment implements View.OnClickListener, NetworkMonitor.NetworkListener, PhoneDealAdapter.DealActionListener {

    EditText problemAnswer;
    HttpPoster httpHelper;
    TextView accessNameText;
    AutoRelativeLayout accessNameLayout;
    AutoRelativeLayout costLayout02;
    TextView cost02Text;
    AutoRelativeLayout costLayout01;
    TextView cost01Text;
    TextView sureButton01;
    /**
     * Choices offered by the inspection-cost dialog; the chosen entry is written as is into
     * cost02Text and later sent as detection.
     */
    String[] typeItems;
    /**
     * Accessory scanned for the footer accessory row (position -10) and sent as gift_qrcode; null
     * means none is attached.
     */
    PhoneCat giftCat;
    /**
     * Plan rows shown by adapter; each PhoneDeal holds the cascading choices PhoneCat01 to
     * PhoneCat07 plus a solutionId, where "0" means no solution yet.
     */
    List<PhoneDeal> repairItems;
    ListView listView;
    PhoneDealAdapter adapter;
    String orderId;
    String orderStatus;
    List<PhoneBrand> brands;
    /**
     * Keyed by the integer form of a PhoneCat01 parentId, which showChoiceDialog writes as the
     * type's index, "0" or "1".
     */
    Map<Integer, List<PhoneBrand>> brandMap;
    List<ColorData> colors;
    List<PhoneFaultData> faultList;
    /**
     * Template for the sure01 button: a new plan takes its type, brand, model, colour and the
     * fault and colour lists from this item.
     */
    PhoneDeal currentItem;
    TextView sureButton02;
    TextView sureButton03;
    TextView titleView;
    TextView accessTitle;
    AutoRelativeLayout accessCodeLayout;
    TextView accessCodeText;
    TextView problemTitle;
    /**
     * Used both as the startActivityForResult code for the scanner and as the value
     * onActivityResult checks.
     */
    int requestCode = 1111;//handle message code for qrcode result

    String testingDefault;
    String farawayDefault;

    /**
     * Each flag marks that one plan id ("1" or "2") has been handed out; deleting a row does not
     * clear them, so this fragment adds at most two plans.
     */
    boolean firstAdded = false;
    boolean secondAdded = false;

    String orderNote;
    View footerView;

    /**
     * Index 0 of these options writes "1" into cost01Text and index 1 writes "0"; that text is
     * sent as faraway.
     */
    String[] containOptions = {AppPaths.getString2(R.string.order_deal_bottom_lab_contain),
    AppPaths.getString2(R.string.order_deal_bottom_lab_not_contain)};

    /**
     * False while a submit task runs; the submit paths, requestDetail calls and the deferred
     * reload all check it.
     */
    boolean canSubmit = true;

    /**
     * Set when afterInit found no connection, so onNetworkChanged performs the first load once and
     * then clears it.
     */
    private boolean waitingNetwork = false;


    @Override
    public void onTypeOneClick(int position) {
        // The type dialog offers two fixed labels; showChoiceDialog case 0 turns the chosen index
        // into the type's id and parentId.
        String[] items = new String[]{AppPaths.getString2(R.string.order_deal_type01),
                AppPaths.getString2(R.string.order_deal_type02)};
        showChoiceDialog(items,  position, 0);
    }

    @Override
    public void onTypeTwoClick(int position) {
        // Brands can only be listed once a type is chosen, because the type's parentId selects the
        // brand list; otherwise a toast shows the type label with its "*" removed.
        if (repairItems.get(position).getPhoneCat01() != null) {
            // For example, type id 2 has parentId "1", so its brands come from brandMap.get(1).
            int index = Integer.parseInt(repairItems.get(position).getPhoneCat01().getParentId());
            String[] items = new String[brandMap.get(index).size()];
            for (int i = 0; i < brandMap.get(index).size(); i++) {
                items[i] = brandMap.get(index).get(i).getName();
            }
            showChoiceDialog(items, position, 1);
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_top_type01).replace("*", ""));
        }
    }

    @Override
    public void onTypeThreeClick(int position) {
        // Models need a chosen brand: the type's parentId picks the brand list and findBrandIndex
        // locates the chosen brand in it by id.
        if (repairItems.get(position).getPhoneCat02() != null) {
            int index = Integer.parseInt(repairItems.get(position).getPhoneCat01().getParentId());
            int brandIndex = findBrandIndex(position);
            String[] items = new String[brandMap.get(index).get(brandIndex).getModels().size()];
            for (int i = 0; i < brandMap.get(index).get(brandIndex).getModels().size(); i++) {
                items[i] = brandMap.get(index).get(brandIndex).getModels().get(i).getName();
            }
            showChoiceDialog(items, position, 2);
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_top_type02).replace("*", ""));
        }
    }

    @Override
    public void onTypeFourClick(int position) {
        // Colours arrive with the model's detail data; if they are missing but a model is chosen,
        // the details are requested for this row instead of opening a dialog.
        if (repairItems.get(position).getColorList() != null) {
            String[] items = new String[repairItems.get(position).getColorList().size()];
            for (int i = 0; i < repairItems.get(position).getColorList().size(); i++) {
                items[i] = repairItems.get(position).getColorList().get(i).getName();
            }
            showChoiceDialog(items, position, 3);

        } else if (repairItems.get(position).getPhoneCat03() != null) {
            if (NetworkMonitor.getInstance().isConnected()) {
                ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_msg_loading));
                // The loading toast above shows either way, but no request is made while a submit
                // is running.
                if (canSubmit) {
                    requestDetail(repairItems.get(position).getPhoneCat03().getId(), position);
                }
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }

        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_top_type03).replace("*", ""));
        }
    }

    @Override
    public void onTypeFiveClick(int position) {
        // Top-level faults are entries whose specId is null; sub-faults carry the id of their
        // parent fault as specId and are left out here.
        if (repairItems.get(position).getPhoneFaultDataList() != null) {
            List<String> faultNames = new ArrayList<>();
            for (int i = 0; i < repairItems.get(position).getPhoneFaultDataList().size(); i++) {
                if (repairItems.get(position).getPhoneFaultDataList().get(i).getSpecId() == null) {
                    faultNames.add(repairItems.get(position).getPhoneFaultDataList().get(i).getName());
                }
            }
            String[] items = new String[faultNames.size()];
            for (int i = 0; i < faultNames.size(); i++) {
                items[i] = faultNames.get(i);
            }
            // items keeps the filtered order, which showChoiceDialog case 4 rebuilds with the same
            // filter so that which points at the same fault.
            showChoiceDialog(items, position, 4);
        } else if (repairItems.get(position).getPhoneCat03() != null) {
            if (NetworkMonitor.getInstance().isConnected()) {
                ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_msg_loading));
                if (canSubmit) {
                    requestDetail(repairItems.get(position).getPhoneCat03().getId(), position);
                }
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_top_type03).replace("*", ""));
        }
    }

    @Override
    public void onTypeSixClick(int position) {
        // Sub-faults are the entries whose specId equals the chosen fault's id; for example, fault
        // id "12" lists every entry with specId "12".
        if (repairItems.get(position).getPhoneCat05() != null) {
            List<String> subFaultNames = new ArrayList<>();
            for (int i = 0; i < repairItems.get(position).getPhoneFaultDataList().size(); i++) {
                if (repairItems.get(position).getPhoneFaultDataList().get(i).getSpecId() != null &&
                        repairItems.get(position).getPhoneFaultDataList().get(i).getSpecId().equals(repairItems.get(position).getPhoneCat05().getId())) {
                    subFaultNames.add(repairItems.get(position).getPhoneFaultDataList().get(i).getName());
                }
            }
            String[] items = new String[subFaultNames.size()];
            for (int i = 0; i < subFaultNames.size(); i++) {
                items[i] = subFaultNames.get(i);
            }
            showChoiceDialog(items, position, 5);
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_top_type05).replace("*", ""));
        }

    }

    @Override
    public void onTypeSevenClick(int position) {
        // The solutions live on the chosen sub-fault's entry, which findFaultIndex finds by id
        // among entries that have a specId.
        if (repairItems.get(position).getPhoneCat06() != null) {
            int index = findFaultIndex(position, repairItems.get(position).getPhoneCat06().getId());
            String[] items = new String[repairItems.get(position).getPhoneFaultDataList().get(index).getSolutions().size()];
            for (int i = 0; i < repairItems.get(position).getPhoneFaultDataList().get(index).getSolutions().size(); i++) {
                items[i] = repairItems.get(position).getPhoneFaultDataList().get(index).getSolutions().get(i).getSolutionName();
            }
            showChoiceDialog(items, position, 6);
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_top_type06).replace("*", ""));
        }
    }

    @Override
    public void onTypeEightClick(int position) {
        // Position -10 stands for the footer accessory row and uses giftCat; other positions use
        // the row's PhoneCat07. An existing accessory leads to the delete dialog, and an empty
        // slot opens the scanner.
        if (position == -10 && giftCat != null) {
            showDeleteAccessoryDialog(position);
        } else if (position != -10 && repairItems.get(position).getPhoneCat07() != null) {
            showDeleteAccessoryDialog(position);
        } else {
            // Without camera permission this only shows a toast.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_none_premiss));
            } else {
                Intent openCameraIntent = new Intent(getActivity(), MyCaptureActivity.class);
                openCameraIntent.putExtra("title", AppPaths.getString2(R.string.order_deal_qcode));
                // The position is passed as a string and comes back in the result bundle, which is
                // how onActivityResult knows which slot to fill.
                openCameraIntent.putExtra("position", position + "");
                startActivityForResult(openCameraIntent, requestCode);
            }
        }

    }

    /**
     * On confirm, position -10 clears giftCat and the footer's code and name texts; any other
     * position clears that row's PhoneCat07 and redraws the list.
     */
    private void showDeleteAccessoryDialog(final int position) {
        Dialog dialog = new AppUpdataDialog.Builder(getActivity())
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.order_deal_delete_accessories))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (position == -10) {
                            giftCat = null;
                            accessCodeText.setText("");
                            accessNameText.setText("");
                        } else {
                            repairItems.get(position).setPhoneCat07(null);
                            adapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * type picks the level written for the row: 0 type, 1 brand, 2 model, 3 colour, 4 fault, 5
     * sub-fault, 6 solution. which indexes the same list the caller built items from, so both
     * sides must build it in the same order.
     */
    private void showChoiceDialog(String[] items, final int position, final int type) {
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0:
                        repairItems.get(position).setPhoneCat01(new PhoneCat());
                        // For example, which 1 gives id 2 and parentId "1", the brandMap key used
                        // by the brand and model levels.
                        int id = which + 1;
                        repairItems.get(position).getPhoneCat01().setId("" + id);
                        repairItems.get(position).getPhoneCat01().setName(items[which]);
                        repairItems.get(position).getPhoneCat01().setParentId("" + which);
                        // A new type invalidates the brand and every choice below it.
                        repairItems.get(position).setPhoneCat02(null);
                        repairItems.get(position).setPhoneCat03(null);
                        repairItems.get(position).setPhoneFaultDataList(null);
                        repairItems.get(position).setColorList(null);
                        repairItems.get(position).setPhoneCat04(null);
                        repairItems.get(position).setPhoneCat05(null);
                        repairItems.get(position).setPhoneCat06(null);
                        repairItems.get(position).setSolutionId("0");
                        break;

                    case 1:
                        // A new brand clears only the chosen model; the lists loaded for the old
                        // model are left on the row.
                        int index = Integer.parseInt(repairItems.get(position).getPhoneCat01().getParentId());
                        PhoneCat phoneCat02 = new PhoneCat();
                        phoneCat02.setId(brandMap.get(index).get(which).getId());
                        phoneCat02.setName(brandMap.get(index).get(which).getName());
                        repairItems.get(position).setPhoneCat02(phoneCat02);
                        repairItems.get(position).setPhoneCat03(null);
                        break;

                    case 2:
                        // A new model invalidates everything loaded for the previous model, and
                        // the solution goes back to "0", which submitRepairDeal treats as
                        // unselected.
                        index = Integer.parseInt(repairItems.get(position).getPhoneCat01().getParentId());
                        int brandIndex = findBrandIndex(position);
                        PhoneCat phoneCat03 = new PhoneCat();
                        phoneCat03.setId(brandMap.get(index).get(brandIndex).getModels().get(which).getId());
                        phoneCat03.setName(brandMap.get(index).get(brandIndex).getModels().get(which).getName());
                        repairItems.get(position).setPhoneCat03(phoneCat03);
                        repairItems.get(position).setPhoneFaultDataList(null);
                        repairItems.get(position).setColorList(null);
                        repairItems.get(position).setPhoneCat04(null);
                        repairItems.get(position).setPhoneCat05(null);
                        repairItems.get(position).setPhoneCat06(null);
                        repairItems.get(position).setSolutionId("0");
                        break;

                    case 3:
                        // Colour ids come from ColorData.getColorId, stored as a PhoneCat so it
                        // can be sent like the other levels.
                        PhoneCat color = new PhoneCat();
                        color.setId(repairItems.get(position).getColorList().get(which).getColorId());
                        color.setName(repairItems.get(position).getColorList().get(which).getName());
                        repairItems.get(position).setPhoneCat04(color);
                        break;

                    case 4:
                        // The ids are rebuilt with the same null-specId filter used in
                        // onTypeFiveClick, so faultIds.get(which) belongs to items[which]; the
                        // sub-fault and solution below are then reset.
                        List<String> faultIds = new ArrayList<>();
                        for (int i = 0; i < repairItems.get(position).getPhoneFaultDataList().size(); i++) {
                            if (repairItems.get(position).getPhoneFaultDataList().get(i).getSpecId() == null) {
                                faultIds.add(repairItems.get(position).getPhoneFaultDataList().get(i).getId());
                            }
                        }
                        PhoneCat fault = new PhoneCat();
                        fault.setId(faultIds.get(which));
                        fault.setName(items[which]);
                        repairItems.get(position).setPhoneCat05(fault);
                        repairItems.get(position).setPhoneCat06(null);
                        repairItems.get(position).setSolutionId("0");
                        break;

                    case 5:
                        // Same filter as onTypeSixClick, so subFaultIds.get(which) matches the
                        // picked label; the name is then read back from that entry.
                        List<String> subFaultIds = new ArrayList<>();
                        for (int i = 0; i < repairItems.get(position).getPhoneFaultDataList().size(); i++) {
                            if (repairItems.get(position).getPhoneFaultDataList().get(i).getSpecId() != null &&
                                    repairItems.get(position).getPhoneFaultDataList().get(i).getSpecId()
                                            .equals(repairItems.get(position).getPhoneCat05().getId())) {
                                subFaultIds.add(repairItems.get(position).getPhoneFaultDataList().get(i).getId());
                            }
                        }
                        PhoneCat subFault = new PhoneCat();
                        subFault.setId(subFaultIds.get(which));
                        subFault.setName(repairItems.get(position).getPhoneFaultDataList().get(findFaultIndex(position, subFaultIds.get(which))).getName());
                        repairItems.get(position).setPhoneCat06(subFault);
                        repairItems.get(position).setSolutionId("0");
                        break;

                    case 6:
                        // The solution list is read from the sub-fault entry, and the chosen
                        // solution's id is stored as a string; this case then falls through to
                        // default.
                        int index2 = findFaultIndex(position, repairItems.get(position).getPhoneCat06().getId());
                        repairItems.get(position).setSolutionId(repairItems.get(position).getPhoneFaultDataList().get(index2).getSolutions().get(which).getId() + "");

                    default:
                        break;
                }
                // Runs after every case so the row shows the new choice and the cleared levels.
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    /**
     * Removes the row only after the confirmation dialog; the plan-id flags stay set, so that id
     * is not handed out again.
     */
    @Override
    public void onDeleteClick(final int position) {
        Dialog dialog = new AppUpdataDialog.Builder(getActivity())
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.order_deal_delete_msg))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        repairItems.remove(position);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Only entries with a specId (sub-faults) can match, and 0 is returned when none does. For
     * example, entries [fault a, sub b (id "7"), sub c (id "9")] with id "9" give 2.
     */
    int findFaultIndex(int position, String id) {
        for (int j = 0; j < repairItems.get(position).getPhoneFaultDataList().size(); j++) {
            if (repairItems.get(position).getPhoneFaultDataList().get(j).getSpecId() != null &&
                    repairItems.get(position).getPhoneFaultDataList().get(j).getId().equals(id)) {
                return j;
            }
        }
        return 0;
    }


    /**
     * PhoneFaultLoader gets this fragment, the model id and the row position, so it can fill that
     * row's detail data.
     */
    void requestDetail(String phoneId, final int position) {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new PhoneFaultLoader(this, phoneId, position));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.join_order_deal_sure01:
                if (repairItems != null) {
                    // A new plan is built from currentItem's choices; the first press gets planId
                    // "1", the second "2", and any later press only shows a toast.
                    PhoneDeal phoneDeal = new PhoneDeal();
                    phoneDeal.setPhoneCat01(currentItem.getPhoneCat01());
                    phoneDeal.setPhoneCat02(currentItem.getPhoneCat02());
                    phoneDeal.setPhoneCat03(currentItem.getPhoneCat03());
                    phoneDeal.setPhoneCat04(currentItem.getPhoneCat04());
                    phoneDeal.setPhoneFaultDataList(currentItem.getPhoneFaultDataList());
                    phoneDeal.setColorList(currentItem.getColorList());
                    if (!firstAdded) {
                        firstAdded = true;
                        phoneDeal.setPlanId("1");
                        repairItems.add(phoneDeal);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the newly added last row.
                        listView.setSelection(repairItems.size()-1);
                        ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_add_failure_success));
                    } else if (!secondAdded) {
                        secondAdded = true;
                        phoneDeal.setPlanId("2");
                        repairItems.add(phoneDeal);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(repairItems.size()-1);
                        ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_add_failure_success));
                    } else {
                        ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_add_failure_tip));
                    }
                }
                break;

            // Requires a connection and no running submit; the work is handed to
            // SubmitRepairDealTask on a pool thread.
            case R.id.join_order_deal_sure02:
                if (repairItems != null) {
                    if (NetworkMonitor.getInstance().isConnected()) {
                        if (canSubmit) {
                            if (httpHelper == null) {
                                new HttpPoster();
                            }
                            // Cleared at the tap, so a second tap can't post the plan again.
                            canSubmit = false;
                            ThreadPoolUtils.runTaskOnThread(new SubmitRepairDealTask(this));
                        }
                    } else {
                        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    }
                }
                break;

            // Same connection and canSubmit checks as sure02, but submits through submitOrder
            // instead.
            case R.id.join_order_deal_sure03:
                if (repairItems != null) {
                    if (NetworkMonitor.getInstance().isConnected()) {
                        if (canSubmit) {
                            if (httpHelper == null) {
                                new HttpPoster();
                            }
                            submitOrder();
                        }
                    } else {
                        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    }
                }
                break;

            case R.id.join_order_deal_cost_layout01://上门费用
                showCostTypeDialog(0);
                break;

            case R.id.join_order_deal_cost_layout02://检修费用
                showCostTypeDialog(1);
                break;

            case R.id.join_order_access_code_layout://维修配件
                // -10 routes the footer accessory row through the same scan-or-delete path as the
                // list rows.
                onTypeEightClick(-10);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads only when a load was deferred and no submit is running; the listener stays
     * registered until onDestroy.
     */
    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (waitingNetwork && canSubmit) {
                waitingNetwork = false;
                loadRepairData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that afterInit may have added.
        NetworkMonitor.getInstance().removeListener(this);
    }

    /**
     * type 0 sets the call-out cost text to "1" or "0"; type 1 copies the chosen typeItems entry
     * into the inspection cost text.
     */
    private void showCostTypeDialog(final int type) {
        switch (type) {
            case 0:
                new AlertDialog.Builder(getActivity()).setItems(containOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            cost01Text.setText("1");
                        } else {
                            cost01Text.setText("0");
                        }
                        dialog.dismiss();
                    }
                }).show();
                break;

            case 1:
                new AlertDialog.Builder(getActivity()).setItems(typeItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cost02Text.setText(typeItems[which]);
                        dialog.dismiss();
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the after-sales note through AfterSalesSubmitTask on a pool thread.
     */
    private void submitOrder() {
        // Cleared at the tap, so a second tap can't post the after-sales note again.
        canSubmit = false;
        ThreadPoolUtils.runTaskOnThread(new AfterSalesSubmitTask(this));
    }


    @Override
    public String getPageName() {
        return OrderDealFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join_order_deal;
    }

    /**
     * Needs the views found in initView, since every listener is set on one of them.
     */
    @Override
    protected void initData() {
        sureButton01.setOnClickListener(this);
        sureButton02.setOnClickListener(this);
        sureButton03.setOnClickListener(this);
        costLayout01.setOnClickListener(this);
        costLayout02.setOnClickListener(this);
        accessCodeLayout.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        listView = rootView.findViewById(R.id.join_order_deal_listview);
        sureButton01 = rootView.findViewById(R.id.join_order_deal_sure01);
        sureButton02 = rootView.findViewById(R.id.join_order_deal_sure02);
        sureButton03 = rootView.findViewById(R.id.join_order_deal_sure03);

        // Footer views come from a separately inflated layout rather than rootView, so they are
        // looked up on footerView.
        footerView = getLayoutInflater().inflate(R.layout.fragment_join_order_deal_foot, null);
        titleView = footerView.findViewById(R.id.join_order_deal_title);
        costLayout01 = footerView.findViewById(R.id.join_order_deal_cost_layout01);
        cost01Text = footerView.findViewById(R.id.join_order_deal_cost01);
        costLayout02 = footerView.findViewById(R.id.join_order_deal_cost_layout02);
        cost02Text = footerView.findViewById(R.id.join_order_deal_cost02);
        accessTitle = footerView.findViewById(R.id.join_order_access_title);
        accessCodeLayout = footerView.findViewById(R.id.join_order_access_code_layout);
        accessCodeText = footerView.findViewById(R.id.join_order_access_code);
        accessNameLayout = footerView.findViewById(R.id.join_order_access_name_layout);
        accessNameText = footerView.findViewById(R.id.join_order_access_name);
        problemTitle = footerView.findViewById(R.id.join_order_problem_title);
        problemAnswer = footerView.findViewById(R.id.join_order_deal_problem_answer);

    }

    /**
     * Order id and status come from the host activity's intent. With no connection the load is
     * deferred to onNetworkChanged through waitingNetwork.
     */
    @Override
    protected void afterInit() {
        Intent intent = getActivity().getIntent();
        orderId = intent.getStringExtra("order_id");
        orderStatus = intent.getStringExtra("status");
        if (NetworkMonitor.getInstance().isConnected()) {
            loadRepairData();
        } else {
            waitingNetwork = true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    /**
     * FetchRepairOrderTask gets this fragment and runs on a pool thread.
     */
    private void loadRepairData() {
        if (httpHelper == null) {
            httpHelper = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new FetchRepairOrderTask(this));
    }

    /**
     * Posts synchronously and shows its toasts through the UI-thread helpers, so it runs off the
     * UI thread. Levels are checked in this order: model, fault, colour, sub-fault, solution. The
     * first row missing a level stops the submit, restores canSubmit and scrolls to that row. Each
     * level is sent as a JSON object keyed by planId; for example, plans "1" and "2" with model
     * ids "34" and "51" give repairCat {"1":"34","2":"51"}.
     */
    final void submitRepairDeal() {
        try {
            JSONObject modelIds = new JSONObject();
            Map<String, String> params = new HashMap<>();
            params.put("detection", cost02Text.getText().toString());
            for (int i = 0; i < repairItems.size(); i++) {
                if (repairItems.get(i).getPhoneCat03() == null) {
                    ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_deal_top_type03).replace("*", ""));
                    highlightItem(i);
                    canSubmit = true;
                    return;
                }
                modelIds.put(repairItems.get(i).getPlanId(), repairItems.get(i).getPhoneCat03().getId());
            }
            String data01 = modelIds.toString();
            JSONObject faultIds = new JSONObject();
            for (int i = 0; i < repairItems.size(); i++) {
                if (repairItems.get(i).getPhoneCat05() == null) {
                    ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_deal_top_type05).replace("*", ""));
                    highlightItem(i);
                    canSubmit = true;
                    return;
                }
                faultIds.put(repairItems.get(i).getPlanId(), repairItems.get(i).getPhoneCat05().getId());
            }
            String data02 = faultIds.toString();
            JSONObject colorIds = new JSONObject();
            for (int i = 0; i < repairItems.size(); i++) {
                if (repairItems.get(i).getPhoneCat04() == null) {
                    ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_deal_top_type04).replace("*", ""));
                    highlightItem(i);
                    canSubmit = true;
                    return;
                }
                colorIds.put(repairItems.get(i).getPlanId(), repairItems.get(i).getPhoneCat04().getId());
            }
            String data03 = colorIds.toString();
            JSONObject subFaultIds = new JSONObject();
            for (int i = 0; i < repairItems.size(); i++) {
                if (repairItems.get(i).getPhoneCat06() == null) {
                    ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_deal_top_type06).replace("*", ""));
                    highlightItem(i);
                    canSubmit = true;
                    return;
                }
                subFaultIds.put(repairItems.get(i).getPlanId(), repairItems.get(i).getPhoneCat06().getId());
            }
            String data04 = subFaultIds.toString();
            JSONObject solutionIds = new JSONObject();
            for (int i = 0; i < repairItems.size(); i++) {
                // A null solution or "0" (the reset value used in showChoiceDialog) counts as not
                // chosen.
                if (repairItems.get(i).getSolutionId() == null || repairItems.get(i).getSolutionId().equals("0")) {
                    ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_deal_top_type07).replace("*", ""));
                    highlightItem(i);
                    canSubmit = true;
                    return;
                }
                solutionIds.put(repairItems.get(i).getPlanId(), repairItems.get(i).getSolutionId());
            }
            String data05 = solutionIds.toString();
            // Already cleared at the tap; the early returns above set it back.
            canSubmit = false;
            // order_id is sent only when the launching intent carried one.
            if (orderId != null) {
                params.put("order_id", orderId);
            }
            params.put("repairCat", data01);
            params.put("problem", data02);
            params.put("color", data03);
            params.put("fault", data04);
            params.put("fault_list", data05);
            JSONObject qrCodes = new JSONObject();
            // qrcode is sent only if at least one row has an accessory; it is rewritten on each
            // match, so it ends up holding every row's code.
            for (int i = 0; i < repairItems.size(); i++) {
                if (repairItems.get(i).getPhoneCat07() != null) {
                    qrCodes.put(repairItems.get(i).getPlanId(), repairItems.get(i).getPhoneCat07().getUniqueCode());
                    params.put("qrcode", qrCodes.toString());
                }
            }
            // faraway carries the "1" or "0" set by the call-out cost dialog.
            params.put("faraway", cost01Text.getText().toString());
            if (giftCat != null) {
                params.put("gift_qrcode", giftCat.getUniqueCode());
            }
            if (!TextUtils.isEmpty(problemAnswer.getText().toString())) {
                params.put("order_note", problemAnswer.getText().toString());
            }

            httpHelper.setToken(SessionManager.token);
            String result = httpHelper.post(params, "UTF-8", "https://wx.repairhub.example/api/engineer/deal_with_submit");
            JSONObject jsonObject = new JSONObject(result);
            // A non-negative status counts as success: the host activity is given RESULT_OK and
            // finished.
            if (jsonObject.getInt("status") >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_deal_commit_success));
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Restored after success or a server error, so the buttons work again.
        canSubmit = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == this.requestCode && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String pos = bundle.getString("position");
                // "-10" is the footer slot sent by onTypeEightClick; any other value is the row
                // index it was given.
                if (pos.equals("-10")) {
                    giftCat = (PhoneCat) bundle.getSerializable("phone_cat");
                    accessCodeText.setText(giftCat.getUniqueCode());
                    accessNameText.setText(giftCat.getName());
                } else {
                    int position = Integer.parseInt(pos);
                    repairItems.get(position).setPhoneCat07((PhoneCat) bundle.getSerializable("phone_cat"));
                    adapter.notifyDataSetChanged();
                }
            }else if (bundle.getInt("result_type") == 2){
                ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_parsing_accessories_error));
            }
        }
    }

    /**
     * Finds the chosen brand's index in the brand list picked by the type's parentId, and returns
     * 0 when its id is not found.
     */
    final int findBrandIndex(int position) {
        int index = Integer.parseInt(repairItems.get(position).getPhoneCat01().getParentId());
        for (int j = 0; j < brandMap.get(index).size(); j++) {
            if (brandMap.get(index).get(j).getId().equals(repairItems.get(position).getPhoneCat02().getId())) {
                return j;
            }
        }
        return 0;
    }

    /**
     * submitRepairDeal calls this from its worker thread, so the list selection is posted to the
     * UI thread through ListSelectTask.
     */
    private void highlightItem(final int position) {
        ThreadPoolUtils.runTaskOnUIThread(new ListSelectTask(this, position));
    }
}
