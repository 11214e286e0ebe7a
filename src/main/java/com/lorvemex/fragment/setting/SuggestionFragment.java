/*
 * Feedback form: the user picks praise or criticism and one of three question types, then enters
 * text and a phone number. A submit tap checks the network, canSubmit and login, then clears
 * canSubmit and runs SubmitSuggestionTask on a pool thread. That task checks the fields, posts
 * them with client and sets canSubmit back. showLoading and hideLoading post ShowLoadingTask and
 * HideLoadingTask to the UI thread so the pool thread can drive loadingView. onClick and
 * selectQuestionType keep the highlighted views in step with suggestionType and questionType.
 */
package com.lorvemex.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

/**
 * 意见吐槽
 */

public class SuggestionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-private, and read by SubmitSuggestionTask on the pool thread, together with
     * phoneEdit.
     */
    EditText suggestionText;
    EditText phoneEdit;
    /**
     * Sent unchanged as is_complaint; only "0" and "1" are ever assigned, and onClick compares
     * against these strings to skip redraws when nothing changes.
     */
    String suggestionType = "0"; // 0-表扬， 1-批评
    /**
     * -1 means no question type has been chosen, which SubmitSuggestionTask rejects; 0 to 2 index
     * the three rows and are sent as type 1 to 3.
     */
    int questionType = -1;
    /**
     * Created on the first submit and reused; SubmitSuggestionTask sets the token on it before
     * each post.
     */
    HttpPoster client;
    /**
     * Created once in initView and reused across submits; it is shown and hidden only through
     * UI-thread tasks.
     */
    Loading_view loadingView;
    /**
     * SubmitSuggestionTask sets it back to true on each of its return paths; onClick ignores
     * submit taps while it is false.
     */
    boolean canSubmit = true;
    private ScrollView typeScrollView;
    private TextView type01Text, type02Text;
    private TextView type01Image, type02Image;
    private TextView questionType01Text;
    private TextView questionType01Tip;
    private TextView questionType02Text;
    private TextView questionType02Tip;
    private TextView questionType03Text;
    private TextView questionType03Tip;
    /**
     * Null until initData runs; hideKeyboard does nothing while it is null.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suggestion;
    }

    @Override
    public String getPageName() {
        return SuggestionFragment.class.getSimpleName();
    }

    @Override
    protected void initView() {
        loadingView = new Loading_view(getActivity(), R.style.CustomDialog);
        typeScrollView = rootView.findViewById(R.id.suggestion_type_scrollview);
        type01Text = rootView.findViewById(R.id.suggestion_type_text01);
        type01Image = rootView.findViewById(R.id.suggestion_type_image01);
        type02Text = rootView.findViewById(R.id.suggestion_type_text02);
        type02Image = rootView.findViewById(R.id.suggestion_type_image02);
        questionType01Text = rootView.findViewById(R.id.suggestion_question_type_text01);
        questionType01Tip = rootView.findViewById(R.id.suggestion_question_type_tip01);
        questionType02Text = rootView.findViewById(R.id.suggestion_question_type_text02);
        questionType02Tip = rootView.findViewById(R.id.suggestion_question_type_tip02);
        questionType03Text = rootView.findViewById(R.id.suggestion_question_type_text03);
        questionType03Tip = rootView.findViewById(R.id.suggestion_question_type_tip03);
        suggestionText = rootView.findViewById(R.id.suggestion_text);
        phoneEdit = rootView.findViewById(R.id.suggestion_phonenum);
    }

    @Override
    protected void initData() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        rootView.findViewById(R.id.suggestion_type_layout01).setOnClickListener(this);
        rootView.findViewById(R.id.suggestion_type_layout02).setOnClickListener(this);
        rootView.findViewById(R.id.suggestion_question_type_layout01).setOnClickListener(this);
        rootView.findViewById(R.id.suggestion_question_type_layout02).setOnClickListener(this);
        rootView.findViewById(R.id.suggestion_question_type_layout03).setOnClickListener(this);
        rootView.findViewById(R.id.suggestion_sure).setOnClickListener(this);
    }

    @Override
    protected void afterInit() {

    }

    private void hideKeyboard() {
        // 隐藏键盘
        if (inputMethodManager != null) {
            // With no input method active there is no keyboard to hide.
            if (inputMethodManager.isActive()) {
                // Uses suggestionText's window token when that field is focusable, and phoneEdit's
                // token otherwise.
                if (suggestionText.isFocusable()) {
                    inputMethodManager.hideSoftInputFromWindow(suggestionText.getWindowToken(), 0);
                } else if (phoneEdit.isFocusable()) {
                    inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * 提交意见到服务器
     */
    private void submitSuggestion() {
        if (client == null) {
            client = new HttpPoster();
        }
        // Cleared at the tap, so repeated taps are ignored until the task ends. The network
        // request and the field checks both happen on the pool thread, not here.
        canSubmit = false;
        ThreadPoolUtils.runTaskOnThread(new SubmitSuggestionTask(this));
    }

    final void hideLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new HideLoadingTask(this));
    }

    final void showLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new ShowLoadingTask(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggestion_type_layout01: // 选择表扬
                // Tapping the option that is already selected changes nothing, so colors and icons
                // are rewritten only on a real change.
                if (!suggestionType.equals("0")) {
                    type01Text.setTextColor(getResources().getColor(R.color.text_color_select));
                    type01Image.setBackgroundResource(R.mipmap.failure_select_icon);
                    type02Text.setTextColor(getResources().getColor(R.color.text_color_gray02));
                    type02Image.setBackgroundResource(R.mipmap.failure_normal_icon);
                    suggestionType = "0";
                }
                break;
            case R.id.suggestion_type_layout02: // 选择批评
                if (!suggestionType.equals("1")) {
                    type01Text.setTextColor(getResources().getColor(R.color.text_color_gray02));
                    type01Image.setBackgroundResource(R.mipmap.failure_normal_icon);
                    type02Text.setTextColor(getResources().getColor(R.color.text_color_select));
                    type02Image.setBackgroundResource(R.mipmap.failure_select_icon);
                    suggestionType = "1";
                }
                break;
            case R.id.suggestion_question_type_layout01: // 选择问题类型
                // Skips the call when this row is already selected; selectQuestionType itself
                // would only re-highlight the same row.
                if (questionType != 0) {
                    selectQuestionType(0);
                }
                break;
            case R.id.suggestion_question_type_layout02: // 选择问题类型
                if (questionType != 1) {
                    selectQuestionType(1);
                }
                break;
            case R.id.suggestion_question_type_layout03: // 选择问题类型
                if (questionType != 2) {
                    selectQuestionType(2);
                }
                break;
            case R.id.suggestion_sure: // 提交意见
                // The keyboard is hidden before any check, so it closes even when the submit is
                // refused.
                hideKeyboard();
                if (NetworkMonitor.getInstance().isConnected()) {
                    if (canSubmit) {
                        // Without a token the user is sent to the login screen instead; canSubmit
                        // stays true, so submitting works after login.
                        if (SessionManager.token != null) {
                            submitSuggestion();
                        } else {
                            ToastUtils.showToast(AppPaths.getString2(R.string.login_to_tip));
                            startActivity(new Intent(getActivity(), LoginToActivity.class));
                        }
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the page leaves the foreground.
        hideKeyboard();
    }

    /**
     * 选择某种问题展示tip
     */
    private void selectQuestionType(int type) {
        // The old choice is cleared first; at -1 no case matches, so the first pick only
        // highlights. For example, going from 0 to 2 greys row one and hides its tip, then
        // highlights row three and shows its tip.
        switch (questionType) { // 取消原来的选项
            case 0:
                questionType01Text.setTextColor(getResources().getColor(R.color.text_color_normal));
                questionType01Tip.setVisibility(View.GONE);
                break;
            case 1:
                questionType02Text.setTextColor(getResources().getColor(R.color.text_color_normal));
                questionType02Tip.setVisibility(View.GONE);
                break;
            case 2:
                questionType03Text.setTextColor(getResources().getColor(R.color.text_color_normal));
                questionType03Tip.setVisibility(View.GONE);
                break;
        }
        // questionType changes between the two switches, so the first switch reads the old value
        // and the second reads the new one.
        questionType = type; // 设置新的选择
        switch (questionType) { // 选择某种提示
            case 0:
                questionType01Text.setTextColor(getResources().getColor(R.color.text_color_select));
                questionType01Tip.setVisibility(View.VISIBLE);
                break;
            case 1:
                questionType02Text.setTextColor(getResources().getColor(R.color.text_color_select));
                questionType02Tip.setVisibility(View.VISIBLE);
                break;
            case 2:
                questionType03Text.setTextColor(getResources().getColor(R.color.text_color_select));
                questionType03Tip.setVisibility(View.VISIBLE);
                break;
        }
    }

}
