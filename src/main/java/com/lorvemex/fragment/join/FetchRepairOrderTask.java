/*
 * Loads one repair order for the deal screen: it posts the fragment's order id with the session
 * token and parses the reply into fields of OrderDealFragment. The phone catalogue becomes
 * brandMap, and each repair line becomes a PhoneDeal with its PhoneCat levels, color list and
 * fault list. Top-level data fills the fee options, defaults, gift and note, and OrderFormBindTask
 * is then queued on the UI thread. A failed status or a parse error is shown as a toast on the UI
 * thread instead, and the binding task is not queued.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.order.ColorData;
import com.lorvemex.model.order.PhoneBrand;
import com.lorvemex.model.order.PhoneCat;
import com.lorvemex.model.order.PhoneDeal;
import com.lorvemex.model.order.PhoneFaultData;
import com.lorvemex.model.order.PhoneModel;
import com.lorvemex.model.order.PhoneSolution;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchRepairOrderTask implements Runnable {

    final OrderDealFragment fragment;

    FetchRepairOrderTask(OrderDealFragment orderDealFragment) {
        this.fragment = orderDealFragment;
    }

    @Override
    public void run() {

        // Holds canSubmit false for the whole fetch; the last line restores it after success, a
        // server error or a JSONException alike.
        fragment.canSubmit = false;

        Map<String, String> params = new HashMap<>();

        // With no order id, the post is sent with an empty parameter map.
        if (fragment.orderId != null) {
            params.put("order_id", fragment.orderId);
        }

        HttpPoster httpHelper = fragment.httpHelper;
        // The token is set on the fragment's shared poster before every call, so the current
        // session token is the one sent.
        httpHelper.setToken(SessionManager.token);
        // A reply that is not JSON takes the parse-error path below.
        String result = httpHelper.post(params, "UTF-8", "https://api.service.example/api/engineer/repair_deal_with");

        try {
            JSONObject jsonObject = new JSONObject(result);
            // Any non-negative status counts as success; a negative status shows the server's msg
            // text.
            if (jsonObject.getInt("status") >= 0) {
                JSONArray tmp1 = jsonObject.getJSONObject("data").getJSONArray("phone_list");
                //获取品牌列表
                {
                    // brandMap keys are the positions of the inner arrays in phone_list. Key 0
                    // holds the brands of the first array and key 1 those of the second, and
                    // FaultOptionClickListener reads the map by the level-1 parent id.
                    fragment.brandMap = new HashMap<>();
                    for (int i = 0; i < tmp1.length(); i++) {
                        // A new brands list is made for each inner array, so each map value is its
                        // own list, and fragment.brands ends up as the last group's list.
                        fragment.brands = new ArrayList<>();
                        JSONArray tmp2 = tmp1.getJSONArray(i);
                        for (int j = 0; j < tmp2.length(); j++) {
                            JSONObject tmp3 = tmp2.getJSONObject(j);
                            //品牌
                            PhoneBrand pb = new PhoneBrand();
                            pb.setId(tmp3.getString("id"));
                            pb.setName(tmp3.getString("name"));

                            //机型
                            List<PhoneModel> phoneModelList = new ArrayList<>();
                            // phone_data holds the brand's models, kept in reply order so that a
                            // dialog position maps straight to a model.
                            JSONArray tmp4 = tmp3.getJSONArray("phone_data");

                            for (int k = 0; k < tmp4.length(); k++) {
                                JSONObject tmpm = tmp4.getJSONObject(k);
                                PhoneModel pm = new PhoneModel();
                                pm.setId(tmpm.getString("id"));
                                pm.setName(tmpm.getString("name"));
                                // Each model copies its brand's id and name, so the brand is
                                // available from the model alone.
                                pm.setBrandId(pb.getId());
                                pm.setBrandName(pb.getName());
                                phoneModelList.add(pm);
                            }

                            pb.setModels(phoneModelList);

                            fragment.brands.add(pb);
                        }
                        fragment.brandMap.put(i, fragment.brands);
                    }
                }
                //获取维修项目列表
                {
                    // repairItems is replaced, not appended to. Index i of res becomes index i
                    // here, which is the item index the option dialogs use.
                    fragment.repairItems = new ArrayList<>();
                    JSONArray tmp2 = jsonObject.getJSONObject("data").getJSONArray("res");
                    for (int i = 0; i < tmp2.length(); i++) {
                        PhoneDeal phoneDeal = new PhoneDeal();
                        JSONObject jsonObject2 = tmp2.getJSONObject(i);
                        phoneDeal.setPrice(jsonObject2.getString("price"));
                        phoneDeal.setQrcode(jsonObject2.getString("qrcode"));
                        phoneDeal.setQrcodeName(jsonObject2.getString("qrcode_name"));
                        phoneDeal.setPlanId(jsonObject2.getString("plan_id"));
                        // solution, cat_p1 to cat_p3, color, phone_fault and fault are required
                        // objects. If any one is missing, a JSONException is thrown and parsing
                        // ends with the error toast.
                        phoneDeal.setSolutionId(jsonObject2.getJSONObject("solution").getString("id"));
                        //cat_p1
                        PhoneCat phoneCat01 = new PhoneCat();
                        phoneCat01.setId(jsonObject2.getJSONObject("cat_p1").getString("id"));
                        phoneCat01.setName(jsonObject2.getJSONObject("cat_p1").getString("name"));
                        phoneCat01.setParentId(jsonObject2.getJSONObject("cat_p1").getString("parent_id"));
                        phoneDeal.setPhoneCat01(phoneCat01);

                        //cat_p2
                        PhoneCat phoneCat02 = new PhoneCat();
                        phoneCat02.setId(jsonObject2.getJSONObject("cat_p2").getString("id"));
                        phoneCat02.setName(jsonObject2.getJSONObject("cat_p2").getString("name"));
                        phoneCat02.setParentId(jsonObject2.getJSONObject("cat_p2").getString("parent_id"));
                        phoneDeal.setPhoneCat02(phoneCat02);
                        //cat_p3
                        PhoneCat phoneCat03 = new PhoneCat();
                        // The model level gets no parent id, matching what
                        // FaultOptionClickListener stores when a model is picked.
                        phoneCat03.setId(jsonObject2.getJSONObject("cat_p3").getString("id"));
                        phoneCat03.setName(jsonObject2.getJSONObject("cat_p3").getString("name"));
                        phoneDeal.setPhoneCat03(phoneCat03);

                        //cat_color
                        PhoneCat phoneCat04 = new PhoneCat();
                        phoneCat04.setId(jsonObject2.getJSONObject("color").getString("id"));
                        phoneCat04.setName(jsonObject2.getJSONObject("color").getString("name"));
                        phoneDeal.setPhoneCat04(phoneCat04);

                        //cat_phone_fault
                        PhoneCat phoneCat05 = new PhoneCat();
                        phoneCat05.setId(jsonObject2.getJSONObject("phone_fault").getString("id"));
                        phoneCat05.setName(jsonObject2.getJSONObject("phone_fault").getString("name"));
                        phoneDeal.setPhoneCat05(phoneCat05);

                        //cat_fault
                        PhoneCat phoneCat06 = new PhoneCat();
                        phoneCat06.setId(jsonObject2.getJSONObject("fault").getString("id"));
                        phoneCat06.setName(jsonObject2.getJSONObject("fault").getString("name"));
                        phoneDeal.setPhoneCat06(phoneCat06);
                        //cat_qrcode
                        PhoneCat phoneCat07 = new PhoneCat();
                        phoneCat07.setUniqueCode(phoneDeal.getQrcode());
                        phoneCat07.setName(phoneDeal.getQrcodeName());
                        // The QR level exists only when qrcode is neither empty nor the text null;
                        // otherwise level 7 is null.
                        if (phoneDeal.getQrcode().equals("") || phoneDeal.getQrcode().equals("null")) {
                            phoneDeal.setPhoneCat07(null);
                        } else {
                            phoneDeal.setPhoneCat07(phoneCat07);
                        }

                        // New lists are made for each repair line, so each PhoneDeal keeps its own
                        // colors and faults. The fragment fields end up pointing at the last
                        // line's lists.
                        fragment.colors = new ArrayList<>();
                        fragment.faultList = new ArrayList<>();

                        //获取颜色列表
                        {
                            JSONArray tmp3 = jsonObject2.getJSONObject("fault_list").getJSONArray("color_data");
                            for (int j = 0; j < tmp3.length(); j++) {
                                JSONObject tmp4 = tmp3.getJSONObject(j);
                                ColorData pcd = new ColorData();
                                pcd.setColorId(tmp4.getString("color_id"));
                                pcd.setName(tmp4.getString("name"));
                                pcd.setColorCode(tmp4.getString("color_code"));
                                // Every parsed color is marked as not default; no default is taken
                                // from the reply.
                                pcd.setIsDefault("0");
                                fragment.colors.add(pcd);
                            }
                            phoneDeal.setColorList(fragment.colors);
                        }
                        //获取故障列表
                        {
                            // Faults are flattened into one list, with each phone_fault entry
                            // followed by its fault_data children. For example, two faults with 3
                            // and 1 children give P1, c, c, c, P2, c.
                            JSONArray tmp4 = jsonObject2.getJSONObject("fault_list").getJSONArray("phone_fault");
                            for (int j1 = 0; j1 < tmp4.length(); j1++) {
                                JSONObject tmp5 = tmp4.getJSONObject(j1);
                                PhoneFaultData pcat = new PhoneFaultData();
                                pcat.setId(tmp5.getString("id"));
                                pcat.setName(tmp5.getString("name"));
                                // Top-level entries get a cat id and no spec id. The option
                                // listener tells the two kinds apart by spec id.
                                pcat.setCatId(tmp5.getString("cat_id"));
                                pcat.setIsDefault(tmp5.getString("is_default"));
                                fragment.faultList.add(pcat);

                                JSONArray tmp6 = tmp5.getJSONArray("fault_data");

                                for (int j2 = 0; j2 < tmp6.length(); j2++) {
                                    JSONObject tmp7 = tmp6.getJSONObject(j2);
                                    PhoneFaultData pcat2 = new PhoneFaultData();
                                    pcat2.setId(tmp7.getString("id"));
                                    pcat2.setName(tmp7.getString("name"));
                                    // spec_id, price and solution are read only for children, so
                                    // only children carry solutions.
                                    pcat2.setSpecId(tmp7.getString("spec_id"));
                                    pcat2.setPrice(tmp7.getString("price"));
                                    pcat2.setIsDefault(tmp7.getString("is_default"));
                                    // solution is required for each child; an empty array gives a
                                    // child with no solutions.
                                    JSONArray tmp8 = tmp7.getJSONArray("solution");

                                    List<PhoneSolution> solutions = new ArrayList<>();
                                    for (int x = 0; x < tmp8.length(); x++) {
                                        PhoneSolution pcatSolution = new PhoneSolution();
                                        pcatSolution.setId(tmp8.getJSONObject(x).getString("id"));
                                        pcatSolution.setPrice(tmp8.getJSONObject(x).getString("price"));
                                        pcatSolution.setSolutionName(tmp8.getJSONObject(x).getString("solution_name"));
                                        pcatSolution.setWarranty(tmp8.getJSONObject(x).getString("warranty"));
                                        solutions.add(pcatSolution);
                                    }
                                    pcat2.setSolutions(solutions);
                                    // Each child is added after its parent and any earlier
                                    // siblings, keeping the order of the reply.
                                    fragment.faultList.add(pcat2);
                                }
                            }
                            // FaultOptionClickListener indexes this list by position, so its order
                            // must stay as built here.
                            phoneDeal.setPhoneFaultDataList(fragment.faultList);

                        }

                        fragment.repairItems.add(phoneDeal);
                    }
                    // The blocks below read top-level data fields, once per response, so an empty
                    // res still loads the fee options, defaults, gift and note.
                    //"farawayFee"
                    {
                        JSONArray tmp5 = jsonObject.getJSONObject("data").getJSONArray("farawayFee");
                        // Option arrays are sized to the reply, so an empty farawayFee or
                        // testingFee gives an empty array.
                        fragment.containOptions = new String[tmp5.length()];
                        for (int m = 0; m < tmp5.length(); m++) {
                            JSONObject tmp6 = tmp5.getJSONObject(m);
                            fragment.containOptions[m] = tmp6.getString("name");
                        }
                    }

                    //"testingFee"
                    {
                        JSONArray tmp5 = jsonObject.getJSONObject("data").getJSONArray("testingFee");
                        fragment.typeItems = new String[tmp5.length()];
                        for (int k = 0; k < tmp5.length(); k++) {
                            JSONObject tmp6 = tmp5.getJSONObject(k);
                            fragment.typeItems[k] = tmp6.getString("name");
                        }
                    }
                    //"faraway_default"
                    {
                        // Defaults are kept as the reply's strings, separately from the option
                        // arrays above.
                        fragment.farawayDefault = jsonObject.getJSONObject("data").getString("faraway_default");
                    }
                    //"testing_default"
                    {
                        fragment.testingDefault = jsonObject.getJSONObject("data").getString("testing_default");
                    }
                    //gift_qrcode
                    {
                        String giftQrcode = jsonObject.getJSONObject("data").getString("gift_qrcode");
                        String giftQrcodeName = jsonObject.getJSONObject("data").getString("gift_qrcode_name");
                        // giftCat is only ever created here; when there is no gift code, any
                        // previous value stays on the fragment.
                        if (!giftQrcode.equals("") && !giftQrcode.equals("null")) {
                            fragment.giftCat = new PhoneCat();
                            fragment.giftCat.setUniqueCode(giftQrcode);
                            fragment.giftCat.setName(giftQrcodeName);
                        }
                    }
                    //order_note
                    {
                        // order_note is required; without it the parse fails after everything else
                        // has already been set.
                        fragment.orderNote = jsonObject.getJSONObject("data").getString("order_note");
                    }
                }
                // Queued only on success, and only after every field above is set.
                ThreadPoolUtils.runTaskOnUIThread(new OrderFormBindTask(FetchRepairOrderTask.this));
            } else {
                // On a failed status no fragment field has been touched, so the fragment keeps
                // what it held before this fetch.
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            // A parse error can stop midway, after brandMap or repairItems have already been
            // replaced, and the UI task is then not queued.
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        fragment.canSubmit = true;
    }
}
