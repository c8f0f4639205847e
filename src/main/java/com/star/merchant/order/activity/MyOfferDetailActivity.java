/*
 * Shows one offer's details. It reads an offer id from the launching intent, posts it with the
 * stored user id and token, and fills the text views and a five-column image grid from the JSON
 * reply. The list imageInfos is shared by the parser, which refills it, the adapter, which
 * displays it, and the image preview, which pages through it. initView must bind the views before
 * initData runs, since loading and parsing write straight into them.
 */
package com.star.merchant.order.activity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.previewlibrary.GPreviewBuilder;
import com.star.merchant.bushou.adapter.ImageAdapter;
import com.star.merchant.bushou.bean.UserViewInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.net.GetMyOfferDetailReq;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的报价详情。
 */
public class MyOfferDetailActivity extends BaseActivity {

    /**
     * Created at most once. Later initImageList calls reuse this adapter and only rebuild the
     * layout manager.
     */
    private ImageAdapter imageAdapter;
    private TextView serviceName, offerPrice, askId, deliveryDay, billType, deliveryAddress, offerValidity, payWay, remarks;
    private RecyclerView imageRecycler;
    private String offerId = "";
    private GridLayoutManager layoutManager;
    /**
     * Holds one entry per image URL from the last successful reply. The preview reads the bounds
     * stored on each entry.
     */
    private ArrayList<UserViewInfo> imageInfos = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_offer_detail);
        serviceName = (TextView) findViewById(R.id.tv_service_name);
        offerPrice = (TextView) findViewById(R.id.tv_offer_price);
        askId = (TextView) findViewById(R.id.tv_ask_id);
        deliveryDay = (TextView) findViewById(R.id.tv_delivery_day);
        billType = (TextView) findViewById(R.id.tv_bill_type);
        deliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
        remarks = (TextView) findViewById(R.id.tv_remarks);
        payWay = (TextView) findViewById(R.id.tv_pay_way);
        offerValidity = (TextView) findViewById(R.id.tv_offer_validity);
        imageRecycler = (RecyclerView) findViewById(R.id.rv_imgs);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("报价详情");
    }

    @Override
    protected void initData() {
        super.initData();
        initImageList();
        loadOfferDetail();
    }

    private void initImageList() {
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(context);
        }
        // Five cells per row, so seven images fill a row of five and a row of two.
        layoutManager = new GridLayoutManager(context, 5);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        // Turns off the list's own nested scrolling, so a drag on the grid scrolls the enclosing
        // page instead.
        imageRecycler.setNestedScrollingEnabled(false);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds are refreshed just before the preview opens, so they match where each
                // cell is drawn at the moment of the tap.
                collectVisibleRects(layoutManager.findFirstVisibleItemPosition());
                GPreviewBuilder
                        .from(MyOfferDetailActivity.this)
                        .setData(imageInfos)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }

    // Records the on-screen bounds of each image so the preview can animate from it
    private void collectVisibleRects(int firstVisibleItemId) {
        // Scans from the first visible position to the end of the list. Entries before that
        // position keep whatever bounds they had before.
        for (int i = firstVisibleItemId; i < imageInfos.size(); i++) {
            View view = layoutManager.findViewByPosition(i);
            Rect rect = new Rect();
            // Positions not laid out on screen return a null view. They get an empty Rect, for
            // example the eighth image when only the first row is visible.
            if (view != null) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                iv.getGlobalVisibleRect(rect);
            }
            imageInfos.get(i).setBounds(rect);
        }
    }

    private void loadOfferDetail() {
        // May be null if the intent carries no "offer_id" extra. It is passed on unchanged as the
        // request's offer id.
        offerId = getIntent().getStringExtra("offer_id");
        GetMyOfferDetailReq req = new GetMyOfferDetailReq();
        // With no stored user, nothing is requested and every field stays blank.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOffer_id(offerId);

        HttpUtils.post("http://merchant.example:8080/app/app/order/getBsOfferDetail.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(Object response) {
                parseOfferDetail((String) response);
            }

            public void parseOfferDetail(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                String message = jsonObject.getString("message");
                String status = jsonObject.getString("status");
                // Anything other than status "10001" stops parsing. The server message is shown,
                // or a generic error if the message is empty.
                if (!StringUtils.allSameNonEmpty("10001", status)) {
                    ToastUtils.show(StringUtils.isEmpty(message) ? "数据返回错误"
                            : message);
                    // Status "10007" also sends the user to the login screen after the toast.
                    if (StringUtils.allSameNonEmpty(
                            "10007", status)) {
                        ActivityJumpUtil.jumpToLoginActivity(MyOfferDetailActivity.this);
                    }
                    return;
                }
                JSONObject dataObj = jsonObject.getJSONObject("data");
                serviceName.setText(dataObj.getString("service_name"));
                askId.setText(dataObj.getString("ask_id"));
                offerPrice.setText(dataObj.getString("price"));
                // A delivery_time of "3" is shown as "3天内(下单日起)".
                deliveryDay.setText(dataObj.getString("delivery_time") + "天内(下单日起)");
                billType.setText(dataObj.getString("bill_type"));
                deliveryAddress.setText(dataObj.getString("freight"));
                offerValidity.setText(dataObj.getString("off_time"));
                payWay.setText(dataObj.getString("pay_type"));
                remarks.setText(dataObj.getString("remarks"));

                JSONArray imgArray = dataObj.getJSONArray("image");
                // A reply without an image array keeps the text fields filled and leaves the grid
                // as it was.
                if (imgArray == null) {
                    return;
                }
                List<String> imgs = imgArray.toJavaList(String.class);
                if (ListUtils.isEmpty(imgs)) {
                    return;
                }
                // Cleared only once a non-empty image list has arrived. This keeps indexes aligned
                // with imgs and avoids duplicates if the detail is parsed again.
                imageInfos.clear();
                for (int i = 0; i < imgArray.size(); i++) {
                    imageInfos.add(new UserViewInfo(imgs.get(i)));
                }
                // Hands the same list object to the adapter, so adapter positions and preview
                // indexes refer to the same entries.
                imageAdapter.setNewData(imageInfos);
            }
        });
    }
}
