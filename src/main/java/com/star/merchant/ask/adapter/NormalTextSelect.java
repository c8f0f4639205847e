/*
 * Bottom popup that lists strings and reports which one the user taps. setData stores the list
 * and, once the popup view exists, sets up the RecyclerView with a wrapping layout manager and a
 * reused BaseTextAdapter. A tap closes the popup and then passes the tapped position to the
 * OnItemSelectListener.
 */
package com.star.merchant.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.ui.popwindow.BasePopupWindow;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.home.manager.AutoLineFeedLayoutManager;
import com.star.merchant.order.adapter.BaseTextAdapter;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class NormalTextSelect extends BasePopupWindow {
    private View popupView;
    private List<String> billList = new ArrayList<>();
    private RecyclerView rv_bill_type;
    private BaseTextAdapter textAdapter;
    private OnItemSelectListener onItemSelectListener = null;
    private Context mActivity;

    public NormalTextSelect(Context activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Binding happens only when popupView is already inflated; if it is still null, bindEvent does
     * nothing and nothing is shown until setData is called again.
     */
    public void setData(List<String> list) {
        billList = list;
        bindEvent();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public View onCreatePopupView() {
        popupView = UIUtils.inflate(R.layout.layout_pop_bill_type);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    private void bindEvent() {
        if (popupView != null) {
            rv_bill_type = popupView.findViewById(R.id.rv_common);
            initRecycle();
            initDta();
        }

    }


    private void initRecycle() {
        // 1. 获取视图对象
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // The adapter is created once and then kept, so later setData calls only swap its data and
        // reattach it.
        if (textAdapter == null) {
            textAdapter = new BaseTextAdapter(mActivity, inflater);
        }
        // 2. 设置布局管理者
        rv_bill_type.setLayoutManager(new AutoLineFeedLayoutManager());
        // 3. 设置item动画
        rv_bill_type.setItemAnimator(new DefaultItemAnimator());
        // 4. 设置适配器
        textAdapter.setOnItemClickListener(new BaseTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The popup is closed before the listener runs.
                dismiss();
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(position);
                }
            }
        });

        rv_bill_type.setAdapter(textAdapter);
    }

    private void initDta() {
        // A null or empty list returns early, leaving the adapter with whatever entries it last
        // showed.
        if (ListUtils.isEmpty(billList)) return;
        if (textAdapter != null) {
            List<String> billName = new ArrayList<>();
            // Null entries are dropped, so tapped positions index the filtered list. For ["A",
            // null, "B"] the adapter holds ["A", "B"], and tapping "B" reports 1 rather than 2.
            for (String listBean : billList) {
                if (listBean != null) {
                    billName.add(listBean);
                }
            }
            textAdapter.setDataList(billName);
        }

    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

}
