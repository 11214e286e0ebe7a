/*
 * Hosts a zxing CaptureFragment for scanning and a confirmation dialog for the scanned item.
 * initData places the fragment, with a custom layout, in the container and sends its results to
 * ScanResultListener. loadOrderData runs QueryGoodsTask on a worker thread, and showDealDialog
 * builds the dialog from phoneCat.
 */
package com.lorvemex.activity.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.global.BaseFragmentActivity;
import com.lorvemex.model.order.PhoneCat;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class MyCaptureActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private TextView titleView;
    CaptureFragment captureFragment;
    String position;
    HttpPoster requestHelper;
    PhoneCat phoneCat;
    String scanResult;
    AppUpdataDialog dealDialog;

    @Override
    protected void setContentLayout(Bundle paramBundle) {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.activity_capture_title);
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.activity_capture_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The title extra is optional; without it, the layout's own title stays.
        String title = getIntent().getStringExtra("title");
        position = getIntent().getStringExtra("position");
        if (title != null) {
            titleView.setText(title);
        }
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.activity_capture_layout);
        captureFragment.setAnalyzeCallback(scanCallback);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_capture_container, captureFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_capture_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Created along with the activity, so it already exists when initData attaches it to the
     * fragment.
     */
    CodeUtils.AnalyzeCallback scanCallback = new ScanResultListener(this);
    boolean canQuery = true;

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed first so its window does not outlive the
        // activity.
        if (dealDialog != null && dealDialog.isShowing()) {
            dealDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The HttpPoster is created once and reused by later queries.
     */
    final void loadOrderData() {
        if (requestHelper == null) {
            requestHelper = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new QueryGoodsTask(this));
    }

    /**
     * phoneCat must be set before this call, because the title and message read its unique code
     * and name. The confirm button goes to ConfirmResultClickListener. Cancel goes to
     * RestartPreviewClickListener, and any dismissal, including a tap outside or back, goes to
     * RestartPreviewDismissListener.
     */
    final void showDealDialog() {
        dealDialog = new AppUpdataDialog.Builder(this)
                .setTopText(AppPaths.getString2(R.string.order_deal_dialog_top))
                .setTitle( AppPaths.getString2(R.string.order_deal_dialog_title)  + phoneCat.getUniqueCode())
                .setMessage( AppPaths.getString2(R.string.order_deal_dialog_message) + phoneCat.getName())
                .setPositiveButton( AppPaths.getString2(R.string.dialog_text_sure),
                        new ConfirmResultClickListener(this))
                .setNegativeButton( AppPaths.getString2(R.string.dialog_text_cancel),
                        new RestartPreviewClickListener(this)).create();
        dealDialog.setCanceledOnTouchOutside(true);
        dealDialog.setCancelable(true);
        dealDialog.setOnDismissListener(new RestartPreviewDismissListener(this));
        dealDialog.show();
    }

}
