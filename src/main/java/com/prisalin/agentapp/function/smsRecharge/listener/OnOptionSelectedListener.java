package com.prisalin.agentapp.function.smsRecharge.listener;

import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

/**
 * Called with the tapped option only when the selection changes to a different row.
 */
public interface OnOptionSelectedListener
{
	/**
	 * 回调 选中项 的选项
	 * @param option
	 */
	void onOptionSelected(SmsOption option);
}
