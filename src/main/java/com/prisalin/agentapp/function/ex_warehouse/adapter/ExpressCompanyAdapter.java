/*
 * Lists express company names one per row, writing each position's string into the tv_express text
 * of the item_express_company layout.
 */
package com.prisalin.agentapp.function.ex_warehouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.prisalin.agentapp.R;

public class ExpressCompanyAdapter extends ListItemAdapter<String> {

	public ExpressCompanyAdapter(Context context) {
		super(context);

	}

	@Override
	protected View getItemView(int pos, View convertView, ViewGroup parent, ListItemAdapter.ViewHolder holder) {
		// convertView is used without a null check, so the ListItemAdapter base must pass in an
		// inflated row.
		TextView tvExpress = (TextView) convertView.findViewById(R.id.tv_express);
		String express = getItem(pos);
		tvExpress.setText(express);

		
		return convertView;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_express_company;
	}

}
