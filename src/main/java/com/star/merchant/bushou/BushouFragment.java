/*
 * Shows the list of asks fetched for the logged-in user in a vertical RecyclerView inside a state
 * layout, with pull-to-refresh and a hint banner the user can dismiss. initData sets up the list,
 * the refresh header and the banner, then runs checkFirstLogin, which may pop a one-time notice
 * dialog and always calls loadAskList. Each time the fragment becomes visible again through
 * onHiddenChanged, that check and the reload run again. loadAskList posts the stored user id and
 * token, and its callback parses the JSON reply, switches the state layout between empty and
 * content, and hands the parsed rows to the adapter. The stored flags "isHide" and
 * "is_first_login" remember whether the banner and the notice were dismissed.
 */
package com.star.merchant.bushou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.merchant.bushou.adapter.OrderAskAdapter;
import com.star.merchant.bushou.net.GetBsAskListReq;
import com.star.merchant.bushou.net.GetBsAskListResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util.PrefsUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.List;

import okhttp3.Call;

/**
 * 协单列表fragment。
 */
public class BushouFragment extends BaseFragment {


    private RecyclerView rvBushou;
    private OrderAskAdapter bushouAdapter;
    /**
     * Host activity captured in onAttach; provideLayout and the login redirect in the reply
     * handler both read it, so it must be set before they run.
     */
    private Activity activity;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private View hintLayout;
    private View closeHintView;
    private StarUserInfo userInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured only at attach time; loadAskList reads UserPrefs again on every request rather
        // than using this copy.
        userInfo = UserPrefs.getStarUserInfo();
        activity = (Activity) context;
    }


    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(activity, R.layout.fragment_bushou);
    }

    @Override
    protected void initViews(View rootView) {
        rvBushou = (RecyclerView) rootView.findViewById(R.id.rv_bushou);
        stateLayout = (StateFrameLayout) rootView.findViewById(R.id.sf_content);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        hintLayout = rootView.findViewById(R.id.hint_rl);
        closeHintView = rootView.findViewById(R.id.close_hint_view);
    }

    @Override
    protected void initArgs() {

    }


    @Override
    protected void initData(Bundle bundle) {
        // Order matters: the adapter and refresh listener are set up before checkFirstLogin starts
        // a request whose callback calls into the adapter and the state layout.
        initRecyclerView();
        initRefresh();
        checkFirstLogin();
        initHintView();
    }

    /**
     * 初始化提示布局
     */
    private void initHintView() {
        // A missing value counts as not hidden, so the banner shows on first run and only a stored
        // true hides it: null gives VISIBLE, false gives VISIBLE, true gives GONE.
        Object isHide = PrefsUtil.readObject(getContext(), "isHide");
        if (isHide == null? true:!((Boolean) isHide)){
            hintLayout.setVisibility(View.VISIBLE);
        }else{
            hintLayout.setVisibility(View.GONE);
        }
        closeHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintLayout.setVisibility(View.GONE);
                // Storing true keeps the banner hidden on every later initHintView call; nothing
                // in this class writes false back.
                PrefsUtil.saveObject(getContext(), "isHide", true);
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The adapter is created once per fragment instance and reused if initRecyclerView runs
        // again.
        if (bushouAdapter == null) {
            bushouAdapter = new OrderAskAdapter(context, inflater);
        }
        rvBushou.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvBushou.setItemAnimator(new DefaultItemAnimator());
        rvBushou.setAdapter(bushouAdapter);
    }

    /**
     * 设置下拉刷新
     */
    private void initRefresh() {
        // Only pull-down refresh is offered; the request carries no paging fields, so the whole
        // list comes back in one reply.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // The refresh header is closed at once rather than when the reply arrives, so it does not
        // wait on the network.
        this.refreshLayout.finishRefresh();
        loadAskList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the first-login check runs and the list is
        // reloaded.
        if (!hidden) checkFirstLogin();
    }

    /**
     * 判断是否是第一次登录
     */
    private void checkFirstLogin() {
        // The default of true means a user with no stored flag sees the notice; the flag is
        // cleared only in onNewsConfirmed.
        if (UserPrefs.getSharedPrefsHelper().getBoolean(
                "is_first_login", true)) {
            //第一次登录，弹出
            showNewsDialog();
        }
        // Runs whether or not the dialog is shown, because the dialog does not hold up the
        // request.
        loadAskList();
    }

    /**
     * 展示醒目提示
     */
    private void showNewsDialog() {
        final Dialog dialog = new Dialog(context);
        View view = ToastUtils.inflateView(R.layout.dialog_news);
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> onNewsConfirmed(dialog, v));
        dialog.setContentView(view);
        // Back press and outside touches cannot close the dialog, so the confirm button is the
        // only way out, and closing it always clears the flag.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 醒目提示点击确定
     */
    private static void onNewsConfirmed(Dialog dialog, View v) {
        UserPrefs.getSharedPrefsHelper().putBoolean("is_first_login", false);
        dialog.dismiss();
    }

    /**
     * 请求协单列表。
     */
    private void loadAskList() {
        // Without stored user info no request is sent, and the list keeps whatever it showed last.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        GetBsAskListReq req = new GetBsAskListReq();
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        HttpUtils.post("http://www.api-server.example:8080/app/app/order/getBsAskList.do", FieldMapper.getNonNullFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            public void handleResponse(String string) {
                if (TextUtils.isEmpty(string)) {
                    ToastUtils.showToast("数据返回错误");
                    stateLayout.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(string);
                if (jsonObject == null) {
                    ToastUtils.showToast("数据返回错误");
                    stateLayout.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                String message = jsonObject.getString("message");
                String status = jsonObject.getString("status");
                // Any status other than exactly 10001 is handled as a failure: the server message,
                // or a fallback text, is toasted and the empty state is shown; status 10007 also
                // sends the user to the login screen.
                if (!StringUtils.allSameNonEmpty("10001", status)) {
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "数据返回错误" : message);
                    stateLayout.showState(StateFrameLayout.STATE_EMPTY);
                    if (StringUtils.allSameNonEmpty("10007", status)) {
                        ActivityJumpUtil.jumpToLoginActivity(activity);
                    }
                    return;
                }
                // A missing list clears the old rows before showing the empty state, so an earlier
                // result does not stay on screen.
                JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
                if (list == null) {
                    ToastUtils.showToast("暂无数据");
                    bushouAdapter.clearItems();
                    stateLayout.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                // The array is serialized again and parsed into typed ListBean rows; an empty
                // array takes the same empty path as a missing one.
                List<GetBsAskListResp.DataBean.ListBean> datas = JSON.parseArray(list.toJSONString(), GetBsAskListResp.DataBean.ListBean.class);
                if (ListUtils.isEmpty(datas)) {
                    ToastUtils.showToast("暂无数据");
                    bushouAdapter.clearItems();
                    stateLayout.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                // The content state is set before the new items replace the previous rows.
                if (bushouAdapter != null) {
                    stateLayout.showState(StateFrameLayout.STATE_CONTENT);
                    bushouAdapter.setItems(datas);
                }
            }
        });
    }
}
