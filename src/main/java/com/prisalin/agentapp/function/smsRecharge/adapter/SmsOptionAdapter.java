/*
 * Shows SMS recharge packages as a list of tappable boxes, each with a price per message, a
 * message count and, when rateType is 1, a bonus count. setOptions replaces the backing list and
 * the rate type. Every state change calls notifyDataSetChanged, so all rows rebind. The single
 * selection lives in selectedPosition: a tap updates it, reports the SmsOption to the registered
 * listener, and the full rebind paints the old row unselected and the new one selected. Each row's
 * click handler captures the position it was bound with.
 */
package com.prisalin.agentapp.function.smsRecharge.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.smsRecharge.listener.OnOptionSelectedListener;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：充值短信 选项 的Adapter
 */
public class SmsOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private Context context;
	private List<SmsOption> options = new ArrayList<>();
	/**
	 * -1 means nothing is selected. The value is an index into options, and neither setOptions nor
	 * clear resets it, so a new list keeps the same index highlighted.
	 */
	private int selectedPosition = -1;
	private OnOptionSelectedListener listener = null;
	/**
	 * Only the value 1 makes bind show the bonus count. It is set together with the list in
	 * setOptions.
	 */
	private int rateType = 0;


	public SmsOptionAdapter(Context context)
	{
		this.context = context;
	}


	/**
	 * 设置选择项目
	 * @param list
	 */
	public void setOptions(List<SmsOption> list, int type)
	{
		// A null or empty list empties the adapter and returns early, leaving rateType as it was.
		if (ListUtils.isEmpty(list)) {
			clear();
			return;
		}
		if (ListUtils.isEmpty(options)) {
			options.addAll(list);
		}else {
			options.clear();
			options.addAll(list);
		}

		rateType = type;

		notifyDataSetChanged();
	}


	public void clear()
	{
		options.clear();
		notifyDataSetChanged();
	}


	/**
	 * 设置选中的位置
	 * @param position
	 */
	public void setSelectedPosition(int position)
	{
		this.selectedPosition = position;
		notifyDataSetChanged();
	}


	/**
	 * 设置选项选中的监听器
	 * @param listener
	 */
	public void setOnOptionSelectedListener(OnOptionSelectedListener listener)
	{
		this.listener = listener;
	}


	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.item_sms_recharge, parent, false);
		return new OptionViewHolder(view);
	}


	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof OptionViewHolder) {
			final OptionViewHolder optionHolder = (OptionViewHolder)holder;

			optionHolder.bind(position);
		}
	}


	@Override public int getItemCount()
	{
		return options.size();
	}

	//----------------------------------------------------------------------------------


	public class OptionViewHolder extends RecyclerView.ViewHolder
	{
		private LinearLayout optionLayout;
		private TextView detailText;
		private TextView sumText;
		private TextView giveText;

		public OptionViewHolder(View view)
		{
			super(view);
			optionLayout = view.findViewById(R.id.ll_option);
			detailText = view.findViewById(R.id.tv_option_detail);
			sumText = view.findViewById(R.id.tv_option_sum);
			giveText = view.findViewById(R.id.tv_give_count);
		}


		/**
		 * 绑定数据
		 * @param position
		 */
		public void bind(final int position)
		{
			// These guards cover an empty list and null entries. A null entry returns before any
			// text is set, so the row keeps whatever its recycled views last held.
			if (ListUtils.isEmpty(options)) return;
			final SmsOption option = options.get(position);
			if (option == null) return;

			// 根据model设置显示的内容
			detailText.setText(option.getOptionDetail() + "元/条");
			sumText.setText(option.getOptionSum() + "条");
			// 样式：有选中和不选中两种样式
			if (selectedPosition == position) {
				applySelectedStyle();
			} else {
				applyUnselectedStyle();
			}
			// 设置监听事件
			optionLayout.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view)
				{
					// 如果相同的就直接结束
					if (selectedPosition == position) return;
					// 回调相关的选择的Option
					listener.onOptionSelected(option);
					// 样式更改
					applySelectedStyle();
					// 保存当前选中的索引
					selectedPosition = position;
					// Rebinding every row is what turns the previously selected row back to the
					// unselected style.
					notifyDataSetChanged();
				}
			});

			if (rateType == 1) {
				String giveCount = option.getGiveCount();
				String shownCount = TextUtils.isEmpty(giveCount) ? "0" : giveCount;
				// For example, giveCount "20" shows "赠20条", while null, "" or "0" hide the label.
				// shownCount falls back to "0" only for an empty value, and this branch already
				// hides that case.
				if (TextUtils.isEmpty(giveCount) || StringUtils.allSameNonEmpty("0", giveCount)) {
					giveText.setVisibility(View.GONE);
				} else {
					giveText.setVisibility(View.VISIBLE);
					giveText.setText("赠" + shownCount + "条");
				}
			} else {
				giveText.setVisibility(View.GONE);
				// The text is cleared as well, because a recycled holder may still carry a bonus
				// label from an earlier bind.
				giveText.setText("");
			}
		}


		private void applyUnselectedStyle()
		{
			detailText.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
			sumText.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
			// View.setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				optionLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_blue));
			} else {
				optionLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_border_blue));
			}
		}

		private void applySelectedStyle()
		{
			detailText.setTextColor(ContextCompat.getColor(context, R.color.white));
			sumText.setTextColor(ContextCompat.getColor(context, R.color.white));
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				optionLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_blue));
			} else {
				optionLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_btn_blue));
			}
		}

	}
}
