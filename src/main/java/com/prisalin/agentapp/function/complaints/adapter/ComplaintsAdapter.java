/*
 * Feeds the complaint list, picking one of three row layouts per position. Tapping a row, or its
 * handle button, opens ComplaintsDetailActivity with that row's idx. updateData replaces the rows
 * and stores a status key; when the key matches "1", every row switches to the pending layout.
 * Otherwise rows are grouped by date, with a header layout wherever the date changes. Header and
 * pending holders wrap a ComplaintItemHolder built on the same item view, reusing its binding for
 * the shared fields and adding their own.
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
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.complaints.ComplaintsDetailActivity;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplaintsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ComplaintsBean> items = new ArrayList<>();
    /**
     * Parallel arrays from resources: the name at index i belongs to the code at index i in
     * companyCodes.
     */
    private String[] companyNames;
    private String[] companyCodes;
    private String statusKey;

    public ComplaintsAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        companyNames = context.getResources().getStringArray(R.array.company);
        companyCodes = context.getResources().getStringArray(R.array.express);
    }

    /**
     * statusKey is stored before notifying, so the rebind already uses the new layout choice. The
     * old rows are dropped and the new ones are copied into the adapter's own list.
     */
    public void updateData(List<ComplaintsBean> data, String statusKey) {
        this.statusKey = statusKey;
        if (!ListUtils.isEmpty(items)) {
            items.clear();
        }

        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * View types come from getItemViewType: 0 is a plain row, 1 a row with a date header and 2 a
     * pending row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_complaints_content, parent, false);
                return new ComplaintItemHolder(view);
            case 1:
                view = inflater.inflate(R.layout.item_complaints_title, parent, false);
                return new DateHeaderHolder(view);

            case 2:
                view = inflater.inflate(R.layout.item_complaints_pending, parent, false);
                return new PendingHolder(view);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((ComplaintItemHolder) holder).bindItem(position);
                break;

            case 1:
                ((DateHeaderHolder) holder).bindDateHeader(position);
                break;

            case 2:
                ((PendingHolder) holder).bindPendingItem(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * With the pending key, every row is type 2. Otherwise the first row, and any row whose date
     * differs from the row above, gets a header. For example, dates A, A, B, B give types 1, 0, 1,
     * 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (StringUtils.allSameNonEmpty("1", statusKey)) {
            return 2;
        }

        if (position == 0) {
            return 1;
        }

        String previousDate = items.get(position - 1).getDate();
        String currentDate = items.get(position).getDate();

        return StringUtils.allSameNonEmpty(currentDate, previousDate) ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ComplaintItemHolder extends RecyclerView.ViewHolder {

        private TextView tvCompany;
        private TextView tvShipNo;
        private TextView tvComplaintTime;
        private ImageView ivStatus;
        private RelativeLayout rlContent;

        public ComplaintItemHolder(View itemView) {
            super(itemView);
            tvCompany = itemView.findViewById(R.id.tv_company);
            tvShipNo = itemView.findViewById(R.id.tv_ship_no);
            tvComplaintTime = itemView.findViewById(R.id.tv_complaint_time);
            ivStatus = itemView.findViewById(R.id.iv_status);
            rlContent = itemView.findViewById(R.id.rl_content);
        }

        /**
         * Returns without binding when the list is empty or the row is null.
         */
        public void bindItem(int position) {
            if (ListUtils.isEmpty(items)) return;

            ComplaintsBean complaint = items.get(position);
            if (complaint == null) return;

            // Every row is bound, whatever its position, so each gets its own content and click listener.
            {
                String complaintTime = complaint.getComplaintTime();
                String shipmentId = complaint.getShipmentId();
                String company = complaint.getCompany();

                // Looks the code up in companyCodes and shows the matching name from companyNames.
                // An unknown code leaves the company text as it was.
                int index = Arrays.asList(companyCodes).indexOf(company);
                if (index >= 0)
                    tvCompany.setText(companyNames[index]);

                tvShipNo.setText(shipmentId);
                tvComplaintTime.setText(complaintTime);

                String complaintType = complaint.getComplaintType();

                // Only the exact type "虚假签收" gets its own icon; every other type shares one.
                switch (complaintType) {

                    case "虚假签收":
                        ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sendlist_xujiaqianshoubutton));
                        break;

                    default:
                        ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sendlist_qitabutton));
                        break;
                }

                // Tapping the row body opens the detail screen for this complaint's idx.
                rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(complaint.getIdx());
                    }
                });

            }
        }
    }


    /**
     * Header row: its layout carries both the date header and the normal row fields. The nested
     * holder binds the row fields while this class fills in the date and count.
     */
    class DateHeaderHolder extends RecyclerView.ViewHolder {

        private ComplaintItemHolder itemHolder;
        private TextView tvDate;
        private TextView tvCount;

        public DateHeaderHolder(View itemView) {
            super(itemView);
            itemHolder = new ComplaintItemHolder(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvCount = itemView.findViewById(R.id.tv_count);
        }

        public void bindDateHeader(int position) {
            ComplaintsBean complaint = items.get(position);
            if (complaint == null) return;

            itemHolder.bindItem(position);

            String date = complaint.getDate();
            int count = complaint.getCount();

            tvDate.setText(date);
            // Shows the row's count field; for example, a count of 3 gives 共3单.
            tvCount.setText("共" + count + "单");
        }
    }

    /**
     * Pending row: the normal row fields plus a countdown and a handle button that opens the same
     * detail screen as a row tap.
     */
    class PendingHolder extends RecyclerView.ViewHolder {

        private ComplaintItemHolder itemHolder;
        private TextView tvRemainTime;
        private Button btnHandle;

        public PendingHolder(View itemView) {
            super(itemView);
            itemHolder = new ComplaintItemHolder(itemView);
            tvRemainTime = itemView.findViewById(R.id.tv_remaind_time);
            btnHandle = itemView.findViewById(R.id.btn_handle);
        }

        public void bindPendingItem(int position) {
            ComplaintsBean complaint = items.get(position);
            if (complaint == null) return;

            itemHolder.bindItem(position);

            btnHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(complaint.getIdx());
                }
            });

            String remainTime = complaint.getRemainTime();
            // An empty remaining time returns only after the button is wired, so the button still
            // works but the countdown text is not updated.
            if (StringUtils.isEmpty(remainTime)) return;

            // Uses the same h:m:s format as the detail screen: "00:45:10" shows as 剩余时间：00时45分10秒.
            // Other shapes are skipped.
            String[] times = remainTime.split(":");
            if (times.length == 3) {
                StringBuffer timeBuffer = new StringBuffer();
                timeBuffer.append("剩余时间：").append(times[0]).append("时").append(times[1]).append("分").append(times[2]).append("秒");
                tvRemainTime.setText(timeBuffer.toString());
            }
        }
    }

    /**
     * Starts the detail screen with the complaint id as the "idx" int extra, which
     * ComplaintsDetailActivity reads in loadInitialData.
     */
    private void openDetail(int index) {
        Intent intent = new Intent(context, ComplaintsDetailActivity.class);
        intent.putExtra("idx", index);
        context.startActivity(intent);
    }
}
