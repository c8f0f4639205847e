/*
 * Shows the express company names from a string array in a list. Tapping a name returns it to the
 * caller in the "express" extra and closes the screen.
 */
package com.prisalin.agentapp.function.ex_warehouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ex_warehouse.adapter.ExpressCompanyAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpressCompanyActivity extends BaseActivity {

    private ListView companyListView;
    private ExpressCompanyAdapter companyAdapter;
    public String[] companies;
    public final int resultOk = 0;
    private List<String> companyList = new ArrayList<>();

    @Override
    protected void setupLayout() {
        super.setupLayout();
        setContentView(R.layout.activity_express_company);
        // Loaded here so that initViews, which copies the names into companyList, can use it.
        companies = getResources().getStringArray(R.array.company);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("快递公司");
    }

    @Override
    protected void initViews() {
        super.initViews();
        companyListView = (ListView) findViewById(R.id.lv_express_company);
        Collections.addAll(companyList, companies);
    }

    /**
     * Uses companyListView and companyList, which initViews fills in, so initViews must have run
     * by the time super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        companyAdapter = new ExpressCompanyAdapter(this);
        companyListView.setAdapter(companyAdapter);
        companyAdapter.setItems(companyList);

        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                String name = (String) companyAdapter.getItem(position);
                intent.putExtra("express", name);
                // The caller reads only the "express" extra and ignores the result code.
                setResult(0, intent);
                // 当前Activity返回上一个Activity
                finish();
            }
        });

    }

}
