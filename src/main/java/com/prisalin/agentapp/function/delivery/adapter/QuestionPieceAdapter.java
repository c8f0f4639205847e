/*
 * Lists problem parcels, showing each row's company icon and name, problem description, ship id,
 * arrival date and pick code. The return button packs the row into a one-element request list and
 * hands it to the OnBackListener set by setOnBackListener; the adapter sends nothing itself.
 * Tapping the row opens the problem detail screen. Check boxes report changes through the base
 * adapter's listener and are restored from isSelected, a position-keyed map that setData pads as
 * the list grows.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.DrawableUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.listener.OnBackListener;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.problemexpress.net.BackProblemExpressReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 问题件页面适配器
 *
 */
public class QuestionPieceAdapter extends MyBaseAdapter<OrderDetailInfo> {
    /**
     * Null until setOnBackListener is called; the return button calls it unconditionally, so it
     * must be set before rows are tapped.
     */
    private OnBackListener backListener = null;
    private String[] expressList;
    /**
     * Display names kept parallel to expressList by index; the last entry is the fallback name.
     */
    private String[] companyList;
    private int[] express_drawable;
    private UserInfo userInfo;
    private Context context;

    /**
     * Check state per row position; once non-empty it must hold every shown position, since
     * getView unboxes the stored value.
     */
    public HashMap<Integer, Boolean> isSelected;

    private int num;
    private MaterialDialog mDialog;

    public QuestionPieceAdapter(Context c) {
        super(c);
        context = c;
        userInfo = SPManager.getUser();
        expressList = mContext.getResources().getStringArray(R.array.express);
        companyList = mContext.getResources().getStringArray(R.array.company);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        isSelected = new HashMap<>();
        configCheckMap(false);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.backListener = onBackListener;
    }

    /**
     * Overwrites the state of each current position; keys past the list size stay.
     */
    public void configCheckMap(boolean checked) {
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, checked);
        }
    }

    @Override
    public void setData(List<OrderDetailInfo> list) {
        super.setData(list);
        // Example: with 5 entries in the map and a 12-row list, keys 5 through 11 are added as
        // false. Existing states are kept, and a shorter list leaves the extra keys.
        if (isSelected.size() < list.size()) {
            for (int i = isSelected.size(); i < list.size(); i++) {
                isSelected.put(i, false);
            }
        }

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_question_piece;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final OrderDetailInfo data = getItem(position);// 获取当前数据

        // A missing item returns null without binding the row.
        if (data == null) {
            return null;
        }

        LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
        ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        ImageView iv_back = (ImageView) convertView.findViewById(R.id.iv_back);
        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_company = (TextView) convertView.findViewById(R.id.tv_company);
        TextView tv_question_type = (TextView) convertView.findViewById(R.id.tv_question_type);
        TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);
        CheckBox ck_send = (CheckBox) convertView.findViewById(R.id.ck_send);

        List<String> expressLists = Arrays.asList(expressList);

        if (ListUtils.isEmpty(expressLists)) {
            return null;
        }

        // One index selects both icon and company name. The value -1, or an index past either
        // array, falls back to that array's last entry, checked separately for each array.
        int iconIndex = expressLists.indexOf(data.getCompany());
        if (iconIndex < 0 || iconIndex >= express_drawable.length) {
            iv_common.setImageResource(express_drawable[express_drawable.length - 1]);
        } else {
            iv_common.setImageResource(express_drawable[iconIndex]);
        }
        if (iconIndex < 0 || iconIndex >= companyList.length) {
            tv_company.setText(companyList[companyList.length - 1]);
        } else {
            tv_company.setText(companyList[iconIndex]);
        }

        tv_question_type.setText(StringUtils.isEmpty(data.getBadDesc()) ? "未知类型" : data.getBadDesc());
        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));

        // Only the first ten characters are shown; shorter or empty values show blank, so
        // substring cannot throw.
        if (StringUtils.isEmpty(data.getArriveTime()) || data.getArriveTime().length() < 10) {
            tv_time.setText("");
        } else {
            String arriveDate = data.getArriveTime().substring(0, 10);
            tv_time.setText(arriveDate);
        }

        tv_take_code.setText(StringUtils.isEmpty(data.getPickCode()) ? "" : data.getPickCode());

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries only this row's ship id, company and problem type code.
                BackProblemExpressReq.Request.DataBean dataBean = new BackProblemExpressReq.Request.DataBean();

                dataBean.setShipId(data.getShipId());
                dataBean.setCompany(data.getCompany());
                dataBean.setBadTypeCode(data.getBadCode());

                List<BackProblemExpressReq.Request.DataBean> dataList = new ArrayList<>();

                dataList.add(dataBean);
                // Delegates the return to the registered listener.
                backListener.onBack(dataList);

            }
        });

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the problem detail screen keyed by company and ship id.
                Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                intent.putExtra("company", data.getCompany());
                intent.putExtra("shipId", data.getShipId());
                mContext.startActivity(intent);
            }
        });

        ck_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the row index captured when the row was bound.
                mOnCheckedChangedListener.onCheckedChanged(buttonView, isChecked,position);
            }
        });
        if(isSelected.size()!= 0){
            ck_send.setChecked(isSelected.get(position));
        }

        return convertView;
    }


}
