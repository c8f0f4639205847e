/*
 * Shows refund progress for one order. The service summary comes straight from intent extras,
 * while the list of refund steps is fetched from the server by order id and given to
 * RefundAdapter. initData binds the views and prepares the step list, then loadRefundInfo fills
 * the summary and starts the request. The callback either replaces the steps or clears them when
 * the server returns none.
 */
package com.star.merchant.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.adapter.RefundAdapter;
import com.star.merchant.order.net.GetRefundStateReq;
import com.star.merchant.order.net.GetRefundStateResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.List;

import okhttp3.Call;

/**
 *  退款状态详情页面
 */
public class RefundDetailActivity extends BaseActivity {
    private RecyclerView refundSteps;
    private TextView serviceName, serviceType, price, counts;
    /**
     * Created once in initStepList; it must exist before the response arrives, because the
     * callback uses it without a null check.
     */
    private RefundAdapter stepAdapter;
    private ImageView serviceImage;
    /**
     * Taken from the "order_id" extra and used as the only key of the refund request.
     */
    private String orderId;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_refund_detail);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("退款状态");
    }

    @Override
    protected void initData() {
        super.initData();
        serviceImage = (ImageView) findViewById(R.id.iv_service_img);
        serviceName = (TextView) findViewById(R.id.tv_service_name);
        serviceType = (TextView) findViewById(R.id.tv_service_type);
        price = (TextView) findViewById(R.id.tv_price);
        counts = (TextView) findViewById(R.id.tv_counts);
        refundSteps = (RecyclerView) findViewById(R.id.rv_refund_step);

        initStepList();
        loadRefundInfo();
    }

    private void initStepList() {
        if (stepAdapter == null) {
            stepAdapter = new RefundAdapter(context);
        }
        refundSteps.setLayoutManager(new LinearLayoutManager(this));
        refundSteps.setItemAnimator(new DefaultItemAnimator());
        refundSteps.setNestedScrollingEnabled(false);
        refundSteps.setAdapter(stepAdapter);
    }

    private void loadRefundInfo() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        intent.getStringExtra("state");
        //显示商品信息
        String serviceImg = intent.getStringExtra("service_image");
        String serviceName = intent.getStringExtra("service_name");
        String categoryName = intent.getStringExtra("category_name");
        String servicePrice = intent.getStringExtra("service_price");
        // Defaults to 0 when the extra is absent.
        int count = intent.getIntExtra("count", 0);
        this.serviceName.setText(serviceName);
        serviceType.setText(categoryName);
        price.setText(servicePrice);
        // Shows the quantity after an asterisk; for example, a count of 3 displays as "*3".
        counts.setText("*" + count);
        // The icon_default drawable shows while the service image loads.
        Glide.with(context).load(serviceImg).placeholder(R.drawable.icon_default).into(serviceImage);
        // The summary is already filled from the intent; only the step list waits for the network.
        loadRefundState(orderId);
    }

    private void loadRefundState(String orderId) {
        GetRefundStateReq req = new GetRefundStateReq();
        // Without stored user info no request is sent and the step list stays empty.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);

        HttpUtils.post("http://merchant.example:8080/app/app/order/getRefundStateBs.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(Object response) {
                parseRefundState((String) response);
            }

            public void parseRefundState(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetRefundStateResp refundStateResp = GsonUtils.fromJson(response, GetRefundStateResp.class);
                GetRefundStateResp.DataBean data = refundStateResp.getData();
                if (refundStateResp == null || data == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Only status "10001" proceeds; otherwise the server message, or a generic error,
                // is shown and the steps are left as they were.
                if (!StringUtils.allSameNonEmpty("10001", refundStateResp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(refundStateResp.getMessage()) ? "数据返回错误"
                            : refundStateResp.getMessage());
                    return;
                }
                List<GetRefundStateResp.DataBean.ListBean> refundStates = data.getList();
                // A successful response with no steps clears the list, so earlier entries are
                // never left on screen.
                if (ListUtils.isEmpty(refundStates)) {
                    stepAdapter.clearRefunds();
                    return;
                }
                stepAdapter.replaceRefunds(refundStates);
            }
        });
    }
}
