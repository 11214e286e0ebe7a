/*
 * Loads the wallet summary on a worker thread. It posts to the wallet endpoint with the session
 * token and copies money, total money, password status and the bank cards into the fragment. On
 * success it hands a WalletUiUpdater to the UI thread to show the result. On a failure status or a
 * parse error it shows a toast. loadEnabled is false while the request runs.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.join.BandCard;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchWalletTask implements Runnable {
    final WalletFragment walletFragment;

    FetchWalletTask(WalletFragment walletFragment) {
        this.walletFragment = walletFragment;
    }

        @Override
        public void run() {
            // loadEnabled stays false for the whole request and is set back to true at the end on
            // every path, including both failure branches.
            this.walletFragment.loadEnabled = false;
            HttpPoster poster = this.walletFragment.dataHelper;
            poster.setToken(SessionManager.token);
            // Null params means the request sends no form fields and only the token.
            String response = poster.post(null, "UTF-8", "https://service.example/api/wallet/index");

            try {
                JSONObject json = new JSONObject(response);
                if(json.getInt("status") >= 0) {
                    // These three fields are set before the card list is parsed. If a card key is
                    // missing, they stay updated, but the UI update is skipped.
                    this.walletFragment.money = json.getJSONObject("data").getString("money");
                    this.walletFragment.totalMoney = json.getJSONObject("data").getString("total_money");
                    this.walletFragment.passwordStatus = json.getJSONObject("data").getString("is_bind_password");
                    // A fresh list replaces the old one on each load, so reloading does not
                    // duplicate cards.
                    this.walletFragment.bankCards = new ArrayList<>();
                    JSONArray cardList = json.getJSONObject("data").getJSONArray("bank_card_list");

                    for(int i = 0; i < cardList.length(); ++i) {
                        BandCard card = new BandCard();
                        card.setBankId(cardList.getJSONObject(i).getString("bank_id"));
                        card.setBankName(cardList.getJSONObject(i).getString("bank_name"));
                        card.setBankCard(cardList.getJSONObject(i).getString("bank_card"));
                        card.setMobile(cardList.getJSONObject(i).getString("mobile"));
                        card.setCreatedAt(cardList.getJSONObject(i).getString("created_at"));
                        card.setImage(cardList.getJSONObject(i).getString("bank_img"));
                        this.walletFragment.bankCards.add(card);
                    }

                    // Posted only after every card has parsed; WalletUiUpdater reads money and
                    // passwordStatus from the fragment.
                    ThreadPoolUtils.runTaskOnUIThread(new WalletUiUpdater(this));
                } else {
                    ToastUtils.showToastOnUiThread(json.getString("msg"));
                }
            } catch (JSONException e) {
                ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
            }

            this.walletFragment.loadEnabled = true;
        }
    }
