/*
 * Shows a popup list of bill-type names and reports which one the user tapped. setData stores the
 * ListBean list, and bindEvent then sets up the RecyclerView with a BaseTextAdapter and a wrapping
 * layout manager. The adapter gets the getBill_type strings. Tapping an item dismisses the popup
 * and passes the item's position to the OnItemSelectListener.
 */
package com.star.merchant.order.pop;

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
import com.star.merchant.order.net.GetBillTypeResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用选择window
 */
public class PopTextSelect extends BasePopupWindow {
    private View popupView;

    private RecyclerView rv_bill_type;
    private Context mActivity;

    private BaseTextAdapter textAdapter;

    /**
     * setData replaces this by reference; the list is not copied.
     */
    private List<GetBillTypeResp.DataBean.ListBean> billList = new ArrayList<>();

    private OnItemSelectListener onItemSelectListener = null;

    public PopTextSelect(Context activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Binds at once, so it needs popupView to have been created first; if popupView is still null,
     * nothing is shown.
     */
    public void setData(List<GetBillTypeResp.DataBean.ListBean> billListTemp) {
        billList = billListTemp;
        bindEvent();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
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
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        // The adapter is created once and reused on later setData calls, but the layout manager
        // and the click listener are set again each time.
        if (textAdapter == null) {
            textAdapter = new BaseTextAdapter(mActivity, mInflater);
        }

        rv_bill_type.setLayoutManager(new AutoLineFeedLayoutManager());
        rv_bill_type.setItemAnimator(new DefaultItemAnimator());
        textAdapter.setOnItemClickListener(new BaseTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The popup closes before the callback, so the callback runs on a popup that is
                // already dismissed.
                dismiss();

                if(onItemSelectListener != null) {
                    // The position indexes billName, which skips null entries. With [a, null, b],
                    // tapping b gives 1, while billList.get(1) is the null entry.
                    onItemSelectListener.onItemSelect(position);
                }

            }
        });

        rv_bill_type.setAdapter(textAdapter);

    }

    private void initDta() {
        // A null or empty list returns early, so the adapter keeps whatever data it showed before.
        if (ListUtils.isEmpty(billList)) {
            return;
        }

        if (textAdapter != null) {

            List<String> billName = new ArrayList<>();

            for (GetBillTypeResp.DataBean.ListBean listBean : billList) {
                if(listBean != null) {
                    billName.add(listBean.getBill_type());
                }

            }
            textAdapter.setDataList(billName);
        }

    }


    /**
     * Receives the tapped position in the displayed name list.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }
}
