/*
 * Runs on the UI thread once LoadMineInfoTask has stored the server's "data" object in the
 * fragment's userInfo. It copies that object's fields into the fragment's header views and into
 * session state. It stores the nickname and QR-code URL in fields, masks the mobile number, loads
 * the avatar with Picasso, and sets the message count, money totals, ranking and per-status order
 * tab labels. It then shows or hides the fourth tab layout from the is_directly flag. Any
 * exception, including a missing JSON key, ends binding at that step: views already set keep their
 * new values and the rest keep their old ones.
 */
package com.lorvemex.mall.home;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.squareup.picasso.Picasso;

class BindMineInfoTask implements Runnable {
    final LoadMineInfoTask task;

    BindMineInfoTask(LoadMineInfoTask outer) {
        task = outer;
    }

    @Override
    public void run() {
        try {
            task.owner.nick = task.owner.userInfo.getString("nickname");
            task.owner.qrCodeImageUrl = task.owner.userInfo.getString("get_order_qrcode_img");

            task.owner.nameText.setText(task.owner.userInfo.getString("nickname"));
            // SessionManager.userMobile is static, so the full unmasked number stays available to
            // other code after this binding.
            SessionManager.userMobile = task.owner.userInfo.getString("mobile");
            int length = SessionManager.userMobile.length();
            // Keeps the first three and the last four characters, so "13812345678" (length 11) is
            // shown as "138****5678". A number shorter than four characters makes substring throw,
            // and the catch below then skips every later view.
            task.owner.phoneText.setText(SessionManager.userMobile.substring(0, 3) + "****" + SessionManager.userMobile.substring(length - 4, length));
            task.owner.idText.setText("Id：" + task.owner.userInfo.getString("user_id"));

            String headPath = task.owner.userInfo.getString("head_pic");
            // Both an empty string and the text "null", which org.json's getString returns for a
            // JSON null, fall back to the default image.
            if (!headPath.equals("") && !headPath.equals("null")) {
                // If the download fails, Picasso shows the same default image.
                Picasso.with(BaseApplication.appContext)
                        .load(headPath)
                        .error(R.mipmap.mine_login_default_image)
                        .into(task.owner.headImage);
            } else {
                task.owner.headImage.setImageResource(R.mipmap.mine_login_default_image);
            }

            task.owner.setMsgCount(task.owner.userInfo.getInt("message_num"));
            task.owner.price01Text.setText("¥" + task.owner.userInfo.getString("available_balance"));
            task.owner.price02Text.setText("¥" + task.owner.userInfo.getString("monthly_income"));
            task.owner.price03Text.setText("¥" + task.owner.userInfo.getString("total_income"));
            task.owner.price04Text.setText(task.owner.userInfo.getString("ranking"));

            // The labels are rotated: tabText04 gets the total order count, while tabText01 to
            // tabText03 get the pending, after-sales and completed counts.
            task.owner.tabText04.setText(AppPaths.getStringWithArg(R.string.join_mine_order01, task.owner.userInfo.getString("orders_num")));
            task.owner.tabText01.setText(AppPaths.getStringWithArg(R.string.join_mine_order02, task.owner.userInfo.getString("deal_with_num")));
            task.owner.tabText02.setText(AppPaths.getStringWithArg(R.string.join_mine_order03, task.owner.userInfo.getString("after_sales_num")));
            task.owner.tabText03.setText(AppPaths.getStringWithArg(R.string.join_mine_order04, task.owner.userInfo.getString("completed_num")));

            // Only the exact text "1" hides the fourth tab layout; any other value shows it again.
            if (task.owner.userInfo.getString("is_directly").equals("1")) {
                task.owner.getView().findViewById(R.id.fragment_join_mine_tab_layout04).setVisibility(View.GONE);
            } else {
                task.owner.getView().findViewById(R.id.fragment_join_mine_tab_layout04).setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

        }
    }
}
