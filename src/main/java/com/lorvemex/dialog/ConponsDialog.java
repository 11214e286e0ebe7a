/*
 * Coupon dialog that shows up to four coupons from a list in four fixed slots, with a count of all
 * coupons at the top. The builder holds the list, the confirm label and listener, and the network
 * client. create wires each slot's click to a listener given the builder and content view.
 * receiveCoupon is the entry point for claiming one coupon: it checks login and connectivity, then
 * hands the work to a pool thread. Coupons beyond the fourth are counted but not shown.
 */
package com.lorvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.c.model.CouponActive;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.List;

public class ConponsDialog extends Dialog {

    public static class Builder {

        Context context;
        DialogInterface.OnClickListener positiveListener;
        /**
         * Read by create for the count and the four slots. It may be null, which shows a count of
         * 0 and hides every slot.
         */
        List<CouponActive> coupons;
        /**
         * Set by create to the confirm button, so code holding the builder can reach that button
         * after the dialog is built.
         */
        TextView positiveButton;
        boolean enabled = true;
        /**
         * Created by receiveCoupon on first use and reused for later claims from the same builder.
         */
        HttpPoster networkClient;
        private String positiveText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCoupons(List<CouponActive> list) {
            this.coupons = list;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Reads the builder's fields once, so setCoupons and setPositiveButton must be called
         * before it.
         */
        public ConponsDialog create() {
            LayoutInflater inflater = null;
            try{
                inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }catch(Exception e){
            }

            ConponsDialog conponsDialog = new ConponsDialog(context, R.style.dialog);

            View contentView = inflater.inflate(R.layout.dialog_conpons, null);
            conponsDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The back view is wired for every dialog, whatever the coupon list holds.
            contentView.findViewById(R.id.dialog_conpons_back).setOnClickListener(new ConponsCancelListener(this, conponsDialog));

            //显示对话框上面的可用卡券总数
            if(coupons != null){
                ((TextView) contentView.findViewById(R.id.dialog_conpons_count)).setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_count, coupons.size()+""));
            }else{
                ((TextView) contentView.findViewById(R.id.dialog_conpons_count)).setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_count, "0"));
            }

            //卡券1的显示
            try{
                // Each slot runs in its own try block. A null list, a list shorter than the slot's
                // index, or a null field in that coupon hides just that slot; for example, a
                // two-coupon list shows slots 1 and 2 and hides 3 and 4. A type of "0" shows the
                // click-to-receive text, and any other value shows the already-received text.
                if(coupons.get(0).getType().equals("0")){
                    ((TextView) contentView.findViewById(R.id.dialog_conpons_obtain01)).setText(AppPaths.getString2(R.string.memory_grab_order_click_receive));
                }else{
                    ((TextView) contentView.findViewById(R.id.dialog_conpons_obtain01)).setText(AppPaths.getString2(R.string.memory_grab_order_receive_already));
                }
                ((TextView) contentView.findViewById(R.id.dialog_conpons_money01)).setText(coupons.get(0).getMoney());
                ((TextView) contentView.findViewById(R.id.dialog_conpons_condition01)).setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip, coupons.get(0).getCondition().split("\\.")[0]));

                // The click listener is attached only after the slot's texts are set, so a slot
                // hidden by an exception gets no handler.
                contentView.findViewById(R.id.dialog_conpons_layout01).setOnClickListener(new ConponsObtainFirstListener(this, contentView));
            }catch(Exception e){
                contentView.findViewById(R.id.dialog_conpons_layout01).setVisibility(View.GONE);
            }

            //卡券2的显示
            try{
                // Slots 2 to 4 repeat slot 1 with indexes 1 to 3 and their own view ids. In every
                // slot the condition is cut at its first dot, so "100.00" shows as "100" and a
                // value without a dot shows whole. The money text is shown unchanged.
                if(coupons.get(1).getType().equals("0")){
                    ((TextView) contentView.findViewById(R.id.dialog_conpons_obtain02)).setText(AppPaths.getString2(R.string.memory_grab_order_click_receive));
                }else{
                    ((TextView) contentView.findViewById(R.id.dialog_conpons_obtain02)).setText(AppPaths.getString2(R.string.memory_grab_order_receive_already));
                }
                ((TextView) contentView.findViewById(R.id.dialog_conpons_money02)).setText(coupons.get(1).getMoney());
                ((TextView) contentView.findViewById(R.id.dialog_conpons_condition02)).setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip, coupons.get(1).getCondition().split("\\.")[0]));

                contentView.findViewById(R.id.dialog_conpons_layout02).setOnClickListener(new ConponsObtainSecondListener(this, contentView));
            }catch(Exception e){
                contentView.findViewById(R.id.dialog_conpons_layout02).setVisibility(View.GONE);
            }

            //卡券3的显示
            try{
                if(coupons.get(2).getType().equals("0")){
                    ((TextView) contentView.findViewById(R.id.dialog_conpons_obtain03)).setText(AppPaths.getString2(R.string.memory_grab_order_click_receive));
                }else{
                    ((TextView) contentView.findViewById(R.id.dialog_conpons_obtain03)).setText(AppPaths.getString2(R.string.memory_grab_order_receive_already));
                }
                ((TextView) contentView.findViewById(R.id.dialog_conpons_money03)).setText(coupons.get(2).getMoney());
                ((TextView) contentView.findViewById(R.id.dialog_conpons_condition03)).setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip, coupons.get(2).getCondition().split("\\.")[0]));

                contentView.findViewById(R.id.dialog_conpons_layout03).setOnClickListener(new ConponsObtainThirdListener(this, contentView));
            }catch(Exception e){
                contentView.findViewById(R.id.dialog_conpons_layout03).setVisibility(View.GONE);
            }

            //卡券4的显示
            try{
                if(coupons.get(3).getType().equals("0")){
                    ((TextView) contentView.findViewById(R.id.dialog_conpons_obtain04)).setText(AppPaths.getString2(R.string.memory_grab_order_click_receive));
                }else{
                    ((TextView) contentView.findViewById(R.id.dialog_conpons_obtain04)).setText(AppPaths.getString2(R.string.memory_grab_order_receive_already));
                }
                ((TextView) contentView.findViewById(R.id.dialog_conpons_money04)).setText(coupons.get(3).getMoney());
                ((TextView) contentView.findViewById(R.id.dialog_conpons_condition04)).setText(AppPaths.getStringWithArg(R.string.memory_grab_order_use_tip, coupons.get(3).getCondition().split("\\.")[0]));

                contentView.findViewById(R.id.dialog_conpons_layout04).setOnClickListener(new ConponsObtainFourthListener(this, contentView));
            }catch(Exception e){
                contentView.findViewById(R.id.dialog_conpons_layout04).setVisibility(View.GONE);
            }

            positiveButton  = ((TextView) contentView.findViewById(R.id.dialog_conpons_positiveButton));
            if (this.positiveText != null) {
                ((TextView) contentView.findViewById(R.id.dialog_conpons_positiveButton)).setText(this.positiveText);
                // The confirm handler is attached only when both a label and a listener were
                // given. A label without a listener leaves a visible button with no handler from
                // this code.
                if (this.positiveListener != null) {
                    ((TextView) contentView.findViewById(R.id.dialog_conpons_positiveButton)).setOnClickListener(new ConponsConfirmListener(this, conponsDialog));
                }
            }else {
                contentView.findViewById(R.id.dialog_conpons_positiveButton).setVisibility(View.GONE);
            }

            conponsDialog.setContentView(contentView);

            return conponsDialog;
        }

        /**
         * Claims the coupon at position. The position and the slot's button are passed unchanged
         * to CouponReceiveTask, which runs off the UI thread.
         */
        void receiveCoupon(int position, TextView button) {
            // A null token means there is no logged-in session, so the login screen opens and
            // nothing is claimed.
            if (SessionManager.token == null) {
                Intent intent = new Intent(BaseApplication.appContext, LoginToActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from the
                // application context instead of an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.appContext.startActivity(intent);
                return;
            }

            // The client is created here rather than in the constructor, so a builder that never
            // claims a coupon never creates one.
            if (networkClient == null) {
                networkClient = new HttpPoster();
            }

            // The claim runs on a pool thread only when the device is connected. Otherwise the
            // user sees a network-error toast and the click has no other effect.
            if(NetworkMonitor.getInstance().isConnected()){
                ThreadPoolUtils.runTaskOnThread(new CouponReceiveTask(this, position, button));
            }else{
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
        }
    }

    public ConponsDialog(Context context) {
        super(context);
    }

    public ConponsDialog(Context context, int theme) {
        super(context, theme);
    }
}
