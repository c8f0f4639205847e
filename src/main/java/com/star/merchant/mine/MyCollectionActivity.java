/*
 * Shows the signed-in user's saved services and saved stores on two swipeable tabs, each a
 * pull-to-refresh list. Both list adapters are created in setupViewPager before any page exists,
 * and one POST to getUserCollect.do fills whichever adapter matches collectionType. Selecting a
 * tab or pulling to refresh repeats that request, and the response handler reads collectionType
 * when the reply arrives to decide between the service list and the store list. The pager builds
 * its two pages on demand and attaches the already-built adapters, so data that arrived earlier
 * appears as soon as a page is created.
 */
package com.star.merchant.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.home.adapter.StoreListAdapter;
import com.star.merchant.home.net.GetHomePageStoreResp;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.adapter.ServiceCollectionAdapter;
import com.star.merchant.mine.net.MyCollectionReq;
import com.star.merchant.mine.net.MyCollectionResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.List;

import okhttp3.Call;

public class MyCollectionActivity extends BaseActivity
{
    /**
     * Indexed by page position in getPageTitle, so its length must stay equal to the pager's count
     * of 2.
     */
    private String[] tabTitles = new String[]{"服务", "店铺"};

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Shared by the response handler and the first pager page; it is created in setupViewPager, so
     * it is non-null before any reply is handled.
     */
    public ServiceCollectionAdapter serviceAdapter;
    private StoreListAdapter storeAdapter;

    // 收藏类型："0" 服务，"1" 店铺
    private String collectionType = "0";

    /**
     * Keeps collectionType in step with the visible tab and reloads: page 0 gives "0", any other
     * page gives "1".
     */
    class Linstener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {

            if (position == 0)
            {
                collectionType = "0";
            }else{
                collectionType = "1";
            }

            // Each tab switch sends a fresh request instead of reusing the last reply, and the
            // reply goes to the adapter for the new type.
            requestCollections();
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    }

    @Override
    protected void initContentView()
    {
        super.initContentView();
        setContentView(R.layout.activity_my_collection);

        tabLayout = (TabLayout) findViewById(R.id.tab_my_order);
        viewPager = (ViewPager) findViewById(R.id.vp_my_order);

    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
        setTitleBarLayout(R.layout.common_top_bar);

        setTitleText("收藏夹");

    }

    @Override
    protected void initView()
    {
        super.initView();

        setupViewPager();
    }

    private void setupViewPager()
    {
        // The pager adapter field is set when the activity object is built, so it is ready here;
        // setupWithViewPager then takes the tab labels from getPageTitle.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new Linstener());

        // 适配器先建好：收藏的应答可能先于页面创建到达
        serviceAdapter = new ServiceCollectionAdapter(activity, LayoutInflater.from(activity));
        storeAdapter = new StoreListAdapter(activity, LayoutInflater.from(activity));
        // The first load uses the default type "0", so the services tab is filled on open; later
        // loads come only from tab changes and pull-to-refresh.
        requestData();

    }

    private void requestData()
    {
        requestCollections();
    }

    private void requestCollections()
    {
        MyCollectionReq req = new MyCollectionReq();
        // Fixed latitude and longitude strings go with every request; user id and token come from
        // UserPrefs.getStarUserInfo(), which must return non-null here.
        req.setLat("31.354035");
        req.setLng("121.368314");
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setType(collectionType);

        String url = "http://www.shop-api.example:8080/app/app/user/getUserCollect.do";
        // FieldMapper turns the request object's fields into the POST parameter map.
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback()
        {

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e)
            {
                ToastUtils.showToast(e.toString());
            }


            public void handleResponse(String response)
            {
                if (TextUtils.isEmpty(response))
                {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                MyCollectionResp resp = GsonUtils.fromJson(response, MyCollectionResp.class);
                if (resp == null )
                {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                // Any status other than "10001" is treated as failure: the server message is
                // shown, or a generic error when that message is empty.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus()))
                {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误":resp.getMessage());

                    return;
                }

                MyCollectionResp.DataBean data = resp.getData();
                if (data == null)
                {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                // collectionType is read when the reply arrives, not when it was sent, and it
                // alone picks which list and adapter receive the data.
                if (StringUtils.allSameNonEmpty("0",collectionType))
                {
                    List<MyCollectionResp.DataBean.ServiceListBeanX> serviceListBeanXES = data.getService_list();

                    // An empty or missing list clears the adapter so the previous contents are not
                    // left on screen.
                    if (ListUtils.isEmpty(serviceListBeanXES))
                    {
                        serviceAdapter.clear();
                    }else{
                        serviceAdapter.replaceItems(serviceListBeanXES);
                    }

                }else{
                    List<GetHomePageStoreResp.DataBean.ListBean> stores = data.getStore_list();

                    if (ListUtils.isEmpty(stores))
                    {
                        storeAdapter.clearItems();
                    }else{
                        storeAdapter.replaceItems(stores);
                    }

                }

            }
        });
    }

    /**
     * Builds the two pages on demand; both inflate the same layout with a RecyclerView and refresh
     * layout, and differ only in which adapter they attach.
     */
    PagerAdapter pagerAdapter = new PagerAdapter()
    {
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            if (position == 0)
            {
                View view1 = View.inflate(activity, R.layout.view_store_info, null);

                RecyclerView infoRecyclerView = (RecyclerView) view1.findViewById(R.id.rv_store_info);
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view1.findViewById(R.id.refreshLayout);
                initRefreshLayout(refreshLayout, position);

                LayoutInflater inflater = LayoutInflater.from(activity);
                // Fallback only: setupViewPager has normally created the adapter already, and
                // keeping that instance preserves data loaded before the page existed.
                if (serviceAdapter == null)
                {
                    serviceAdapter = new ServiceCollectionAdapter(activity, inflater);
                }
                infoRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                infoRecyclerView.setItemAnimator(new DefaultItemAnimator());

                infoRecyclerView.setAdapter(serviceAdapter);


                container.addView(view1);

                return view1;
            }else if (position == 1)
            {

                View view1 = View.inflate(activity, R.layout.view_store_info, null);


                RecyclerView infoRecyclerView = (RecyclerView) view1.findViewById(R.id.rv_store_info);
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view1.findViewById(R.id.refreshLayout);
                initRefreshLayout(refreshLayout, position);

                LayoutInflater inflater = LayoutInflater.from(activity);
                if (storeAdapter == null)
                {
                    storeAdapter = new StoreListAdapter(activity, inflater);
                }
                infoRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                infoRecyclerView.setItemAnimator(new DefaultItemAnimator());

                infoRecyclerView.setAdapter(storeAdapter);
                container.addView(view1);

                return view1;
            }

            // Positions other than 0 and 1 return null; getCount keeps the pager from asking for
            // them.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // instantiateItem returns the page view itself, so the object passed here is that view
            // and can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabTitles[position];
        }

        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Works because each page's key object is its own root view.
            return view == object;
        }
    };

    private void initRefreshLayout(SmartRefreshLayout refreshLayout, int position)
    {
        // Pull-down reloads the current collectionType; finishRefresh runs right after the request
        // is sent, so the header closes before the reply arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCollections();
                refreshlayout.finishRefresh();
            }
        });

        // Only pull-down is enabled; the request carries no paging parameters, so there is nothing
        // to load at the bottom.
        refreshLayout.setEnableLoadmore(false);

        ClassicsHeader header = new ClassicsHeader(MyCollectionActivity.this);
        refreshLayout.setRefreshHeader(header);
    }

}
