/*
 * A RefreshableFragment with every hook left empty. Its content is a blank View, loadData and
 * onLoadMore do nothing, and shouldLoadData returns true, so the base class is told to load, yet
 * no request is ever made.
 */
package com.prisalin.agentapp.function.receiver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;

public class ReceiverBaseFragment extends RefreshableFragment implements LoadMoreListView.OnLoadMoreListener {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createContentView() {
        // A new empty View is created on each call, and createLoadedView returns another one by
        // calling this method.
        return new View(getActivity());
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData only calls init, which has no statements.
        init();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected View createLoadedView() {
        return createContentView();
    }

    @Override
    protected boolean shouldLoadData() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(){

    }

    private void setNotifyChangeListener(ReceiverListActivity.ReceiverPageCallback callback) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
