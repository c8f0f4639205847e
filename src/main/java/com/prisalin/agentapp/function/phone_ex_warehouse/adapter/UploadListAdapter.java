/*
 * Shows a list of UploadPhotoBean rows, each with a courier name and a waybill number.
 * setUploadData replaces the adapter's own list with the caller's items, setEmpty clears it, and
 * both then refresh the whole list. The holder finds a row's company code in the express array and
 * shows the name at the same index in the company array.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.phone_ex_warehouse.bean.UploadPhotoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * This list belongs to the adapter, and setUploadData copies items into it. Later changes to
     * the caller's list do not appear until setUploadData is called again.
     */
    private List<UploadPhotoBean> uploadPhotoBeanList = new ArrayList<>();

    public UploadListAdapter(Context context, LayoutInflater layoutInflater) {
        this.mInflater = layoutInflater;
        mContext = context;
    }

    public void setUploadData(List<UploadPhotoBean> askDelShipList) {
        uploadPhotoBeanList.clear();
        uploadPhotoBeanList.addAll(askDelShipList);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        uploadPhotoBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_photo_update, parent, false);
        UploadPhotoHolder deliveryManualHolder = new UploadPhotoHolder(view);
        return deliveryManualHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UploadPhotoHolder uploadPhotoHolder = (UploadPhotoHolder) holder;
        uploadPhotoHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(uploadPhotoBeanList) ? 0 : uploadPhotoBeanList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class UploadPhotoHolder extends RecyclerView.ViewHolder {
        private TextView tv_company;
        private TextView tv_ship_id;

        public UploadPhotoHolder(View itemView) {
            super(itemView);
            tv_company = itemView.findViewById(R.id.tv_company);
            tv_ship_id = itemView.findViewById(R.id.tv_ship_id);
        }

        public void setData(int position) {
            if (ListUtils.isEmpty(uploadPhotoBeanList)) {
                return;
            }

            UploadPhotoBean dataBean = uploadPhotoBeanList.get(position);
            if (dataBean == null) {
                return;
            }
            String company = "";
            String shipId = dataBean.getShipId();
            String[] companyList = mContext.getResources().getStringArray(R.array.company);
            List<String> eList = Arrays.asList(mContext.getResources().getStringArray(R.array.express));
            if (!ListUtils.isEmpty(eList)) {
                //数组没有的情况返回-1
                int index = eList.indexOf(dataBean.getCompany());
                // The bounds check also covers an express array that is longer than the company
                // array. For example, a code found at index 3 when there are only three company
                // names produces no name.
                if (index >= 0 && index < companyList.length) {
                    company = companyList[index];
                }
            }

            // When the code matches no company name, both lines are left empty. This includes the
            // waybill number, because its text is also tied to the company check.
            tv_company.setText(TextUtils.isEmpty(company) ? "" : "快递公司：" + company);
            tv_ship_id.setText(TextUtils.isEmpty(company) ? "" : "运单号    ：" + shipId);
        }

    }
}
