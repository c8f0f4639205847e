/*
 * Search entry screen: the user types a query or taps a past one, the query moves to the front of
 * a stored history, the history chips are refreshed, and the result screen opens. The history is
 * one comma-delimited string cached in searchRecord and stored in shared preferences under
 * SearchRecord. loadHistory reads it at start, saveSearch rewrites it on every search, and the
 * clear button empties it.
 */
package com.star.merchant.main;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.WindowInputUtils;
import com.star.merchant.home.manager.AutoLineFeedLayoutManager;
import com.star.merchant.main.adapter.SearchRecordAdapter;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private EditText searchInput;
    private TextView searchButton;
    private TextView clearButton;

    private RecyclerView categoryList;
    private SearchRecordAdapter historyAdapter = null;

    /**
     * Each saved query is stored wrapped as ,query, so neighbouring entries are separated by two
     * commas. This lets a whole entry be found and removed by its comma-wrapped text.
     */
    private String searchRecord;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        super.initView();
        backIcon = (ImageView) findViewById(R.id.iv_left);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        clearButton = (TextView) findViewById(R.id.tv_clear);

        backIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        categoryList = (RecyclerView) findViewById(R.id.rv_search_category);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: the keyboard is hidden and empty
                // input is rejected. Returning false for other actions leaves them to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    WindowInputUtils.hideKeyboardFromWindow(getWindow());
                    String searchContent = searchInput.getText().toString().trim();
                    if (StringUtils.isEmpty(searchContent)) {
                        ToastUtils.show("请输入搜索内容");
                        return true;
                    }
                    saveSearch(searchContent);
                    return true;
                }

                return false;
            }
        });

        // The adapter must exist before loadHistory hands it the stored records.
        initHistoryList();
        loadHistory();
    }

    private void initHistoryList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (historyAdapter == null) {
            historyAdapter = new SearchRecordAdapter(this, inflater);
        }

        categoryList.setLayoutManager(new AutoLineFeedLayoutManager());
        categoryList.setItemAnimator(new DefaultItemAnimator());
        historyAdapter.setOnCurrentListener(new SearchRecordAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(String content) {
                // Tapping a chip fills the box, puts the cursor at the end and runs the same
                // save-and-open path as a typed search.
                searchInput.setText(content);
                searchInput.setSelection(content.length());

                saveSearch(content); // 此处保存是为了让刚点击的历史排在第一个位置
            }
        });
        categoryList.setAdapter(historyAdapter);
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        searchRecord = UserPrefs.getSharedPrefsHelper().getString("SearchRecord", "");
        if (StringUtils.isEmpty(searchRecord)) {
            return;
        }

        // Splitting gives empty strings between the doubled commas, e.g. ,b,,a, splits to "", b,
        // "", a. String.split drops only the trailing empties, so the adapter receives these blank
        // entries too.
        List<String> historys = Arrays.asList(searchRecord.split(","));
        historyAdapter.replaceRecords(historys);
    }

    /**
     * 保存搜索记录, 并跳转至搜索结果界面
     */
    private void saveSearch(String searchContent) {
        // Moves the query to the front. With history ,a,,b, and query b, the ,b, segment is
        // removed, leaving ,a,, and the result is ,b,,a,. A query that itself contains a comma is
        // split into separate entries on reload.
        String record = "," + searchContent + ",";
        if (StringUtils.isEmpty(searchRecord)) {
            searchRecord = record;
        } else {
            if (searchRecord.contains(record)) {
                searchRecord = searchRecord.replace(record, "");
            }

            searchRecord = record + searchRecord;
        }

        // The history is stored and redrawn before the result screen opens, including when an
        // existing chip was tapped.
        UserPrefs.getSharedPrefsHelper().putString("SearchRecord", searchRecord);
        List<String> historys = Arrays.asList(searchRecord.split(","));
        historyAdapter.replaceRecords(historys);

        // 跳转至搜索结果界面
        ActivityJumpUtil.jumpToSearchResult(this, searchContent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_clear:
                // Clears both the cached string and the stored value, so the next saveSearch
                // starts a fresh history.
                searchRecord = "";
                UserPrefs.getSharedPrefsHelper().putString("SearchRecord", searchRecord);
                historyAdapter.clearRecords();
                break;
            case R.id.tv_search:
                String searchContent = searchInput.getText().toString().trim();
                if (StringUtils.isEmpty(searchContent)) {
                    ToastUtils.show("请输入搜索内容");
                    return;
                }

                saveSearch(searchContent);
                break;
        }
    }
}
