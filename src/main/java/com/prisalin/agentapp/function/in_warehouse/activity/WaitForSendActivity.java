/*
 * Shows the waybills waiting to be sent, page by page, through an MVP presenter, and lets the user
 * search by code, delete rows, and edit a row's phone or pickup code. The activity drives loading:
 * loadFirstPage resets to page 1, and each pull-up advances pageNum. The presenter calls back
 * showStatus, showPieces and showHasMore to update the state layout, the adapter and the load-more
 * switch. Adapter actions come back through the delete, phone and code listeners. editingPiece
 * records whose phone dialog is open, so a recognized number arriving in onActivityResult is
 * written only there.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.in_warehouse.adapter.WaitForSendAdapter;
import com.prisalin.agentapp.function.in_warehouse.callback.ChangeCodeListener;
import com.prisalin.agentapp.function.in_warehouse.callback.ChangePhoneListener;
import com.prisalin.agentapp.function.in_warehouse.callback.DeleteSuccessListener;
import com.prisalin.agentapp.function.in_warehouse.piecelist.PieceListModel;
import com.prisalin.agentapp.function.in_warehouse.piecelist.PieceListPresenter;
import com.prisalin.agentapp.function.in_warehouse.piecelist.PieceListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.mvp.BaseMvpActivity;
import com.star.merchant.common.mvp.MvpModel;
import com.star.merchant.common.mvp.Presenter;
import com.star.merchant.common.ui.view.StateFrameLayout;

import java.util.List;

/**
 * 待发送运单：入库后暂存在本地、尚未统一发送的运单，可查询、修改手机号和取件码、删除
 */
public class WaitForSendActivity extends BaseMvpActivity implements PieceListView, DeleteSuccessListener,
        ChangePhoneListener, ChangeCodeListener, StateFrameLayout.OnReloadListener {

    /** 每页条数，与本地表的分页一致 */
    private static final int PAGE_SIZE = 15;
    /** 拍照识别手机号 */
    private static final int REQ_RECOGNIZE_PHONE = 10;

    private EditText searchEdit;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private WaitForSendAdapter adapter;
    /**
     * One-based page index: loadFirstPage sets it to 1 and each pull-up adds 1 before requesting,
     * so after two pull-ups the request is for page 3.
     */
    private int pageNum = 1;
    /** 正在修改手机号的运单；拍照识别的结果只填入它的对话框 */
    private WaitForSend editingPiece;

    @Override
    public MvpModel createModel() {
        return new PieceListModel(this);
    }

    @Override
    public Presenter createPresenter() {
        return new PieceListPresenter();
    }

    /**
     * The cast holds because createPresenter always returns a PieceListPresenter.
     */
    private PieceListPresenter piecePresenter() {
        return (PieceListPresenter) presenter;
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();
        setContentView(R.layout.activity_wait_for_send);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.wait_for_send));
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchEdit = findViewById(R.id.et_search);
        Button searchButton = findViewById(R.id.btn_search);
        stateLayout = findViewById(R.id.sf_wait_for_send);
        refreshLayout = findViewById(R.id.refreshLayout);
        ListView listView = findViewById(R.id.lv_wait_for_send);

        adapter = new WaitForSendAdapter(this, LayoutInflater.from(this));
        adapter.setDeleteListener(this);
        adapter.setPhoneListener(this);
        adapter.setCodeListener(this);
        listView.setAdapter(adapter);

        stateLayout.setOnReloadListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadFirstPage();
                // Called right after the request is issued, so the pull-down spinner stops without
                // waiting for the presenter's answer; the same holds for finishLoadmore below.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Advanced before the request; once the presenter reports no more pages,
                // showHasMore(false) switches pull-up off.
                pageNum++;
                piecePresenter().loadPage(pageNum, PAGE_SIZE);
                refreshLayout.finishLoadmore();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and reloads the full
                // list.
                String code = searchEdit.getText().toString().trim();
                // 清空查询条件时回到完整列表
                if (TextUtils.isEmpty(code)) {
                    loadFirstPage();
                } else {
                    piecePresenter().searchByCode(code);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadFirstPage();
    }

    /**
     * Shared entry for the first load, pull-down, the reload button and a successful delete; shows
     * the loading state, then asks for page 1 with PAGE_SIZE 15 rows.
     */
    private void loadFirstPage() {
        pageNum = 1;
        stateLayout.setState(StateFrameLayout.STATE_LOADING);
        piecePresenter().loadPage(pageNum, PAGE_SIZE);
    }

    /**
     * Besides switching the state layout, an empty status also calls the adapter's setEmpty, so
     * the list follows the empty state.
     */
    @Override
    public void showStatus(int status) {
        stateLayout.setState(status);
        if (status == StateFrameLayout.STATE_EMPTY) {
            adapter.setEmpty();
        }
    }

    @Override
    public void showPieces(List<WaitForSend> mList) {
        adapter.setData(mList);
    }

    /**
     * Load-more stays enabled only while the presenter reports more pages.
     */
    @Override
    public void showHasMore(boolean hasMore) {
        refreshLayout.setEnableLoadmore(hasMore);
    }

    @Override
    public void reload() {
        loadFirstPage();
    }

    @Override
    public void deleteSuccess(WaitForSend model) {
        // 已从本地表删除，重新读取列表
        loadFirstPage();
    }

    /**
     * Records the row whose phone dialog opened; a camera-recognized number in onActivityResult is
     * handed to the adapter only while this is set.
     */
    @Override
    public void changePhone(WaitForSend model) {
        editingPiece = model;
    }

    /**
     * Clearing editingPiece makes onActivityResult drop any recognition result that arrives while
     * a pickup-code edit is the active one.
     */
    @Override
    public void changeCode(WaitForSend model) {
        // 取件码对话框里没有手机号输入框
        editingPiece = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless the result is from phone recognition, carries an Intent, and a phone edit
        // is in progress; closing the recognition screen without a result gives null data and
        // stops here.
        if (requestCode != REQ_RECOGNIZE_PHONE || data == null || editingPiece == null) {
            return;
        }
        String phone = data.getStringExtra("phone");
        // A missing or empty "phone" extra is skipped, so the dialog keeps whatever was typed.
        if (!TextUtils.isEmpty(phone)) {
            adapter.phoneWriteByCamera(phone);
        }
    }
}
