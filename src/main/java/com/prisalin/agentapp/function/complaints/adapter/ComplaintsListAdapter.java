/*
 * Lists complaints in a RecyclerView and picks one of three row layouts for each position. When
 * the status passed with the data is "1", every row is a pending row with a countdown and a handle
 * button. Otherwise rows are grouped by date, and a row takes the title layout when it is first or
 * when its date differs from the previous row's. Title and pending holders wrap a ContentHolder on
 * the same item view, so all three layouts share the shipment, company, time and type fields.
 * Tapping a row or the handle button opens the detail screen for that complaint's idx.
 */
package com.prisalin.agentapp.function.complaints.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.complaints.ComplaintsDetailActivity;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplaintsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int GROUP_ITEM = 1;
    private static final int NORMAL_ITEM = 0;
    private static final int PENDING = 2;
    private Context mContext;
    private List<ComplaintsBean> complaintsList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * COMPANY_NAME and EXPRESS_NAME are read as parallel arrays: a company value found at index i
     * of EXPRESS_NAME is shown as COMPANY_NAME[i].
     */
    private String[] COMPANY_NAME;
    private String[] EXPRESS_NAME;
    /**
     * Status of the list now shown; "1" switches every row to the pending layout.
     */
    private String status;

    public ComplaintsListAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
        COMPANY_NAME = context.getResources().getStringArray(R.array.company);
        EXPRESS_NAME = context.getResources().getStringArray(R.array.express);
    }

    /**
     * Stores status before notifying so getItemViewType sees the new mode; old rows are cleared
     * and the new ones copied into the adapter's own list, so later changes to tempList are not
     * reflected.
     */
    public void setComplaints(List<ComplaintsBean> tempList, String status) {
        this.status = status;
        if (!ListUtils.isEmpty(this.complaintsList)) {
            this.complaintsList.clear();
        }
        this.complaintsList.addAll(tempList);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows but keeps the last status.
     */
    public void setEmpty() {
        this.complaintsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentHolder contentHolder;
        TitleHolder titleHolder;
        PendingHolder pendingHolder;
        switch (viewType) {
            case NORMAL_ITEM:
                View contentView = mInflater.inflate(R.layout.item_complaints_content, parent, false);
                contentHolder = new ContentHolder(contentView);
                return contentHolder;
            case GROUP_ITEM:
                View titleView = mInflater.inflate(R.layout.item_complaints_title, parent, false);
                titleHolder = new TitleHolder(titleView);
                return titleHolder;
            case PENDING:
                View pendingView = mInflater.inflate(R.layout.item_complaints_pending, parent, false);
                pendingHolder = new PendingHolder(pendingView);
                return pendingHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case NORMAL_ITEM:
                ContentHolder contentHolder = (ContentHolder) holder;
                contentHolder.setContentData(position);
                break;
            case GROUP_ITEM:
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.setTitleData(position);
                break;
            case PENDING:
                PendingHolder pendingHolder = (PendingHolder) holder;
                pendingHolder.setPendingData(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(complaintsList) ? 0 : complaintsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Pending mode is checked first, so no date titles appear in that mode.
        if (StringUtils.equals("1", status)) {
            return PENDING;
        }

        // The first row always opens a group; later rows compare dates with the row above, so
        // dates A, A, B give title, normal, title.
        if (position == 0) {
            return GROUP_ITEM;
        }

        // 日期与上一条不同时显示分组标题
        String preDate = complaintsList.get(position - 1).getDate();
        String currentDate = complaintsList.get(position).getDate();
        return !StringUtils.equals(currentDate, preDate) ? GROUP_ITEM : NORMAL_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds the fields common to all layouts; title and pending layouts must contain these view
     * ids too, because their holders reuse this binder on the same view.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private TextView tv_ship_no;
        private TextView tv_complaint_time;
        private TextView tv_company;
        private ImageView iv_status;
        private RelativeLayout rl_content;

        public ContentHolder(View itemView) {
            super(itemView);
            tv_company = itemView.findViewById(R.id.tv_company);
            tv_ship_no = itemView.findViewById(R.id.tv_ship_no);
            tv_complaint_time = itemView.findViewById(R.id.tv_complaint_time);
            iv_status = itemView.findViewById(R.id.iv_status);
            rl_content = itemView.findViewById(R.id.rl_content);
        }

        public void setContentData(int position) {
            if (ListUtils.isEmpty(complaintsList)) {
                return;
            }

            final ComplaintsBean complaintsBean = complaintsList.get(position);
            if (complaintsBean == null) {
                return;
            }

            final String complaintTime = complaintsBean.getComplaintTime();
            String ship_no = complaintsBean.getShipmentId();
            String company = complaintsBean.getCompany();
            // The company text is left unchanged when the value is not in EXPRESS_NAME or its
            // index has no COMPANY_NAME entry, so both arrays must stay in step.
            int indexCompany = Arrays.asList(EXPRESS_NAME).indexOf(company);
            if (indexCompany >= 0 && indexCompany < COMPANY_NAME.length) {
                tv_company.setText(COMPANY_NAME[indexCompany]);
            }
            tv_ship_no.setText(ship_no);
            tv_complaint_time.setText(complaintTime);

            String type = complaintsBean.getComplaintType();
            // Only the "虚假签收" type gets its own icon; every other type gets the generic one.
            switch (type) {
                case "虚假签收":
                    iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sendlist_xujiaqianshoubutton));
                    break;
                default:
                    iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sendlist_qitabutton));
                    break;
            }
            // The listener captures this bean and is replaced on each bind, so a recycled view
            // opens the complaint it now shows.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(complaintsBean.getIdx());
                }
            });
        }
    }

    /**
     * Header row of a date group: shows its own complaint plus the date and the bean's count
     * field, formatted as 共N单.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tv_date;
        private TextView tv_count;
        private ContentHolder contentHolder;

        public TitleHolder(View itemView) {
            super(itemView);
            contentHolder = new ContentHolder(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_count = itemView.findViewById(R.id.tv_count);
        }

        public void setTitleData(int position) {
            final ComplaintsBean complaintsBean = complaintsList.get(position);
            if (complaintsBean == null) {
                return;
            }
            contentHolder.setContentData(position);
            String date = complaintsBean.getDate();
            int count = complaintsBean.getCount();
            tv_date.setText(date);
            tv_count.setText("共" + count + "单");

        }
    }


    /**
     * Row used in pending mode: complaint fields, a handle button and the remaining time.
     */
    class PendingHolder extends RecyclerView.ViewHolder {
        private TextView tv_remaind_time;
        private Button btn_handle;
        private ContentHolder contentHolder;

        public PendingHolder(View itemView) {
            super(itemView);
            contentHolder = new ContentHolder(itemView);
            tv_remaind_time = itemView.findViewById(R.id.tv_remaind_time);
            btn_handle = itemView.findViewById(R.id.btn_handle);
        }

        public void setPendingData(int position) {
            final ComplaintsBean complaintsBean = complaintsList.get(position);
            if (complaintsBean == null) {
                return;
            }
            contentHolder.setContentData(position);
            btn_handle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(complaintsBean.getIdx());
                }
            });
            // When the remaining time is empty the time text keeps its earlier value; the button
            // listener is already set before this return.
            String tempTime = complaintsBean.getRemainTime();
            if (StringUtils.isEmpty(tempTime)) {
                return;
            }

            // Expects hours:minutes:seconds, so "02:15:30" becomes 剩余时间：02时15分30秒; any other
            // number of parts leaves the text unchanged.
            String[] remainTime = tempTime.split(":");

            if (remainTime.length == 3) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("剩余时间：");
                stringBuffer.append(remainTime[0]);
                stringBuffer.append("时");
                stringBuffer.append(remainTime[1]);
                stringBuffer.append("分");
                stringBuffer.append(remainTime[2]);
                stringBuffer.append("秒");
                tv_remaind_time.setText(stringBuffer.toString());
            }
        }
    }

    /**
     * Passes the complaint's idx under the key "idx" and starts the detail activity from the
     * adapter's context.
     */
    private void goToDetail(int idx) {
        Intent intent = new Intent(mContext, ComplaintsDetailActivity.class);
        intent.putExtra("idx", idx);
        mContext.startActivity(intent);
    }

}
