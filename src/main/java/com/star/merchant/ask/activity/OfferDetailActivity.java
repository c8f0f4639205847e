/*
 * Shows the details of one offer, identified by the offer_id and ask_id extras. It posts these
 * with the user's credentials and fixed coordinates, then fills the store, price, terms and image
 * grid from the reply. The parsed data object is kept in offerDetail; until a load succeeds it
 * stays null and the chat and buy buttons do nothing. From the loaded detail the user can open the
 * store, start a chat with its im code, open the dialer with its phone, or go on to order by
 * handing over the whole detail object.
 */
package com.star.merchant.ask.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.ask.adapter.ImageAdapter;
import com.star.merchant.ask.net.GetOfferDetailReq;
import com.star.merchant.ask.net.GetOfferDetailResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OfferDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivStoreImg;
    private TextView tvStoreName,tvDistance,tvPrice,tvDeliveryTime,tvFloats,tvAskId,tvAskName,tvBillType;
    private TextView tvPayType, tvOffTime,tvFreight,tvRemarks,tvConnection,tvPhone,tvBuy;
    /**
     * Phone number from the last successful load; while it is empty or null, the call button shows
     * an error toast instead.
     */
    private String phone;
    private String offerId,askId,storeId;
    private RecyclerView rvImgs;
    /**
     * Created on the first initAdapter call and reused; its items are replaced or cleared on each
     * load.
     */
    private ImageAdapter imageAdapter=null;
    private GetOfferDetailResp.DataBean offerDetail=null;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_offer_detail);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopBarTitle("报价详情");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivStoreImg=findViewById(R.id.iv_store_img);
        tvStoreName=findViewById(R.id.tv_store_name);
        tvDistance=findViewById(R.id.tv_distance);
        tvPrice=findViewById(R.id.tv_price);
        tvDeliveryTime=findViewById(R.id.tv_delivery_time);
        tvFloats=findViewById(R.id.tv_floats);
        tvAskId=findViewById(R.id.tv_ask_id);
        tvAskName=findViewById(R.id.tv_ask_name);
        tvBillType=findViewById(R.id.tv_bill_type);
        tvPayType = findViewById(R.id.tv_pay_type);
        tvOffTime = findViewById(R.id.tv_off_time);
        tvFreight=findViewById(R.id.tv_freight);
        tvRemarks=findViewById(R.id.tv_remarks);
        tvConnection=findViewById(R.id.tv_connection);
        tvPhone=findViewById(R.id.tv_phone);
        tvBuy=findViewById(R.id.tv_buy);
        rvImgs=findViewById(R.id.rv_imgs);

        tvConnection.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        initAdapter();
        // Called after initAdapter because the response handler writes into imageAdapter.
        loadOfferDetail();
    }

    private void initAdapter(){
        if (imageAdapter==null) imageAdapter=new ImageAdapter(context);
        // Shows five images per row.
        rvImgs.setLayoutManager(new GridLayoutManager(this, 5));
        rvImgs.setItemAnimator(new DefaultItemAnimator());
        rvImgs.setNestedScrollingEnabled(false);
        rvImgs.setAdapter(imageAdapter);
    }

    private void loadOfferDetail(){
        offerId=getIntent().getStringExtra("offer_id");
        askId=getIntent().getStringExtra("ask_id");
        GetOfferDetailReq getOfferDetailReq =new GetOfferDetailReq();

        // Without a logged-in user no request is sent, so the views stay empty and offerDetail
        // stays null.
        if(UserPrefs.getStarUserInfo()==null) return;
        getOfferDetailReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        getOfferDetailReq.setToken(UserPrefs.getStarUserInfo().getToken());
        getOfferDetailReq.setOffer_id(offerId);
        getOfferDetailReq.setAsk_id(askId);
        // The coordinates are fixed strings, not read from the device.
        getOfferDetailReq.setLat("31.354035");
        getOfferDetailReq.setLng("121.368314");
        Map<String,String> params= FieldMapper.getFieldValues(getOfferDetailReq);

        HttpUtils.post("http://www.shop-service.example:8080/app/app/order/getOfferDetail.do", params,
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.showToast(e.toString());
                    }

                    // Uses the same checks as the other requests. An empty body, unparseable JSON
                    // or a status other than "10001" shows an error toast. A missing data object
                    // shows a no-data toast and keeps offerDetail null.
                    public void handleResponse(final String string) {
                        if (TextUtils.isEmpty(string)) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        GetOfferDetailResp getOfferDetailResp = GsonUtils.fromJson(string, GetOfferDetailResp.class);
                        if (getOfferDetailResp == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }

                        if (!StringUtils.isEqual("10001", getOfferDetailResp.getStatus())) {
                            ToastUtils.showToast(StringUtils.isEmpty(getOfferDetailResp.getMessage()) ? "数据返回错误" : getOfferDetailResp.getMessage());
                            return;
                        }
                        GetOfferDetailResp.DataBean dataBean=getOfferDetailResp.getData();
                        if (dataBean==null){
                            ToastUtils.showToast("暂无数据");
                            return;
                        }
                        offerDetail=dataBean;
                        Glide.with(OfferDetailActivity.this).load(dataBean.getLogo()).into(ivStoreImg);
                        tvStoreName.setText(dataBean.getStore_name());
                        storeId=dataBean.getStore_id();
                        // The listener reads the storeId field at click time, so it opens the
                        // store from the latest load.
                        tvStoreName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityJumpUtil.jumpToStoreDetail(OfferDetailActivity.this, storeId);
                            }
                        });
                        // The distance is divided by 1000 as a double before the km suffix, so
                        // 2500 shows as 距您2.5km.
                        tvDistance.setText("距您"+(double)dataBean.getDistance()/1000+"km");
                        tvPrice.setText(""+dataBean.getPrice());
                        tvDeliveryTime.setText(dataBean.getDelivery_time());
                        tvFloats.setText(dataBean.getFloatX());
                        tvAskId.setText(dataBean.getAsk_id());
                        tvAskName.setText(dataBean.getAsk_name());
                        tvBillType.setText(dataBean.getBill_type());
                        tvOffTime.setText(dataBean.getOff_time());
                        tvPayType.setText(dataBean.getPay_type());
                        tvFreight.setText(dataBean.getFreight());
                        tvRemarks.setText(dataBean.getRemarks());
                        phone=dataBean.getPhone();
                        List<String> urlList=dataBean.getImage();
                        // Clearing on an empty list removes images left from an earlier load.
                        if (ListUtils.isEmpty(urlList)){
                            imageAdapter.clear();
                        }else {
                            imageAdapter.setItems(urlList);
                        }
                    }
                }
        );

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_connection:
                // Starts a one-to-one NIM session with the offer's im code, once details are
                // loaded.
                if(offerDetail!=null) NimUIKit.startP2PSession(context,offerDetail.getIm_code());
                break;
            case R.id.tv_phone:
                if (StringUtils.isEmpty(phone)){
                    ToastUtils.showToast("电话号码有误");
                    return;
                }
                dialPhone(phone);
                break;
            case R.id.tv_buy:
                // Passes the loaded detail object so the order screen can fill itself without
                // another request.
                if(offerDetail!=null) ActivityJumpUtil.jumpToCreateAskOrderActivity(this,offerDetail);
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    public void dialPhone(String phoneNumber) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);
    }

}
