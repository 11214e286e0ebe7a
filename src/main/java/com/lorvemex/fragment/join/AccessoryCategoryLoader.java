/*
 * Downloads the accessory category tree from the server in a background task and builds it into
 * three nested levels (SelectGroup, SelectOption, SelectItem) stored on the owning fragment. The
 * owner's categoryLoadable flag is false while the request runs and set back to true at the end. A
 * negative status or a JSON error only shows a toast on the UI thread, and categoryList is left as
 * it was.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.join.SelectGroup;
import com.lorvemex.model.join.SelectItem;
import com.lorvemex.model.join.SelectOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the three-level accessory category tree for {@link AccessorieListFragment}.
 */
class AccessoryCategoryLoader implements Runnable {
	final AccessorieListFragment owner;

	AccessoryCategoryLoader(AccessorieListFragment owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		// Cleared first so the owner can tell that a load is in progress until the final line sets
		// it back.
		owner.categoryLoadable = false;
        HttpPoster requestHelper = new HttpPoster();
        requestHelper.setToken(SessionManager.token);
        String resultStr = requestHelper.post(null, "UTF-8", "https://wx.repairhub.example/api/engineer/accessories_category");
        try {
        	JSONObject reqResult = new JSONObject(resultStr);
        	if(reqResult.getInt("status") >= 0){
        		// A fresh list is created only once the status check passes, so a failed reply
        		// keeps the previous tree.
        		owner.categoryList = new ArrayList<>();
        		JSONArray firstList = reqResult.getJSONArray("data");
        		for(int i = 0; i < firstList.length(); i++){
        			SelectGroup group = new SelectGroup();
        			group.setId(firstList.getJSONObject(i).getString("id"));
        			group.setName(firstList.getJSONObject(i).getString("name"));
        			List<SelectOption> optionList = new ArrayList<>();
        			JSONArray secondList = firstList.getJSONObject(i).getJSONArray("second_list");
        			for(int j = 0; j < secondList.length(); j++ ){
        				SelectOption option = new SelectOption();
        				option.setId(secondList.getJSONObject(j).getString("id"));
        				option.setName(secondList.getJSONObject(j).getString("name"));
        				List<SelectItem> itemList = new ArrayList<>();
        				JSONArray thirdList = secondList.getJSONObject(j).getJSONArray("third_list");
        				for(int k = 0; k < thirdList.length(); k++){
        					itemList.add(new SelectItem(thirdList.getJSONObject(k).getString("id"), thirdList.getJSONObject(k).getString("name")));
        				}
        				option.setList(itemList);
        				optionList.add(option);
        			}
        			group.setList(optionList);
        			owner.categoryList.add(group);
        		}
        	}else{
        		// A negative status shows the server's own msg text.
        		ToastUtils.showToastOnUiThread(reqResult.getString("msg"));
        	}
        } catch (JSONException e) {
			ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
		}
		// Reached after either branch or after a caught JSONException, so the flag is restored in
		// each of those cases.
		owner.categoryLoadable = true;
	}
}
