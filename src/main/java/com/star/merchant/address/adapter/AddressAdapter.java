/*
 * Shows a list of address records in a RecyclerView, one inflated row per record. setData replaces
 * the held list and clear empties it, each followed by a full refresh, and the view holder reads
 * its record from that same list by position when bound. Each row's edit icon opens the
 * add-address screen through ActivityJumpUtil with that row's address id.
 */
package com.star.merchant.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.address.net.GetAddressListResp;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表适配器
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inflater builds each row; the context is handed to the edit-screen jump.
     */
    private LayoutInflater inflater;
    private Context context;

    public AddressAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setData(List<GetAddressListResp.DataBean.ListBean> addressList) {
        // The list is replaced rather than appended to: old rows are dropped before the new ones
        // are added, so calling setData twice with three items leaves three rows, not six.
        if (!ListUtils.isEmpty(addresses)) {
            addresses.clear();
        }
        addresses.addAll(addressList);
        notifyDataSetChanged();
    }

    public void clear() {
        addresses.clear();
        notifyDataSetChanged();
    }

    /**
     * Set at declaration and never reassigned, so it is never null; field initialisers run before
     * the constructor body, so its place after the methods does not matter.
     */
    private List<GetAddressListResp.DataBean.ListBean> addresses = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddressViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // Zero for an empty list, otherwise the number of records held.
        return ListUtils.isEmpty(addresses) ? 0 : addresses.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView phoneView;
        private TextView defaultView;
        private TextView addressView;
        private ImageView editView;
        private View lineView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            phoneView = itemView.findViewById(R.id.tv_phone);
            defaultView = itemView.findViewById(R.id.tv_is_default);
            addressView = itemView.findViewById(R.id.tv_address);
            editView = itemView.findViewById(R.id.iv_edit_address);
            lineView = itemView.findViewById(R.id.view_line);

        }

        public void bind(int position) {
            final GetAddressListResp.DataBean.ListBean address = addresses.get(position);
            // A null entry returns before any view is touched, so a recycled holder keeps the
            // texts of whatever it showed before.
            if (address == null){
                return;
            }
            nameView.setText(address.getName());
            phoneView.setText(address.getPhone());
            // The "default" label is hidden when StringUtils.allSameNonEmpty matches the flag
            // against "0", and shown in every other case.
            defaultView.setVisibility(StringUtils
                    .allSameNonEmpty("0", address.getIs_default()) ? View.GONE : View.VISIBLE);
            addressView.setText(address.getAddress());
            // Only the first row shows the divider view.
            lineView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // A new listener is set on every bind, so a recycled holder captures the address at
            // its current position rather than an earlier one.
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToAddAddress(context,false,address.getAddress_id());
                }
            });
        }
    }
}
