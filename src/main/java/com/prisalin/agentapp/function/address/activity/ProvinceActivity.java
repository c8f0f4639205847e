/*
 * Shows a province list and returns the picked province to the caller. The RegionInfo passed in as
 * the "model" extra, or a fresh one when none is given, gets the chosen id and name and goes back
 * under the same key. Its type field only picks the result code: 0 when it is "s", 1 otherwise.
 */
package com.prisalin.agentapp.function.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.star.merchant.common.model.RegionInfo;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.adapter.ProvinceAdapter;

/**
 * 选择省界面
 */
public class ProvinceActivity extends BaseActivity {

	/**
	 * Kept as the default when the starting intent carries no "model" extra.
	 */
	private RegionInfo model = new RegionInfo();
	private ProvinceAdapter adapter;

	@Override
	protected void setContentLayout() {
		super.setContentLayout();
		setContentView(R.layout.activity_choose_address);
	}

	@Override
	protected void setupTopBar() {
		super.setupTopBar();
		setTopBarLayout(R.layout.common_top_bar);
		setTopTitle(getResources().getString(R.string.choice_province));
	}

	@Override
	protected void initViews() {
		super.initViews();
		adapter = new ProvinceAdapter(context);
		ListView listView = (ListView) findViewById(R.id.lv_address);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both branches fill the model the same way; only the result code they set
				// differs.
				if ("s".equals(model.type)) {
					Intent intent = new Intent();
					// Ids and names come from ProvinceAdapter, which loads its own list, so the
					// position must fall within the loaded items.
					model.provinceId = adapter.getProvinceId(position);
					model.provinceName = adapter.getProvinceName(position);
					intent.putExtra("model", model);
					setResult(0, intent);
					finish();
				} else {
					Intent intent = new Intent();
					model.provinceId = adapter.getProvinceId(position);
					model.provinceName = adapter.getProvinceName(position);
					intent.putExtra("model", model);
					setResult(1, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readModel();
	}

	private void readModel() {
		// If the intent has no "model" extra the default model is kept.
		RegionInfo extra = (RegionInfo) getIntent().getSerializableExtra("model");
		if (extra != null) {
			model = extra;
		}
	}
}
