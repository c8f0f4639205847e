/*
 * Shows scanned shipments in a RecyclerView, each row with its ship number, pick-up code, a status
 * label and a courier icon. The host fills the rows with setMultiPiece or clears them with
 * setEmpty, and can register an OnSignScanListener. SignHolder binds each row from the shared list
 * by position and picks the label from the shipment state. Only rows that can be signed forward
 * clicks to the listener, with the company and ship id. The courier icon is found by matching the
 * company against the express string array and using that position in the company_icon drawables.
 */
package com.prisalin.agentapp.function.ex_warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.DrawableUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ex_warehouse.callback.OnSignScanListener;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows owned by the adapter; setMultiPiece copies the caller's data into this list instead of
     * keeping the caller's list.
     */
    private List<SignScanRes.Response.DataBean.ShipsBean> multiPieceList = new ArrayList<>();
    private final List<String> expressLists;
    private int[] express_drawable;
    private OnSignScanListener signScanListener;

    public SignAdapter(Context context, LayoutInflater layoutInflater) {
        mContext = context;
        mInflater = layoutInflater;
        // The express names and the company_icon drawables are indexed in parallel, so position i
        // in one picks the icon at position i in the other.
        String[] expressList = mContext.getResources().getStringArray(R.array.express);
        expressLists = Arrays.asList(expressList);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    }

    public void setOnSignScanListener(OnSignScanListener listener) {
        this.signScanListener = listener;
    }

    /**
     * Replaces all rows with the given list and redraws; the list must not be null, since addAll
     * would throw on it.
     */
    public void setMultiPiece(List<SignScanRes.Response.DataBean.ShipsBean> dataList) {
        if (!ListUtils.isEmpty(multiPieceList)) {
            multiPieceList.clear();
        }
        multiPieceList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        multiPieceList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View signView = mInflater.inflate(R.layout.item_sign_scan, parent, false);
        SignHolder signHolder = new SignHolder(signView);
        return signHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignHolder signHolder = (SignHolder) holder;
        signHolder.setPendingData(position);
    }

    @Override
    public int getItemCount() {
        return multiPieceList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class SignHolder extends RecyclerView.ViewHolder {

        //快递公司图片
        private ImageView iv_company;
        //运单号
        private TextView tv_ship_no;
        //取件码
        private TextView tv_pick_code;
        //状态
        private TextView tv_status;

        public SignHolder(View itemView) {
            super(itemView);
            iv_company = itemView.findViewById(R.id.iv_company);
            tv_ship_no = itemView.findViewById(R.id.tv_ship_no);
            tv_pick_code = itemView.findViewById(R.id.tv_pick_code);
            tv_status = itemView.findViewById(R.id.tv_status);
        }

        public void setPendingData(int position) {
            final SignScanRes.Response.DataBean.ShipsBean dataBean =
                    multiPieceList.get(position);
            tv_ship_no.setText(dataBean.getShipId());
            tv_pick_code.setText(dataBean.getPickCode());
            String state = dataBean.getState();
            // Problem and returned shipments get a disabled label and no new click handler; any
            // other state is shown as signable.
            if (StringUtils.equals("shipment_bad", state)) {
                tv_status.setEnabled(false);
                tv_status.setText(mContext.getResources().getString(R.string.question_piece));
            } else if (StringUtils.equals("shipment_back", state)) {
                tv_status.setEnabled(false);
                tv_status.setText(mContext.getResources().getString(R.string.back_piece));
            } else {
                tv_status.setEnabled(true);
                tv_status.setText(mContext.getResources().getString(R.string.sign_scan));
                // The listener is read at click time, so a listener set after binding is still
                // used; with none set, the click does nothing.
                tv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signScanListener != null) {
                            signScanListener.signScan(dataBean.getCompany(),dataBean.getShipId());
                        }
                    }
                });
            }

            // A company missing from the express list, or any index past the drawable array, falls
            // back to the last drawable; e.g. an unknown company gives index -1 and shows
            // express_drawable[length - 1].
            int index = expressLists.indexOf(dataBean.getCompany());
            if (index >= 0 && index < express_drawable.length) {
                iv_company.setImageResource(express_drawable[index]);
            } else{
                iv_company.setImageResource(express_drawable[express_drawable.length - 1]);
            }
        }
    }
}
