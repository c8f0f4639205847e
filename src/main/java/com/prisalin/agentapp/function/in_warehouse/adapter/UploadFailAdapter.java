/*
 * Displays each ship id from the given array as one row in a RecyclerView.
 */
package com.prisalin.agentapp.function.in_warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;

/**
 * 批量上传待处理扫描件数据返回
 *
 */
public class UploadFailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private String[] shipIds;


	/**
	 * The array is kept as passed, not copied, and must not be null, since getItemCount reads its
	 * length.
	 */
	public UploadFailAdapter(Context mContext, String[] ships) {
		context = mContext;
		shipIds = ships;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_upload_fail, parent, false);
		return new UploadFailAdapter.MainHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((UploadFailAdapter.MainHolder) holder).setData(position);
	}

	@Override
	public int getItemCount() {
		return shipIds.length;
	}

	public class MainHolder extends RecyclerView.ViewHolder {
		TextView tv_fail_shipId;

		public MainHolder(View itemView) {
			super(itemView);
			tv_fail_shipId = (TextView) itemView.findViewById(R.id.tv_fail_shipId);
		}

		public void setData(int position) {
			// Binds only positions inside the array; e.g. with 3 ids, position 2 passes because 3
			// >= 3, while position 3 would be skipped.
			if (shipIds.length >= position + 1) {
				tv_fail_shipId.setText(shipIds[position]);
			}
		}

	}
}
