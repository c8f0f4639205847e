/*
 * Edits the local remark name for one friend account. initViews fills the input from the "alias"
 * and "accid" extras sent by BusinessCardActivity. The top-bar save button trims the text, rejects
 * it if empty, and writes only the alias field through the friend service. It closes itself only
 * when that update succeeds.
 */
package com.star.merchant.session;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 备注名设置
 */
public class ChangeAliasActivity extends BaseActivity {

    // 备注名输入框
    private EditText aliasInput;
    // 用户accid
    private String accid;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_change_alias);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("\u4fee\u6539\u5907\u6ce8\u540d");
        setRightText("\u4fdd\u5b58");
        // saveAlias is the only path that writes the alias; leaving by back discards edits.
        rightButton.setOnClickListener(view -> saveAlias(view));
    }

    // 保存备注名
    private void saveAlias(View view) {
        // 新的别名
        String nickName = aliasInput.getText().toString().trim();

        // Trimming comes first, so whitespace-only input such as "   " counts as empty and never
        // reaches the server; "  Tom " is saved as "Tom".
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u5907\u6ce8\u540d");
            return;
        }

        // Only the ALIAS entry is sent, so other friend fields are left unchanged by this update.
        Map<FriendFieldEnum, Object> fields = new HashMap<>();
        fields.put(FriendFieldEnum.ALIAS, nickName);
        NIMClient.getService(FriendService.class).updateFriendFields(accid, fields).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ToastUtils.showToast("\u8bbe\u7f6e\u6210\u529f");
                // Finishing returns to BusinessCardActivity, whose onResume reads the updated
                // alias from the local friend cache and redraws the name.
                finish();
            }

            @Override
            public void onFailed(int code) {
                // 失败
            }

            @Override
            public void onException(Throwable exception) {
                // 错误
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        aliasInput = (EditText) findView(R.id.et_alias);

        Intent intent = getIntent();
        // A null alias sets empty text, since TextView treats null text as "".
        String alias = intent.getStringExtra("alias");
        accid = intent.getStringExtra("accid");
        aliasInput.setText(alias);
    }

}
