/*
 * Shows one store's detail screen. It reads the store id from the launching intent, posts it with
 * the signed-in user's id, and fills the header views from the reply. Only after that reply is
 * bound does the tab pager get its adapter, so both pages are built from the stored storeInfo.
 * Page 0 lists the store's services in a two-column grid, and page 1 shows description images and
 * contact text. The collect button posts the same store id and sets its label from the server's
 * is_collect value, while share and collect both need a logged-in user first.
 */
package com.star.merchant.home.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.FalsifyHeader;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.home.adapter.ServiceAdapter;
import com.star.merchant.home.adapter.ImageAdapter;
import com.star.merchant.home.net.CollectStoreReq;
import com.star.merchant.home.net.CollectStoreResp;
import com.star.merchant.home.net.GetStoreInfoReq;
import com.star.merchant.home.net.GetStoreInfoResp;
import com.star.merchant.utils.FieldMapper;
import com.star.merchant.utils.CommonUtil;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.prisalin.agentapp.R;

import okhttp3.Call;

/**
 * @Description: 店铺详情
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView companyImage;
    private TextView companyName;
    private TextView grades;
    private TextView orders;
    private TextView collectText;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Created on the first build of page 0 and reused whenever the pager rebuilds that page, so
     * later builds only rebind the service list.
     */
    private ServiceAdapter serviceAdapter;
    /**
     * Created on the first build of page 1 and reused on rebuilds, like serviceAdapter.
     */
    public ImageAdapter descImageAdapter;

    /**
     * Set from the store-detail reply and null until a reply arrives; share() and both pager pages
     * check it before reading.
     */
    private GetStoreInfoResp.DataBean storeInfo;

    /**
     * Read from the "store_id" intent extra in loadStoreInfo and reused by collectStore, so
     * collecting relies on that load having run when the screen started.
     */
    private String storeId;

    /**
     * Tab labels in page order; getCount and getPageTitle both read this array, so its length
     * fixes the page count at two.
     */
    private String[] tabTitles = new String[]{"商品", "店铺"};

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the lookups below, which would otherwise find no views.
        setContentView(R.layout.activity_star_store_detail);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        companyImage = findViewById(R.id.iv_company);
        companyName = findViewById(R.id.tv_company_name);
        grades = findViewById(R.id.tv_grades);
        orders = findViewById(R.id.tv_orders);
        collectText = findViewById(R.id.tv_collect);
        tabLayout = findViewById(R.id.tab_store_detail);
        viewPager = findViewById(R.id.vp_store_detail);
        // The three click targets share onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the request starts here; the header and pager are filled later from the network
        // callback.
        loadStoreInfo();
    }

    /**
     * Pages are built from storeInfo when they are instantiated, which is why this adapter is
     * attached only once that field is set (see setupPager).
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position 0 is the goods tab and position 1 the store tab, in the same order as
            // tabTitles.
            if (position == 0) {
                View view = View.inflate(context, R.layout.view_store_info, null);
                RecyclerView rv_store_info = view.findViewById(R.id.rv_store_info);
                SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
                // 配置刷新布局
                refreshLayout.setEnableRefresh(true);
                // No refresh listener is registered here, so pulling down shows this header
                // without reloading any data.
                refreshLayout.setRefreshHeader(new FalsifyHeader(StoreDetailActivity.this));
                refreshLayout.setEnableLoadmore(false);

                LayoutInflater inflater = LayoutInflater.from(context);
                if (serviceAdapter == null) {
                    serviceAdapter = new ServiceAdapter(context, inflater);
                }

                // Two services per row.
                rv_store_info.setLayoutManager(new GridLayoutManager(context, 2));
                rv_store_info.setItemAnimator(new DefaultItemAnimator());
                rv_store_info.setAdapter(serviceAdapter);
                if (storeInfo != null) {
                    // A missing or empty service list leaves the adapter with whatever it held
                    // before.
                    if (storeInfo.getService_list() != null && storeInfo.getService_list().size() > 0) {
                        serviceAdapter.setServices(storeInfo.getService_list());
                    }
                }
                // ViewPager expects instantiateItem to add its own view to the container; the same
                // view is returned as the key that isViewFromObject compares against.
                container.addView(view);
                return view;
            } else if(position==1) {
                View view = View.inflate(context, R.layout.view_store_intro, null);

                RecyclerView rv_intro_img = view.findViewById(R.id.rv_intro_img);
                LayoutInflater inflater = LayoutInflater.from(context);
                if (descImageAdapter == null) {
                    descImageAdapter = new ImageAdapter(context, inflater);
                }

                rv_intro_img.setLayoutManager(new LinearLayoutManager(context));
                rv_intro_img.setItemAnimator(new DefaultItemAnimator());
                rv_intro_img.setAdapter(descImageAdapter);
                if (storeInfo != null) {
                    if (storeInfo.getDesc_image_list() != null && storeInfo.getDesc_image_list().size() > 0) {
                        descImageAdapter.setImages(storeInfo.getDesc_image_list());
                    }
                    TextView tv_store_intro=view.findViewById(R.id.tv_store_intro);
                    TextView tv_scope=view.findViewById(R.id.tv_scope);
                    TextView tv_store_name=view.findViewById(R.id.tv_store_name);
                    TextView tv_store_phone=view.findViewById(R.id.tv_store_phone);
                    TextView tv_store_address=view.findViewById(R.id.tv_store_address);

                    // Introduction and scope fall back to 暂无 when empty; name, phone and address
                    // are printed after a fixed label exactly as received.
                    tv_store_intro.setText(StringUtils.isEmpty(storeInfo.getIntroduction())?"暂无":storeInfo.getIntroduction());
                    tv_scope.setText(StringUtils.isEmpty(storeInfo.getScope())?"暂无":storeInfo.getScope());
                    tv_store_name.setText("商家名称    "+storeInfo.getStore_name());
                    tv_store_phone.setText("商家电话    "+storeInfo.getPhone());
                    tv_store_address.setText("商家地址    "+storeInfo.getAddress());
                }
                container.addView(view);
                return view;
            }
            // Not reached while tabTitles holds two entries.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the view returned by instantiateItem, so removing it undoes that
            // addView.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private void setupPager() {
        // Runs on each bindStoreInfo, so every successful load sets the adapter again and rebuilds
        // both pages from the new storeInfo.
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pages; tab text comes from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 获取店铺信息
     */
    private void loadStoreInfo() {
        // Null if the launching intent has no such extra.
        storeId = getIntent().getStringExtra("store_id");
        GetStoreInfoReq req = new GetStoreInfoReq();
        // The user id is added only when a user is stored, so the store still loads for someone
        // who is not signed in.
        if (UserPrefs.getStarUserInfo() != null) {
            req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        }
        req.setStore_id(storeId);
        // The request object is passed through FieldMapper.getFieldValues to build the posted
        // parameters.
        HttpUtils.post(
                "http://www.shop-api.example:8080/app/phase3/userp3/getStoreDetail.do",
                FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object o) {
                        // The callback hands the body over as an Object; it is cast to String and
                        // parsed below.
                        parseStoreInfo((String) o);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.showToast(e.toString());
                    }

                    public void parseStoreInfo(String json) {
                        // Each failure step shows a toast and stops: empty body, JSON that yields
                        // no object, a status other than 10001, then missing data.
                        if (TextUtils.isEmpty(json)) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        GetStoreInfoResp resp = GsonUtils
                                .fromJson(json, GetStoreInfoResp.class);
                        if (resp == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        // Any status other than 10001 counts as failure; the server's message is
                        // shown when present, otherwise a generic error.
                        if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                            ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage())
                                    ? "数据返回错误" : resp.getMessage());
                            return;
                        }
                        // Assigned before the checks below, so the field holds the latest data
                        // even when binding is skipped.
                        storeInfo = resp.getData();
                        if (storeInfo == null) {
                            ToastUtils.showToast("暂无数据");
                            return;
                        }
                        // A reply that comes after the screen closed has no views left to fill.
                        if (isDestroyed()) {
                            return;
                        }
                        bindStoreInfo(storeInfo);
                    }
                }
        );
    }

    /**
     * 绑定数据
     */
    private void bindStoreInfo(GetStoreInfoResp.DataBean info) {
        // Glide is bound to this activity, so the logo load follows the activity's lifecycle.
        Glide.with(this).load(info.getLogo()).into(companyImage);
        companyName.setText(info.getStore_name());
        // Star and order count are appended to fixed labels; for example, a star value of "4"
        // shows as 评级4.
        grades.setText("评级" + info.getStar());
        orders.setText("月订单" + info.getStore_order_count());
        updateCollectText(info.getIs_collect());
        // Set up last, after storeInfo has been assigned, so the pages find data when they are
        // built.
        setupPager();
    }

    /**
     * 更新收藏按钮的值
     *
     * @param collectStatus 0 未收藏，其他为已收藏
     */
    private void updateCollectText(String collectStatus) {
        // Only a status the check accepts as matching "0" shows 收藏; any other value, for example
        // "1", shows 取消收藏.
        if (StringUtils.allSameNonEmpty("0", collectStatus)) {
            collectText.setText("收藏");
        } else {
            collectText.setText("取消收藏");
        }
    }

    @Override
    public void onClick(View v) {
        // Share and collect both stop when CommonUtil.checkLoginStatus returns false; back needs
        // no login.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                if (!CommonUtil.checkLoginStatus(context)) {
                    return;
                }
                share();
                break;
            case R.id.tv_collect:
                if (!CommonUtil.checkLoginStatus(context)) {
                    return;
                }
                collectStore();
                break;
        }
    }

    /**
     * 分享店铺
     */
    private void share() {
        // Does nothing until the store reply has arrived and carries a share block.
        if (storeInfo == null) {
            return;
        }
        GetStoreInfoResp.DataBean.ShareBean share = storeInfo.getShare();
        if (share == null) {
            return;
        }
        String shareImage = share.getShare_image();
        String shareTitle = share.getShare_title();
        String shareType = share.getShare_type();
        String shareUrl = share.getShare_url();
        String storeId = share.getStore_id();
        CommonUtil.toShare(shareTitle, shareUrl, shareImage, context);
    }

    /***
     * 收藏店铺或取消收藏
     */
    private void collectStore() {
        // The request carries no target state; the label follows the is_collect value in the reply
        // rather than being toggled locally.
        CollectStoreReq req = new CollectStoreReq();
        // User id and token are added only when a user is stored; onClick has already required
        // login before calling this.
        if (UserPrefs.getStarUserInfo() != null) {
            req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
            req.setToken(UserPrefs.getStarUserInfo().getToken());
        }
        // storeId was set by loadStoreInfo when the screen started.
        req.setStore_id(storeId);
        HttpUtils.post(
                "http://www.shop-api.example:8080/app/app/user/collecStore.do",
                FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object o) {
                        // This parseStoreInfo belongs to this callback and decodes a
                        // CollectStoreResp, not the store detail.
                        parseStoreInfo((String) o);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.showToast(e.toString());
                    }

                    public void parseStoreInfo(String json) {
                        // Same failure steps as the store load, each ending in a toast: empty
                        // body, JSON that yields no object, a status other than 10001, then
                        // missing data.
                        if (TextUtils.isEmpty(json)) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        CollectStoreResp resp = GsonUtils
                                .fromJson(json, CollectStoreResp.class);
                        if (resp == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                            ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage())
                                    ? "数据返回错误" : resp.getMessage());
                            return;
                        }

                        CollectStoreResp.DataBean dataBean = resp.getData();
                        if (dataBean == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }

                        // Only the label changes; storeInfo keeps the is_collect value it was
                        // loaded with.
                        updateCollectText(dataBean.getIs_collect());
                    }
                }
        );


    }
}
