/*
 * Settings screen with five tappable views: the feature intro web page, an update check, removal
 * of the WEIXIN share authorization, the about page and logout. An update check runs
 * UpdateCheckTask on a pool thread with the shared client, and onClick starts no new check while
 * canCheckUpdate is false. updateInfo must be filled before showUpdateTipDialog, startDownload or
 * installApk runs. startDownload registers DownloadCompleteReceiver on downloadAction before
 * starting ApkDownloader, and installApk checks the file size before handing the APK to the system
 * installer.
 */
package com.lorvemex.fragment.setting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.c.model.AppUpdateMsg;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.UpdataTipDialog;
import com.lorvemex.download.ApkDownloader;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 用户设置
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds whichever message dialog was shown last, the clear-cache one or the up-to-date one, so
     * onDestroy can dismiss it; each show replaces the reference.
     */
    private AppUpdataDialog messageDialog; // 提示对话框
    private TextView versionText;
    private UpdataTipDialog updateTipDialog; // 更新提示信息弹
    /**
     * Created on the first update check and then reused; it is package-private, like
     * canCheckUpdate and updateInfo, so other classes in this package can reach it.
     */
    HttpPoster client;
    /**
     * 是否可以检测更新，检测请求进行中时为false
     */
    boolean canCheckUpdate = true;
    /**
     * Latest version info; showUpdateTipDialog, startDownload and installApk read it without a
     * null check, so it must be set before any of them runs.
     */
    AppUpdateMsg updateInfo;
    /**
     * Created once by startDownload and reused for later downloads.
     */
    private ApkDownloader downloader;
    /**
     * One action string is given both to the downloader and to the receiver's IntentFilter, so the
     * two always match.
     */
    private String downloadAction = "com.drx.downloadComplete.set";
    /**
     * Non-null only after registerDownloadReceiver has run; startDownload and onDestroy use that
     * to register and unregister it once.
     */
    private BroadcastReceiver downloadReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        versionText = rootView.findViewById(R.id.fragment_setting_detection_text02);
    }

    @Override
    protected void afterInit() {
        try {
            PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            // The label text is followed by versionName; if the package lookup throws, this line
            // is skipped and the text keeps its layout value.
            versionText.setText(AppPaths.getString2(R.string.setting_detection_text_top) + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
        }
    }

    @Override
    protected void initData() {
        // 初始化
        rootView.findViewById(R.id.fragment_setting_introduce_layout01).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_setting_detection_layout02).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_setting_clear_layout04).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_setting_about_layout03).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_setting_sure).setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        return SettingFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view wired in initData; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.fragment_setting_introduce_layout01: // 功能介绍
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("path", "https://wx.repairservice.example/api/service/service_desc?type=" + 4);
                intent.putExtra("title", AppPaths.getString2(R.string.setting_introduce_text));
                startActivity(intent);
                break;
            case R.id.fragment_setting_detection_layout02: // 检测版本更新
                if (NetworkMonitor.getInstance().isConnected()) {
                    // A running download takes priority: the user gets a toast and no new check
                    // starts.
                    if (AppPaths.isDownloading) {
                        ToastUtils.showToast(AppPaths.getString2(R.string.home_text_updata_loading));
                        return;
                    }
                    // When canCheckUpdate is false (a check is running), tapping the button does
                    // nothing and gives no message.
                    if (canCheckUpdate) {
                        requestUpdateInfo();
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
                break;
            case R.id.fragment_setting_clear_layout04: // 清除缓存
                // The WEIXIN share authorization is removed before the confirmation dialog
                // appears.
                UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);
                showClearCacheDialog();
                break;
            case R.id.fragment_setting_about_layout03: // 关于
                openCenterActivity(v.getId());
                break;
            case R.id.fragment_setting_sure: // 退出登录
                // Logout runs only when a token exists; otherwise the tap does nothing.
                if (SessionManager.token != null) {
                    SessionManager.getInstance().logout();
                    ToastUtils.showToast(AppPaths.getString2(R.string.login_out_success));
                    Intent intent1 = new Intent();
                    // Receivers registered for this action are told of the logout, and then the
                    // host activity is closed.
                    intent1.setAction("com.dangrixiu.receiver.HomeFragmentReceiver");
                    getActivity().sendBroadcast(intent1);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here avoids a leaked-window error if a dialog is still showing when the
        // fragment goes away.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the null guard.
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    // 清除缓存提示框
    private void showClearCacheDialog() {
        try {
            // This runs on the UI thread from onClick and pauses it for 500 ms before the dialog
            // is built; an interrupt just cuts the wait short.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
        }
        messageDialog = new AppUpdataDialog.Builder(getActivity())
                .setTopText(AppPaths.getString2(R.string.setting_clear_tip))
                .setTitle(AppPaths.getString2(R.string.setting_clear_text_success))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new CancelDialogListener2(this))
                .create();
        // Both an outside tap and the back key close this dialog, unlike the up-to-date dialog,
        // which ignores outside taps.
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.setCancelable(true);
        messageDialog.show();
    }

    /**
     * 请求最新版本信息
     */
    private void requestUpdateInfo() {
        if (client == null) {
            client = new HttpPoster();
        }
        // client is created before the task is queued, so the pool thread finds it non-null.
        ThreadPoolUtils.runTaskOnThread(new UpdateCheckTask(this));
    }

    /**
     * 打开展示活动
     */
    private void openCenterActivity(int id) {
        Intent intent = new Intent(getActivity(), CenterHighActivity.class);
        // The clicked view's id goes as the "id" extra; the only caller passes
        // fragment_setting_about_layout03.
        intent.putExtra("id", id);
        startActivity(intent);
    }

    final void showDetectionSuccessDialog() { //检测更新提示信息
        messageDialog = new AppUpdataDialog.Builder(getActivity())
                .setTopText(AppPaths.getString2(R.string.setting_detection_text))
                .setTitle(AppPaths.getString2(R.string.setting_detection_text_success))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure), new CancelDownloadListener(this))
                .create();

        // Outside taps are ignored, but the back key still closes the dialog.
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(true);
        messageDialog.show();
    }

    final void showUpdateTipDialog() {
        this.updateTipDialog = new UpdataTipDialog.Builder(getActivity())
                .setHideNegative(updateInfo.getMandatory())
                .setTitle(updateInfo.getVersion())
                .setMessage(updateInfo.getFunction())
                .setNegativeButton(AppPaths.getString2(R.string.dialog_updata_app_cancel),
                        new CancelUpdateListener(this))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_updata_app_sure),
                        new StoragePermissionListener(this))
                .create();

        this.updateTipDialog.setCanceledOnTouchOutside(false);
        // Only "0" counts as optional and lets the back key close the dialog; "1" or any other
        // value blocks both the back key and outside taps, so the user must press a button.
        if (updateInfo.getMandatory().equals("0")) { // 非强制更新
            this.updateTipDialog.setCancelable(true);
        } else {
            this.updateTipDialog.setCancelable(false);
        }
        this.updateTipDialog.show();
    }

    /**
     * 开始下载
     */
    final void startDownload() {
        // The downloader is built once with downloadAction and reused.
        if (downloader == null) {
            downloader = new ApkDownloader(this.getActivity(), downloadAction);
        }
        // Rejects null, "" and the literal text "null", which org.json returns when getString
        // reads a JSON null; for example, a url of "null" shows the no-url toast and nothing is
        // downloaded.
        if (updateInfo.getUrl() != null && !updateInfo.getUrl().equals("")
                && !updateInfo.getUrl().equals("null")) {
            // The receiver is there before the download starts, which may finish at once.
            if (downloadReceiver == null) {
                registerDownloadReceiver();
            }
            downloader.start(updateInfo.getUrl());
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.home_text_updata_none_url));
        }
    }

    private void registerDownloadReceiver() {
        // The filter matches only downloadAction, the same string handed to ApkDownloader.
        IntentFilter actionFilter = new IntentFilter(downloadAction);
        downloadReceiver = new DownloadCompleteReceiver(this);
        getActivity().registerReceiver(downloadReceiver, actionFilter); // 添加广播事件
    }

    /**
     * * 判断文件的完整性
     */
    final void installApk(String apkPath, long localSize) {
        File file = new File(apkPath);
        // The download counts as complete only if the file's byte length equals localSize; for
        // example, 5242880 expected against 5000000 on disk takes the else branch.
        if (localSize == file.length()) { // 完整的下载
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 兼容7.0
                // setFlags replaces all flags, so it must come before the addFlags call below; the
                // read grant lets the installer open the content Uri.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a provider declared for this app, or getUriForFile
                // throws IllegalArgumentException.
                Uri photoUri = FileProvider.getUriForFile(getActivity(), "com.lorvemex" + ".fileprovider",
                        file);
                // The two literals join into the standard APK MIME type,
                // application/vnd.android.package-archive.
                intent.setDataAndType(photoUri, "application/vnd.android" + ".package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android" + ".package-archive");
            }
            // NEW_TASK is added rather than set, so the read grant set above is kept.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else { // 下载文件有损
            ToastUtils.showToast(AppPaths.getString2(R.string.home_text_updata_error));
            // Reopens the update dialog so the user can start the download again.
            showUpdateTipDialog();
        }
    }

}
