/*
 * Messages tab. It embeds the NIM recent-contacts list, adds pull-to-refresh, requests media
 * permissions once, and shows a red dot while unread system messages exist. Tapping an avatar in a
 * chat, or receiving an "im_head_img_msg_list" KeyValue event, follows the same path. It fetches
 * that account's NIM profile, then opens BusinessCardActivity with accid, avatar, name and mobile
 * extras. EventBus registration in initArgs is undone in onDestroyView. onRefreshRequested needs
 * recentContactsFragment, which initRecentContacts sets in onActivityCreated.
 */
package com.star.merchant.session;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息界面
 */
public class SessionListFragment extends BaseFragment implements View.OnClickListener {

    // 小红点
    private ImageView redDotView;
    // 添加联系人
    private ImageView addressBookButton;
    // 刷新布局
    private SmartRefreshLayout refreshLayout;
    // 授权请求器
    private RxPermissions permissionRequester;
    // 最新会话列表
    private RecentContactsFragment recentContactsFragment;
    /**
     * Set in onAttach and used as the context for card intents and the refresh header, since those
     * may run when no other context is at hand.
     */
    private Activity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host context to be an Activity; any other context throws
        // ClassCastException here.
        this.hostActivity = (Activity) context;
    }

    @Override
    protected View provideLayout() {
        return ToastUtils.inflateView(R.layout.fragment_session_list);
    }

    @Override
    protected void initArgs() {
        // EventBus throws if a subscriber registers while already registered, so this must stay
        // balanced with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (StringUtils.isEmptyObject(keyValue)) {
            // Only the "im_head_img_msg_list" key is handled; other keys fall through and do
            // nothing.
            switch (keyValue.getKey()) {
                case "im_head_img_msg_list":
                    // 跳转到个人名片页面
                    String sessionId = (String) keyValue.getValue();
                    List<String> list = new ArrayList<>();
                    list.add(sessionId);
                    LogUtils.error(sessionId);
                    // The profile is fetched for a one-item list, so only param.get(0) matters.
                    NIMClient.getService(UserService.class)
                            .fetchUserInfo(list)
                            .setCallback(new RequestCallback<List<NimUserInfo>>() {
                                @Override
                                public void onSuccess(List<NimUserInfo> param) {
                                    // An empty or null result, a failure or an exception all end
                                    // without opening anything or telling the user.
                                    if (ListUtils.isEmpty(param)) {
                                        return;
                                    }
                                    NimUserInfo nimUserInfo = param.get(0);
                                    Intent intent = new Intent(hostActivity, BusinessCardActivity.class);
                                    intent.putExtra("accid", sessionId);
                                    intent.putExtra("headImage", nimUserInfo.getAvatar());
                                    intent.putExtra("userName", nimUserInfo.getName());
                                    // The NIM mobile is passed as "phone"; BusinessCardActivity
                                    // compares it with the logged-in user's phone to detect the
                                    // user's own card.
                                    intent.putExtra("phone", nimUserInfo.getMobile());
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailed(int code) {
                                }

                                @Override
                                public void onException(Throwable exception) {
                                }
                            });
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before any refresh gesture, since onRefreshRequested dereferences
        // recentContactsFragment.
        initRecentContacts();
        // Same fetch-then-open flow as onEvent, triggered by the UIKit when an avatar is tapped
        // inside a chat.
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // 查看个人资料
                String sessionId = message.getSessionId();
                List<String> list = new ArrayList<>();
                list.add(sessionId);
                LogUtils.error(sessionId);
                NIMClient.getService(UserService.class)
                        .fetchUserInfo(list)
                        .setCallback(new RequestCallback<List<NimUserInfo>>() {
                            @Override
                            public void onSuccess(List<NimUserInfo> param) {
                                if (ListUtils.isEmpty(param)) {
                                    return;
                                }
                                NimUserInfo nimUserInfo = param.get(0);
                                Intent intent = new Intent(hostActivity, BusinessCardActivity.class);
                                intent.putExtra("accid", sessionId);
                                intent.putExtra("headImage", nimUserInfo.getAvatar());
                                intent.putExtra("userName", nimUserInfo.getName());
                                intent.putExtra("phone", nimUserInfo.getMobile());
                                startActivity(intent);
                            }

                            @Override
                            public void onFailed(int code) {
                            }

                            @Override
                            public void onException(Throwable exception) {
                            }
                        });

            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here means KeyValue events posted while the view is gone are not delivered
        // to this fragment.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initViews(View view) {
        redDotView = (ImageView) view.findViewById(R.id.iv_red_dot);
        addressBookButton = (ImageView) view.findViewById(R.id.iv_tongxunlu);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // All taps are sent to onClick, which dispatches on view id.
        addressBookButton.setOnClickListener(this);

        initRefresh();
    }

    private void initRefresh() {
        // Only pull-down is enabled; there is no load-more at the bottom.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(hostActivity));
        // The cast fixes which listener interface the lambda implements for setOnRefreshListener.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refresh -> onRefreshRequested(refresh));
    }

    // 下拉刷新最新会话
    private void onRefreshRequested(RefreshLayout refresh) {
        // finishRefresh follows at once, so the header closes without waiting for refreshMessages
        // to finish.
        recentContactsFragment.refreshMessages(true);
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // RxPermissions is bound to this fragment, so the permission dialogs attach to its host.
        permissionRequester = new RxPermissions(this);

        requestPermissions();
    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // RxPermissions emits a single Boolean that is true only if all four permissions are
        // granted; one denial makes it false.
        permissionRequester.request(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(aBoolean -> onPermissionResult(aBoolean));
    }

    /**
     * On false the user only gets a toast; there is no retry, and later features must cope without
     * the permissions.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            Log.d(tag, "android.permission.CAMERA is granted.");
            Log.d(tag, "android.permission.RECORD_AUDIO is granted.");
            Log.d(tag, "android.permission.READ_EXTERNAL_STORAGE is granted.");
            Log.d(tag, "android.permission.WRITE_EXTERNAL_STORAGE is granted.");
        } else {
            ToastUtils.showToast("App\u672a\u80fd\u83b7\u53d6\u76f8\u5173\u6743\u9650\uff0c\u90e8\u5206\u529f\u80fd\u53ef\u80fd\u4e0d\u80fd\u6b63\u5e38\u4f7f\u7528.");
        }
    }

    // 初始化最新会话
    private void initRecentContacts() {
        // The user id and base URL are handed to the recent-contacts list, which uses them for its
        // own lookups.
        recentContactsFragment =
                new RecentContactsFragment(UserPrefs.getStarUserInfo().getUser_id(), "http://www.merchant.example:8080/app/");
        recentContactsFragment.setContainerId(R.id.messages_fragment);
        // The instance returned by addFragment is kept, so later refresh calls reach the fragment
        // actually attached to R.id.messages_fragment.
        recentContactsFragment = (RecentContactsFragment) ((UI) getActivity()).addFragment(recentContactsFragment);
    }

    @Override
    public void onResume() {
        super.onResume();


        // A blocking query that runs on every resume; for example, a count of 3 shows the red dot
        // and 0 hides it.
        int unreadCount = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();

        if (unreadCount > 0) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 通讯录
            case R.id.iv_tongxunlu:
                // Opens the address book through the activity reference held by the base fragment.
                activity.startActivity(new Intent(activity, StarAddressBookActivity.class));
                break;
        }
    }
}
