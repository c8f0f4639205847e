/*
 * Shows scanned parcels in a RecyclerView, one row each with tracking number, pick code, a status
 * button and a company icon. setShips swaps in a new list and redraws, and clear empties it. Rows
 * whose state is shipment_bad or shipment_back show a disabled label. Every other row offers a
 * sign button that reports company and shipId to the listener from setOnSignScanListener. A
 * company's position in the express string array picks its icon from the company_icon array.
 */
package com.prisalin.agentapp.function.ex_warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.callback.ResultCallback;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShipSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private LayoutInflater inflater;
	private ResultCallback signScanListener;
	/**
	 * expressNames and companyIcons are parallel: the name at index i is drawn with icon i, so
	 * both resource arrays must stay in the same order.
	 */
	private final List<String> expressNames;
	private int[] companyIcons;
	private List<SignScanRes.Response.DataBean.ShipsBean> ships = new ArrayList<>();

	public ShipSignAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
		expressNames = Arrays.asList(context.getResources().getStringArray(R.array.express));
		companyIcons = BitmapUtils.getResourceIds(context, R.array.company_icon);

	}

	public void setOnSignScanListener(ResultCallback signScanListener) {
		this.signScanListener = signScanListener;
	}

	public void setShips(List<SignScanRes.Response.DataBean.ShipsBean> ships) {
		// The held list is emptied and refilled rather than replaced, so the adapter does not keep
		// the caller's list object. The ships argument must not be null, because addAll needs a
		// collection.
		if (!ListUtils.isEmpty(this.ships)) {
			this.ships.clear();
		}
		this.ships.addAll(ships);
		this.notifyDataSetChanged();
	}

	public void clear() {
		ships.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_sign_scan, parent, false);
		return new ShipViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ShipViewHolder shipViewHolder = (ShipViewHolder) holder;
		shipViewHolder.bind(position);
	}

	@Override
	public int getItemCount() {
		return ships.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever the list is reset and do not stay with a
		// parcel.
		return position;
	}

	class ShipViewHolder extends RecyclerView.ViewHolder {
		private TextView shipNoView;
		private TextView pickCodeView;
		private TextView statusView;
		private ImageView companyIconView;

		public ShipViewHolder(View itemView) {
			super(itemView);
			companyIconView = (ImageView) itemView.findViewById(R.id.iv_company);
			shipNoView = (TextView) itemView.findViewById(R.id.tv_ship_no);
			pickCodeView = (TextView) itemView.findViewById(R.id.tv_pick_code);
			statusView = (TextView) itemView.findViewById(R.id.tv_status);
		}

		public void bind(int position) {
			final SignScanRes.Response.DataBean.ShipsBean ship = ships.get(position);
			shipNoView.setText(ship.getShipId());
			pickCodeView.setText(ship.getPickCode());

			String state = ship.getState();
			// Bad and returned parcels are shown disabled with a text label instead of the sign
			// action. Any other state, including an empty one, falls to the sign branch.
			if (StringUtils.allSameNonEmpty(DeliveryNetManager.DELIVERY_STATE_SHIPMENT_BADSHIP, state)) {
				statusView.setEnabled(false);
				statusView.setText(context.getResources().getString(R.string.question_piece));
			} else if (StringUtils.allSameNonEmpty(DeliveryNetManager.DELIVERY_STATE_SHIPMENT_BACK, state)) {
				statusView.setEnabled(false);
				statusView.setText(context.getResources().getString(R.string.back_piece));
			} else {
				statusView.setEnabled(true);
				statusView.setText(context.getResources().getString(R.string.sign_scan));
				// A new listener is made on each bind and captures this row's ship, so a recycled
				// view reports the parcel now bound to it. With no listener set, a tap does
				// nothing.
				statusView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != signScanListener) {
							signScanListener.onResult(ship.getCompany(), ship.getShipId());
						}
					}
				});
			}

			// 未知的快递公司使用最后一个图标
			int index = expressNames.indexOf(ship.getCompany());
			// For example, with five names and four icons, a company at index 4 and a company not
			// found (index -1) both fall back to companyIcons[3], the last icon.
			if (index < 0 || index >= companyIcons.length) {
				companyIconView.setImageResource(companyIcons[companyIcons.length - 1]);
			} else {
				companyIconView.setImageResource(companyIcons[index]);
			}
		}
	}
}
