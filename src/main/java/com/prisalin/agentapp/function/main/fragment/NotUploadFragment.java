/*
 * Shows a list of scanned packages waiting for upload, switching between an empty view and the
 * list view by the list's size. The adapter is made in initViews, and loadUploadList, run from
 * initData, gives it uploadList and picks which layout is visible.
 */
package com.prisalin.agentapp.function.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.star.merchant.common.bean.model.ScanModel;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.adapter.NotUploadAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传包裹fragment
 */
public class NotUploadFragment extends BaseFragment {

    private Activity attachedActivity;

    private RelativeLayout emptyLayout;
    private LinearLayout resultLayout;
    private NotUploadAdapter adapter;
    /**
     * Handed to the adapter in loadUploadList and cleared in onDestroy.
     */
    private List<ScanModel> uploadList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedActivity = (Activity) context;
    }

    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(attachedActivity, R.layout.fragment_not_upload);
    }

    @Override
    protected void initViews(View convertView) {
        emptyLayout = convertView.findViewById(R.id.rl_none);
        resultLayout = convertView.findViewById(R.id.ll_result);
        ListView trajectoryListView = convertView.findViewById(R.id.lv_no_upload);
        // The adapter must exist before initData runs, since loadUploadList uses it.
        adapter = new NotUploadAdapter(attachedActivity);
        trajectoryListView.setAdapter(adapter);
    }

    @Override
    protected void initArgs() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadUploadList();
    }

    private void loadUploadList() {
        // Posted to the UI thread, where the adapter and layouts may be touched.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(uploadList);
                // With one or more items the list shows and the empty view hides; with zero items
                // it is the reverse.
                if (uploadList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadList != null) {
            // The list object itself is kept; only its entries are removed.
            uploadList.clear();
        }
    }
}
