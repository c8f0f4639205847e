/*
 * Shows a paged, pull-to-refresh list of users of the "shangmen" list type, with a select-all box,
 * two state buttons, an add button and deletion driven by events. Every fetch goes through
 * initData() and returns to visitUserTask, which replaces or extends mList, clears any selection
 * and posts the total as "user_list_visit". The state buttons send the ids gathered by select-all
 * to updateStateTask. "update_visit_state" events send their own ids instead, and
 * "delete_customer" events go to deleteCustomerTask. A successful update or delete resets paging
 * and reloads page 1, so the list reflects the server after a change.
 */
package com.prisalin.agentapp.function.userlist.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.fragment.BaseLoadingFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp.function.userlist.adapter.VisitUserAdapter;
import com.prisalin.agentapp.function.userlist.bean.UpdateVisitStateBean;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp.function.userlist.net.DeleteVisitUserRes;
import com.prisalin.agentapp.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp.function.userlist.net.UpdateVisitUserStateRes;
import com.prisalin.agentapp.function.userlist.net.UserListReq;
import com.prisalin.agentapp.function.userlist.net.UserListRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会访用户列表
 */
public class VisitUserFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener,View.OnClickListener
{

    private Activity activity;

    private List<UserInfoBean> mList = new ArrayList<>();
    /**
     * Ids chosen through the select-all box; only the ck_all handler adds to it, and every
     * successful list load or state update empties it.
     */
    private List<Integer> ids = new ArrayList<>();
    private LoadMoreListView lv_visit_user;
    private SwipeRefreshLayout swipeRefreshLayout;
    private VisitUserAdapter adapter;

    private Button btn_add;
    private CheckBox ck_all;
    private TextView tv_stop;
    private TextView tv_start;

    private UserInfo userInfo;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Cleared when a page returns fewer than pageSize rows; onLoadingMore() then stops requesting.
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
        return UIUtils.inflate(activity,R.layout.fragment_visit_user);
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
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        /*上拉加载*/
        lv_visit_user = view.findViewById(R.id.lv_visit_user);
        /*全选框*/
        ck_all = view.findViewById(R.id.ck_all);
        /*设置按钮*/
        tv_stop = view.findViewById(R.id.tv_stop);
        tv_start = view.findViewById(R.id.tv_start);
        /*添加会访按钮*/
        btn_add = view.findViewById(R.id.btn_add);

        adapter = new VisitUserAdapter(activity);
        lv_visit_user.setAdapter(adapter);

