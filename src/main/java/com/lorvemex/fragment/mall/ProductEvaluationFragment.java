/*
 * Collects a star rating, review text and uploaded images for one order and submits them in the
 * background. The images list starts with a placeholder item whose url path is null; entries with
 * a url path are uploaded pictures, and the grid shows both. Each picked photo is uploaded by its
 * own FileUploadTask. Starting uploads sets ready to false, which blocks the gallery and submit.
 * Submit runs SubmitCommentTask on a worker thread. The package-visible fields and joinImagePaths
 * are shared with the helper classes that receive this fragment.
 */
package com.lorvemex.fragment.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvemex.R;
import com.lorvemex.activity.center.ImageActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.adapter.mall.GridImageAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.media.FileUploadTask;
import com.lorvemex.model.mall.ImageData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价
 */

public class ProductEvaluationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ImageView starView1;
    private ImageView starView2;
    private ImageView starView3;
    private ImageView starView4;
    private ImageView starView5;
    EditText commentInput;
    private GridView imageGridView;

    GridImageAdapter imageAdapter;

    List<ImageData> images;
    ImageData addItem;

    String orderId;

    private InputMethodManager inputMethodManager;

    Loading_view loadingView;

    private AppUpdataDialog dialog;

    HttpPoster httpClient;
    /**
     * Upper limit of uploaded images; the placeholder entry is not counted, as the selection limit
     * in openGallery shows.
     */
    int maxImageCount = 5;
    /**
     * Request code passed to forResult; onActivityResult ignores results that carry any other
     * code.
     */
    private int pickRequestCode = 333;
    /**
     * Running count of images sent for upload, raised by the size of each selection before its
     * uploads finish.
     */
    int imageCount = 0;

    /**
     * 0 until a star is tapped, then 1 to 5; on submit, 0 is treated like a low rating and needs
     * text.
     */
    int starRating = 0;

    /**
     * False from the moment uploads start; while false, tapping the placeholder or submit does
     * nothing.
     */
    boolean ready = true;


    /**
     * Acts only on a successful pick that has data while online; offline, a toast shows and
     * nothing is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(data != null){
                if(NetworkMonitor.getInstance().isConnected()){
                    if(requestCode == pickRequestCode){
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        loadingView.show();
                        ready = false;
                        // The count grows by the whole selection up front, for example from 1 to 3
                        // for a pick of two; the loading dialog is shown once for the batch.
                        imageCount += selectList.size();
                        for(int i=0;i<selectList.size();i++){
                            // The compressed copy is uploaded, since the gallery is opened with
                            // compression on.
                            uploadImage(selectList.get(i).getCompressPath());
                        }
                    }

                }else {
                    ToastUtils.showToast(AppPaths.getString(R.string.network_error));
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pro_evalution;
    }

    @Override
    public String getPageName() {
        return ProductEvaluationFragment.class.getSimpleName();
    }

    /**
     * Needs initView to have run first, since the grid and star views wired here are assigned
     * there; the submit button is looked up here rather than kept in a field.
     */
    @Override
    protected void initData() {
        imageGridView.setOnItemClickListener(this);
        imageGridView.setOnItemLongClickListener(this);
        starView1.setOnClickListener(this);
        starView2.setOnClickListener(this);
        starView3.setOnClickListener(this);
        starView4.setOnClickListener(this);
        starView5.setOnClickListener(this);
        rootView.findViewById(R.id.pro_evalution_sure).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        loadingView = new Loading_view(getActivity(), R.style.CustomDialog);
        starView1 = (ImageView)rootView.findViewById(R.id.pro_evalution_star01);
        starView2 = (ImageView)rootView.findViewById(R.id.pro_evalution_star02);
        starView3 = (ImageView)rootView.findViewById(R.id.pro_evalution_star03);
        starView4 = (ImageView)rootView.findViewById(R.id.pro_evalution_star04);
        starView5 = (ImageView)rootView.findViewById(R.id.pro_evalution_star05);
        commentInput = (EditText)rootView.findViewById(R.id.pro_evalution_content);
        imageGridView = (GridView)rootView.findViewById(R.id.pro_evalution_gridview);
    }

    @Override
    protected void afterInit() {
        Intent intent = getActivity().getIntent();
        // The order id comes from the hosting activity's intent extra orderId.
        orderId = intent.getStringExtra("orderId");

        images = new ArrayList<>();
        addItem = new ImageData();
        images.add(addItem);
        // The adapter receives the images list itself, holding only the placeholder to begin with.
        imageAdapter = new GridImageAdapter(images);
        imageGridView.setAdapter(imageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Star n sets starRating to n, shows the first n stars selected and the rest normal;
            // tapping star 2 after star 4 therefore clears stars 3 and 4.
            case R.id.pro_evalution_star01:
                starRating = 1;
                starView1.setBackgroundResource(R.mipmap.evalution_star_select);
                starView2.setBackgroundResource(R.mipmap.evalution_star_normal);
                starView3.setBackgroundResource(R.mipmap.evalution_star_normal);
                starView4.setBackgroundResource(R.mipmap.evalution_star_normal);
                starView5.setBackgroundResource(R.mipmap.evalution_star_normal);
                break;
            case R.id.pro_evalution_star02:
                starRating = 2;
                starView1.setBackgroundResource(R.mipmap.evalution_star_select);
                starView2.setBackgroundResource(R.mipmap.evalution_star_select);
                starView3.setBackgroundResource(R.mipmap.evalution_star_normal);
                starView4.setBackgroundResource(R.mipmap.evalution_star_normal);
                starView5.setBackgroundResource(R.mipmap.evalution_star_normal);
                break;
            case R.id.pro_evalution_star03:
                starRating = 3;
                starView1.setBackgroundResource(R.mipmap.evalution_star_select);
                starView2.setBackgroundResource(R.mipmap.evalution_star_select);
                starView3.setBackgroundResource(R.mipmap.evalution_star_select);
                starView4.setBackgroundResource(R.mipmap.evalution_star_normal);
                starView5.setBackgroundResource(R.mipmap.evalution_star_normal);
                break;
            case R.id.pro_evalution_star04:
                starRating = 4;
                starView1.setBackgroundResource(R.mipmap.evalution_star_select);
                starView2.setBackgroundResource(R.mipmap.evalution_star_select);
                starView3.setBackgroundResource(R.mipmap.evalution_star_select);
                starView4.setBackgroundResource(R.mipmap.evalution_star_select);
                starView5.setBackgroundResource(R.mipmap.evalution_star_normal);
                break;
            case R.id.pro_evalution_star05:
                starRating = 5;
                starView1.setBackgroundResource(R.mipmap.evalution_star_select);
                starView2.setBackgroundResource(R.mipmap.evalution_star_select);
                starView3.setBackgroundResource(R.mipmap.evalution_star_select);
                starView4.setBackgroundResource(R.mipmap.evalution_star_select);
                starView5.setBackgroundResource(R.mipmap.evalution_star_select);
                break;
            case R.id.pro_evalution_sure:
                //隐藏软键盘
                if (inputMethodManager != null && inputMethodManager.isActive() && commentInput.isFocusable()) {
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                // A rating of 0 to 3 requires text: 3 stars with an empty box shows the tip and
                // returns, while 4 stars submits with no text. A comment of only spaces counts as
                // text.
                if (starRating <= 3) {
                    if(TextUtils.isEmpty(commentInput.getText().toString())) {
                        ToastUtils.showToast(AppPaths.getString(R.string.order_detail_comment_tip));
                        return;
                    }
                }
                if(NetworkMonitor.getInstance().isConnected()){
                    // While uploads are running, the tap is dropped without a message.
                    if(ready){
                        submitEvaluation();
                    }

                }else {
                    ToastUtils.showToast(AppPaths.getString(R.string.network_error));
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Only the long-press dialog is dismissed here; it stays null until an uploaded image has
        // been long-pressed.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        // A null url path marks the placeholder, which opens the gallery unless uploads are
        // running; any other item opens ImageActivity with its grid position and all uploaded
        // paths.
        if(images.get(position).getUrlPath() == null){
            if(ready){
                openGallery();
            }

        }else {
            Intent intent = new Intent(getActivity(), ImageActivity.class);
            intent.putExtra("id", position);
            intent.putExtra("path", getImagePaths());
            startActivity(intent);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only uploaded images can be removed, and RemoveImageListener gets the grid position.
        // Returning true for every item consumes the long press, so onItemClick does not also
        // fire.
        if(images.get(position).getUrlPath() != null){
            dialog = new AppUpdataDialog.Builder(getActivity())
                    .setTitle(AppPaths.getString(R.string.wallet_center_tip01))
                    .setMessage(AppPaths.getString(R.string.product_order_delete_image))
                    .setPositiveButton(AppPaths.getString(R.string.dialog_text_sure),new RemoveImageListener(this, position))
                    .setNegativeButton(AppPaths.getString(R.string.dialog_text_cancel),new CancelDialogListener(this))
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }
        return true;
    }

    private void submitEvaluation(){

        // The poster is created on the first submit and reused for later ones; the loading dialog
        // shows before the task is queued.
        if (httpClient == null) {
            httpClient = new HttpPoster();
        }
        loadingView.show();

        ThreadPoolUtils.runTaskOnThread(new SubmitCommentTask(this));

    }

    /**
     * Joins uploaded paths with commas in list order, so a and b give a,b; with no uploaded image
     * it returns null, not an empty string.
     */
    final String joinImagePaths(){
        String result = null;
        for(int i=0;i<images.size();i++){
            if(images.get(i).getUrlPath() != null){
                if(result == null){
                    result = images.get(i).getUrlPath();
                }else {
                    result = result + "," + images.get(i).getUrlPath();
                }
            }
        }
        return result;
    }

    private void openGallery() {
        // The selection limit counts the placeholder as a free slot: with two uploaded images the
        // list size is 3, so 5 - 3 + 1 = 3 more may be picked.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxImageCount - images.size() + 1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)
                .compress(true)
                .cropCompressQuality(50)
                .previewEggs(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(pickRequestCode);
    }

    /**
     * Copies the non-null url paths into an array in list order, skipping the placeholder, for
     * ImageActivity to page through.
     */
    private String[] getImagePaths(){
        List<String> list = new ArrayList<>();
        for(int i=0;i<images.size();i++){
            if(images.get(i).getUrlPath() != null){
                list.add(images.get(i).getUrlPath());
            }
        }

        String[] imagePaths = new String[list.size()];

        for(int j=0;j<list.size();j++){
            imagePaths[j] = list.get(j);
        }
        return imagePaths;
    }

    /**
     * Lets code off the UI thread close the loading dialog, since the dismissal is posted rather
     * than done in place.
     */
    final void dismissLoadingOnUi(){
        // Runs DismissDialogTask on the UI thread.
        ThreadPoolUtils.runTaskOnUIThread(new DismissDialogTask(this));
    }

    private void uploadImage(final String filePath) {
        String uploadUrl = "https://wx.mall.example/api/upload/img_upload";

        // Each file gets its own upload, and UploadImageCallback is built with this fragment and
        // the local path.
        new FileUploadTask(new File(filePath), new UploadImageCallback(this, filePath), 0).execute(uploadUrl);
    }


}
