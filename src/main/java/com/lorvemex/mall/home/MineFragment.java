/*
 * Shows the personal page: the login state, avatar, unread message badge and four order counts,
 * plus entries that open order lists, addresses, CenterActivity or a confirmation dialog. A single
 * static instance is handed out by getInstance and dropped in onDestroy. Base-fragment hooks split
 * the work: getLayoutId registers for session changes, initView binds the views, initData wires
 * clicks and afterInit fills the views from SessionManager.user. afterInit also reruns on each
 * onSessionChanged. Clicks that need an account check SessionManager.token and send a logged-out
 * user to LoginToActivity.
 */
package com.lorvemex.mall.home;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.address.AddressListActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.MessageCenterActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.fragment.mall.ProductOrderListActivity;
import com.lorvemex.fragment.order.OrderListActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.view.baseitem.CircleImageView;
import com.squareup.picasso.Picasso;

public class MineFragment extends BaseFragment implements View.OnClickListener, SessionManager.SessionListener {

    /**
     * Shared by every getInstance call; onDestroy clears it only when this object is the one being
     * destroyed, so a newer instance is not wiped.
     */
    private static MineFragment instance;

    /**
     * Creates the fragment on the first call and returns that same object until onDestroy resets
     * the field.
     */
    public static MineFragment getInstance(){
        if (instance == null) {
            instance = new MineFragment();
        }
        return instance;
    }

    /**
     * Bound in initView. stateText1 to stateText4 hold the values of getCountWaitpay,
     * getCountWaitsend, getCountWaitreceive and getCountWaitccomment, in that order.
     */
    private TextView nickName, msgTip ,
    stateText1 ,stateText2 ,stateText3 ,stateText4;
    private CircleImageView headImage;
    private TextView introduce;

    @Override
    protected String getPageName() {
        return MineFragment.class.getSimpleName();
    }

