/*
 * Lets the user pick a color and one or more faults for a phone model, shows the summed price, and
 * opens the next order step. initView finds the views and puts a header with model, image and
 * color grid above the fault list. initData wires the click and refresh listeners. afterInit reads
 * the starting model from the activity intent, builds both adapters and starts a load through
 * PhoneFaultLoader. Without a connection the load is put off until NetworkMonitor reports one.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.adapter2.ColorAdapter;
import com.lorvemex.adapter2.FailureChooseAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.model.order.ColorData;
import com.lorvemex.model.order.PhoneFaultData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.cardview.ScrollGridView;
import com.lorvemex.view.padding.PaddingViewSize;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FailureChooseFragment extends BaseFragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        FailureChooseAdapter.FailureChooseCallback,
        NetworkMonitor.NetworkListener {

    /**
     * FailureChooseDismissRunnable reads this and loadingView directly, so both must stay
     * non-private.
     */
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView priceText;
    private ImageView headImage;
    private TextView modelText;
    private ScrollGridView colorGridView;

    String phoneId;
    FailureChooseAdapter listAdapter;
    ColorAdapter gridAdapter;
    String faultId;
    String type;
    List<ColorData> colorList;
    List<PhoneFaultData> faultList;
    private View headerView;
    private String headImageName = "failure_top_image.png";
    Loading_view loadingView;
    /**
     * Index into colorList of the chosen color. It is -1 until the user taps one, and the next
     * button will not go on while it is -1.
     */
    int selectedColor = -1;
    private AddressData address;
    /**
     * changeRequestCode (1) and nextRequestCode (2) tell onActivityResult which CenterHighActivity
     * trip is returning, because both trips open the same activity.
     */
    private int changeRequestCode = 1;

    private int nextRequestCode = 2;

    /**
     * idle gates the retry in onNetworkChanged; pendingLoad marks a load put off because there
     * was no connection.
     */
    boolean idle = true;

    /**
     * Set wherever a load is put off for lack of a connection (afterInit and onActivityResult),
     * and cleared by onNetworkChanged just before it loads.
     */
    private boolean pendingLoad = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A model change returns a new phone id, name and fault id. These replace the current ones
        // and the list reloads, or the reload waits for the network as in afterInit.
        if (resultCode == Activity.RESULT_OK && changeRequestCode == requestCode) {
            phoneId = data.getStringExtra("phone_id");
            modelText.setText(data.getStringExtra("phone_name"));
            faultId = data.getStringExtra("fault_id");

            if (NetworkMonitor.getInstance().isConnected()) {
                loadingView.show();
                loadData();
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                pendingLoad = true;
                NetworkMonitor.getInstance().addListener(this);
            }
        } else if (resultCode == Activity.RESULT_OK && nextRequestCode == requestCode) {
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_CANCELED && nextRequestCode == requestCode && data != null) {
            address = data.getParcelableExtra("address");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The change and next buttons both open CenterHighActivity; only the "id" extra and the
        // request code set the two trips apart.
        switch (v.getId()) {
            case R.id.failure_choose_change:
                intent = new Intent(getActivity(), CenterHighActivity.class);
                intent.putExtra("id", v.getId());
                startActivityForResult(intent, changeRequestCode);
                break;
            case R.id.failure_choose_xieyi_layout:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("path", "https://wx.phonerepair.example/api/service/service_desc?type=1");
                intent.putExtra("title", AppPaths.getString2(R.string.help_center_text01));
                startActivity(intent);
                break;
            case R.id.failure_choose_next:
                // The checks run in this order: color, then faults, then login. The first one that
                // fails shows its toast, and no activity starts except the login screen.
                if (selectedColor == -1) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.failure_choose_color_tip));
                } else if (listAdapter.getSelectedCount() == 0) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.failure_choose_failure_tip));
                } else if (SessionManager.token == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                    intent = new Intent(getActivity(), LoginToActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), CenterHighActivity.class);
                    intent.putExtra("id", v.getId());
                    intent.putExtra("modelId", phoneId);
                    intent.putExtra("modelName", modelText.getText().toString());
                    // The price goes out as the displayed text, for example "¥42.50", not as a
                    // number.
                    intent.putExtra("modelPrice", priceText.getText().toString());
                    intent.putExtra("color", colorList.get(selectedColor));
                    intent.putExtra("address", address);
                    intent.putParcelableArrayListExtra("failureList", (ArrayList<? extends Parcelable>) listAdapter.getSelectedFaults());
                    startActivityForResult(intent, nextRequestCode);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that a later network change does not call onNetworkChanged on a destroyed
        // fragment.
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one color carries isDefault "1", because the old choice is reset before the new one
        // is set. Tapping 2 and then 0 leaves color 0 at "1", color 2 at "0" and selectedColor at
        // 0.
        if (selectedColor != -1) {
            colorList.get(selectedColor).setIsDefault("0");
        }
        colorList.get(position).setIsDefault("1");
        selectedColor = position;
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the data on a worker thread.
     */
    final void loadData() {
        ThreadPoolUtils.runTaskOnThread(new PhoneFaultLoader(this));
    }

    final void onLoadFinished() {
        // Callers show loadingView before loadData. This posts FailureChooseDismissRunnable so
        // that closing the dialog and stopping the spinner happen on the UI thread.
        ThreadPoolUtils.runTaskOnUIThread(new FailureChooseDismissRunnable(this));
    }

    /**
     * FailureChooseAdapter calls this back, since it is given this fragment in afterInit. Only
     * faults with a spec id and isDefault "1" are summed, and a price that fails to parse adds
     * nothing. Prices "30" and "12.5" give "¥42.50"; an empty selection gives "¥0.00".
     */
    @Override
    public void onDataChanged() {
        float price = 0;
        for (int i = 0; i < faultList.size(); i++) {
            if (faultList.get(i).getSpecId() != null && faultList.get(i).getIsDefault().equals("1")) {
                try {
                    price += Float.parseFloat(faultList.get(i).getPrice());
                } catch (NumberFormatException e) {
                }
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        priceText.setText("\u00A5" + df.format(price));
    }

    @Override
    protected String getPageName() {
        return FailureChooseFragment.class.getSimpleName();
    }

    @Override
    protected void initData() {
        // Needs headerView and colorGridView, which initView creates.
        refreshLayout.setOnRefreshListener(new FaultRefreshListener(this));
        rootView.findViewById(R.id.failure_choose_xieyi_layout).setOnClickListener(this);
        rootView.findViewById(R.id.failure_choose_next).setOnClickListener(this);
        colorGridView.setOnItemClickListener(this);
        headerView.findViewById(R.id.failure_choose_change).setOnClickListener(this);
    }

    /**
     * Runs before initData, which needs the header views made here. The header is inflated without
     * a parent and added with addHeaderView, so it scrolls with the faults and takes list position
     * 0.
     */
    @Override
    protected void initView() {
        loadingView = new Loading_view(getActivity(), R.style.CustomDialog);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.failure_choose_swiperefreshlayout);
        listView = (ListView) rootView.findViewById(R.id.failure_choose_listview);
        priceText = (TextView) rootView.findViewById(R.id.failure_choose_price);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_failure_choose_head, null);
        headImage = (ImageView) headerView.findViewById(R.id.failure_choose_head_image);
        modelText = (TextView) headerView.findViewById(R.id.failure_choose_model);
        colorGridView = (ScrollGridView) headerView.findViewById(R.id.failure_choose_gridview);

        listView.addHeaderView(headerView);
        listView.addFooterView(new PaddingViewSize(getActivity(), "medium"));
    }

    /**
     * Reads phone_id, fault_id, type and model from the host activity's intent. It uses modelText
     * and the list views, so initView must already have run.
     */
    @Override
    protected void afterInit() {
        phoneId = getActivity().getIntent().getStringExtra("phone_id");
        faultId = getActivity().getIntent().getStringExtra("fault_id");
        type = getActivity().getIntent().getStringExtra("type");
        modelText.setText(getActivity().getIntent().getStringExtra("model"));
        Picasso.with(BaseApplication.appContext).load("http://img.phonerepair.example/" + headImageName).into(headImage);
        gridAdapter = new ColorAdapter(colorList);
        colorGridView.setAdapter(gridAdapter);
        listAdapter = new FailureChooseAdapter(faultList, this);
        listView.setAdapter(listAdapter);
        // If connected, it shows the spinner and loads. Otherwise it shows a toast, marks the load
        // pending and waits for a network callback.
        if (NetworkMonitor.getInstance().isConnected()) {
            loadingView.show();
            loadData();
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            pendingLoad = true;
            NetworkMonitor.getInstance().addListener(this);
        }
    }

    /**
     * The listener stays registered after the deferred load until onDestroy. Later callbacks do
     * nothing while pendingLoad is false.
     */
    @Override
    public void onNetworkChanged() {
        // pendingLoad is cleared before loading, so one deferral triggers at most one load;
        // idle false suppresses it.
        if (NetworkMonitor.getInstance().isConnected() && idle && pendingLoad) {
            pendingLoad = false;
            loadingView.show();
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_failure_choose;
    }
}
