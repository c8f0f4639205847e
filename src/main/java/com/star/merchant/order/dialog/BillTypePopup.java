/*
 * Shows a popup that lists bill type names as wrapping text items and reports which one the user
 * taps. setBillTypes stores the list and rebuilds the views inside the inflated root: a
 * TextAdapter holds the bill_type strings and an AutoLineFeedLayoutManager lays them out. A tap
 * closes the popup first and then passes the tapped position to the OnItemSelectListener, if one
 * is set.
 */
package com.star.merchant.order.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.ui.popup.BasePopup;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.home.manager.AutoLineFeedLayoutManager;
import com.star.merchant.order.adapter.TextAdapter;
import com.star.merchant.order.net.GetBillTypeResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Popup
 */
public class BillTypePopup extends BasePopup {
    private Context mContext;
    private List<GetBillTypeResp.DataBean.ListBean> billTypes = new ArrayList<>();

    /**
     * Replaces the list and rebinds at once. If rootView is not yet inflated, bindViews skips
     * everything and the list is only drawn on a later call.
     */
    public void setBillTypes(List<GetBillTypeResp.DataBean.ListBean> billTypes) {
        this.billTypes = billTypes;
        bindViews();
    }

    private RecyclerView recyclerView;
    private TextAdapter adapter;
    private View rootView;

    public BillTypePopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View createContentView() {
        rootView = ToastUtils.inflate(R.layout.layout_pop_bill_type);
        return rootView;
    }

    @Override
    public View getPopupAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    public View getClickToDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return createAnimation(500, 0, 300);
    }


    private void bindViews() {
        if (rootView != null) {
            // 1 控件初始化
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_common);
            // 2 显示数据
            // 初始化recyclerView
            initRecyclerView();
            // 填充数据
            fillAdapter();
        }
    }

    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The adapter is created once and reused. Repeated setBillTypes calls only reset the
        // layout manager, animator and listener, then push the new items.
        if (adapter == null) {
            adapter = new TextAdapter(mContext, inflater);
        }

        recyclerView.setLayoutManager(new AutoLineFeedLayoutManager());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 关闭窗口
                dismiss();
                // position indexes the adapter's string list, which leaves out null entries of
                // billTypes. When nulls are present, it can differ from the index in billTypes.
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 填充数据
     */
    private void fillAdapter() {
        // A null or empty list returns early, so the adapter keeps whatever items it already
        // shows.
        if (ListUtils.isEmpty(billTypes)) {
            return;
        }
        if (adapter != null) {
            List<String> list = new ArrayList<>();
            for (GetBillTypeResp.DataBean.ListBean common : billTypes) {
                if (common != null) {
                    list.add(common.getBill_type());
                }
            }
            adapter.updateItems(list);
        }
    }

    private OnItemSelectListener itemSelectListener = null;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.itemSelectListener = onItemSelectListener;
    }

    /**
     * Receives the adapter position of the tapped item after the popup has already been dismissed.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
