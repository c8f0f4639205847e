/*
 * Shows one customer complaint and lets the agent call either party, save a remark or mark the
 * complaint handled. initView binds the views, attaches the listeners and asks the presenter to
 * load the detail for the "idx" intent extra. The presenter answers through the ComplaintsView
 * callbacks: showDetail fills the screen and caches the unmasked phone numbers that later clicks
 * use. A successful call or remark reloads the detail, and a successful handle closes the screen.
 * complaintIndex is the single key, sent as a string, in every presenter request, pull-to-refresh
 * included.
 */
package com.prisalin.agentapp.function.complaints;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.mvp.BaseMvpActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.view.NoVerticalScrollManager;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.complaints.adapter.ScheduleAdapter;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp.function.complaints.mvp.ComplaintsModelImpl;
import com.prisalin.agentapp.function.complaints.mvp.ComplaintsPresenter;
import com.prisalin.agentapp.function.complaints.mvp.ComplaintsView;

import java.util.List;

public class ComplaintsDetailActivity extends BaseMvpActivity implements
        View.OnClickListener, ComplaintsView {

    private TextView tvShipNo;
    private ImageView ivComplaintsType;
    private TextView tvComplaintType;
    private TextView tvAddresseeName;
    private TextView tvAddresseePhone;
    private ImageView ivCallAddressee;
    private TextView tvComplainantName;
    private TextView tvComplainantPhone;
    private ImageView ivCallComplainant;
    private TextView tvComplainantTime;
    private TextView tvComplainantContent;
    private RecyclerView rvHandleSchedule;
    private Button btnSaveRemark;
    private EditText etRemark;
    private TextView tvRemarkCount;
    private TextView tvRemainingTime;
    private Button btnHandle;

    private LinearLayout llRemark;
    private LinearLayout llHandleBottom;

    /**
     * Unmasked numbers from the last showDetail. The views show only masked forms, so the call
     * buttons read these fields instead of the text views. Both stay null until the first detail
     * arrives.
     */
    private String receiverPhone;
    private String complainantPhone;
    /**
     * Complaint id read from the "idx" intent extra. Every presenter request sends it back after
     * converting it with String.valueOf.
     */
    private int complaintIndex;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;

    private ScheduleAdapter scheduleAdapter;

    /**
     * MVP hooks: the base activity gets its model, view and presenter from these three factories.
     * The view is this activity, so presenter results arrive in the show* methods below.
     */
    @Override
    public ComplaintsModelImpl createModel() {
        return new ComplaintsModelImpl(this);
    }

    @Override
    public ComplaintsView provideView() {
        return this;
    }

    @Override
    public ComplaintsPresenter createPresenter() {
        return new ComplaintsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_complaints_detail);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("客户投诉详情");
    }

    @Override
    protected void initView() {
        super.initView();

        tvShipNo = findViewById(R.id.tv_ship_no);
        ivComplaintsType = findViewById(R.id.iv_complaints_type);
        tvComplaintType = findViewById(R.id.tv_complaints_type);

        tvAddresseeName = findViewById(R.id.tv_addressee_name);
        tvAddresseePhone = findViewById(R.id.tv_addressee_phone);
        ivCallAddressee = findViewById(R.id.iv_call_addressee);

        tvComplainantName = findViewById(R.id.tv_complainant_name);
        tvComplainantPhone = findViewById(R.id.tv_complainant_phone);
        ivCallComplainant = findViewById(R.id.iv_call_complainant);
        tvComplainantTime = findViewById(R.id.tv_complainant_time);

        tvComplainantContent = findViewById(R.id.tv_complainant_content);

        rvHandleSchedule = findViewById(R.id.rv_handle_schedule);

        btnSaveRemark = findViewById(R.id.btn_save_remark);
        etRemark = findViewById(R.id.et_remark);
        tvRemarkCount = findViewById(R.id.tv_remark_count);

        tvRemainingTime = findViewById(R.id.tv_remaining_time);

        btnHandle = findViewById(R.id.btn_handle);

        llRemark = findViewById(R.id.ll_remark);
        llHandleBottom = findViewById(R.id.ll_handle_bottom);

        swipeRefreshLayout = this.findViewById(R.id.swipelayout_detail);
        scrollView = findViewById(R.id.scrollview_detail);

        // The watcher keeps the character counter in step with the remark text.
        etRemark.addTextChangedListener(remarkWatcher);

        // Lets the remark box scroll its own text inside the scrolling page; see touchListener.
        etRemark.setOnTouchListener(touchListener);

        ivCallAddressee.setOnClickListener(this);
        ivCallComplainant.setOnClickListener(this);

        btnSaveRemark.setOnClickListener(this);
        btnHandle.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The scroll position decides whether pull-to-refresh is allowed; see scrollListener.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        // The adapter must exist before the first load, because showDetail hands the process list
        // to scheduleAdapter and skips that step when the adapter is null.
        setupScheduleList();
        loadInitialData();
    }

    /**
     * Creates the timeline adapter only once, even if this is called again, then attaches it with
     * its layout manager and animator.
     */
    private void setupScheduleList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (scheduleAdapter == null) {
            scheduleAdapter = new ScheduleAdapter(this, inflater);
        }
        rvHandleSchedule.setLayoutManager(new NoVerticalScrollManager(this));
        rvHandleSchedule.setItemAnimator(new DefaultItemAnimator());
        rvHandleSchedule.setAdapter(scheduleAdapter);
    }

    private void loadInitialData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.bg_blue2, R.color.bg_blue1, R.color.bg_blue);

        // A missing extra falls back to 0, which is then requested as "0".
        complaintIndex = getIntent().getIntExtra("idx", 0);

        if (presenter != null) {
            ((ComplaintsPresenter) presenter).loadDetail(String.valueOf(complaintIndex));
        }
    }


    /**
     * Presenter callback with the loaded detail. Each call overwrites every field it sets, so a
     * reload after a call or remark simply redraws the screen with fresh data.
     */
    @Override
    public void showDetail(ComplaintsDetailRes.Response.DataBean dataBean) {
        if (dataBean == null) return;

        // Ends the pull-to-refresh gesture that triggered this load.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        tvShipNo.setText(dataBean.getShipmentId());
        tvComplaintType.setText(dataBean.getComplaintType());
        // One flag controls both call icons together.
        ivCallAddressee.setVisibility(dataBean.isCallFlag() ? View.VISIBLE : View.GONE);
        ivCallComplainant.setVisibility(dataBean.isCallFlag() ? View.VISIBLE : View.GONE);

        String addresseeName = StringUtils.maskName(dataBean.getReceiverName());
        tvAddresseeName.setText(addresseeName);

        // Keeps the raw number for the call button before masking it for display.
        receiverPhone = dataBean.getReceiverPhone();
        String addresseePhone = StringUtils.maskPhone(receiverPhone);
        tvAddresseePhone.setText(addresseePhone);

        String complainantName = StringUtils.maskName(dataBean.getComplaintName());
        tvComplainantName.setText(complainantName);

        complainantPhone = dataBean.getComplaintPhone();
        String maskedComplainantPhone = StringUtils.maskPhone(complainantPhone);
        tvComplainantPhone.setText(maskedComplainantPhone);

        tvComplainantTime.setText(dataBean.getComplaintTime());

        tvComplainantContent.setText(dataBean.getComplaintContent());

        // Expects "h:m:s". For example, "01:20:05" splits into three parts and shows as
        // 剩余时间:01时20分05秒. Any other shape, or an empty value, leaves the previous text in place.
        String remainTime = dataBean.getRemainTime();
        if (!StringUtils.isEmpty(remainTime)) {
            String[] times = remainTime.split(":");
            if (times.length == 3) {
                StringBuffer timeBuffer = new StringBuffer();
                timeBuffer.append(times[0]).append("时").append(times[1]).append("分").append(times[2]).append("秒");
                tvRemainingTime.setText("剩余时间:" + timeBuffer.toString());
            }
        }

        // Status "1" is the only case that shows the remark input and the handle bar. "2", "3" and
        // unknown values hide both and differ only in icon; unknown values reuse the icon for "1".
        String status = dataBean.getStatus();
        switch (status) {
            case "1":
                ivComplaintsType.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tousu_daichuliicon));
                llRemark.setVisibility(View.VISIBLE);
                llHandleBottom.setVisibility(View.VISIBLE);
                break;

            case "2":
                ivComplaintsType.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tousu_yichuliicon));
                llRemark.setVisibility(View.GONE);
                llHandleBottom.setVisibility(View.GONE);
                break;

            case "3":
                ivComplaintsType.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tousu_yichaoshiicon));
                llRemark.setVisibility(View.GONE);
                llHandleBottom.setVisibility(View.GONE);
                break;

            default:
                ivComplaintsType.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tousu_daichuliicon));
                llRemark.setVisibility(View.GONE);
                llHandleBottom.setVisibility(View.GONE);
                break;
        }

        List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> processList = dataBean.getProcessList();
        // An empty or missing process list returns here, so the timeline keeps whatever it showed
        // before.
        if (ListUtils.isEmpty(processList)) return;

        if (scheduleAdapter != null) {
            scheduleAdapter.setItems(processList);
        }
    }

    /**
     * On success both results trigger a fresh load, so the timeline and fields reflect the new
     * call or remark. A failure changes nothing.
     */
    @Override
    public void showCallResult(boolean success) {
        reloadDetail(success);
    }

    @Override
    public void showRemarkResult(boolean success) {
        reloadDetail(success);
    }

    /**
     * A successful handle closes the screen. A failure leaves it open and unchanged.
     */
    @Override
    public void showHandleResult(boolean success) {
        if (success) {
            finish();
        }
    }

    /**
     * Reloads the same complaint through the presenter, which ends in another showDetail.
     */
    private void reloadDetail(boolean result) {
        if (!result) return;

        if (presenter != null) {
            ((ComplaintsPresenter) presenter).loadDetail(String.valueOf(complaintIndex));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dials through the presenter with the cached raw number. That number is null if the
            // detail has not loaded yet.
            case R.id.iv_call_addressee:
                if (presenter != null) {
                    ((ComplaintsPresenter) presenter).callComplaint(receiverPhone, String.valueOf(complaintIndex));
                }
                break;

            case R.id.iv_call_complainant:
                if (presenter != null) {
                    ((ComplaintsPresenter) presenter).callComplaint(complainantPhone, String.valueOf(complaintIndex));
                }
                break;

            case R.id.btn_save_remark:
                submitRemark();
                break;

            case R.id.btn_handle:
                showHandleConfirm();
                break;

            default:
                break;
        }
    }

    /**
     * Asks for confirmation before handling. Only the positive button sends the request, and the
     * outcome comes back in showHandleResult.
     */
    private void showHandleConfirm() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("温馨提示");
        dialog.setMessage("盲目处理导致客户评价不满意的，将产生20/次罚款！");
        dialog.setNegativeButton("再等一下", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    ((ComplaintsPresenter) presenter).handleComplaints(String.valueOf(complaintIndex));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The remark is trimmed first, so whitespace-only input is rejected with a toast and never
     * sent.
     */
    private void submitRemark() {
        String remark = etRemark.getText().toString().trim();
        if (StringUtils.isEmpty(remark)) {
            ToastUtils.show("请先添加备注信息");
            return;
        }

        if (presenter != null) {
            ((ComplaintsPresenter) presenter).addRemark(remark, String.valueOf(complaintIndex));
        }
    }


    /**
     * Enables pull-to-refresh only while scrollView is at its very top (scroll Y of 0). A downward
     * drag in the middle of the content therefore scrolls instead of reloading.
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
            if (null != swipeRefreshLayout) {
                swipeRefreshLayout.setEnabled(0 == scrollView.getScrollY());
            }
        }
    };

    /**
     * Pull-to-refresh reloads the same complaint, and showDetail stops the spinner when the data
     * arrives.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (presenter != null) {
                ((ComplaintsPresenter) presenter).loadDetail(String.valueOf(complaintIndex));
            }
        }
    };


    /**
     * While a finger is down on the remark box, the parent is told not to intercept, so drags
     * scroll the text rather than the page. On ACTION_UP, control goes back to the parent.
     * Returning false leaves normal EditText handling in place.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.getParent()
                    .requestDisallowInterceptTouchEvent(true);
            if (MotionEvent.ACTION_UP == event.getAction()) {
                view.getParent()
                        .requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * Shows the current length over 100, for example "37/100". Nothing here caps the input at 100
     * characters.
     */
    TextWatcher remarkWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
            int currentCount = s.length();
            tvRemarkCount.setText(currentCount + "/100");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Stops a running refresh animation and drops the adapter reference before the base class
     * tears down.
     */
    @Override
    protected void onDestroy() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout = null;
        }

        if (scheduleAdapter != null) {
            scheduleAdapter = null;
        }
        super.onDestroy();
    }
}
