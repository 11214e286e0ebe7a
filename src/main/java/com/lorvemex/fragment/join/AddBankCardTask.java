/*
 * Sends the bank card form of BankCardAddActivity to the add-card endpoint and returns the created
 * card to the caller. canSubmit is false for the duration of the request. The card number is sent
 * without spaces, unique_id is sent only when a verification token exists, and a success status
 * builds a BandCard from the response data plus the local icon. The activity then finishes with
 * RESULT_OK.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.join.BandCard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡任务
 */
class AddBankCardTask implements Runnable {
	private final BankCardAddActivity activity;

	AddBankCardTask(BankCardAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// canSubmit is lowered before the request and raised again after each handled outcome:
		// success, server error or parse error.
		activity.canSubmit = false;
		Map<String, String> params = new HashMap<String, String>();
		// The bank name, and later the icon, come from the same selectedBankIndex, so bankNames
		// and bankImages must be in the same order.
		params.put("bank_name", activity.bankNames[activity.selectedBankIndex]);
		// Spaces typed for readability are removed, for example "6222 0000 1111" becomes
		// "622200001111".
		String cardNumber = activity.cardNumberInput.getText().toString().replace(" ", "");
		params.put("bank_card", cardNumber);
		params.put("realname", activity.userNameInput.getText().toString());
		params.put("mobile", activity.phoneInput.getText().toString());
		params.put("code", activity.codeInput.getText().toString());
		// unique_id is sent only when verifyToken is set.
		if (activity.verifyToken != null) {
			params.put("unique_id", activity.verifyToken);
		}
		activity.httpClient.setToken(SessionManager.token);
		String response = activity.httpClient.post(params, "UTF-8",
				"https://app.example/api/wallet/add_bank_card");
		try {
			JSONObject json = new JSONObject(response);
			// Any status of zero or more counts as success; a negative status shows the server's
			// msg text.
			if (json.getInt("status") >= 0) {
				ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.bank_card_add_success));
				// hideLoading runs on every branch: success, server error and parse error.
				activity.hideLoading();
				// 构造新增的银行卡对象、创建返回的 Intent 对象
				BandCard newCard = new BandCard();
				newCard.setBankId(json.getJSONObject("data").getString("bank_id"));
				newCard.setBankName(json.getJSONObject("data").getString("bank_name"));
				newCard.setBankCard(json.getJSONObject("data").getString("bank_card"));
				newCard.setCreatedAt(json.getJSONObject("data").getString("created_at"));
				newCard.setMobile(json.getJSONObject("data").getString("mobile"));
				// 银行卡图标使用本地的数据
				newCard.setImage(activity.bankImages[activity.selectedBankIndex]);
				Intent intent = new Intent();
				// The caller reads the new card from the "card" extra of the RESULT_OK intent.
				intent.putExtra("card", newCard);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				activity.hideLoading();
				ToastUtils.showToastOnUiThread(json.getString("msg"));
			}
		} catch (JSONException e) {
			activity.hideLoading();
			ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
		}
		activity.canSubmit = true;
	}
}
