/*
 * Binds each failed scan record from GetFailListRes into a list row showing shipment number,
 * company name, arrival time and inbound or outbound type. Company codes are mapped to display
 * names by position across two string-array resources loaded once in the constructor. Each row's
 * resend button posts an event carrying the record's sid and type on the default EventBus instead
 * of calling the server itself.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.bean.FailReloadBean;
import com.prisalin.agentapp.function.main.net.GetFailListRes;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 扫描失败列表的adapter
 */
public class FailListAdapter extends ListItemAdapter<GetFailListRes.Response.DataBean.RowsBean> {
    /**
     * Parallel to companyNames: the code at index i here has its display name at companyNames[i].
     */
    private final String[] expressNames;
    private final String[] companyNames;
    private Activity activity;

    public FailListAdapter (Context context) {
        super (context);
        // The cast requires the adapter to be built with an Activity context; any other Context
        // throws ClassCastException.
        activity = (Activity) context;
        expressNames = context.getResources ().getStringArray (R.array.express);
        companyNames = context.getResources ().getStringArray (R.array.company);
    }

    @Override
    protected View getItemView (int position, View convertView, ViewGroup parent, ViewHolder holder) {
        GetFailListRes.Response.DataBean.RowsBean item = getItem (position);
        TextView tvNo = convertView.findViewById (R.id.tv_no);
        Button btnReSend = convertView.findViewById (R.id.btn_reSend);

        TextView tvCompany = convertView.findViewById (R.id.tv_company);
        TextView tvDate = convertView.findViewById (R.id.tv_date);
        TextView tvStatus = convertView.findViewById (R.id.tv_upload_result);
        TextView tvTypeText = convertView.findViewById (R.id.tv_scan_type);

        int sid = item.getSid ();
        String shipmentId = item.getShipmentId ();
        String company = item.getCompany ();
        String arriveTime = item.getArriveTime ();
        String status = item.getType ();

        tvNo.setText (shipmentId);

        List<String> expressArray = Arrays.asList (expressNames);
        if (ListUtils.isEmpty (expressArray)) {
            tvCompany.setText ("");
        } else {
            // Example: if company equals expressNames[2], the row shows companyNames[2]; an
            // unknown code gives -1 and an empty label, and the length check covers a names array
            // shorter than the codes array.
            int i = expressArray.indexOf (company);
            if (i < 0 || i >= companyNames.length) {
                tvCompany.setText ("");
            } else {
                tvCompany.setText (companyNames[i]);
            }
        }

        tvDate.setText (arriveTime);

        // Only an 'arrive' type is shown as 入库; every other value shows 出库.
        if (StringUtils.allSameNonEmpty ("arrive", status)) {
            tvTypeText.setText ("入库");
        } else {
            tvTypeText.setText ("出库");
        }

        // A new listener is set on every bind so a recycled row never keeps the previous record's
        // sid and type.
        btnReSend.setOnClickListener (getReuploadClickListener (status, sid));

        return convertView;
    }

    /**
     * 获取 重新上传 点击事件 listener
     *
     * @param type 入库出库类型
     * @param sId  失败记录的sid
     */
    public View.OnClickListener getReuploadClickListener (String type, int sId) {
        return new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                FailReloadBean bean = new FailReloadBean ();
                bean.setsId (sId);
                bean.setType (type);

                // The event pairs the key 'reupload_success' with a fresh FailReloadBean built at
                // click time from the row's sid and type.
                EventBus.getDefault ().post (new KeyValue<> ("reupload_success", bean));
            }
        };
    }

    @Override
    protected int getItemLayoutId () {
        return R.layout.item_fail_list;
    }

}
