/*
 * Rates an order's engineer from one to five stars, with optional text, and submits the rating.
 * afterInit fills the engineer's name and avatar from the launching intent, and star clicks set
 * starRating and repaint the stars. The submit click checks the text rule and the network, then
 * submitComment shows loadingDialog and runs SubmitEvaluateTask on a pool thread. That task reads
 * orderId, starRating, commentInput and httpClient from this fragment and calls dismissLoading
 * when done.
 */
package com.lorvemex.fragment.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.CircleImageView;
import com.squareup.picasso.Picasso;

/**
 * 评价
 */
public class CommentFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView nameText;
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;
    private ImageView starFive;
    /**
     * Package-visible because SubmitEvaluateTask reads its text from its worker thread, both for
     * the request and for the result extras.
     */
    EditText commentInput;
    private TextView submitButton;

    String orderId;
    String engineerName;
    private String engineerPic;
    /**
     * Stays 0 until a star is clicked, then holds 1 to 5. A rating of 0 can still be submitted if
     * text is entered.
     */
    int starRating = 0;
    /**
     * Cleared by SubmitEvaluateTask while a submission runs and restored afterwards, so the submit
     * click doesn't start another one meanwhile.
     */
    boolean canSubmit = true;

    /**
     * Created in initView, shown by submitComment and dismissed through dismissLoading.
     */
    Loading_view loadingDialog;
    HttpPoster httpClient;

    @Override
    public String getPageName() {
        return CommentFragment.class.getSimpleName();
    }

    @Override
    protected void initData() {
        // These views are assigned in initView, so initView must run before initData.
        starOne.setOnClickListener(this);
        starTwo.setOnClickListener(this);
        starThree.setOnClickListener(this);
        starFour.setOnClickListener(this);
        starFive.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        loadingDialog = new Loading_view(getActivity(), R.style.CustomDialog);
        avatarView = (CircleImageView) rootView.findViewById(R.id.comment_engineer_head);
        nameText = (TextView)rootView.findViewById(R.id.comment_engineer_name);
        starOne = (ImageView) rootView.findViewById(R.id.comment_star_image01);
        starTwo = (ImageView) rootView.findViewById(R.id.comment_star_image02);
        starThree = (ImageView) rootView.findViewById(R.id.comment_star_image03);
        starFour = (ImageView) rootView.findViewById(R.id.comment_star_image04);
        starFive = (ImageView) rootView.findViewById(R.id.comment_star_image05);
        commentInput = (EditText)rootView.findViewById(R.id.comment_edittext);
        submitButton = (TextView)rootView.findViewById(R.id.comment_add);
    }

    @Override
    protected void afterInit() {
        // 获取订单ID和工程师信息
        orderId = getActivity().getIntent().getStringExtra("order_id");
        this.engineerName = getActivity().getIntent().getStringExtra("engineer_name");
        engineerPic = getActivity().getIntent().getStringExtra("engineer_pic");
        // A missing name leaves the layout's own text in place.
        if (engineerName != null) {
            nameText.setText(engineerName);
        }
        // The avatar is loaded only for a real string. Null, empty and the literal text "null"
        // keep the layout's image, and a failed load shows the default login image.
        if (engineerPic != null && !engineerPic.equals("") && !engineerPic.equals("null")) {
            Picasso.with(BaseApplication.appContext).load(engineerPic)
                    .error(R.mipmap.mine_login_default_image).into(avatarView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_star_image01:
                // Each star sets the rating to its position and lights that many stars from the
                // left, dimming the rest. For example, star 3 gives starRating 3 with stars one to
                // three selected.
                starRating = 1;
                starOne.setBackgroundResource(R.mipmap.comment_icon_select);
                starTwo.setBackgroundResource(R.mipmap.comment_icon_normal);
                starThree.setBackgroundResource(R.mipmap.comment_icon_normal);
                starFour.setBackgroundResource(R.mipmap.comment_icon_normal);
                starFive.setBackgroundResource(R.mipmap.comment_icon_normal);
                break;
            case R.id.comment_star_image02:
                starRating = 2;
                starOne.setBackgroundResource(R.mipmap.comment_icon_select);
                starTwo.setBackgroundResource(R.mipmap.comment_icon_select);
                starThree.setBackgroundResource(R.mipmap.comment_icon_normal);
                starFour.setBackgroundResource(R.mipmap.comment_icon_normal);
                starFive.setBackgroundResource(R.mipmap.comment_icon_normal);
                break;
            case R.id.comment_star_image03:
                starRating = 3;
                starOne.setBackgroundResource(R.mipmap.comment_icon_select);
                starTwo.setBackgroundResource(R.mipmap.comment_icon_select);
                starThree.setBackgroundResource(R.mipmap.comment_icon_select);
                starFour.setBackgroundResource(R.mipmap.comment_icon_normal);
                starFive.setBackgroundResource(R.mipmap.comment_icon_normal);
                break;
            case R.id.comment_star_image04:
                starRating = 4;
                starOne.setBackgroundResource(R.mipmap.comment_icon_select);
                starTwo.setBackgroundResource(R.mipmap.comment_icon_select);
                starThree.setBackgroundResource(R.mipmap.comment_icon_select);
                starFour.setBackgroundResource(R.mipmap.comment_icon_select);
                starFive.setBackgroundResource(R.mipmap.comment_icon_normal);
                break;
            case R.id.comment_star_image05:
                starRating = 5;
                starOne.setBackgroundResource(R.mipmap.comment_icon_select);
                starTwo.setBackgroundResource(R.mipmap.comment_icon_select);
                starThree.setBackgroundResource(R.mipmap.comment_icon_select);
                starFour.setBackgroundResource(R.mipmap.comment_icon_select);
                starFive.setBackgroundResource(R.mipmap.comment_icon_select);
                break;
            // Ratings of 3 or below, including the unset 0, need non-empty text; ratings of 4 and
            // 5 may be submitted blank.
            case R.id.comment_add:
                // 星级小于4时，必须输入评论内容
                if (starRating <= 3) {
                    if (TextUtils.isEmpty(commentInput.getText().toString())) {
                        ToastUtils.showToast(AppPaths.getString2(R.string.order_detail_comment_tip));
                        return;
                    }
                }
                // Offline clicks only show a toast. While canSubmit is false, clicks are ignored
                // silently.
                if (NetworkMonitor.getInstance().isConnected()) {
                    if (canSubmit) {
                        submitComment();
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
                break;
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // Created on the first submit and reused on later attempts.
        if (httpClient == null) {
            httpClient = new HttpPoster();
        }
        // Shown on the UI thread before the worker starts; every result branch in
        // SubmitEvaluateTask dismisses it.
        loadingDialog.show();
        ThreadPoolUtils.runTaskOnThread(new SubmitEvaluateTask(CommentFragment.this));
    }

    /**
     * 关闭加载对话框
     */
    final void dismissLoading() {
        // Called from SubmitEvaluateTask's worker thread, so the dismissal is posted to the UI
        // thread.
        ThreadPoolUtils.runTaskOnUIThread(new DismissCommentLoadingTask(CommentFragment.this));
    }
}