    /**
     * Makes this fragment the click handler for the message icon, the setting entry, the user
     * header, four tab layouts, four state counters and four choose layouts; onClick tells them
     * apart by view id.
     */
    @Override
    protected void initData() {

        rootView.findViewById(R.id.fragment_mine_msg).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_setting).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_user_layout).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_tab_layout01).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_tab_layout02).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_tab_layout03).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_tab_layout04).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_tab_state01).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_tab_state02).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_tab_state03).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_tab_state04).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_choose_layout01).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_choose_layout02).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_choose_layout03).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mine_choose_layout04).setOnClickListener(this);
    }

    /**
     * Caches the views that afterInit writes to; nickName stays null until this runs, and
     * afterInit uses that as its guard.
     */
    @Override
    protected void initView() {

        msgTip = (TextView) rootView.findViewById(R.id.fragment_mine_msg_tip);

        headImage = (CircleImageView) rootView.findViewById(R.id.fragment_mine_head);

        nickName = (TextView) rootView.findViewById(R.id.fragment_mine_nick);

        introduce = (TextView) rootView.findViewById(R.id.fragment_mine_introduce);

        stateText1 = (TextView) rootView.findViewById(R.id.fragment_mine_tab_state_text01);
        stateText2 = (TextView) rootView.findViewById(R.id.fragment_mine_tab_state_text02);
        stateText3 = (TextView) rootView.findViewById(R.id.fragment_mine_tab_state_text03);
        stateText4 = (TextView) rootView.findViewById(R.id.fragment_mine_tab_state_text04);
    }

    @Override
    protected void afterInit() {
        // Skips the whole update while views are not bound yet, e.g. when onSessionChanged fires
        // before initView has run.
        if (nickName != null) {
            // Logged out: placeholder texts, the default avatar, a hidden badge and zero in all
            // four counts.
            if (SessionManager.user == null) {
                nickName.setText(getActivity().getString(R.string.mine_text_login_tip));
                introduce.setText(getActivity().getString(R.string.mine_text_introduce2));
                headImage.setImageResource(R.mipmap.mine_login_default_image);
                msgTip.setVisibility(View.GONE);

                stateText1.setText("0");
                stateText2.setText("0");
                stateText3.setText("0");
                stateText4.setText("0");
            } else {
                nickName.setText(SessionManager.user.getNickName());
                introduce.setText(SessionManager.user.getSlogan());
                // A null avatar, an empty one or the literal text "null" counts as none and falls
                // back to the default image; Picasso also shows that image if loading fails.
                if (SessionManager.user.getAvatar() != null
                        && !SessionManager.user.getAvatar().equals("")
                        && !SessionManager.user.getAvatar().equals("null")) {
                    Picasso.with(BaseApplication.appContext)
                            .load(SessionManager.user.getAvatar())
                            .error(R.mipmap.mine_login_default_image)
                            .into(headImage);
                } else {
                    headImage.setImageResource(R.mipmap.mine_login_default_image);
                }

                // A null or "0" message count hides the badge.
                if (SessionManager.user.getMsgIsview() == null
                        || SessionManager.user.getMsgIsview().equals("0")) {
                    msgTip.setVisibility(View.GONE);
                } else {
                    msgTip.setVisibility(View.VISIBLE);
                    // Counts above 99 show as "99", e.g. "150" parses to 150 and is capped, while
                    // "7" shows as is; text that does not parse, such as "abc", is shown
                    // unchanged.
                    try {
                        if (Integer.parseInt(SessionManager.user.getMsgIsview()) <= 99) {
                            msgTip.setText(SessionManager.user.getMsgIsview());
                        } else {
                            msgTip.setText("99");
                        }
                    } catch (Exception e) {
                        msgTip.setText(SessionManager.user.getMsgIsview());
                    }
                }

                // Each count shows "0" when the user object has no value for it.
                if (SessionManager.user.getCountWaitpay() != null) {
                    stateText1.setText(SessionManager.user.getCountWaitpay());
                } else {
                    stateText1.setText("0");
                }

                if (SessionManager.user.getCountWaitsend() != null) {
                    stateText2.setText(SessionManager.user.getCountWaitsend());
                } else {
                    stateText2.setText("0");
                }

                if (SessionManager.user.getCountWaitreceive() != null) {
                    stateText3.setText(SessionManager.user.getCountWaitreceive());
                } else {
                    stateText3.setText("0");
                }

                if (SessionManager.user.getCountWaitccomment() != null) {
                    stateText4.setText(SessionManager.user.getCountWaitccomment());
                } else {
                    stateText4.setText("0");
                }

            }
        }
    }

    /**
     * Registers this fragment for session changes whenever the layout id is requested; onDestroy
     * removes it, so the two calls must stay paired.
     */
    @Override
    protected int getLayoutId() {
        SessionManager.getInstance().addListener(this);
        return R.layout.fragment_mine;
    }

    /**
     * Dispatches on view id. Entries that need an account check SessionManager.token; with a null
     * token most of them show the login tip and open LoginToActivity.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fragment_mine_msg:
                if (SessionManager.token == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                    startActivity(new Intent(getActivity(), LoginToActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                }

                break;
            // Opens CenterActivity with no token check.
            case R.id.fragment_mine_setting:
                openCenter(v.getId());
                break;
            // A logged-out tap on the user header opens login without the tip toast that the other
            // entries show.
            case R.id.fragment_mine_user_layout:
                if (SessionManager.token == null) {
                    startActivity(new Intent(getActivity(), LoginToActivity.class));
                } else {
                    openCenter(v.getId());
                }

                break;
            // The four counters open the product order list for types 1 to 4; openProductOrders
            // does their login check.
            case R.id.fragment_mine_tab_state01:
                openProductOrders(1);
                break;
            case R.id.fragment_mine_tab_state02:
                openProductOrders(2);
                break;
            case R.id.fragment_mine_tab_state03:
                openProductOrders(3);
                break;
            case R.id.fragment_mine_tab_state04:
                openProductOrders(4);
                break;
            case R.id.fragment_mine_tab_layout01:
                if (SessionManager.token == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                    startActivity(new Intent(getActivity(), LoginToActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OrderListActivity.class));
                }

                break;
            case R.id.fragment_mine_tab_layout02:
                if (SessionManager.token == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                    startActivity(new Intent(getActivity(), LoginToActivity.class));
                } else {
                    openCenter(v.getId());
                }

                break;
            case R.id.fragment_mine_tab_layout03:
                if (SessionManager.token == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                    startActivity(new Intent(getActivity(), LoginToActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AddressListActivity.class));
                }
                break;
            // Type 0 opens the full product order list.
            case R.id.fragment_mine_tab_layout04:
                openProductOrders(0);
                break;
            // Shows the text joined from two string resources in a dialog whose confirm button
            // goes to DialClickListener and whose cancel button goes to CancelClickListener.
            case R.id.fragment_mine_choose_layout01:
                AlertDialog.Builder callBuilder = new AlertDialog.Builder(getActivity())
                        .setMessage(AppPaths.getString2(R.string.mine_text_tel_left)
                                        + AppPaths.getString2(R.string.home_text_bottom_tels)
                        )//设置显示的内容
                        .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new DialClickListener(this))
                        .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel), new CancelClickListener(this));//添加返回按钮
                callBuilder.show();
                break;
            // Choose layouts 2 to 4 pass their own view id, so CenterActivity can tell which entry
            // was tapped.
            case R.id.fragment_mine_choose_layout02:
                openCenter(v.getId());
                break;
            case R.id.fragment_mine_choose_layout03:
                openCenter(v.getId());
                break;
            case R.id.fragment_mine_choose_layout04:
                openCenter(v.getId());
                break;
            default:
                break;
        }

    }

    /**
     * 获取订单的类型
     * 0 所有订单
     * 1 待付款
     * 2 待发货
     * 3 待收货
     * 4 待评价
     *
     * @param type
     */
    private void openProductOrders(int type) {
        // Logged in: the type goes in the "choose" extra, e.g. tapping the third counter sends 3.
        if (SessionManager.token != null) {
            Intent intent = new Intent(getActivity(), ProductOrderListActivity.class);
            intent.putExtra("choose", type);
            startActivity(intent);
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
            startActivity(new Intent(getActivity(), LoginToActivity.class));
        }
    }


    /**
     * 开启设置功能的界面，这里我需要传一个参数过去，是判断点击的是哪一项
     *
     * @param id
     */
    private void openCenter(int id) {
        // CenterActivity gets the tapped view id under the "id" extra. The callers are the setting
        // entry, the user header, the second tab and choose layouts 2 to 4, so changing one of
        // those ids changes what CenterActivity receives.
        Intent intent = new Intent(getActivity(), CenterActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks SessionManager for a user info refresh each time the page resumes.
        SessionManager.getInstance().refreshUserInfo();
    }

    /**
     * Unregisters the session listener and clears the static instance, so the next getInstance
     * call builds a new fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().removeListener(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Session changes reuse afterInit to redraw the page; its nickName check keeps it away from
     * views that are not bound yet.
     */
    @Override
    public void onSessionChanged() {
        afterInit();
    }
}
