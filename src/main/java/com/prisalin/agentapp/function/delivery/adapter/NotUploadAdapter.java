/*
 * Shows scanned waybills whose logistics data is not yet uploaded, one row per ScanModel with its
 * company icon and ship id; name, phone and address always show fixed unknown placeholders.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.merchant.common.bean.model.ScanModel;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.utils.DrawableUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;

import java.util.Arrays;

/**
 * 未上传物流信息适配器
 * 
 *
 */
public class NotUploadAdapter extends MyBaseAdapter<ScanModel> {
	/**
	 * Company names used to find the icon index in express_drawable.
	 */
	private String[] expressList;
	private int[] express_drawable;

	public NotUploadAdapter(Context c) {
		super(c);
		expressList = mContext.getResources().getStringArray(R.array.express);
		express_drawable = DrawableUtils.getDrawablesFromXml(mContext,R.array.company_icon);
	}

	@Override
	protected int setLayoutRes() {
		return R.layout.item_not_upload;
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent,
			ViewHolder holder) {
		final ScanModel data = getItem(position);

		ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
		TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		
		// The company passes through StringUtils.checkString before the lookup.
		int iconIndex = Arrays.asList(expressList).indexOf(StringUtils.checkString(data.getExpressCompany()));

		// Here an unknown company falls back to the first icon, index 0, not the last.
		if (iconIndex < 0) {
			iconIndex = 0;
		}
		iv_common.setImageResource(express_drawable[iconIndex]);
		tv_no.setText(data.getShipID());
		// The row has no receiver data, so these three texts are fixed.
		tv_address.setText("未知地址");
		tv_name.setText("未知姓名");
		tv_phone.setText("未知手机号");

		return convertView;
	}

}
