/*
 * Lets the user pick a phone model from two brand groups, or search across both, and returns the
 * chosen model's id and display name to the calling activity. afterInit creates empty adapters and
 * starts loading through loadModels. When offline it instead sets pendingLoad and waits for
 * onNetworkChanged. The switch button flips currentTab, and refreshSelection repoints both
 * adapters at that tab's group and remembered brand index. The search button hands every model to
 * SearchModelActivity, and onActivityResult turns its pick into this activity's result and
 * finishes it. Until both brand lists are set, search and switch clicks do nothing.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter2.BrandAdapter;
import com.lorvemex.adapter2.ModelAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.order.PhoneBrand;
import com.lorvemex.model.order.PhoneModel;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.cardview.ScrollGridView;
import com.lorvemex.view.padding.PaddingViewSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择型号页面
 */
public class ChooseModelFragment extends BaseFragment implements View.OnClickListener, NetworkMonitor.NetworkListener {

    /**
     * Tab "1" shows brandsPrimary at primaryBrandIndex; any other tab value shows brandsSecondary
     * at secondaryBrandIndex.
     */
    private TextView changeButton;
    private ListView brandListView;
    private ScrollGridView modelGridView;

    BrandAdapter brandAdapter;
    ModelAdapter modelAdapter;
    List<PhoneBrand> brandsPrimary;
    List<PhoneBrand> brandsSecondary;
    String phoneType;
    HttpPoster httpClient;
    String currentTab = "1";
    int primaryBrandIndex = 0;
    int secondaryBrandIndex = 0;
    /**
     * Passed to startActivityForResult for the search and checked again in onActivityResult, so
     * results for any other request are ignored.
     */
    private int requestCode = 1;
    /**
     * onNetworkChanged loads only while idle and pendingLoad are both true.
     */
    boolean idle = true;
    /**
     * Set in afterInit when the page opens offline. It is cleared before the deferred load, so
     * later network events don't load again.
     */
    private boolean pendingLoad = false;

    /**
     * 收集所有型号（用于搜索）
     */
    private List<PhoneModel> collectModels() {
        // Models from the primary group come first, then the secondary group. The list is an
        // ArrayList, which the search click relies on when it casts the result.
        List<PhoneModel> modelList = new ArrayList<>();

        for (int i = 0; i < brandsPrimary.size(); i++) {
            modelList.addAll(brandsPrimary.get(i).getModels());
        }
        for (int i = 0; i < brandsSecondary.size(); i++) {
            modelList.addAll(brandsSecondary.get(i).getModels());
        }

        return modelList;
    }

    /**
     * 加载型号数据
     */
    private void loadModels() {
        // The HTTP client is created on the first load and reused after that. PhoneTypeLoadTask is
        // handed to ThreadPoolUtils.runTaskOnThread rather than run inline.
        if (httpClient == null) {
            httpClient = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(
                new PhoneTypeLoadTask(ChooseModelFragment.this));
    }

    /**
     * 刷新选择（品牌/型号）
     */
    private void refreshSelection() {
        // Any tab value other than "1" shows the secondary group. Adapter updates are skipped
        // until afterInit creates the adapters, but the button text is always set. The stored
        // brand index must lie within its group's list, since get is called with it.
        if (currentTab.equals("1")) {
            if (brandAdapter != null && modelAdapter != null) {
                brandAdapter.setBrands(brandsPrimary);
                brandAdapter.setSelectedIndex(primaryBrandIndex);
                modelAdapter.setModels(brandsPrimary.get(primaryBrandIndex).getModels());
            }
            changeButton.setText(AppPaths.getString2(R.string.choose_model_head_type02));
        } else {
            if (brandAdapter != null && modelAdapter != null) {
                brandAdapter.setBrands(brandsSecondary);
                brandAdapter.setSelectedIndex(secondaryBrandIndex);
                modelAdapter.setModels(brandsSecondary.get(secondaryBrandIndex).getModels());
            }
            changeButton.setText(AppPaths.getString2(R.string.choose_model_head_type01));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled searches and results for other request codes; data is read only after
        // this check passes.
        if (resultCode != Activity.RESULT_OK || this.requestCode != requestCode) {
            return;
        }
        PhoneModel model = data.getParcelableExtra("model");
        Intent resultIntent = new Intent();
        resultIntent.putExtra("phone_id", model.getId());
        // The brand is prefixed only when the model name doesn't already contain it. For example,
        // brand "Brand" with name "Brand 7" gives "Brand 7", while name "7" gives "Brand  7" with
        // two spaces.
        if (model.getName().contains(model.getBrandName())) {
            resultIntent.putExtra("phone_name", model.getName());
        } else {
            resultIntent.putExtra("phone_name", model.getBrandName() + "  " + model.getName());
        }
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_model_search:
                // Both groups must be loaded first; before that the click does nothing.
                if (brandsPrimary != null && brandsSecondary != null) {
                    Intent intent = new Intent(getActivity(), SearchModelActivity.class);
                    intent.putParcelableArrayListExtra("list", (ArrayList<PhoneModel>) collectModels());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.choose_model_change:
                if (brandsPrimary != null && brandsSecondary != null) {
                    // Toggles between "1" and "2". refreshSelection then shows the matching group
                    // with its remembered brand index.
                    if (currentTab.equals("1")) {
                        currentTab = "2";
                    } else {
                        currentTab = "1";
                    }
                    refreshSelection();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that afterInit adds when the page opened offline.
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    protected String getPageName() {
        return ChooseModelFragment.class.getSimpleName();
    }

    @Override
    protected void initData() {
        // Uses views looked up in initView, so initView must have run first.
        rootView.findViewById(R.id.choose_model_search).setOnClickListener(this);
        changeButton.setOnClickListener(this);
        brandListView.setOnItemClickListener(new BrandItemClickListener(this));
        modelGridView.setOnItemClickListener(new ModelItemClickListener(this));
    }

    @Override
    protected void initView() {
        changeButton = (TextView) rootView.findViewById(R.id.choose_model_change);
        brandListView = (ListView) rootView.findViewById(R.id.choose_model_listview);
        brandListView.addFooterView(new PaddingViewSize(getActivity(), "medium"));
        modelGridView = (ScrollGridView) rootView.findViewById(R.id.choose_model_gridview);
    }

    @Override
    protected void afterInit() {
        // Runs before the adapters exist, so at this point it only sets the switch button's text.
        refreshSelection();
        brandAdapter = new BrandAdapter(new ArrayList<>());
        brandListView.setAdapter(brandAdapter);
        modelAdapter = new ModelAdapter(new ArrayList<>());
        modelGridView.setAdapter(modelAdapter);
        phoneType = getActivity().getIntent().getStringExtra("type");

        // When offline, the load is deferred: pendingLoad together with the listener lets
        // onNetworkChanged start it once the connection returns.
        if (NetworkMonitor.getInstance().isConnected()) {
            loadModels();
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            pendingLoad = true;
            NetworkMonitor.getInstance().addListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_model;
    }

    @Override
    public void onNetworkChanged() {
        // pendingLoad is cleared before loading, so repeated change events start only one deferred
        // load.
        if (NetworkMonitor.getInstance().isConnected() && idle && pendingLoad) {
            pendingLoad = false;
            loadModels();
        }
    }
}
