/*
 * Displays one repair order, looked up by the "order_id" intent extra, and lets the user act on it
 * according to its status and examine flags. initView builds a single outer list: a header with
 * customer and order details, fault rows from statusAdapter, and a footer with the price, three
 * upload tabs and five picture slots. initData registers a broadcast receiver and starts loading,
 * or waits for the network first. Network work runs on ThreadPoolUtils tasks that receive the
 * activity. fillOrderDetail then turns the shared order field into button and section visibility.
 * Camera, video-picker and CenterActivity results come back through onActivityResult and lead to
 * uploads or reloads.
 */
package com.lorvemex.fragment.join;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.ImageActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.adapter2.FailureCaseAdapter;
import com.lorvemex.adapter.ProgressListAdapter;
import com.lorvemex.adapter.UploadVideoAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.FileUploadTask;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.dialog.WxPayDialog;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.model.order.OrderDetailData;
import com.lorvemex.ocrhelper.CameraActivity;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lorvemex.view.cardview.ScrollGridView;
import com.lorvemex.view.cardview.ScrollListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JoinOrderDetailActivity extends BaseActivity implements View.OnClickListener, NetworkMonitor.NetworkListener {

    // ui

    Loading_view loadingView;

    /**
     * Outer list holding headerView, the fault rows from statusAdapter and footerView, so the
     * whole page scrolls as one list.
     */
    private ListView failureListView;

    /**
     * Action buttons whose visibility fillOrderDetail sets from the status. onClick decides what
     * each does by view id: sureButton opens the confirm dialog, finishButton opens
     * CenterActivity, refundButton runs confirmComplete, and the last two request a payment code.
     */
    private TextView sureButton;
    private TextView finishButton;
    private TextView refundButton;
    private TextView wxPayButton;
    private TextView aliPayButton;

    /**
     * Inflated with no parent and added as the list header, so its children are found through
     * headerView rather than the activity.
     */
    private View headerView;

    private TextView customerServiceNotes;

    private TextView userName;
    private TextView userPhone;
    private TextView userAddress;

    /**
     * Both call buttons open the same dial dialog. Status "0" shows only the first; other statuses
     * show the second together with the route button.
     */
    private TextView callPhoneButton01;
    private TextView callPhoneButton02;
    private TextView callAddressButton;

    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView orderWayText;
    private TextView doorTimeText;
    private TextView phoneName;
    private TextView phoneColor;

    /**
     * Evaluation block. It is shown only when the order carries evaluation content, and the five
     * images act as rank stars.
     */
    private AutoLinearLayout engineerLayout;
    private TextView engineerName;
    private ImageView engineerImage01;
    private ImageView engineerImage02;
    private ImageView engineerImage03;
    private ImageView engineerImage04;
    private ImageView starImage5;
    private TextView engineerContent;

    /**
     * Footer of the outer list. Every view from afterSaleReason down to the picture slots is
     * looked up inside it.
     */
    private View footerView;
    private TextView afterSaleReason;

    private TextView forecastPriceTip;
    private TextView forecastPrice;

    /**
     * Container for the three upload tabs. It is hidden for status "0", for statuses "6" to "8"
     * and for an empty status.
     */
    private AutoLinearLayout operationLayout;

    /**
     * Title and underline for tabs 1 to 3, restyled by switchUploadTab when the selection moves.
     */
    private TextView uploadText01;
    private TextView uploadLine01;
    private TextView uploadText02;
    private TextView uploadLine02;
    private TextView uploadText03;
    private TextView uploadLine03;

    /**
     * Content of tab 1, the progress log, filled from order.getOrderLogList().
     */
    private ScrollListView processListView;
    private ProgressListAdapter processAdapter;
    /**
     * Content of tab 2. Its adapter also reports whether uploads are still running, which gates
     * leaving the screen.
     */
    private ScrollGridView videoGridView;

    UploadVideoAdapter videoAdapter;

    /**
     * Content of tab 3: five tappable picture slots, each with a label saying whether a picture is
     * already on the order.
     */
    private AutoRelativeLayout uploadImageLayout01;
    TextView uploadImageType01;
    private AutoRelativeLayout uploadImageLayout02;
    TextView uploadImageType02;
    private AutoRelativeLayout uploadImageLayout03;
    TextView uploadImageType03;
    private AutoRelativeLayout uploadImageLayout04;
    TextView uploadImageType04;
    private AutoRelativeLayout uploadImageLayout05;
    TextView uploadImageType05;

    // data

    String payUrl;

    /**
     * Selected upload tab, from 1 to 3, starting at 1. switchUploadTab reads the old value to undo
     * its styling before it stores the new one.
     */
    private int currentUploadTab = 1;

    Intent sendIntent = new Intent();

    /**
     * Item labels for the list dialog that opens when a picture slot that already has a picture is
     * tapped.
     */
    private String[] imageTips = {
            AppPaths.getString2(R.string.join_order_detail_image_tip01),
            AppPaths.getString2(R.string.join_order_detail_image_tip02),
    };

    /**
     * Request codes for the five picture slots. They are distinct from each other and from the
     * video and CenterActivity codes, so onActivityResult can route each result. The same code
     * goes on to uploadImageFile to identify the slot.
     */
    final int requestCodeImage01 = 1111;
    final int requestCodeImage02 = 2222;
    final int requestCodeImage03 = 3333;
    final int requestCodeImage04 = 4444;
    final int requestCodeImage05 = 5555;
    private final int requestCodeVideo = 666;
    private final int requestCodeCenter = 777;

    /**
     * Read from the intent in initView before the video adapter is built, because that adapter
     * receives it. Incoming broadcasts are matched against it.
     */
    String orderId;

    /**
     * Absolute path of the last photo. onActivityResult rebuilds it from photoFileName rather than
     * reading it from the result.
     */
    private String imageFilePath;
    /**
     * Current time in milliseconds as text, set just before each camera launch. onActivityResult
     * uses it to find the same file again, so it must not change between launch and result.
     */
    String photoFileName;

    private FailureCaseAdapter statusAdapter;
    /**
     * Null until the detail has loaded. Click handlers test it before reading order fields.
     */
    OrderDetailData order;

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private OrderStatusReceiver payReceiver;

    /**
     * Starts true. It is checked before reloads and before the payment and completion requests
     * run.
     */
    boolean canOperate = true;

    /**
     * Set when initData finds no connection, so that the first connected network callback triggers
     * the initial load.
     */
    private boolean waitingNetwork = false;

    /**
     * Created lazily by each method that starts a network task. It is package-visible so the tasks
     * built with this activity can reach it.
     */
    HttpPoster orderTaskHelper;

    /**
     * Acts only on RESULT_OK. Cancelled results are ignored, and an OK result that arrives while
     * offline only shows a network error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // Camera result for one of the five slots. The contentType extra must be
                // non-empty, and only "general" leads to an upload. For example, slot 1 launches
                // with code 1111 and "general", so a returned "general" uploads the photo for
                // 1111.
                if (requestCode == requestCodeImage01 ||
                        requestCode == requestCodeImage02 ||
                        requestCode == requestCodeImage03 ||
                        requestCode == requestCodeImage04 ||
                        requestCode == requestCodeImage05) {
                    String type = data.getStringExtra("contentType");
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    // The file path is rebuilt from photoFileName, the same name openCamera wrote
                    // to, so a second launch before this result would point at the newer file.
                    imageFilePath = AppPaths.getPicFile(getApplication(), photoFileName).getAbsolutePath();
                    if ("general".equals(type)) {
                        uploadImageFile(imageFilePath, requestCode);
                    }
                } else if (requestCode == requestCodeVideo && data != null) {
                    // Picked videos are not uploaded at once. They first go through a confirmation
                    // dialog that carries the selection.
                    showUploadVideoTipDialog(PictureSelector.obtainMultipleResult(data));
                } else if (requestCode == requestCodeCenter) {
                    // Return from CenterActivity. The local flags are updated first so the screen
                    // is already correct before the reload: status "7" marks the after-sale as
                    // committed and hides the finish button, and any other status sets the examine
                    // flag to "1".
                    if (order.getStatus().equals("7")) {
                        order.setIsCommitAfterSale("1");
                        finishButton.setVisibility(View.GONE);
                    } else {
                        order.setIsExamine("1");
                    }
                    // The reload runs only while canOperate is true. In that case the loading
                    // dialog is shown first, since loadOrderDetail itself shows nothing.
                    if (canOperate) {
                        loadingView.show();
                        loadOrderDetail();
                    }
                }
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
        }
    }

    /**
     * The title bar back id is handled apart from the other ids. It asks for confirmation while
     * videos are uploading and finishes otherwise. Each other id maps to one action, and most of
     * them need the order loaded.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId != R.id.base_bar_item_back) {
            switch (viewId) {
                case R.id.join_oorder_detail_sure:
                    if (order != null) {
                        showConfirmOrderDialog();
                    }
                    break;
                case R.id.join_oorder_detail_sure01:
                    if (order != null) {
                        Intent in = new Intent(this, CenterActivity.class);
                        in.putExtra("id", view.getId());
                        in.putExtra("status", order.getStatus());
                        in.putExtra("order_id", order.getOrderId());
                        startActivityForResult(in, requestCodeCenter);
                    }
                    break;
                case R.id.join_oorder_detail_sure02:
                    if (order != null) {
                        // Completion is refused with a tip while the examine flag is "0". The
                        // request itself also needs a connection and canOperate.
                        if (order.getIsExamine().equals("0")) {
                            ToastUtils.showToast(AppPaths.getString2(R.string.join_order_detail_deal_tip));
                            return;
                        }
                    }
                    if (NetworkMonitor.getInstance().isConnected()) {
                        if (canOperate) {
                            confirmComplete();
                        }
                    } else {
                        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    }
                    break;
                case R.id.join_oorder_detail_sure03:
                    if (NetworkMonitor.getInstance().isConnected()) {
                        if (canOperate) {
                            // The channel string goes unchanged into RequestPaymentCodeTask. The
                            // Alipay button passes "alipay" the same way.
                            payByChannel("weixin");
                        }
                    } else {
                        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    }
                    break;
                case R.id.join_oorder_detail_sure04:
                    if (NetworkMonitor.getInstance().isConnected()) {
                        if (canOperate) {
                            payByChannel("alipay");
                        }
                    } else {
                        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                    }
                    break;
                // Picture slot 1. It is editable when the status is "1" and the examine flag is
                // not "2". In that case an existing picture offers the choice dialog, and a
                // missing one opens the camera with a fresh file name. Otherwise an existing
                // picture opens full screen and an empty slot does nothing. A value of null, "" or
                // the text "null" counts as missing.
                case R.id.join_order_detail_upload_image01:
                    if (order != null) {
                        if (order.getStatus().equals("1") && !order.getIsExamine().equals("2")) {
                            if (order.getRepairAgreementFront() != null && !order.getRepairAgreementFront().equals("") && !order.getRepairAgreementFront().equals("null")) {
                                showImageChoiceDialog(requestCodeImage01, order.getRepairAgreementFront());
                            } else {
                                // A new name for each launch gives every photo its own file under
                                // AppPaths.getPicFile.
                                photoFileName = System.currentTimeMillis() + "";
                                openCamera("general", requestCodeImage01, AppPaths.getPicFile(getApplication(), photoFileName).getAbsolutePath());
                            }
                        } else {
                            if (order.getRepairAgreementFront() != null && !order.getRepairAgreementFront().equals("") && !order.getRepairAgreementFront().equals("null")) {
                                // The viewer receives a one-element path array and starts at index
                                // 0.
                                Intent in = new Intent(this, ImageActivity.class);
                                in.putExtra("id", 0);
                                in.putExtra("path", new String[]{order.getRepairAgreementFront()});
                                startActivity(in);
                            }
                        }
                    }
                    break;
                // Slot 2 follows the rules of slot 1 for the agreement back picture. The block
                // returns early when the order has not loaded.
                case R.id.join_order_detail_upload_image02: {
                    if (order == null) break;
                    if (order.getStatus().equals("1") && !order.getIsExamine().equals("2")) {
                        if (order.getRepairAgreementBack() != null && !order.getRepairAgreementBack().equals("") && !order.getRepairAgreementBack().equals("null")) {
                            showImageChoiceDialog(requestCodeImage02, order.getRepairAgreementBack());
                        } else {
                            photoFileName = System.currentTimeMillis() + "";
                            openCamera("general", requestCodeImage02, AppPaths.getPicFile(getApplication(), photoFileName).getAbsolutePath());
                        }
                    } else {
                        if (order.getRepairAgreementBack() != null && !order.getRepairAgreementBack().equals("") && !order.getRepairAgreementBack().equals("null")) {
                            Intent in = new Intent(this, ImageActivity.class);
                            in.putExtra("id", 0);
                            in.putExtra("path", new String[]{order.getRepairAgreementBack()});
                            startActivity(in);
                        }
                    }
                }
                break;
                // Slot 3 follows the same rules for the agreement detail picture.
                case R.id.join_order_detail_upload_image03: {
                    if (order == null) break;
                    if (order.getStatus().equals("1") && !order.getIsExamine().equals("2")) {
                        if (order.getRepairAgreementDetail() != null && !order.getRepairAgreementDetail().equals("") && !order.getRepairAgreementDetail().equals("null")) {
                            showImageChoiceDialog(requestCodeImage03, order.getRepairAgreementDetail());
                        } else {
                            photoFileName = System.currentTimeMillis() + "";
                            openCamera("general", requestCodeImage03, AppPaths.getPicFile(getApplication(), photoFileName).getAbsolutePath());
                        }
                    } else {
                        if (order.getRepairAgreementDetail() != null && !order.getRepairAgreementDetail().equals("") && !order.getRepairAgreementDetail().equals("null")) {
                            Intent in = new Intent(this, ImageActivity.class);
                            in.putExtra("id", 0);
                            in.putExtra("path", new String[]{order.getRepairAgreementDetail()});
                            startActivity(in);
                        }
                    }
                }
                break;
                // Slot 4 follows the same rules for the first phone picture.
                case R.id.join_order_detail_upload_image04: {
                    if (order == null) break;
                    if (order.getStatus().equals("1") && !order.getIsExamine().equals("2")) {
                        if (order.getPhoneImg1() != null && !order.getPhoneImg1().equals("") && !order.getPhoneImg1().equals("null")) {
                            showImageChoiceDialog(requestCodeImage04, order.getPhoneImg1());
                        } else {
                            photoFileName = System.currentTimeMillis() + "";
                            openCamera("general", requestCodeImage04, AppPaths.getPicFile(getApplication(), photoFileName).getAbsolutePath());
                        }
                    } else {
                        if (order.getPhoneImg1() != null && !order.getPhoneImg1().equals("") && !order.getPhoneImg1().equals("null")) {
                            Intent in = new Intent(this, ImageActivity.class);
                            in.putExtra("id", 0);
                            in.putExtra("path", new String[]{order.getPhoneImg1()});
                            startActivity(in);
                        }
                    }
                }
                break;
                // Slot 5 follows the same rules for the second phone picture.
                case R.id.join_order_detail_upload_image05: {
                    if (order == null) break;
                    if (order.getStatus().equals("1") && !order.getIsExamine().equals("2")) {
                        if (order.getPhoneImg2() != null && !order.getPhoneImg2().equals("") && !order.getPhoneImg2().equals("null")) {
                            showImageChoiceDialog(requestCodeImage05, order.getPhoneImg2());
                        } else {
                            photoFileName = System.currentTimeMillis() + "";
                            openCamera("general", requestCodeImage05, AppPaths.getPicFile(getApplication(), photoFileName).getAbsolutePath());
                        }
                    } else {
                        if (order.getPhoneImg2() != null && !order.getPhoneImg2().equals("") && !order.getPhoneImg2().equals("null")) {
                            Intent in = new Intent(this, ImageActivity.class);
                            in.putExtra("id", 0);
                            in.putExtra("path", new String[]{order.getPhoneImg2()});
                            startActivity(in);
                        }
                    }
                }
                break;
                // Tapping the tab that is already selected does nothing, which avoids hiding and
                // re-showing its content.
                case R.id.join_order_detail_upload_layout01:
                    if (currentUploadTab != 1) {
                        switchUploadTab(1);
                    }
                    break;
                case R.id.join_order_detail_upload_layout02:
                    if (currentUploadTab != 2) {
                        switchUploadTab(2);
                    }
                    break;
                case R.id.join_order_detail_upload_layout03:
                    if (currentUploadTab != 3) {
                        switchUploadTab(3);
                    }
                    break;
                // Both call buttons lead to the same dialog. Which one is visible depends only on
                // the status.
                case R.id.join_order_detail_user_call_phone01:
                    if (order != null) {
                        callCustomer();
                    }
                    break;
                case R.id.join_order_detail_user_call_phone02:
                    if (order != null) {
                        callCustomer();
                    }
                    break;
                // The order's route value is opened in WebViewActivity under a fixed title.
                case R.id.join_order_detail_user_call_address:
                    if (order != null) {
                        Intent in = new Intent(this, WebViewActivity.class);
                        in.putExtra("path", order.getRoute());
                        in.putExtra("title", AppPaths.getString2(R.string.join_mine_address_tip));
                        startActivity(in);
                    }
                    break;
            }
        } else {
            if (videoAdapter != null && videoAdapter.isUploading()) {
                showUploadVideoDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * The receiver and the running video uploads are released before the base class tears down.
     * The network listener is removed after it.
     */
    @Override
    protected void onDestroy() {
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
        if (videoAdapter != null) {
            videoAdapter.cancelUploads();
        }
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
    }

    /**
     * Handles the back key when it is released. Returning true while uploads run stops the default
     * back handling, so the screen stays open until the user confirms.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoAdapter != null && videoAdapter.isUploading()) {
                showUploadVideoDialog();
                return true;
            }
        }
        // Any other key, or back with no upload running, gets the default behaviour.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reacts only to broadcasts whose id equals orderId. Type "1" shows the pay-success dialog and
     * reloads when canOperate is true. Type "2" shows the completion dialog. Any other type is
     * ignored.
     */
    private class OrderStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            String id = intent.getStringExtra("id");
            if (type != null && type.equals("1") && id.equals(orderId)) {
                showPaySuccessDialog();
                if (canOperate) {
                    loadOrderDetail();
                }
            } else if (type != null && type.equals("2") && id.equals(orderId)) {
                showCompleteDialog();
            }
        }
    }

    /**
     * Shows the loading dialog and runs ConfirmCompleteTask on a pool thread. The caller has
     * already checked the connection and canOperate.
     */
    private void confirmComplete() {
        if (orderTaskHelper == null) {
            orderTaskHelper = new HttpPoster();
        }
        loadingView.show();
        ConfirmCompleteTask task = new ConfirmCompleteTask(this);
        ThreadPoolUtils.runTaskOnThread(task);
    }

    /**
     * Asks before dialling, with the customer's mobile appended to the message. Only the positive
     * button, through DialPhoneListener, goes further.
     */
    private void callCustomer() {
        new AlertDialog.Builder(this)
                .setMessage(AppPaths.getString2(R.string.mine_text_tel_kehu) + order.getAddress().getMobile())
                .setPositiveButton(
                        AppPaths.getString2(R.string.dialog_text_sure),
                        new DialPhoneListener(this))
                .setNegativeButton(
                        AppPaths.getString2(R.string.dialog_text_cancel),
                        new CancelDialogListener3(this))
                .show();
    }

    /**
     * Shows the loading dialog and asks for a payment code for the given channel on a pool thread.
     */
    private void payByChannel(String channel) {
        if (orderTaskHelper == null) {
            orderTaskHelper = new HttpPoster();
        }
        loadingView.show();
        RequestPaymentCodeTask task = new RequestPaymentCodeTask(this, channel);
        ThreadPoolUtils.runTaskOnThread(task);
    }

    /**
     * Starts the detail fetch on a pool thread without showing the loading dialog. Callers that
     * want it, such as initData and onActivityResult, show it first, while onNetworkChanged and
     * the receiver do not.
     */
    final void loadOrderDetail() {
        if (orderTaskHelper == null) {
            orderTaskHelper = new HttpPoster();
        }
        OrderDetailLoader task = new OrderDetailLoader(this);
        ThreadPoolUtils.runTaskOnThread(task);
    }

    /**
     * Renders the whole screen from order, which must be non-null with non-null status, flag and
     * address fields. It runs in this order: header text, price or after-sale reason, customer,
     * section visibility, action buttons, payment buttons, slot labels, evaluation, adapters.
     * Later steps override earlier ones, so the empty-status rule wins over the button matrix.
     */
    final void fillOrderDetail() {

        orderNumText.setText(AppPaths.getString2(R.string.order_detail_order_num) + order.getOrderSn());
        // Statuses "6", "7" and "8" show the after-sale time instead of the order time.
        if (order.getStatus().equals("6") || order.getStatus().equals("7") || order.getStatus().equals("8")) {
            orderTimeText.setText(AppPaths.getString2(R.string.order_detail_order_sales_time) + order.getAddTimeAfterSales());
        } else {
            orderTimeText.setText(AppPaths.getString2(R.string.order_detail_order_time) + order.getAddTime());
        }
        // An empty or "null" service type hides the service-way line. The door-time line below is
        // hidden only for an empty value, so "null" still shows it.
        if (order.getServerType().equals("") || order.getServerType().equals("null")) {
            orderWayText.setVisibility(View.GONE);
        } else {
            orderWayText.setVisibility(View.VISIBLE);
            orderWayText.setText(AppPaths.getString2(R.string.order_detail_order_state) + order.getServerType());
        }
        if (order.getServerType().equals("")) {
            doorTimeText.setVisibility(View.GONE);
        } else {
            doorTimeText.setVisibility(View.VISIBLE);
            doorTimeText.setText(AppPaths.getString2(R.string.order_detail_door_time) + order.getServerTime());
        }
        phoneName.setText(order.getPhoneName());
        phoneColor.setText(order.getColorName());

        // The same three statuses show the after-sale reason, with a fixed placeholder when it is
        // empty or "null", and hide the forecast price.
        if (order.getStatus().equals("6") || order.getStatus().equals("7") || order.getStatus().equals("8")) {
            afterSaleReason.setVisibility(View.VISIBLE);
            forecastPriceTip.setVisibility(View.GONE);
            forecastPrice.setVisibility(View.GONE);
            if (order.getAfterSalesReason().equals("") || order.getAfterSalesReason().equals("null")) {
                afterSaleReason.setText(AppPaths.getString2(R.string.confirm_order_after_sales_tip) + AppPaths.getString2(R.string.confirm_order_after_sales_none));
            } else {
                afterSaleReason.setText(AppPaths.getString2(R.string.confirm_order_after_sales_tip) + order.getAfterSalesReason());
            }
        } else {
            afterSaleReason.setVisibility(View.GONE);
            forecastPriceTip.setVisibility(View.VISIBLE);
            forecastPrice.setVisibility(View.VISIBLE);
            // The price is shown with a yuan sign. Status "2" gets the true-price label and the
            // others get the top-price label.
            forecastPrice.setText("¥" + order.getPredictPrice());

            if (order.getStatus().equals("2") || order.getStatus().equals("8")) {
                forecastPriceTip.setText(AppPaths.getString2(R.string.order_deal_true_price));
            } else {
                forecastPriceTip.setText(AppPaths.getString2(R.string.order_deal_top_price));
            }
        }

        // The order code is shown as the customer-service note. The check for "null" comes before
        // length() so that literal text is caught as well.
        if ("null".equals(order.getOrderCode()) || order.getOrderCode().length() < 1) {
            customerServiceNotes.setText("暂无备注");
        } else {
            customerServiceNotes.setText(order.getOrderCode());
        }
        userName.setText(order.getAddress().getConsignee());
        userPhone.setText(order.getAddress().getMobile());
        // Province, city, area and detail are joined with no separator between them.
        userAddress.setText(order.getAddress().getProvinceName() + order.getAddress().getCityName() + order.getAddress().getAreaName() + order.getAddress().getAddressDetail());

        // Status "0" shows only the first call button and hides every work section. Other statuses
        // show the second call button and the route button, then hide the work sections for "6" to
        // "8" or show the operation layout.
        if (order.getStatus().equals("0")) {
            callPhoneButton01.setVisibility(View.VISIBLE);
            callPhoneButton02.setVisibility(View.GONE);
            callAddressButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            uploadImageLayout01.setVisibility(View.GONE);
            uploadImageLayout02.setVisibility(View.GONE);
            uploadImageLayout03.setVisibility(View.GONE);
            uploadImageLayout04.setVisibility(View.GONE);
            uploadImageLayout05.setVisibility(View.GONE);
            processListView.setVisibility(View.GONE);
            videoGridView.setVisibility(View.GONE);
        } else {
            callPhoneButton01.setVisibility(View.GONE);
            callPhoneButton02.setVisibility(View.VISIBLE);
            callAddressButton.setVisibility(View.VISIBLE);
            if (order.getStatus().equals("6") || order.getStatus().equals("7") || order.getStatus().equals("8")) {
                operationLayout.setVisibility(View.GONE);
                uploadImageLayout01.setVisibility(View.GONE);
                uploadImageLayout02.setVisibility(View.GONE);
                uploadImageLayout03.setVisibility(View.GONE);
                uploadImageLayout04.setVisibility(View.GONE);
                uploadImageLayout05.setVisibility(View.GONE);
                processListView.setVisibility(View.GONE);
                videoGridView.setVisibility(View.GONE);
            } else {
                operationLayout.setVisibility(View.VISIBLE);
                // Called with the current tab, so the first phase hides that tab's content and the
                // second shows it again. For example, tab 3 hides and then re-shows the five
                // slots, which refreshes visibility after a reload.
                switchUploadTab(currentUploadTab);
            }
        }

        // Button matrix. "0" shows sure only. "1" with examine not "2" shows finish and refund.
        // "7" with after-sale flag "0" shows finish only. Anything else shows none.
        if (order.getStatus().equals("0")) {
            sureButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
            refundButton.setVisibility(View.GONE);
        } else if (order.getStatus().equals("1") && !order.getIsExamine().equals("2")) {
            sureButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            refundButton.setVisibility(View.VISIBLE);
        } else if (order.getStatus().equals("7") && order.getIsCommitAfterSale().equals("0")) {
            sureButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            refundButton.setVisibility(View.GONE);
        } else {
            sureButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            refundButton.setVisibility(View.GONE);
        }

        // An empty or "null" status overrides the matrix above, hiding the operations and offering
        // the sure button.
        if (order.getStatus().equals("") || order.getStatus().equals("null")) {
            operationLayout.setVisibility(View.GONE);
            sureButton.setVisibility(View.VISIBLE);
        }

        // Payment buttons appear only for status "1" with examine "2". This is exactly the case
        // that the matrix excludes from finish and refund, so the two sets are never shown
        // together.
        if (order.getStatus().equals("1") && order.getIsExamine().equals("2")) {
            wxPayButton.setVisibility(View.VISIBLE);
            aliPayButton.setVisibility(View.VISIBLE);
        } else {
            wxPayButton.setVisibility(View.GONE);
            aliPayButton.setVisibility(View.GONE);
        }

        // Each slot label switches between the uploaded text in the select colour and the
        // not-uploaded text in gray, using the same null, "" and "null" rule as onClick.
        if (order.getRepairAgreementFront() != null && !order.getRepairAgreementFront().equals("") && !order.getRepairAgreementFront().equals("null")) {
            uploadImageType01.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadImageType01.setTextColor(getResources().getColor(R.color.text_color_select));
        } else {
            uploadImageType01.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip01));
            uploadImageType01.setTextColor(getResources().getColor(R.color.text_color_gray03));
        }
        if (order.getRepairAgreementBack() != null && !order.getRepairAgreementBack().equals("") && !order.getRepairAgreementBack().equals("null")) {
            uploadImageType02.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadImageType02.setTextColor(getResources().getColor(R.color.text_color_select));
        } else {
            uploadImageType02.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip01));
            uploadImageType02.setTextColor(getResources().getColor(R.color.text_color_gray03));
        }
        if (order.getRepairAgreementDetail() != null && !order.getRepairAgreementDetail().equals("") && !order.getRepairAgreementDetail().equals("null")) {
            uploadImageType03.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadImageType03.setTextColor(getResources().getColor(R.color.text_color_select));
        } else {
            uploadImageType03.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip01));
            uploadImageType03.setTextColor(getResources().getColor(R.color.text_color_gray03));
        }
        if (order.getPhoneImg1() != null && !order.getPhoneImg1().equals("") && !order.getPhoneImg1().equals("null")) {
            uploadImageType04.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadImageType04.setTextColor(getResources().getColor(R.color.text_color_select));
        } else {
            uploadImageType04.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip01));
            uploadImageType04.setTextColor(getResources().getColor(R.color.text_color_gray03));
        }
        if (order.getPhoneImg2() != null && !order.getPhoneImg2().equals("") && !order.getPhoneImg2().equals("null")) {
            uploadImageType05.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadImageType05.setTextColor(getResources().getColor(R.color.text_color_select));
        } else {
            uploadImageType05.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip01));
            uploadImageType05.setTextColor(getResources().getColor(R.color.text_color_gray03));
        }

        // The evaluation block appears only when the content is non-null. Empty or "null" text
        // hides just the comment line.
        if (order.getEvaluateContent() != null) {
            engineerName.setText(order.getEvaluateUserName());
            if (order.getEvaluateContent().equals("") || order.getEvaluateContent().equals("null")) {
                engineerContent.setVisibility(View.GONE);
            } else {
                engineerContent.setVisibility(View.VISIBLE);
                engineerContent.setText(order.getEvaluateContent());
            }
            // The rank must be a decimal integer string, since parseInt throws otherwise. Each
            // star whose position is at most the rank gets the selected icon, so rank 3 fills
            // images 1 to 3.
            int rank = Integer.parseInt(order.getEvaluateOrderRank());
            if (rank >= 1) {
                engineerImage01.setBackgroundResource(R.mipmap.comment_icon_select);
            }
            if (rank >= 2) {
                engineerImage02.setBackgroundResource(R.mipmap.comment_icon_select);
            }
            if (rank >= 3) {
                engineerImage03.setBackgroundResource(R.mipmap.comment_icon_select);
            }
            if (rank >= 4) {
                engineerImage04.setBackgroundResource(R.mipmap.comment_icon_select);
            }
            if (rank >= 5) {
                starImage5.setBackgroundResource(R.mipmap.comment_icon_select);
            }
            engineerLayout.setVisibility(View.VISIBLE);
        } else {
            engineerLayout.setVisibility(View.GONE);
        }

        // The adapters are fed last. statusAdapter takes the examine flag as its type, but "2"
        // replaces it when the after-sale is committed.
        processAdapter.setItems(order.getOrderLogList());
        videoAdapter.setVideos(order.getVideoList());
        statusAdapter.setType(order.getIsExamine());
        if (order.getIsCommitAfterSale().equals("1")) {
            statusAdapter.setType("2");
        }
        statusAdapter.setFaults(order.getFaultDataList());
    }

    /**
     * Posts the dismissal to the UI thread so that tasks on pool threads can call it.
     */
    final void hideLoading() {
        DismissDialogTask2 task = new DismissDialogTask2(this);
        ThreadPoolUtils.runTaskOnUIThread(task);
    }

    /**
     * Completion notice. It can be dismissed by tapping outside, and its positive button goes to
     * OrderDetailCancelListener2.
     */
    private void showCompleteDialog() {
        Dialog dialog = new AppUpdataDialog.Builder(this)
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.join_order_detail_comple_success))
                .setPositiveButton(
                        AppPaths.getString2(R.string.dialog_text_sure),
                        new OrderDetailCancelListener2(this))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows the payment image from payUrl in a dialog that can be cancelled by touch or the back
     * key.
     */
    final void showWxPayDialog() {
        Dialog dialog = new WxPayDialog.Builder(this)
                .setImageUrl(payUrl)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Pay-success notice, cancellable the same way. Its positive button goes to
     * OrderDetailCancelListener.
     */
    private void showPaySuccessDialog() {
        Dialog dialog = new AppUpdataDialog.Builder(this)
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.join_order_detail_pay_success))
                .setPositiveButton(
                        AppPaths.getString2(R.string.dialog_text_sure),
                        new OrderDetailCancelListener(this))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Asks whether to leave while videos are still uploading. The positive and negative buttons go
     * to separate listeners that both hold this activity.
     */
    private void showUploadVideoDialog() {
        Dialog dialog = new AppUpdataDialog.Builder(this)
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.join_order_detail_upload_video))
                .setPositiveButton(
                        AppPaths.getString2(R.string.dialog_text_sure),
                        new JoinOrderDetailCancelListener(this))
                .setNegativeButton(
                        AppPaths.getString2(R.string.dialog_text_cancel),
                        new OrderDetailDialogCancelListener2(this))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Confirmation shown before acting on a status-"0" order. The positive button goes to
     * ConfirmOrderListener.
     */
    private void showConfirmOrderDialog() {
        Dialog dialog = new AppUpdataDialog.Builder(this)
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.join_order_detail_sure_order))
                .setPositiveButton(
                        AppPaths.getString2(R.string.dialog_text_sure),
                        new ConfirmOrderListener(this))
                .setNegativeButton(
                        AppPaths.getString2(R.string.dialog_text_cancel),
                        new CancelDialogListener4(this))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The tab rows are looked up from footerView on each call instead of being held in fields.
     * Video grid taps go to JoinOrderDetailItemClickListener.
     */
    @Override
    protected void setListeners() {
        sureButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        wxPayButton.setOnClickListener(this);
        aliPayButton.setOnClickListener(this);
        callPhoneButton01.setOnClickListener(this);
        callPhoneButton02.setOnClickListener(this);
        callAddressButton.setOnClickListener(this);
        uploadImageLayout01.setOnClickListener(this);
        uploadImageLayout02.setOnClickListener(this);
        uploadImageLayout03.setOnClickListener(this);
        uploadImageLayout04.setOnClickListener(this);
        uploadImageLayout05.setOnClickListener(this);
        footerView.findViewById(R.id.join_order_detail_upload_layout01).setOnClickListener(this);
        footerView.findViewById(R.id.join_order_detail_upload_layout02).setOnClickListener(this);
        footerView.findViewById(R.id.join_order_detail_upload_layout03).setOnClickListener(this);

        videoGridView.setOnItemClickListener(new JoinOrderDetailItemClickListener(this));
    }

    /**
     * Looks up every view and attaches the three adapters.
     */
    @Override
    protected void initView() {

        loadingView = new Loading_view(this, R.style.CustomDialog);

        failureListView = (ListView) findViewById(R.id.join_oorder_detail_failure_listview);

        sureButton = (TextView) findViewById(R.id.join_oorder_detail_sure);
        finishButton = (TextView) findViewById(R.id.join_oorder_detail_sure01);
        refundButton = (TextView) findViewById(R.id.join_oorder_detail_sure02);
        wxPayButton = (TextView) findViewById(R.id.join_oorder_detail_sure03);
        aliPayButton = (TextView) findViewById(R.id.join_oorder_detail_sure04);

        headerView = getLayoutInflater().inflate(R.layout.activity_join_order_detail_head, null);

        customerServiceNotes = (TextView) headerView.findViewById(R.id.join_order_detail_customer_service_notes);
        userName = (TextView) headerView.findViewById(R.id.join_order_detail_user_name);
        userPhone = (TextView) headerView.findViewById(R.id.join_order_detail_user_phone);
        userAddress = (TextView) headerView.findViewById(R.id.join_order_detail_user_address);
        callPhoneButton01 = (TextView) headerView.findViewById(R.id.join_order_detail_user_call_phone01);
        callPhoneButton02 = (TextView) headerView.findViewById(R.id.join_order_detail_user_call_phone02);
        callAddressButton = (TextView) headerView.findViewById(R.id.join_order_detail_user_call_address);
        orderNumText = (TextView) headerView.findViewById(R.id.join_order_detail_order_num);
        orderTimeText = (TextView) headerView.findViewById(R.id.join_order_detail_order_time);
        orderWayText = (TextView) headerView.findViewById(R.id.join_order_detail_order_way);
        doorTimeText = (TextView) headerView.findViewById(R.id.join_order_detail_door_time);
        phoneName = (TextView) headerView.findViewById(R.id.join_order_detail_phone_name);
        phoneColor = (TextView) headerView.findViewById(R.id.join_order_detail_phone_color);

        engineerLayout = (AutoLinearLayout) headerView.findViewById(R.id.join_order_detail_engineer_layout);
        engineerName = (TextView) headerView.findViewById(R.id.join_order_detail_engineer_name);
        engineerImage01 = (ImageView) headerView.findViewById(R.id.join_order_detail_engineer_image01);
        engineerImage02 = (ImageView) headerView.findViewById(R.id.join_order_detail_engineer_image02);
        engineerImage03 = (ImageView) headerView.findViewById(R.id.join_order_detail_engineer_image03);
        engineerImage04 = (ImageView) headerView.findViewById(R.id.join_order_detail_engineer_image04);
        starImage5 = (ImageView) headerView.findViewById(R.id.join_order_detail_engineer_image05);
        engineerContent = (TextView) headerView.findViewById(R.id.join_order_detail_engineer_content);

        footerView = getLayoutInflater().inflate(R.layout.activity_join_order_detail_foot, null);

        afterSaleReason = (TextView) footerView.findViewById(R.id.join_order_detail_after_sale_reason);

        forecastPriceTip = (TextView) footerView.findViewById(R.id.join_order_detail_forecast_price_tip);
        forecastPrice = (TextView) footerView.findViewById(R.id.join_order_detail_forecast_price);

        operationLayout = (AutoLinearLayout) footerView.findViewById(R.id.join_order_detail_operation_layout);

        uploadText01 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_text01);
        uploadLine01 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_line01);
        uploadText02 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_text02);
        uploadLine02 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_line02);
        uploadText03 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_text03);
        uploadLine03 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_line03);

        processListView = (ScrollListView) footerView.findViewById(R.id.join_order_detail_process_listview);
        videoGridView = (ScrollGridView) footerView.findViewById(R.id.join_order_detail_video_gridview);

        uploadImageLayout01 = (AutoRelativeLayout) footerView.findViewById(R.id.join_order_detail_upload_image01);
        uploadImageType01 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_image_type01);
        uploadImageLayout02 = (AutoRelativeLayout) footerView.findViewById(R.id.join_order_detail_upload_image02);
        uploadImageType02 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_image_type02);
        uploadImageLayout03 = (AutoRelativeLayout) footerView.findViewById(R.id.join_order_detail_upload_image03);
        uploadImageType03 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_image_type03);
        uploadImageLayout04 = (AutoRelativeLayout) footerView.findViewById(R.id.join_order_detail_upload_image04);
        uploadImageType04 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_image_type04);
        uploadImageLayout05 = (AutoRelativeLayout) footerView.findViewById(R.id.join_order_detail_upload_image05);
        uploadImageType05 = (TextView) footerView.findViewById(R.id.join_order_detail_upload_image_type05);

        orderId = getIntent().getStringExtra("order_id");

        // The header and footer are added before setAdapter. Older ListView versions reject
        // addHeaderView once an adapter is set.
        failureListView.addHeaderView(headerView);
        failureListView.addFooterView(footerView);

        // The fault adapter starts with a null list, and fillOrderDetail later supplies the
        // faults.
        statusAdapter = new FailureCaseAdapter(null, true);
        failureListView.setAdapter(statusAdapter);

        processAdapter = new ProgressListAdapter(new ArrayList<>());
        processListView.setAdapter(processAdapter);

        // The video adapter starts empty and receives orderId, which is why orderId is read before
        // this line.
        videoAdapter = new UploadVideoAdapter(new ArrayList<>(), orderId);
        videoGridView.setAdapter(videoAdapter);
    }

    /**
     * Listens for the payment and completion broadcasts, sets the title, and passes this as the
     * back listener so onClick handles back. It then loads at once when connected, or registers
     * for network changes and shows a toast.
     */
    @Override
    protected void initData() {
        payReceiver = new OrderStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this exact action reach OrderStatusReceiver.
        intentFilter.addAction("com.dangrixiu.receiver.DetailPaySuccessReceiver");
        registerReceiver(payReceiver, intentFilter);
        ((TitleBarItem) findViewById(R.id.order_detail_title))
                .setTitle(AppPaths.getString2(R.string.join_order_detail_title));
        ((TitleBarItem) findViewById(R.id.order_detail_title)).setBackClickListener(this);
        if (NetworkMonitor.getInstance().isConnected()) {
            loadingView.show();
            loadOrderDetail();
        } else {
            waitingNetwork = true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    /**
     * Passes a slot's request code and its uploaded image URL to UploadDetectionTask on a pool
     * thread. It shows no loading dialog of its own.
     */
    final void submitDetectionImage(int requestCode, String imageUrl) {
        if (orderTaskHelper == null) {
            orderTaskHelper = new HttpPoster();
        }
        UploadDetectionTask task = new UploadDetectionTask(JoinOrderDetailActivity.this, requestCode, imageUrl);
        ThreadPoolUtils.runTaskOnThread(task);
    }

    /**
     * Shows the loading dialog and runs OrderReceivingTask on a pool thread.
     */
    final void confirmOrder() {
        if (orderTaskHelper == null) {
            orderTaskHelper = new HttpPoster();
        }
        loadingView.show();
        OrderReceivingTask task = new OrderReceivingTask(JoinOrderDetailActivity.this);
        ThreadPoolUtils.runTaskOnThread(task);
    }

    /**
     * Loads only while a load is pending and the device is connected. The flag is cleared just
     * before loading, and if canOperate is false the pending load waits for a later callback.
     */
    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected() && waitingNetwork) {
            if (canOperate) {
                waitingNetwork = false;
                loadOrderDetail();
            }
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_order_detail);
    }

    /**
     * The list dialog uses imageTips as its items. PhotoChooseDialogClick receives the existing
     * picture and the slot's request code.
     */
    private void showImageChoiceDialog(int requestCode, String pic) {
        new AlertDialog.Builder(this)
                .setItems(imageTips, new PhotoChooseDialogClick(this, pic, requestCode))
                .show();
    }

    /**
     * Needs a connection and an already granted camera permission. A missing permission only shows
     * a toast and does not ask for it. CameraActivity receives the output path and the content
     * type that onActivityResult checks later.
     */
    final void openCamera(String type, int requestCode, String path) {
        if (NetworkMonitor.getInstance().isConnected()) {
            int hasCameraPermission = ContextCompat.
                    checkSelfPermission(JoinOrderDetailActivity.this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(AppPaths.getString2(R.string.join_order_detail_none_premiss));
                return;
            }
            Intent intent_upload = new Intent(this, CameraActivity.class);
            intent_upload.putExtra("outputFilePath", path);
            intent_upload.putExtra("contentType", type);
            startActivityForResult(intent_upload, requestCode);
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    /**
     * Works in two phases. The tab held in currentUploadTab goes back to normal colours and its
     * content is hidden, then the new tab is stored, highlighted and shown. For example, going
     * from 1 to 3 hides the progress list and shows the five slots. A value outside 1 to 3 runs
     * only the first phase.
     */
    private void switchUploadTab(int tab) {
        switch (currentUploadTab) {
            case 1:
                uploadText01.setTextColor(getResources().getColor(R.color.text_color_normal));
                uploadLine01.setBackgroundColor(getResources().getColor(R.color.line02));
                processListView.setVisibility(View.GONE);
                break;
            case 2:
                uploadText02.setTextColor(getResources().getColor(R.color.text_color_normal));
                uploadLine02.setBackgroundColor(getResources().getColor(R.color.line02));
                videoGridView.setVisibility(View.GONE);
                break;
            case 3:
                uploadText03.setTextColor(getResources().getColor(R.color.text_color_normal));
                uploadLine03.setBackgroundColor(getResources().getColor(R.color.line02));
                uploadImageLayout01.setVisibility(View.GONE);
                uploadImageLayout02.setVisibility(View.GONE);
                uploadImageLayout03.setVisibility(View.GONE);
                uploadImageLayout04.setVisibility(View.GONE);
                uploadImageLayout05.setVisibility(View.GONE);
                break;
        }
        currentUploadTab = tab;
        switch (currentUploadTab) {
            case 1:
                uploadText01.setTextColor(getResources().getColor(R.color.text_color_select));
                uploadLine01.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                processListView.setVisibility(View.VISIBLE);
                break;
            case 2:
                uploadText02.setTextColor(getResources().getColor(R.color.text_color_select));
                uploadLine02.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                videoGridView.setVisibility(View.VISIBLE);
                // Tabs 2 and 3 also move the outer list's selection to position 130. Tab 1 leaves
                // the scroll position alone.
                failureListView.setSelection(130);
                break;
            case 3:
                uploadText03.setTextColor(getResources().getColor(R.color.text_color_select));
                uploadLine03.setBackgroundColor(getResources().getColor(R.color.text_color_select));
                uploadImageLayout01.setVisibility(View.VISIBLE);
                uploadImageLayout02.setVisibility(View.VISIBLE);
                uploadImageLayout03.setVisibility(View.VISIBLE);
                uploadImageLayout04.setVisibility(View.VISIBLE);
                uploadImageLayout05.setVisibility(View.VISIBLE);
                failureListView.setSelection(130);
                break;
        }
    }

    /**
     * Asks for confirmation before the picked videos upload. The positive button receives the
     * selected list, and the negative button closes the dialog through its own listener.
     */
    private void showUploadVideoTipDialog(final List<LocalMedia> selectList) {
        Dialog dialog = new AppUpdataDialog.Builder(this)
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.join_order_detail_upload_video_tip))
                .setPositiveButton(
                        AppPaths.getString2(R.string.dialog_text_sure),
                        new MediaSelectConfirmListener(this, selectList))
                .setNegativeButton(
                        AppPaths.getString2(R.string.dialog_text_cancel),
                        new OrderDetailDialogCancelListener(this))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows the loading dialog and uploads the file through FileUploadTask. The slot's request
     * code goes along so UploadResultCallback can identify the slot.
     */
    private void uploadImageFile(String filePath, int requestCode) {
        loadingView.show();
        FileUploadTask task = new FileUploadTask(new File(filePath), new UploadResultCallback(this), requestCode);
        task.execute("https://api.example/api/upload/img_upload");
    }

    /**
     * Keeps the total at three videos by allowing 3 minus the existing count, so one existing
     * video allows two more. Recording is capped at 3600 × 3 = 10800 seconds. The result comes
     * back to onActivityResult under requestCodeVideo.
     */
    final void openVideoPicker(int existingCount) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(3 - existingCount)
                .previewVideo(true)
                .isCamera(true)
                .openClickSound(false)
                .videoQuality(0)
                .recordVideoSecond(3600 * 3)
                .forResult(requestCodeVideo);
    }
}
