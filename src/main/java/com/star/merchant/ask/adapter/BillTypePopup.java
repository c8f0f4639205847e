/*
 * Shows a pop-up that lists bill types as text items and reports the tapped index to a listener.
 * setData stores the strings and, once the content view exists, finds the RecyclerView, attaches a
 * reused TextAdapter and fills it with the non-null entries. Tapping an item dismisses the pop-up
 * first and then calls the listener.
 */
package com.star.merchant.ask.adapter;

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
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class BillTypePopup extends BasePopup {

    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private TextAdapter adapter;

    private List<String> items = new ArrayList<>();
    private BillTypePopup.OnItemSelectListener listener = null;

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

    public BillTypePopup(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(List<String> beans) {
        // Keeps a reference to the caller's list itself, not a copy.
        items = beans;
        // refreshList draws nothing while contentView is null. Data set before createContentView
        // therefore appears only after another setData call.
        refreshList();
    }

    public void setOnItemSelectListener(BillTypePopup.OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        contentView = ToastUtils.inflate(R.layout.layout_pop_bill_type);

        return contentView;
    }

    @Override
    public View getAnimationView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    /**
     * 创建显示动画
     *
     * @return create show mAnimation
     */
    @Override
    protected Animation createShowAnimation() {
        return createAnimation(500, 0, 300);
    }

    /**
     * 获取dismiss view
     *
     * @return click views to dismiss
     */
    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    private void refreshList() {
        // contentView is assigned only in createContentView, so this does nothing before the
        // pop-up content exists.
        if (contentView != null) {
            recyclerView = contentView.findViewById(R.id.rv_common);
            setupRecyclerView();
            fillAdapter();
        }

    }

    private void setupRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The adapter is created once and reused on later setData calls. The layout manager,
        // animator and click listener are set again each time.
        if (adapter == null) {
            adapter = new TextAdapter(context, inflater);
        }

        recyclerView.setLayoutManager(new AutoLineFeedLayoutManager());
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The pop-up is dismissed before the listener is notified, so the listener runs
                // with the pop-up already closing.
                dismiss();
                if (listener != null) {
                    listener.onItemSelect(index);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void fillAdapter() {
        // A null or empty list returns early and leaves whatever the adapter showed before.
        if (ListUtils.isEmpty(items)) {
            return;
        }

        if (adapter != null) {
            List<String> data = new ArrayList<>();
            for (String address : items) {
                // Null entries are dropped, so ["A", null, "B"] becomes ["A", "B"].
                if (address != null) {
                    data.add(address);
                }
            }
            adapter.updateItems(data);
        }
    }
}
