/*
 * Looks up problem items by a typed waybill code and lists the matches. Pressing the query view
 * hides the keyboard and calls doQuery. doQuery rejects an empty code, otherwise it asks
 * ProblemExpressManager.queryProblem for page 1 with up to 50 rows. The reply comes back through
 * queryTask, whose rows replace the adapter's contents and decide whether the empty-state text is
 * shown.
 */
package com.prisalin.agentapp.function.problemexpress.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.adapter.BackToCompanyAdapter;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class ProblemQueryActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEdit;

    private TextView queryButton;

    private TextView emptyView;

    /**
     * Replaced wholesale by each successful reply, never appended to.
     */
    private List<QueryProblemRes.Response.DataBean.RowsBean> rows = new ArrayList<>();

    /**
     * Never changed in this screen, so every query asks only for the first page.
     */
    private int page = 1;

    private int pageSize = 50; //展示50条

    private ListView listView;
    private BackToCompanyAdapter adapter;


    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_problem_query);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setBarTitle("搜索");
    }

    @Override
    protected void initView() {
        super.initView();

        codeEdit = (EditText) findViewById(R.id.et_code_query);
        queryButton = (TextView) findViewById(R.id.tv_query);
        emptyView = (TextView) findViewById(R.id.tv_null);
        listView = (ListView) findViewById(R.id.lv_list);
        queryButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAdapter needs listView, so initView must already have run inside super.onCreate.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new BackToCompanyAdapter(this);
        listView.setAdapter(adapter);
    }


    /**
     * Created once as a field with this activity and reused for every query.
     */
    HttpTask queryTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleQueryResult((QueryProblemReq) req, (QueryProblemRes) res);
        }

        public void handleQueryResult(QueryProblemReq requestData, QueryProblemRes responseData) {

            final QueryProblemRes.Response data = responseData.getBody();
            // A missing body shows a no-data toast. A body whose result flag is false shows the
            // server message, or a generic interface-error text when that message is empty.
            if (data == null) {
                ToastUtils.show("暂无数据");
                return;
            }

            if (!data.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(data.getMessage()) ? "接口异常" : data.getMessage());
                return;
            }

            final QueryProblemRes.Response.DataBean list = data.getData();
            // With no data block the method returns without touching the list, so the previous
            // query's results stay on screen.
            if (list == null) {
                return;
            }
            rows = list.getRows();
            adapter.setItems(rows);
            // The empty text is visible only when the reply holds zero rows.
            emptyView.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);

        }
    };


    @Override
    public void onClick(View v) {
        int type = v.getId();
        switch (type) {
            case R.id.tv_query:

                hideKeyboard();
                doQuery();

                break;

            default:
        }
    }

    private void doQuery() {
        // Trimmed, so a code of only spaces counts as empty and is refused with a prompt.
        final String code = this.codeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.show("请输入运单号!");
            return;
        }

        ProblemExpressManager.queryProblem(queryTask, code, String.valueOf(page), String.valueOf(pageSize));

    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Null-checked because adapter is assigned only in initAdapter.
            adapter.clearItems();
        }
        super.onDestroy();
    }
}
