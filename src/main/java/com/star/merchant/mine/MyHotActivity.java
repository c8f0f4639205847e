/*
 * Lists the user's past posts, fetched with one POST to getRanInfo.do carrying the stored user id
 * and token. initView finds the RecyclerView, attaches a RanInfoAdapter and only then sends the
 * request, so the adapter always exists when the reply is handled. A successful reply replaces the
 * adapter's items with ranList, or clears them when that list is empty; every failure only shows a
 * toast and leaves the list as it was.
 */
package com.star.merchant.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.adapter.RanInfoAdapter;
import com.star.merchant.mine.net.GetRanInfoResp;
import com.prisalin.agentapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyHotActivity extends BaseActivity
{
    private RecyclerView recyclerView;
    /**
     * Created once in initRecyclerView; the null check keeps an existing instance if that method
     * runs again.
     */
    private RanInfoAdapter hotAdapter = null;

    @Override
    protected void initContentView()
    {
        super.initContentView();
        setContentView(R.layout.activity_my_hot);
    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();

        setTitleBarLayout(R.layout.common_top_bar);
        setTitleText("历史发布");
    }

    @Override
    protected void initView()
    {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.rv_hot);
        // Must run before requestData, because the response handler writes into hotAdapter without
        // a null check.
        initRecyclerView();

        requestData();
    }

    private void initRecyclerView()
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (hotAdapter == null)
        {
            hotAdapter = new RanInfoAdapter(activity, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(hotAdapter);
    }

    private void requestData()
    {
        requestHotList();
    }

    private void requestHotList()
    {
        Map<String, String> params = new HashMap<>();

        // Only user id and token are sent; getStarUserInfo() must return non-null or building the
        // parameters fails.
        params.put("user_id", UserPrefs.getStarUserInfo().getUser_id());
        params.put("token", UserPrefs.getStarUserInfo().getToken());

        String url = "http://www.shop-api.example:8080/app/app/user/getRanInfo.do";
        HttpUtils.post(url, params, new HttpCallback.StringCallback()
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

                GetRanInfoResp resp = GsonUtils.fromJson(response, GetRanInfoResp.class);
                if (resp == null )
                {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                // Status "10001" is the only accepted value; anything else shows the server
                // message, or a generic error when the message is empty.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus()))
                {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误":resp.getMessage());

                    return;
                }

                GetRanInfoResp.DataBean data = resp.getData();
                if (data == null)
                {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                List<GetRanInfoResp.DataBean.RanListBean> hots = data.getRanList();


                // An empty or null list clears rows left from an earlier load instead of keeping
                // them.
                if (ListUtils.isEmpty(hots))
                {
                    hotAdapter.clear();
                }else{
                    hotAdapter.replaceItems(hots);
                }

            }
        });
    }

}
