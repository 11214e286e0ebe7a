/*
 * Lets the user search a list of phone models passed in as the "list" parcelable extra, and keeps
 * a saved history of past queries. initView finds the views, setListeners wires clicks, text
 * changes and touches to helper listener classes, and initData relies on initView's resultListView
 * to attach the search adapter. initData also loads the history from SessionManager.preferences
 * and schedules a delayed message to SearchModelFocusHandler. Submitting a query adds it to the
 * history, saves it, hides the keyboard and passes the query to the adapter. In the code here the
 * history panel and the result list replace each other: one is shown and the other hidden.
 */
package com.lorvemex.fragment.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter2.PhoneModelSearchAdapter;
import com.lorvemex.global.BaseFragmentActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.order.PhoneModel;
import com.lorvemex.view.flow.BamAutoLineList;
import com.lorvemex.view.flow.FlowTextView;
import com.lorvemex.view.padding.PaddingViewSize;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchModelActivity extends BaseFragmentActivity implements View.OnClickListener {

    private AutoLinearLayout backLayout;
    EditText searchEditText;
    AutoRelativeLayout clearLayout;
    private TextView searchButton;

    AutoLinearLayout historyLayout;
    private BamAutoLineList historyTagList;
    private AutoRelativeLayout historyDeleteLayout;

    ListView resultListView;

    private TextView searchTouchView;

    /**
     * Models received from the launching intent, which the search adapter works over.
     */
    private List<PhoneModel> phoneModels;

    /**
     * Past queries held in memory and written to preferences by saveHistory. Their order comes
     * from the set loaded in initData, so it can differ from entry order after a relaunch.
     */
    List<String> historyList;

    PhoneModelSearchAdapter phoneModelAdapter;

    InputMethodManager inputMethodManager;

    /**
     * What-code of the delayed message sent in initData and removed again in onDestroy.
     */
    int messageWhat = 100;

    private Handler handler = new SearchModelFocusHandler(this);

    private TextWatcher textWatcher = new SearchModelTextWatcher(this);

    @Override
    protected void initView() {

        backLayout = (AutoLinearLayout) findViewById(R.id.search_model_back);
        searchEditText = (EditText) findViewById(R.id.search_model_edittext);
        clearLayout = (AutoRelativeLayout) findViewById(R.id.search_model_edittext_clear);
        searchButton = (TextView) findViewById(R.id.search_model_search);

        historyLayout = (AutoLinearLayout) findViewById(R.id.search_model_history_layout);
        historyDeleteLayout = (AutoRelativeLayout) findViewById(R.id.search_model_history_delete);
        historyTagList = (BamAutoLineList) findViewById(R.id.search_model_tablayout);

        resultListView = (ListView) findViewById(R.id.search_model_listview);
        // The header view shifts ListView positions by one, so positions passed to item click
        // listeners count the header.
        resultListView.addHeaderView(new PaddingViewSize(this, ""));
        resultListView.addFooterView(new PaddingViewSize(this, "medium"));

        searchTouchView = (TextView) findViewById(R.id.search_model_touch);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_model_back:
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                this.finish();
                break;
            case R.id.search_model_edittext_clear:
                // Clearing puts focus back in the field and shows the keyboard so the user can
                // type again at once.
                searchEditText.setText("");
                searchEditText.requestFocus();
                inputMethodManager.showSoftInput(searchEditText, 0);
                break;
            case R.id.search_model_search:
                // Empty input does nothing. A query already in the history is not added twice, but
                // it still runs the search.
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {

                    if (!historyList.contains(searchEditText.getText().toString())) {

                        historyList.add(searchEditText.getText().toString());

                        // The views are rebuilt before saving so the new tag appears at once. With
                        // a non-empty list refreshHistoryViews shows the history panel, which the
                        // next lines hide again.
                        refreshHistoryViews();

                        saveHistory();
                    }

                    historyLayout.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    // The query text goes to the adapter, which decides what matches.
                    phoneModelAdapter.setQuery(searchEditText.getText().toString());
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    }
                }
                break;
            case R.id.search_model_history_delete:
                // A new empty list replaces the old one, refreshHistoryViews then switches to the
                // result list, and saving writes an empty set.
                historyList = new ArrayList<>();
                refreshHistoryViews();
                saveHistory();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed message if it is still pending, so the handler does not receive it
        // after the activity is destroyed.
        handler.removeMessages(messageWhat);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies the list into a set for putStringSet, so duplicates collapse and the order is lost.
     */
    private Set<String> getHistorySet() {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < historyList.size(); i++) {
            try {
                set.add(historyList.get(i));
            } catch (Exception e) {
                continue;
            }
        }

        return set;
    }

    /**
     * Rebuilds every tag from historyList and picks the panel: an empty history shows the result
     * list, otherwise the history tags are shown.
     */
    private void refreshHistoryViews() {

        historyTagList.removeAllViews();
        if (historyList.size() == 0) {
            historyLayout.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        }

        for (int i = 0; i < historyList.size(); i++) {

            FlowTextView tv = new FlowTextView(this);
            String text = "iphone";
            try {
                text = historyList.get(i);
            } catch (Exception e) {
                text = "iphone";
            }
            // Each tag gets its index and text, plus a SearchModelSuggestionListener bound to this
            // activity.
            tv.setText(i, text, new SearchModelSuggestionListener(this));
            historyTagList.addView(tv);
        }
    }

    final void saveHistory() {
        // The set is stored under "HISTORYDATA", the same key initData reads, and commit writes it
        // synchronously on the calling thread.
        SharedPreferences.Editor editorSearch = SessionManager.preferences.edit();

        editorSearch.putStringSet("HISTORYDATA", getHistorySet());
        editorSearch.commit();
    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_search_model);
    }

    @Override
    protected void setListeners() {

        backLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        searchEditText.addTextChangedListener(textWatcher);
        searchButton.setOnClickListener(this);
        historyDeleteLayout.setOnClickListener(this);

        searchTouchView.setOnTouchListener(new SearchModelTouchListener(this));
        historyLayout.setOnTouchListener(new SearchModelTouchListenerAlt(this));
        resultListView.setOnTouchListener(new SearchModelTouchListenerSecond(this));

        resultListView.setOnItemClickListener(new SearchModelItemClickListener(this));
    }

    @Override
    protected void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The caller must supply the models as a parcelable ArrayList under "list", and that list
        // is given to the adapter.
        phoneModels = this.getIntent().getParcelableArrayListExtra("list");
        phoneModelAdapter = new PhoneModelSearchAdapter(phoneModels);
        resultListView.setAdapter(phoneModelAdapter);

        // The stored set is copied into a new list because the set returned by getStringSet must
        // not be modified.
        Set<String> historySet = SessionManager.preferences.getStringSet("HISTORYDATA", new HashSet<String>());

        historyList = new ArrayList<>();

        for (String str : historySet) {
            historyList.add(str);
        }

        refreshHistoryViews();

        // Sends messageWhat to the handler 500 ms after setup. onDestroy removes it if it is still
        // pending.
        handler.sendEmptyMessageDelayed(messageWhat, 500);
    }
}
