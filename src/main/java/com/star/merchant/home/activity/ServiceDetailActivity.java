/*
 * Shows one service's detail page: it reads a "service_id" from the launching intent, posts it to
 * the detail endpoint and binds the returned record to the banner, text fields, top evaluation and
 * image list. The bound record is kept in serviceData, and the click handlers for collect, share,
 * evaluation list, store, chat, add-to-cart and buy all read ids from it. Until a successful
 * response arrives, those handlers return without acting. Collecting and purchasing each send
 * their own request. The collect response resets the collect icon, and the category response opens
 * a shared CategoryDialog. The banner's auto-play follows onStart and onStop.
 */
package com.star.merchant.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.home.adapter.ImageAdapter;
import com.star.merchant.home.cart.CategoryDialog;
import com.star.merchant.home.manager.FullyLinearLayoutManager;
import com.star.merchant.home.net.CollectServiceReq;
import com.star.merchant.home.net.CollectServiceResp;
import com.star.merchant.home.net.GetCategoryReq;
import com.star.merchant.home.net.GetCategoryResp;
import com.star.merchant.home.net.GoodsDetailReq;
import com.star.merchant.home.net.GoodsDetailResp;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.CommonUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import okhttp3.Call;

/**
 * 服务详情Activity
 */
public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Carousel whose images are set only when a detail response carries a non-empty banner list;
     * onStart and onStop start and stop its auto-play whether or not images were set.
     */
    private Banner banner;
    private ImageView backView;
    private TextView priceView;
    private TextView shareView;
    private TextView serviceAdvantageView;
    private TextView serviceNameView;
    private TextView characteristicView;
    private TextView creditView;
    private TextView addressView;
    private TextView evaluateCountView;
    private TextView allEvaluateView;
    private ImageView headImageView;
    private TextView nameView;
    private SimpleRatingBar ratingBar;
    private TextView evaluateContentView;
    private RecyclerView serviceRecyclerView;
    /**
     * Created once in initRecyclerView and reused; bindServiceData either replaces its images or
     * clears it.
     */
    private ImageAdapter imageAdapter;
    private LinearLayout evaluateLayout;

    private TextView storeView;
    private TextView chartView;
    private TextView addCarView;
    private TextView buyView;
    private TextView collectView;


    // 商品详细信息
    private GoodsDetailResp.DataBean serviceData;

    /**
     * Both icons are loaded in initView before the detail request is sent, so updateCollectIcon
     * can always choose between them.
     */
    private Drawable collectedIcon;
    private Drawable uncollectedIcon;

    /**
     * Created on the first purchase tap and reused for every later add-to-cart or buy tap.
     */
    private CategoryDialog categoryDialog;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_service_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        banner = findViewById(R.id.banner);
        backView = findViewById(R.id.iv_back);
        priceView = findViewById(R.id.tv_price);
        shareView = findViewById(R.id.tv_share);
        serviceAdvantageView = findViewById(R.id.tv_service_advantage);
        serviceNameView = findViewById(R.id.tv_service_name);
        characteristicView = findViewById(R.id.tv_characteristic);
        creditView = findViewById(R.id.tv_is_credit);
        addressView = findViewById(R.id.tv_address);
        evaluateCountView = findViewById(R.id.tv_evaluate_count);
        allEvaluateView = findViewById(R.id.tv_all_evaluate);
        headImageView = findViewById(R.id.iv_head_image);
        nameView = findViewById(R.id.tv_name);
        ratingBar = findViewById(R.id.rating_bar);
        evaluateContentView = findViewById(R.id.tv_evaluate_content);
        serviceRecyclerView = findViewById(R.id.rv_service_detail);
        storeView = findViewById(R.id.tv_store);
        chartView = findViewById(R.id.tv_chart);
        addCarView = findViewById(R.id.tv_add_car);
        buyView = findViewById(R.id.tv_buy);
        collectView = findViewById(R.id.tv_collect);
        evaluateLayout = findViewById(R.id.ll_evaluate);
        // Indicator mode makes the bar display-only, so the top evaluation's score cannot be
        // changed by touch.
        ratingBar.setIndicator(true);


        // Every clickable view shares this activity as its listener, and onClick dispatches on the
        // view id.
        backView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        chartView.setOnClickListener(this);
        allEvaluateView.setOnClickListener(this);
        storeView.setOnClickListener(this);
        addCarView.setOnClickListener(this);
        buyView.setOnClickListener(this);


        collectedIcon = ContextCompat.getDrawable(context, R.drawable.icon_is_collected);
        uncollectedIcon = ContextCompat.getDrawable(context, R.drawable.icon_un_collect);

        // Runs last because the request callback binds into the views and icons found above.
        initServiceData();
    }


    /**
     * The adapter must be attached before the request is sent, because bindServiceData calls
     * setImages or clear on imageAdapter.
     */
    private void initServiceData() {

        // 1. 初始化服务介绍
        initRecyclerView();

        // 2. 网络请求
        requestServiceDetail();
    }

    /**
     * 初始化产品详情介绍
     */
    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(context, inflater);
        }
        // A new layout manager and animator are set on every call, while the same adapter instance
        // is kept.
        serviceRecyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        serviceRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * 请求服务详情
     */
    private void requestServiceDetail() {

        // 获取传递过来的数据
        Intent intent = getIntent();
        // With no intent, or no non-empty "service_id" extra, no request is sent and serviceData
        // stays null, so every click handler that needs it does nothing.
        if (intent == null) {
            return;
        }
        String serviceId = intent.getStringExtra("service_id");

        if (StringUtils.isEmpty(serviceId)) {
            return;
        }

        // 获取用户信息
        StarUserInfo starUserInfo = UserPrefs.getStarUserInfo();

        GoodsDetailReq request = new GoodsDetailReq();
        // The user id is added only when a stored user exists; otherwise the detail is requested
        // with the service id alone.
        if (starUserInfo != null) {
            request.setUser_id(starUserInfo.getUser_id());
        }

        request.setService_id(serviceId);

        // FieldMapper turns the request object's fields into the posted form values, and the
        // callback receives the raw response body as a string.
        HttpUtils.post("http://www.merchant-api.example:8080/app/phase3/userp3/getServiceDetail.do", FieldMapper.getFieldValues(request), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                String body = (String) response;
                // Checks run in order: empty body, then missing data, then status. A non-success
                // reply without data therefore shows the generic message instead of the server's
                // message.
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                GoodsDetailResp resp = GsonUtils.fromJson(body, GoodsDetailResp.class);
                GoodsDetailResp.DataBean data = resp == null ? null : resp.getData();
                if (data == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                // Only the status "10001" counts as success; any other status shows the server
                // message, or the generic text when that message is empty.
                if (!StringUtils.isEqual("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                bindServiceData(data);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Only this request also calls onRequestFailed; the collect and category requests
                // just show the exception text.
                ToastUtils.showToast(e.toString());
                onRequestFailed();
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param data
     */
    private void bindServiceData(GoodsDetailResp.DataBean data) {
        // Stored first so the click handlers can read ids from it; every section below is rebuilt
        // from this record.
        this.serviceData = data;

        // 服务特点
        if (StringUtils.isEmpty(serviceData.getCharacteristic())) {
            characteristicView.setVisibility(View.GONE);
        } else {
            characteristicView.setVisibility(View.VISIBLE);
            characteristicView.setText(serviceData.getCharacteristic());
        }

        // 服务名称
        if (StringUtils.isEmpty(serviceData.getService_name())) {
            serviceNameView.setVisibility(View.GONE);
        } else {
            serviceNameView.setVisibility(View.VISIBLE);
            serviceNameView.setText(serviceData.getService_name());
        }

        // 价格
        priceView.setText(StringUtils.isEmpty(serviceData.getPrice()) ? "" : serviceData.getPrice());
        // 是否可赊销
        creditView.setVisibility(StringUtils.isEqual("0", serviceData.getIs_credit())?View.VISIBLE:View.INVISIBLE);//0显示 其他隐藏

        // 地址
        addressView.setText(StringUtils.isEmpty(serviceData.getAddress()) ? "" : serviceData.getAddress());

        // The count is shown even when it is zero. For example, a count of 0 displays "0" while
        // the all-evaluations link is disabled and removed from layout.
        evaluateCountView.setText(String.valueOf(serviceData.getEvaluate_count()));
        // 没有评价时隐藏全部评价入口
        if (serviceData.getEvaluate_count() == 0) {
            allEvaluateView.setEnabled(false);
            allEvaluateView.setVisibility(View.GONE);
        } else {
            allEvaluateView.setEnabled(true);
            allEvaluateView.setVisibility(View.VISIBLE);
        }


        // 收藏图标
        updateCollectIcon(serviceData.getIs_collect());

        // advantage
        if (StringUtils.isEmpty(serviceData.getService_advantage())) {
            serviceAdvantageView.setVisibility(View.GONE);
        } else {
            serviceAdvantageView.setVisibility(View.VISIBLE);
            serviceAdvantageView.setText(serviceData.getService_advantage());
        }

        // 评价
        GoodsDetailResp.DataBean.TopEvaluateBean topEvaluateBean = serviceData.getTop_evaluate();
        // A top evaluation without a create_time is treated as absent, so both the evaluation
        // block and its content text are hidden.
        if (topEvaluateBean == null || topEvaluateBean.getCreate_time() == null) {
            evaluateLayout.setVisibility(View.GONE);
            evaluateContentView.setVisibility(View.GONE);

        } else {

            // The reviewer's phone field fills the name view, and the score is cast to float for
            // the rating bar.
            Glide.with(context).load(topEvaluateBean.getHead_image()).into(headImageView);
            nameView.setText(StringUtils.isEmpty(topEvaluateBean.getPhone()) ? "" : topEvaluateBean.getPhone());
            evaluateContentView.setText(StringUtils.isEmpty(topEvaluateBean.getEvaluate_content()) ? "" : topEvaluateBean.getEvaluate_content());
            ratingBar.setRating((float) topEvaluateBean.getScore());
            evaluateLayout.setVisibility(View.VISIBLE);
            evaluateContentView.setVisibility(View.VISIBLE);
        }

        // 详细图片
        List<String> imageList = serviceData.getImage_list();
        // Clearing on an empty or null list keeps images from an earlier bind from staying on
        // screen.
        if (imageList != null && imageList.size() > 0)
            imageAdapter.setImages(imageList);
        else
            imageAdapter.clear();

        // banner
        List<String> bannerList = serviceData.getBanner_list();
        // With no banner images, startBanner is never called and the banner keeps whatever it
        // showed before.
        if (!ListUtils.isEmpty(bannerList)) {
            startBanner(bannerList);
        }
    }

    // 开启广告
    private void startBanner(List<String> bannerList) {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        banner.setImages(bannerList);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Each branch returns early when the login check fails. The evaluation, store and chat
     * branches also need serviceData for their ids, while collect, share and purchase check it
     * inside their own methods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_collect:
                // 判断登录
                if (!CommonUtil.checkLoginStatus(context)) {
                    return;
                }
                collectService();
                break;
            case R.id.tv_share:
                // 判断登录
                if (!CommonUtil.checkLoginStatus(context)) {
                    return;
                }
                shareService();
                break;
            case R.id.tv_all_evaluate:
                // 判断登录
                if (serviceData == null || !CommonUtil.checkLoginStatus(context)) {
                    return;
                }
                ActivityJumpUtil.jumpToEvaluateList(context, serviceData.getService_id());
                break;
            case R.id.tv_store:
                // 判断登录
                if (serviceData == null || !CommonUtil.checkLoginStatus(context)) {
                    return;
                }
                // 进入店铺详情页面
                ActivityJumpUtil.jumpToStoreDetail(context, serviceData.getStore_id());
                break;
            case R.id.tv_chart:
                // 判断登录
                if (serviceData == null || !CommonUtil.checkLoginStatus(context)) {
                    return;
                }
                // The service's im_code is passed as the peer account of the chat session.
                NimUIKit.startP2PSession(context, serviceData.getIm_code());

                break;
            case R.id.tv_add_car:
                // 判断登录
                if (!CommonUtil.checkLoginStatus(context)) {
                    return;
                }
                // The type value is carried unchanged through the category request into the
                // dialog.
                openPurchase(0);

                break;
            case R.id.tv_buy:
                // 判断登录
                if (!CommonUtil.checkLoginStatus(context)) {
                    return;
                }
                openPurchase(1);
                break;
        }
    }

    /**
     * 打开规格选择
     *
     * @param type   0加入购物车 1立即购买
     */
    private void openPurchase(final int type) {

        StarUserInfo starUserInfo = UserPrefs.getStarUserInfo();
        // A stored user is required here because its user id and token go into the category
        // request.
        if (starUserInfo == null || serviceData == null) {
            return;
        }

        GetCategoryReq request = new GetCategoryReq();
        request.setService_id(serviceData.getService_id());
        request.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        request.setToken(UserPrefs.getStarUserInfo().getToken());

        HttpUtils.post("http://www.merchant-api.example:8080/app/app/store/getCategory.do", FieldMapper.getFieldValues(request), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                String body = (String) response;
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                GetCategoryResp resp = GsonUtils.fromJson(body, GetCategoryResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                // Unlike the detail request, status is checked before data, so a failing status
                // always shows the server's message when one is given.
                if (!StringUtils.isEqual("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                GetCategoryResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                List<GetCategoryResp.DataBean.CategoryListBean> categoryList = data.getCategoryList();
                // The list is passed on as returned, including when it is null or empty;
                // CategoryDialog decides how to show it.
                showCategoryDialog(categoryList, type);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }
        });
    }


    /**
     * 显示类别的dialog
     *
     * @param categoryList
     */
    private void showCategoryDialog(List<GetCategoryResp.DataBean.CategoryListBean> categoryList, int type) {
        if (categoryDialog == null) {
            categoryDialog = new CategoryDialog(this);
        }

        // A tap while the dialog is already open is ignored, so fetched categories never replace
        // the data of a dialog on screen.
        if (categoryDialog.isDialogShowing()) {
            return;
        }

        // Store and service ids, names, logo and price come from the bound detail record, so this
        // relies on serviceData having been set, which openPurchase checks before sending.
        categoryDialog.setData(categoryList, serviceData.getStore_id(), serviceData.getService_id(), serviceData.getStore_name(), serviceData.getService_name(),
                serviceData.getLogo(), serviceData.getPrice(), type);

        categoryDialog.showDialog();
    }

    /**
     * 收藏服务
     */
    private void collectService() {

        if (serviceData == null) {
            return;
        }

        final CollectServiceReq request = new CollectServiceReq();

        // User id and token are sent only when a stored user exists.
        if (UserPrefs.getStarUserInfo() != null) {
            request.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
            request.setToken(UserPrefs.getStarUserInfo().getToken());
        }
        request.setService_id(serviceData.getService_id());

        HttpUtils.post("http://www.merchant-api.example:8080/app/phase3/userp3/collectService.do", FieldMapper.getFieldValues(request), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                String body = (String) response;
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                CollectServiceResp resp = GsonUtils.fromJson(body, CollectServiceResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                if (!StringUtils.isEqual("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                CollectServiceResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                // The icon is set from the server's reported is_collect rather than flipped
                // locally, so repeated taps show whatever state the server returns.
                updateCollectIcon(data.getIs_collect());
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }
        });
    }

    /**
     * 更新收藏状态
     */
    private void updateCollectIcon(String isCollect) {
        // The drawable is placed above the text; the string "0" selects the uncollected icon and
        // any other value the collected one.
        collectView.setCompoundDrawablesWithIntrinsicBounds(null, StringUtils.isEqual("0", isCollect) ? uncollectedIcon : collectedIcon, null, null);
    }


    /**
     * 分享服务
     */
    private void shareService() {
        // Sharing does nothing unless a detail record with a share block has been bound.
        if (serviceData == null) {
            return;
        }

        GoodsDetailResp.DataBean.ShareBean shareBean = serviceData.getShare();
        if (shareBean == null) {
            return;
        }

        String image = shareBean.getShare_image();
        String title = shareBean.getShare_title();
        shareBean.getShare_type();
        String url = shareBean.getShare_url();
        // The image, title and url from the share block are passed to CommonUtil.toShare in title,
        // url, image order.
        CommonUtil.toShare(title, url, image, context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Auto-play is tied to visibility: it starts again each time the activity becomes visible
        // and stops in onStop.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Gives the banner a plain ImageView for each page and loads each banner path into it with
     * Glide.
     */
    private class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }

}
