package com.prisalin.agentapp.function.address.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.star.merchant.common.db.AddressDatabase;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.view.SpinView;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads provinces itself: its constructor starts an AsyncTask that shows a loading dialog, reads
 * the provinces from AddressDatabase on a background thread after a 720 ms pause, then on the main
 * thread replaces the list, dismisses the dialog and refreshes. Until that finishes the item list
 * is empty, so the count is 0 and no rows show. Rows use item_express_company, with a view holder
 * kept in each row's tag.
 */
public class ProvinceAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by the loaded list rather than filled, so any reference taken before
	 * loading stays empty.
	 */
	private List<Province> items = new ArrayList<>();
	private AddressDatabase dbHelper;
	private Context context;
	/**
	 * Created in onPreExecute and dismissed in onDataLoaded, both on the main thread.
	 */
	private ConfirmDialog progressDialog;// 加载框

	public ProvinceAdapter(final Context context) {
		this.context = context;
		// 异步更新列表信息
		new AsyncTask<Void, Integer, List<Province>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ConfirmDialog(context);
				progressDialog.setLoadingText(context.getString(R.string.progress_loading));
				SpinView spinView = new SpinView(context);
				progressDialog.setIndicatorView(spinView);
				progressDialog.showDialog();
			}

			@Override
			protected List<Province> doInBackground(Void... voids) {
				return loadInBackground(voids);
			}

			@Override
			protected void onPostExecute(List<Province> provinces) {
				onDataLoaded(provinces);
			}

			protected List<Province> loadInBackground(Void... params) {
				dbHelper = AddressDatabase.getInstance(context);
				try {
					// The query waits 720 ms; an interrupt only prints its trace and the query
					// still runs.
					Thread.sleep(720);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return dbHelper.getProvinces();
			}

			// Called from onPostExecute on the main thread, so replacing items and notifying the
			// list happen there.
			protected void onDataLoaded(final List<Province> data) {
				super.onPostExecute(data);
				items = data;
				progressDialog.dismissDialog();
				notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * 返回省的id
	 */
	public String getProvinceId(int position) {
		// Before loading finishes the list is empty, so any position throws
		// IndexOutOfBoundsException.
		return items.get(position).getCode();
	}

	/**
	 * 返回省的name
	 */
	public String getProvinceName(int position) {
		return items.get(position).getName();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is simply the position.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The first use inflates the row and stores its holder in the tag; recycled rows take the
		// holder back and skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_express_company, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_express);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Logs the name on every bind, including recycled rows.
		LogUtils.debugTagged("省数据：", items.get(position).getName());
		// 赋值
		viewHolder.nameView.setText(items.get(position).getName());
		return convertView;
	}

	/**
	 * 省列表item类
	 */
	class ViewHolder {
		TextView nameView;// 省名称
	}

}
