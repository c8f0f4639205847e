/*
 * Shows a paged, pull-to-refresh list of users fetched with the "first" list type. A full reload
 * (base-class load(), swipe refresh, or a "user_update_first" event) resets pageNum to 1 and
 * hasMore to true before calling initData(). Scrolling to the end calls onLoadingMore(), which
 * advances pageNum only while hasMore holds. Every request answers through firstUserTask, which
 * replaces or extends mList, refreshes the adapter and posts the server's total as a
 * "user_list_first" event. pageNum, hasMore and mList are shared by all these paths, so they must
 * be reset together.
 */
package com.prisalin.agentapp.function.userlist.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.fragment.BaseLoadingFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.userlist.adapter.FirstUserAdapter;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.UserListReq;
import com.prisalin.agentapp.function.userlist.net.UserListRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstUserFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener
{
    private Activity activity;

    /**
     * Rows shown so far; page 1 replaces the list object, and later pages are appended to it.
     */
    private List<UserInfoBean> mList = new ArrayList<>();
    private LoadMoreListView lv_first_user;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FirstUserAdapter adapter;

    private UserInfo userInfo;
    /**
     * The 1-based page last requested; a failed result on a later page steps it back, so the next
     * load-more asks for the same page again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Cleared when a page comes back with fewer than pageSize rows, which stops further load-more
     * requests.
     */
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = (Activity)context;
    }

    @Override
    protected View setContentView()
    {
        return UIUtils.inflate(activity, R.layout.fragment_first_user);
    }

    @Override
    protected void init()
    {
        userInfo = SPManager.getUser();
    }

    @Override
    protected boolean isNeedLoadEveryTime()
    {
        return true;
    }

    @Override
    protected void initView(View view)
    {
        // Must stay paired with the unregister in onDestroyView(); EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        /*刷新控件*/
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);

        lv_first_user = (LoadMoreListView)view.findViewById(R.id.lv_first_user);
        adapter = new FirstUserAdapter(activity);
        lv_first_user.setAdapter(adapter);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState)
    {
        initRefreshLayout();
    }

    private void initData()
    {
        // Sends the current pageNum and pageSize as strings; the two trailing arguments are left
        // empty.
        UserListManager.getUserList(firstUserTask, "first", String.valueOf(pageNum), String.valueOf(pageSize),
                "", "");
    }

    private void initRefreshLayout()
    {
        /*上拉加载*/
        lv_first_user.setOnRefreshListener(this);
        /*下拉刷新*/
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);/*手指在屏幕上最小的滑动距离，超过这个数值才可以触发下拉刷新事件*/
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                pageNum = 1;
                hasMore = true;
                initData();
            }
        });
    }

    @Override
    protected View createLoadedView()
    {
        return setContentView();
    }

    @Override
    protected void load()
    {
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    public void onLoadingMore()
    {
        // With hasMore false no request is made, so the load-more state is closed here directly,
        // since no response will arrive to close it.
        if(hasMore)
        {
            pageNum++;
            initData();
        }
        else
        {
            lv_first_user.loadMoreComplete();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event)
    {
        if(StringUtils.notNull(event))
        {
            switch(event.getTitle())
            {
                case "user_update_first":
                    pageNum = 1;
                    hasMore = true;
                    initData();
                    break;
            }
        }
    }

    HttpTask firstUserTask = new HttpTask<UserListReq,UserListRes>(activity)
    {
        @Override
        public void onTrueMsg(UserListReq request,UserListRes response)
        {
            // Whichever path started the request, the swipe spinner and, for pages after the
            // first, the load-more state are both closed before the body is checked, so they also
            // end on an empty or failed response.
            if(swipeRefreshLayout.isRefreshing())
            {
                /*刷新完成，隐藏*/
                swipeRefreshLayout.setRefreshing(false);
            }
            if(1 != pageNum)
            {
                lv_first_user.loadMoreComplete();
            }

            UserListRes.Response body = response.getBody();
            if(null == body)
            {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if(!body.isResult())
            {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                // Rolls back the increment from onLoadingMore(): after pageNum goes from 1 to 2
                // and page 2 fails, it returns to 1 and the next load-more asks for page 2 again.
                if(pageNum > 1)
                {
                    pageNum--;
                }
                return;
            }

            UserListRes.Response.DataBean dataBean = body.getData();
            if(null == dataBean)
            {
                return;
            }

            // Example with pageSize 10: 10 rows keep hasMore true, and 7 rows set it false. A
            // final page of exactly 10 rows still allows one more request, which returns 0 rows
            // and clears it.
            hasMore = dataBean.getRows().size() == pageSize;

            if(1 == pageNum)
            {
                // Page 1 swaps in the response's own list, so later pages are appended to that
                // object.
                mList = dataBean.getRows();
            }
            else
            {
                mList.addAll(dataBean.getRows());
            }

            show(check(mList));
            adapter.setItems(mList);

            /*发送用户总数消息*/
            MessageEvent messageEvent = new MessageEvent<>("user_list_first",dataBean.getTotal());
            // Posted after every successful page, so listeners receive the total on refresh and on
            // load-more alike.
            EventBus.getDefault().post(messageEvent);
        }
    };

}
