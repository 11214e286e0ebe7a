/*
 * Fragment showing a three-tab walkthrough of service steps, one step per ViewPager page. Each tab
 * owns three parallel arrays (titles, descriptions, image file names), and switching tabs pushes
 * that tab's arrays into the single shared pager adapter. On a switch it also resets the pager to
 * its first page and resizes the dot indicator to the new page count. initView looks up the views,
 * initData wires tab clicks and the page listener, and afterInit builds the adapter and opens the
 * second tab. selectTab dereferences pagerAdapter, so it only works once afterInit has created the
 * adapter.
 */
package com.lorvemex.fragment.setting;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.servicepager.ServicePagerAdapter;
import com.lorvemex.view.viewpager.ViewPagerStateView;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 服务流程 的fragment
 *
 */

public class ServiceProcessFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Clickable tab headers; onClick maps each one's id to tab index 0, 1 or 2.
     */
    private TextView tabBackground1;
    private TextView tabBackground2;
    private TextView tabBackground3;

    /**
     * Highlight overlays: selectTab makes the one for the current tab VISIBLE and the previous one
     * INVISIBLE.
     */
    private AutoRelativeLayout tabLayout1;
    private AutoRelativeLayout tabLayout2;
    private AutoRelativeLayout tabLayout3;

    private ViewPager viewPager;
    private ServicePagerAdapter pagerAdapter;
    /**
     * Page indicator whose dot count selectTab resets to the adapter's page count after every tab
     * switch.
     */
    ViewPagerStateView mState;

    /**
     * The title, description and image arrays of a tab are parallel, with index i of each
     * describing step i. Tab 1 has 6 entries in each array and tabs 2 and 3 have 5, so an edit
     * must keep a tab's three arrays the same length.
     */
    private String[] stepTitlesTab1 = new String[]{"预约下单", "客服接单", "顺丰上门取件", "收到设备", "全程录像监控", "维修完成"};
    private String[] stepTitlesTab2 = new String[]{"预约下单", "客服接单", "工程师接单", "工程师上门", "线上支付"};
    private String[] stepTitlesTab3 = new String[]{"预约下单", "客服接单", "速修通维修体验店", "工程师接单", "线上支付"};

    private String[] stepDescriptionsTab1 = new String[]{"您可通过速修通微信公众号、速修通官网、400客服热线进行下单操作",
            "客服通过电话与用户确认手机设备的故障详情,以及邮寄注意事项",
            "用户联系顺丰进行上门取件，速修通双程包邮。",
            "工作人员收到设备后，会与您致电核对设备详情；随即进行检测后与您来电报价",
            "收发快递和维修全过程都实时全程录像监控，用户可随时要求下载并观看维修监控",
            "您的设备维修完成后，工作人员将会与您来电核对收件地址以及付款方式；最后会以顺丰包邮的形式为您寄回，安全为您。 （您可以采用线上支付，或顺丰代收款均可）"

    };
    private String[] stepDescriptionsTab2 = new String[]{"您可通过速修通微信公众号、速修通官网、400客服热线进行下单操作",
            "客服通过电话与用户确认手机设备的故障详情,以及工程师上门的时间地点",
            "用户提交订单后，我们会就近匹配用户附近的工程师进行接单",
            "我们的维修工程师将会准时上门为您进行维修服务",
            "完成维修后，在维修工程师的指引下进行线上支付，并对维修工程师的服务进行评价"

    };
    private String[] stepDescriptionsTab3 = new String[]{"您可通过速修通微信公众号、速修通官网、400客服热线提前进行下单操作（避免等待）",
            "客服通过电话与用户确认手机设备的故障详情,以及门店的详细地址和预约时间",
            "示例省示例市示例区示例大厦3楼301（示例路站A出口直行200米，示例购物中心对面）",
            "用户到店后，我们会立即为您安排工程师进行维修",
            "完成维修后，在门店客服的指引下进行线上或线下支付，并对维修工程师的服务进行评价"

    };

    /**
     * Image file names. Some are shared between tabs: service_process_0203.png is step 3 of tab 2
     * and step 4 of tab 3.
     */
    private String[] stepImagesTab1 = new String[]{
            "service_process_01.png",
            "service_process_02.png",
            "service_process_0103.png",
            "service_process_0104.png",
            "service_process_0105.png",
            "service_process_06.png"};
    private String[] stepImagesTab2 = new String[]{
            "service_process_01.png",
            "service_process_02.png",
            "service_process_0203.png",
            "service_process_0204.png",
            "service_process_0205.png"};

    private String[] stepImagesTab3 = new String[]{
            "service_process_01.png",
            "service_process_02.png",
            "service_process_0303.png",
            "service_process_0203.png",
            "service_process_0205.png"};

    /**
     * Index of the highlighted tab, 0 to 2. It starts at 0 before any tab is chosen, so the first
     * selectTab call hides tabLayout1 even though it was never shown.
     */
    private int currentTab = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_process;
    }

    @Override
    protected String getPageName() {
        return ServiceProcessFragment.class.getSimpleName();
    }

    @Override
    protected void initView() {
        tabBackground1 = (TextView) rootView.findViewById(R.id.service_process_tab_bg01);
        tabBackground2 = (TextView) rootView.findViewById(R.id.service_process_tab_bg02);
        tabBackground3 = (TextView) rootView.findViewById(R.id.service_process_tab_bg03);
        tabLayout1 = (AutoRelativeLayout) rootView.findViewById(R.id.service_process_tab_layout01);
        tabLayout2 = (AutoRelativeLayout) rootView.findViewById(R.id.service_process_tab_layout02);
        tabLayout3 = (AutoRelativeLayout) rootView.findViewById(R.id.service_process_tab_layout03);

        viewPager = (ViewPager) rootView.findViewById(R.id.service_process_viewpager);
        mState = (ViewPagerStateView) rootView.findViewById(R.id.service_process_state);
    }

    @Override
    protected void initData() {

        tabBackground1.setOnClickListener(this);
        tabBackground2.setOnClickListener(this);
        tabBackground3.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ServicePageChangeListener(this));

    }

    @Override
    protected void afterInit() {
        // The adapter starts with empty arrays; selectTab, called next, supplies the real content
        // through refresh.
        pagerAdapter = new ServicePagerAdapter(new String[]{}, new String[]{}, new String[]{});
        viewPager.setAdapter(pagerAdapter);

        // The screen opens on the second tab. Trace: currentTab is 0, so tabLayout1 is hidden,
        // tabLayout2 is shown, tab 2's five-step arrays are loaded and the indicator gets 5 dots.
        selectTab(1);



    }

    /**
     * Switches the visible tab: hide the old overlay, record the new index, show its overlay and
     * refill the adapter. An index outside 0 to 2 still sets currentTab, but it shows no overlay
     * and leaves the adapter content unchanged.
     */
    private void selectTab(int tab) {
        switch (currentTab) {
            case 0:
                tabLayout1.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabLayout2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tabLayout3.setVisibility(View.INVISIBLE);
                break;
        }
        currentTab = tab;
        switch (currentTab) {
            case 0:
                tabLayout1.setVisibility(View.VISIBLE);
                pagerAdapter.refresh(stepTitlesTab1, stepDescriptionsTab1, stepImagesTab1);
                break;
            case 1:
                tabLayout2.setVisibility(View.VISIBLE);
                pagerAdapter.refresh(stepTitlesTab2, stepDescriptionsTab2, stepImagesTab2);
                break;
            case 2:
                tabLayout3.setVisibility(View.VISIBLE);
                pagerAdapter.refresh(stepTitlesTab3, stepDescriptionsTab3, stepImagesTab3);
                break;
        }
        // Jumps back to page 0 with smooth scrolling off, so each newly selected tab starts at its
        // first step without animating across pages.
        viewPager.setCurrentItem(0, false);
        // The count is read from the adapter after refresh, so the number of dots follows the
        // loaded array length: 6 for tab 1, 5 for the others.
        mState.setCount(pagerAdapter.getCount(), R.drawable.circle_gray, R.drawable.circle_blue);
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_process_tab_bg01:
                // Each guard skips re-selecting the tab that is already shown, so tapping it again
                // does not reset the pager to page 0.
                if (currentTab != 0) {
                    selectTab(0);
                }
                break;
            case R.id.service_process_tab_bg02:
                if (currentTab != 1) {
                    selectTab(1);
                }
                break;
            case R.id.service_process_tab_bg03:
                if (currentTab != 2) {
                    selectTab(2);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Animation on the indicator is cleared after the base class has finished its own
        // teardown.
        mState.clearAnimation();
    }
}
