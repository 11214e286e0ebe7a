/*
 * Hosts a four-tab home screen plus a fifth action button. It swaps child fragments inside
 * home_base_fragment by tag and highlights the chosen tab. selectedTab holds the tag ("11" to
 * "14") of the visible child. A tab switch first un-highlights the old tab through updateTabViews
 * and highlights the new one. It then calls switchFragment while selectedTab still names the old
 * tab, and only after that stores the new tag. The fifth button opens CenterActivity directly when
 * SessionManager already holds a phone model id; otherwise it asks CenterHighActivity for one and
 * forwards the result in onActivityResult.
 */
package com.lorvemex.mall.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;

public class HomeBaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared instance handed out by getInstance. onDestroy resets it to null so the next call
     * builds a new fragment.
     */
    private static HomeBaseFragment instance;

    /**
     * Creates the fragment on the first call and returns that same object afterwards, until
     * onDestroy clears it.
     */
    public static HomeBaseFragment getInstance() {
        if (instance == null) {
            instance = new HomeBaseFragment();
        }
        return instance;
    }

    /**
     * Each tab has a big label and an underline, shown when the tab is selected, and a small label
     * shown otherwise. Indices 1 to 4 match tags "11" to "14".
     */
    private TextView bigText1;
    private TextView smallText1;
    private TextView bigText2;
    private TextView smallText2;
    private TextView bigText3;
    private TextView smallText3;
    private TextView bigText4;
    private TextView smallText4;
    private TextView lineView1;
    private TextView lineView2;
    private TextView lineView3;
    private TextView lineView4;
    private ImageView image;
    /**
     * Frame animation taken from home_anim, kept in a field so onDestroy can stop it.
     */
    AnimationDrawable animation;
    private FragmentTransaction transaction;

    /**
     * Tag of the child fragment now shown. switchFragment also uses it to find which fragment to
     * hide.
     */
    private String selectedTab = "11";
    /**
     * Message code for the delayed message posted in afterInit and removed in onDestroy.
     */
    int delayMessageWhat = 101;
    Handler handler = new RefreshHandler(this);

    /**
     * Set to false while a tab switch runs and back to true once switchFragment returns.
     */
    private boolean clickEnabled = true;

    /**
     * Reverts the tab named by selectedTab to its unselected look: big label and underline hidden,
     * small label shown. It must run before selectedTab is overwritten because it reads the old
     * value. A tag outside "11" to "14" changes nothing.
     */
    private void updateTabViews() {
        if (selectedTab.equals("11")) {
            bigText1.setVisibility(View.INVISIBLE);
            lineView1.setVisibility(View.INVISIBLE);
            smallText1.setVisibility(View.VISIBLE);
        }
        if (selectedTab.equals("12")) {
            bigText2.setVisibility(View.INVISIBLE);
            lineView2.setVisibility(View.INVISIBLE);
            smallText2.setVisibility(View.VISIBLE);
        }
        if (selectedTab.equals("13")) {
            bigText3.setVisibility(View.INVISIBLE);
            lineView3.setVisibility(View.INVISIBLE);
            smallText3.setVisibility(View.VISIBLE);
        }
        if (selectedTab.equals("14")) {
            bigText4.setVisibility(View.INVISIBLE);
            lineView4.setVisibility(View.INVISIBLE);
            smallText4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getPageName() {
        return HomeBaseFragment.class.getSimpleName();
    }

    @Override
    protected void initData() {
        // Only these five containers use this fragment as their click listener, and onClick tells
        // them apart by view id.
        rootView.findViewById(R.id.fragment_home_base_layout01).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_home_base_layout02).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_home_base_layout03).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_home_base_layout04).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_home_base_layout05).setOnClickListener(this);
    }


    @Override
    protected void initView() {
        bigText1 = (TextView) rootView.findViewById(R.id.fragment_home_base_big01);
        smallText1 = (TextView) rootView.findViewById(R.id.fragment_home_base_small01);
        bigText2 = (TextView) rootView.findViewById(R.id.fragment_home_base_big02);
        smallText2 = (TextView) rootView.findViewById(R.id.fragment_home_base_small02);
        bigText3 = (TextView) rootView.findViewById(R.id.fragment_home_base_big03);
        smallText3 = (TextView) rootView.findViewById(R.id.fragment_home_base_small03);
        bigText4 = (TextView) rootView.findViewById(R.id.fragment_home_base_big04);
        smallText4 = (TextView) rootView.findViewById(R.id.fragment_home_base_small04);
        lineView1 = (TextView) rootView.findViewById(R.id.fragment_home_base_line01);
        lineView2 = (TextView) rootView.findViewById(R.id.fragment_home_base_line02);
        lineView3 = (TextView) rootView.findViewById(R.id.fragment_home_base_line03);
        lineView4 = (TextView) rootView.findViewById(R.id.fragment_home_base_line04);
        image = (ImageView) rootView.findViewById(R.id.fragment_home_base_image);
    }

    @Override
    protected void afterInit() {
        image.setImageResource(R.drawable.home_anim);
        animation = (AnimationDrawable) image.getDrawable();		//获取AnimationDrawable对象
        animation.setOneShot(true);									//该参数为true，则动画只播放一次 为false，则循环播放
        animation.start();
        // After 20000 ms the handler receives message 101, unless onDestroy has removed it first.
        handler.sendEmptyMessageDelayed(delayMessageWhat, 20000);
        clickEnabled = false;
        // selectedTab starts as "11", so tab 1 is reset here and then highlighted again. If no
        // fragment is tagged "11" yet, switchFragment just adds HomeFragment without hiding
        // anything.
        updateTabViews();
        bigText1.setVisibility(View.VISIBLE);
        lineView1.setVisibility(View.VISIBLE);
        smallText1.setVisibility(View.INVISIBLE);
        switchFragment(HomeFragment.getInstance(), "11");
        selectedTab = "11";
        clickEnabled = true;
    }

    /**
     * Request code shared by startActivityForResult in onClick and the check in onActivityResult.
     */
    private int requestCode = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code is handled. The phone name and id returned by
        // CenterHighActivity are passed on under "model" and "phone_id", the same extras used when
        // the model is already known.
        if (resultCode == Activity.RESULT_OK && this.requestCode == requestCode) {
            Intent intent;
            intent = new Intent(getActivity(), CenterActivity.class);
            intent.putExtra("model", data.getStringExtra("phone_name"));
            intent.putExtra("phone_id", data.getStringExtra("phone_id"));
            intent.putExtra("id", R.id.fragment_home_immediately);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_home_base_layout01: {
                // Clicking the tab that is already selected does nothing. Otherwise the steps run
                // in order: reset the old tab, highlight the new one, switch fragments while
                // selectedTab still names the old tag, then store the new tag.
                if (!selectedTab.equals("11") && clickEnabled) {
                    clickEnabled = false;
                    updateTabViews();
                    bigText1.setVisibility(View.VISIBLE);
                    lineView1.setVisibility(View.VISIBLE);
                    smallText1.setVisibility(View.INVISIBLE);
                    switchFragment(HomeFragment.getInstance(), "11");
                    selectedTab = "11";
                    clickEnabled = true;
                }
            }
            break;

            case R.id.fragment_home_base_layout02: {
                // Same steps as tab 1, with GrabOrderFragment under tag "12".
                if (!selectedTab.equals("12") && clickEnabled) {
                    clickEnabled = false;
                    updateTabViews();
                    bigText2.setVisibility(View.VISIBLE);
                    lineView2.setVisibility(View.VISIBLE);
                    smallText2.setVisibility(View.INVISIBLE);
                    switchFragment(GrabOrderFragment.getInstance(), "12");
                    selectedTab = "12";
                    clickEnabled = true;
                }
            }
            break;

            case R.id.fragment_home_base_layout03: {
                // Same steps as tab 1, with ScreenFragment under tag "13".
                if (!selectedTab.equals("13") && clickEnabled) {
                    clickEnabled = false;
                    updateTabViews();
                    bigText3.setVisibility(View.VISIBLE);
                    lineView3.setVisibility(View.VISIBLE);
                    smallText3.setVisibility(View.INVISIBLE);
                    switchFragment(ScreenFragment.getInstance(), "13");
                    selectedTab = "13";
                    clickEnabled = true;
                }
            }
            break;

            case R.id.fragment_home_base_layout04: {
                // Same steps as tab 1, with CouponScreenFragment under tag "14".
                if (!selectedTab.equals("14") && clickEnabled) {
                    clickEnabled = false;
                    updateTabViews();
                    bigText4.setVisibility(View.VISIBLE);
                    lineView4.setVisibility(View.VISIBLE);
                    smallText4.setVisibility(View.INVISIBLE);
                    switchFragment(CouponScreenFragment.getInstance(), "14");
                    selectedTab = "14";
                    clickEnabled = true;
                }
            }
            break;

            case R.id.fragment_home_base_layout05: {
                // The model counts as unknown when phoneModelId is null or equals "0", "" or
                // "null". In that case CenterHighActivity is started for a result, and
                // onActivityResult continues on to CenterActivity.
                if (SessionManager.phoneModelId == null || SessionManager.phoneModelId.equals("0") ||
                        SessionManager.phoneModelId.equals("") || SessionManager.phoneModelId.equals("null")) {
                    Intent intent = new Intent(getActivity(), CenterHighActivity.class);
                    intent.putExtra("id", R.id.fragment_home_immediately);
                    startActivityForResult(intent, requestCode);
                } else {
                    Intent intent = new Intent(getActivity(), CenterActivity.class);
                    intent.putExtra("model", SessionManager.phoneModelName);
                    intent.putExtra("phone_id", SessionManager.phoneModelId);
                    intent.putExtra("id", R.id.fragment_home_immediately);
                    startActivity(intent);
                }

            }
            break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // animation is set only in afterInit, hence the null check.
        if (animation != null) {
            animation.stop();
        }
        // Drops the pending delayed message so it is not delivered after the fragment is
        // destroyed.
        handler.removeMessages(delayMessageWhat);
        // Clears the shared reference only while it still points at this object, so a newer
        // instance created by getInstance is kept.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_base;
    }

    /**
     * Shows targetFragment under tag and hides the fragment tagged selectedTab, if there is one.
     * There are three cases. If the fragment is not added and no fragment has the tag, it is
     * added. If it is not added but the tag already exists, it is only shown. If it is already
     * added, it is shown. Example: the first switch from "11" to "12" hides HomeFragment and adds
     * GrabOrderFragment. Exceptions are caught without a report, and the caller still updates
     * selectedTab.
     */
    private void switchFragment(Fragment targetFragment, String tag) {
        try {
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (!targetFragment.isAdded()) {
                if (getActivity().getSupportFragmentManager().findFragmentByTag(tag) == null) {//是否添加
                    Fragment fromFragment = getActivity().getSupportFragmentManager().findFragmentByTag(selectedTab);
                    if (fromFragment != null) {
                        transaction.hide(fromFragment);
                        transaction.add(R.id.home_base_fragment, targetFragment, tag);
                    } else {
                        transaction.add(R.id.home_base_fragment, targetFragment, tag);
                    }
                } else {//已添加，则显示
                    Fragment fromFragment = getActivity().getSupportFragmentManager().findFragmentByTag(selectedTab);
                    if (fromFragment != null) {
                        transaction.hide(fromFragment);
                        transaction.show(targetFragment);
                    } else {
                        transaction.show(targetFragment);
                    }
                }

            } else {
                Fragment fromFragment = getActivity().getSupportFragmentManager().findFragmentByTag(selectedTab);
                if (fromFragment != null) {
                    transaction.hide(fromFragment);
                    transaction.show(targetFragment);
                } else {
                    transaction.show(targetFragment);
                }
            }

            // The commit happens only while the activity is not finishing. commitAllowingStateLoss
            // lets it go through even after state was saved, and executePendingTransactions
            // applies it at once, before the caller stores the new tag.
            if (!getActivity().isFinishing()) {
                transaction.commitAllowingStateLoss();
                getActivity().getSupportFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {

        }
    }

}
