/*
 * Shows the photos still waiting for upload, parsed from photo file names, and lets the user
 * switch the background upload service on or off. The base activity's init hooks set the layout,
 * then the title bar with its toggle, then the views. setupViews wires the list and
 * pull-to-refresh and runs the first load. loadUploadPhotos lists photo paths on an IO thread. On
 * the main thread it turns each well-formed name into a company and ship-id entry, then updates
 * the count text, the state layout and the adapter together. Pull-to-refresh and the state
 * layout's reload both run that same load again.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.phone_ex_warehouse.adapter.UploadPhotoAdapter;
import com.prisalin.agentapp.function.phone_ex_warehouse.bean.UploadPhotoBean;
import com.prisalin.agentapp.function.phone_ex_warehouse.service.UploadPhotoService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:查看待上传图片
 */
public class WaitForUploadActivity extends BaseActivity implements StateFrameLayout.OnReloadListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;
    private TextView uploadCountView;
    /**
     * Created once in initRecyclerView and reused, so each load replaces its rows instead of
     * swapping in a new adapter.
     */
    private UploadPhotoAdapter adapter;

    /**
     * Starts the photo load on pull and closes the refresh header right after starting it; the
     * list itself changes later, when the load delivers on the main thread.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            loadUploadPhotos();
            WaitForUploadActivity.this.refreshLayout.finishRefresh();
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_wait_for_upload);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.wait_for_upload));
        // The stored upload flag defaults to on when it was never saved. The current value is kept
        // in the view's tag, so the click handler can flip it without reading preferences again.
        boolean isUpload = UserPrefs.getSharedPrefsHelper().getBoolean("is_photo_upload", true);
        if (isUpload) {
            setTopRightImage(R.drawable.common_bluetoothturnon);
        } else {
            setTopRightImage(R.drawable.common_bluetoothturnoff);
        }
        topRightView.setTag(isUpload);
        topRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isUpload is the state before this click. If it is true, uploading was on, so the
                // stored flag, the tag and the icon switch to off and the service is stopped. If
                // it is false, the opposite happens and the service is started.
                boolean isUpload = (boolean) topRightView.getTag();
                UserPrefs.getSharedPrefsHelper().putBoolean("is_photo_upload", !isUpload);
                topRightView.setTag(!isUpload);
                ToastUtils.showToast(isUpload ? "关闭上传" : "开启上传");
                setTopRightImage(isUpload ? R.drawable.common_bluetoothturnoff : R.drawable.common_bluetoothturnon);
                // 开启或停止上传服务
                Intent uploadIntent = new Intent(WaitForUploadActivity.this, UploadPhotoService.class);
                if (isUpload) {
                    stopService(uploadIntent);
                } else {
                    startService(uploadIntent);
                }
            }
        });
        setTopLeftImage(R.drawable.common_leftarrowbutton);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.rv_upload);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        stateLayout = (StateFrameLayout) findViewById(R.id.sf_upload);
        uploadCountView = (TextView) findViewById(R.id.tv_upload_count);
        setupViews();
    }

    /**
     * Must run after initView has found the views, since each step uses those fields; the state
     * layout shows loading until the first load delivers.
     */
    private void setupViews() {
        stateLayout.setState(StateFrameLayout.STATE_LOADING);
        stateLayout.setOnReloadListener(this);
        initRecyclerView();
        initRefreshLayout();
        loadUploadPhotos();
    }

    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The null check keeps the existing adapter if this runs a second time.
        if (adapter == null) {
            adapter = new UploadPhotoAdapter(this, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    /**
     * Builds a one-shot Observable by hand: on an IO thread it lists the photo paths and emits the
     * whole list once, or passes any exception from the listing to onError.
     */
    private void loadUploadPhotos() {
        new Observable<List<String>>() {
            @Override
            protected void subscribeActual(Observer<? super List<String>> observer) {
                // An empty disposable is handed over because nothing in this source can be
                // cancelled.
                observer.onSubscribe(Disposables.empty());
                try {
                    observer.onNext(FileUtils.listPhotoPaths());
                } catch (Exception e) {
                    observer.onError(e);
                }
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<String> value) {
                        // A null or empty listing shows the empty state with a zero count and
                        // clears any rows left from an earlier load.
                        if (ListUtils.isEmpty(value)) {

                            uploadCountView.setText("待上传出库图片数量：0");
                            stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                            adapter.clearPhotos();
                        } else {
                            List<UploadPhotoBean> beanList = new ArrayList<UploadPhotoBean>();
                            for (String phonePath : value) {
                                // A malformed name is skipped and the remaining files are still
                                // listed.
                                if (new java.io.File(phonePath).getName().length() <= 4) {
                                    continue;
                                }
                                // The stem is the file name minus its last four characters, split
                                // on hyphens. For x-ABC-123.jpg the stem x-ABC-123 splits into
                                // three parts, giving company ABC and ship id 123. A stem with
                                // fewer than three parts is skipped.
                                String name = new java.io.File(phonePath).getName();
                                String tmp = name.substring(0, name.length() - 4);
                                String[] nameTmp = tmp.split("-");
                                if (nameTmp.length <= 2) {
                                    continue;
                                }
                                UploadPhotoBean bean = new UploadPhotoBean();
                                bean.setCompany(nameTmp[1]);
                                bean.setShipId(nameTmp[2]);
                                beanList.add(bean);
                            }
                            // If no name could be parsed, the screen falls back to the same empty
                            // state as an empty listing.
                            if (ListUtils.isEmpty(beanList)) {

                                uploadCountView.setText("待上传出库图片数量：0");
                                stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                                adapter.clearPhotos();
                            } else {

                                // The count shown is the number of parsed entries, not the number
                                // of files listed, so skipped names are not counted.
                                uploadCountView.setText("待上传出库图片数量：" + beanList.size());
                                stateLayout.setState(StateFrameLayout.STATE_CONTENT);
                adapter.replacePhotos(beanList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // When the listing fails, the screen shows the empty state, clears the
                        // rows and hides the count text view.
                        uploadCountView.setText("待上传出库图片数量：0");
                        stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                        uploadCountView.setVisibility(View.GONE);
                        adapter.clearPhotos();
        }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called by the state layout's reload action; it runs the same load as pull-to-refresh.
     */
    @Override
    public void reload() {
        loadUploadPhotos();
    }
}
