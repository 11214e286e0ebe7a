/*
 * Screen with two join options and an agreement link, kept as one shared instance. A tap on either
 * join option first needs a session token; without one the user is sent to login. It then needs a
 * live network and a set canSubmit flag before submitJoin shows the loading dialog and runs
 * JoinInfoTask on a worker thread with that option's label. Worker code closes the dialog through
 * dismissLoading. The agreement link opens a web view on a fixed service-description page.
 * initData must run before any click, because it creates the loading dialog and attaches the
 * listeners.
 */
package com.lorvemex.mall.home;

import android.content.Intent;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.homepager.JoinMsg;
import com.lorvemex.utils.thread.ThreadPoolUtils;

/**
 * 加入
 */
public class JoinFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One shared fragment, created on first request and reused until it is destroyed.
     */
    private static JoinFragment instance = null;

    /**
     * Returns the same fragment on every call until onDestroy clears the field; the first call
     * after that builds a new one.
     */
    public static JoinFragment getInstance() {
        if (null == instance) {
            instance = new JoinFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared field only when this fragment is the shared one, so destroying any
        // other JoinFragment leaves it in place.
        if (instance == this) {
            instance = null;
        }
    }

    //加载
    Loading_view loadingDialog;

    /**
     * Read before each join submission; this class never changes it.
     */
    boolean canSubmit = true;
    HttpPoster apiClient;
    JoinMsg joinMsg;

    /**
     * Can be called from a worker thread, because the dismiss itself is queued onto the UI thread.
     */
    final void dismissLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new DismissLoadingTask(JoinFragment.this));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Built here rather than at the field, because getActivity() returns the host only once
        // the fragment is attached.
        loadingDialog = new Loading_view(getActivity(), R.style.CustomDialog);
        rootView.findViewById(R.id.fragment_join01).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_join02).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_join_xieyi).setOnClickListener(this);
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_join01: {
                // A null token means no login: the toast and login screen take the place of the
                // request, and return skips the network check.
                if (SessionManager.token == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                    startActivity(new Intent(getActivity(), LoginToActivity.class));
                    return;
                }
                // When offline only a toast appears; when canSubmit is false the tap does nothing
                // at all.
                if (NetworkMonitor.getInstance().isConnected()) {
                    if (canSubmit) {
                        submitJoin(AppPaths.getString2(R.string.join_text_type01));
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
            }
            break;
            case R.id.fragment_join02: {
                if (SessionManager.token == null) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                    startActivity(new Intent(getActivity(), LoginToActivity.class));
                    return;
                }
                if (NetworkMonitor.getInstance().isConnected()) {
                    if (canSubmit) {
                        submitJoin(AppPaths.getString2(R.string.join_text_type02));
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
            }
            break;
            case R.id.fragment_join_xieyi: {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("path", "https://service.example/api/service/service_desc?type=4");
                intent.putExtra("title", AppPaths.getString2(R.string.join_text_xieyi));
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected String getPageName() {
        return JoinFragment.class.getSimpleName();
    }


    /**
     * 请求
     *
     * @param title 加入类型
     */
    private void submitJoin(String title) {
        // The HTTP client is created on the first submission and reused for every later one.
        if (apiClient == null) {
            apiClient = new HttpPoster();
        }

        // The dialog is shown on the UI thread before the worker starts, so it is already up if
        // the task dismisses it at once.
        loadingDialog.show();
        ThreadPoolUtils.runTaskOnThread(new JoinInfoTask(JoinFragment.this, title));
    }
}