        ck_all.setOnClickListener(this);
        tv_stop.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState)
    {
        initRefreshLayout();
    }

    private void initData()
    {
        // Sends pageNum and pageSize as strings with two empty trailing arguments; the reply is
        // handled by visitUserTask.
        UserListManager.getUserList(visitUserTask,"shangmen",String.valueOf(pageNum),String.valueOf(pageSize),
                "", "");
    }

    private void initRefreshLayout()
    {
        /*上拉加载*/
        lv_visit_user.setOnRefreshListener(this);
        /*下拉刷新*/
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark,android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);/*手指在屏幕上最小的滑动距离，超过这个数值才可以触发下拉刷新事件*/
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(activity,R.color.bg_white));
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
        // Without more pages no request is sent, so the load-more state is closed here, since no
        // response will close it.
        if(hasMore)
        {
            pageNum++;
            initData();
        }
        else
        {
            lv_visit_user.loadMoreComplete();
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
            // A switch on a String throws NullPointerException if the title is null; titles not
            // listed here are ignored.
            switch(event.getTitle())
            {
                case "user_update_visit":
                    pageNum = 1;
                    hasMore = true;
                    initData();
                    break;

                case "update_visit_state":
                    // The cast expects an UpdateVisitStateBean; a null content ends handling
                    // without a request.
                    UpdateVisitStateBean visitStateBean = (UpdateVisitStateBean) event.getContent();
                    if(visitStateBean == null)
                    {
                        return;
                    }
                    // Uses the ids carried by the event, not the select-all ids held in this
                    // fragment.
                    updateVisitUserState(visitStateBean.getIds(),visitStateBean.getState());
                    break;

                case "delete_customer":
                    // Unboxing requires the content to be a non-null Integer, otherwise the cast
                    // throws.
                    int id = (int) event.getContent();
                    // The list is reloaded only after deleteCustomerTask reports success.
                    UserListManager.deleteVisitUser(deleteCustomerTask, id);
                    break;
            }
        }
    }

    /**
     * 更新会访用户状态
     * */
    private void updateVisitUserState(List<Integer> ids, String visitState)
    {
        // Both an empty id list and an empty state stop the request with the same prompt,
        // whichever of the two caused it.
        if(ListUtils.isEmpty(ids) || TextUtils.isEmpty(visitState))
        {
            UIUtils.showToastSafe("请先点击全选按钮");
            return;
        }

        UserListManager.updateVisitUserState(updateStateTask,ids,visitState);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.ck_all:
                // The ids are rebuilt from scratch on each click, so toggling twice does not leave
                // duplicates.
                if(!ListUtils.isEmpty(ids))
                {
                    ids.clear();
                }
                // Only rows already in mList are marked; loading another page unchecks the box and
                // empties ids, so a selection never spans a later fetch.
                for(UserInfoBean item:mList)
                {
                    item.setSelected(ck_all.isChecked());
                    if(ck_all.isChecked())
                    {
                        ids.add(item.getId());
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.tv_start:
                // The start and stop buttons differ only in the state string sent, "0" or "1".
                updateVisitUserState(ids,"0");
                break;

            case R.id.tv_stop:
                updateVisitUserState(ids,"1");
                break;

            case R.id.btn_add:
                UserInfoBean data = new UserInfoBean();
                data.setType("add_visit");
                Intent intent = new Intent(activity, EditUserActivity.class);
                intent.putExtra("info",data);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Undoes a failed page: for pages after the first it steps pageNum back and closes load-more,
     * and it hides the swipe spinner. Example: load-more moves pageNum from 2 to 3; if page 3
     * fails, pageNum returns to 2 and the next load-more requests page 3 again.
     */
    private void stopLoading()
    {
        if(pageNum > 1)
        {
            pageNum--;
            lv_visit_user.loadMoreComplete();
        }
        if(swipeRefreshLayout.isRefreshing())
        {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    HttpTask visitUserTask = new HttpTask<UserListReq,UserListRes>(activity)
    {
        @Override
        public void onTrueMsg(UserListReq request,UserListRes response)
        {
            // Each early return goes through stopLoading(), so an empty body, a failed result or
            // missing data all roll back pageNum and end the spinners.
            UserListRes.Response body = response.getBody();
            if(null == body)
            {
                UIUtils.showToastSafe("暂无数据");
                stopLoading();
                return;
            }
            if(!body.isResult())
            {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                stopLoading();
                return;
            }

            UserListRes.Response.DataBean dataBean = body.getData();
            if(null == dataBean)
            {
                stopLoading();
                return;
            }

            // With pageSize 10, a page of 10 rows leaves hasMore true and 6 rows clear it; a last
            // page of exactly 10 rows costs one more request, which returns 0 rows.
            hasMore = dataBean.getRows().size() == pageSize;

            if(1 == pageNum)
            {
                // Page 1 replaces mList with the response's list object, and later pages are
                // appended to it.
                mList = dataBean.getRows();
            }
            else
            {
                // Load-more is closed on this success path for later pages; failures close it in
                // stopLoading().
                lv_visit_user.loadMoreComplete();
                mList.addAll(dataBean.getRows());
            }

            if(swipeRefreshLayout.isRefreshing())
            {
                /*刷新完成，隐藏*/
                swipeRefreshLayout.setRefreshing(false);
            }

            // The result is always reported as success here, even when page 1 comes back empty.
            show(LoadingLayout.LoadResult.SUCCEED);
            // Any reload unchecks select-all and drops the ids picked earlier.
            ck_all.setChecked(false);
            ids.clear();
            adapter.setItems(mList);

            /*发送会访用户消息，用于回显数据*/
            MessageEvent messageEvent = new MessageEvent<>("user_list_visit",dataBean.getTotal());
            // Posted after each successful page with the server's total.
            EventBus.getDefault().post(messageEvent);
        }
    };

    /**
     * Handles a delete requested by a "delete_customer" event; on success it reloads from page 1,
     * so the removed row disappears.
     */
    HttpTask deleteCustomerTask = new HttpTask<DeleteVisitUserReq,DeleteVisitUserRes>(activity)
    {
        @Override
        public void onTrueMsg(DeleteVisitUserReq request,DeleteVisitUserRes response)
        {
            DeleteVisitUserRes.Response body = response.getBody();

            if(null == body)
            {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if(!body.isResult())
            {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }

            UIUtils.showToastSafe("删除成功");
            pageNum = 1;
            hasMore = true;
            initData();
        }
    };

    /**
     * Handles both the button-driven and the event-driven state updates; on success it drops the
     * selected ids and reloads page 1.
     */
    HttpTask updateStateTask = new HttpTask<UpdateVisitUserStateReq,UpdateVisitUserStateRes>(activity)
    {
        @Override
        public void onTrueMsg(UpdateVisitUserStateReq request,UpdateVisitUserStateRes response)
        {
            UpdateVisitUserStateRes.Response body = response.getBody();

            if(null == body)
            {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if(!body.isResult())
            {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }

            UIUtils.showToastSafe("请求成功");
            // Clearing here as well as in visitUserTask keeps ids empty even if the reload that
            // follows fails.
            if(!ListUtils.isEmpty(ids))
            {
                ids.clear();
            }
            pageNum = 1;
            hasMore = true;
            initData();
        }
    };

}
