/*
 * Presents every courier as a selectable icon with a name and a checkbox, with the chosen row held
 * in mSelectedPos. The constructor builds one ChannelCompanyBean per company_icon drawable and
 * marks the initially selected one. Rows are bound from the drawable, company-name and
 * express-name arrays using the same index. Tapping an icon or a checkbox moves the selection and
 * redraws the list; setCheckClick does the same by express name. While setHasInput(true) is in
 * effect, rows are locked: the checkbox and icon stop reacting, touches on the row are consumed
 * and unselected icons are dimmed.
 */
package com.prisalin.agentapp.function.in_warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.bean.ChannelCompanyBean;
import com.star.merchant.common.utils.DrawableUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 快递公司选择列表的适配器类
 */

public class RvSelectCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;

	private List<ChannelCompanyBean> channelCompanyBeanList;

	private String[] COMPANY_NAME;
	private String[] EXPRESS_NAME;

	private int[] DRAWABLE_LIST;

	public RvSelectCompanyAdapter(Context mContext) {
		context = mContext;
		DRAWABLE_LIST = DrawableUtils.getDrawablesFromXml(context, R.array.company_icon);
		COMPANY_NAME = context.getResources().getStringArray(R.array.company);
		EXPRESS_NAME = context.getResources().getStringArray(R.array.express);
		if (channelCompanyBeanList == null) {
			channelCompanyBeanList = new ArrayList<>();
		}
		channelCompanyBeanList.clear();
		// Field initializers run before this body, so mSelectedPos is 0 here and the first company
		// starts selected.
		for (int i = 0; i < DRAWABLE_LIST.length; i++) {
			ChannelCompanyBean channelCompanyBean = new ChannelCompanyBean();
			channelCompanyBean.setDrawable(DRAWABLE_LIST[i]);
			if (i == mSelectedPos) {
				channelCompanyBean.setSelected(true);
			} else {
				channelCompanyBean.setSelected(false);
			}
			channelCompanyBeanList.add(channelCompanyBean);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, parent, false);
		return new RvSelectCompanyAdapter.MainHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof RvSelectCompanyAdapter.MainHolder) {
			((RvSelectCompanyAdapter.MainHolder) holder).setData(position);
		}
	}

	@Override
	public int getItemCount() {
		// The row count follows the drawable array; setData skips any position that the bean list
		// or the name array cannot cover.
		return DRAWABLE_LIST.length;
	}

	public class MainHolder extends RecyclerView.ViewHolder {

		private RelativeLayout rl_moreScan;
		private ImageView iv_scan;
		private CheckBox ck_scan;
		private TextView tv_express_name;

		public MainHolder(View itemView) {
			super(itemView);
			rl_moreScan = itemView.findViewById(R.id.rl_moreScan);
			iv_scan = itemView.findViewById(R.id.iv_scan);
			ck_scan = itemView.findViewById(R.id.ck_scan);
			tv_express_name = itemView.findViewById(R.id.tv_express_name);
		}

		public void setData(int position) {
			if (position >= DRAWABLE_LIST.length || position >= channelCompanyBeanList.size()|| position >= COMPANY_NAME.length) {
				return;
			}
			iv_scan.setImageResource(DRAWABLE_LIST[position]);
			ck_scan.setChecked(channelCompanyBeanList.get(position).isSelected());
			tv_express_name.setText(COMPANY_NAME[position]);

			ck_scan.setOnClickListener(clickListener(position));
			// The checkbox is finally set from mSelectedPos, which overrides the bean flag applied
			// just above.
			if (position == mSelectedPos) {
				ck_scan.setChecked(true);
				iv_scan.setAlpha(1.0f);
			} else {
				ck_scan.setChecked(false);
				// While input is present, only the selected icon keeps full opacity; the others
				// drop to 0.5.
				iv_scan.setAlpha((hasInput) ? 0.5f : 1.0f);
			}
			ck_scan.setEnabled(!hasInput);
			iv_scan.setOnClickListener(clickListener(position));
			iv_scan.setClickable(!hasInput);
			// 已有输入时拦截触摸，禁止切换快递公司
			rl_moreScan.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// hasInput is read on each touch rather than captured at bind time, so
					// changing it takes effect at once.
					return hasInput;
				}
			});
		}

		@NonNull
		private View.OnClickListener clickListener(final int position) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the flag on the previously selected bean before moving the index,
					// then redraws every row so both the old and the new row update.
					channelCompanyBeanList.get(mSelectedPos).setSelected(false);
					mSelectedPos = position;
					//checkbox状态设置为true
					channelCompanyBeanList.get(mSelectedPos).setSelected(true);
					notifyDataSetChanged();
				}
			};
		}
	}

	private int mSelectedPos = 0;
	private boolean hasInput = false;

	public void setHasInput(boolean hasInput) {
		this.hasInput = hasInput;
		notifyDataSetChanged();
	}

	public int getSelectPosition() {
		return mSelectedPos;
	}


	/**
	 * Selects the company by express name. An unknown name leaves the selection as it is.
	 */
	public void setCheckClick(String express) {
		if (StringUtils.isEmpty(express)) {
			return;
		}
		try {
			// Matches against the express array, not the display names in COMPANY_NAME, and
			// selects the row at the same index; bean flags are not changed here, but setData
			// draws the checkbox from mSelectedPos.
			int location = Arrays.asList(EXPRESS_NAME).indexOf(express);
			if (location < 0) {
				return;
			}

			mSelectedPos = location;
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
