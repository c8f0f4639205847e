/*
 * Password change form with old, new and repeated new fields. The change button checks the fields
 * in order and stops at the first problem with a toast: old empty, new empty, repeat empty, then
 * the two new entries not matching. Only then does changePassword post the old and new values with
 * the cached user id and token. An accepted reply shows a toast and closes the screen; nothing is
 * stored locally.
 */
package com.star.merchant.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.net.ChangePwReq;
import com.star.merchant.mine.net.ChangePwResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import okhttp3.Call;

/**
 * 修改密码
 */
public class ChangePwActivity extends BaseActivity {
  private EditText oldPwInput;
  private EditText newPwInput;
  private EditText newPwAgainInput;
  private TextView changeButton;

  @Override
  protected void initLayout() {
    super.initLayout();
    setContentView(R.layout.activity_change_pw);
  }

  @Override
  protected void initTopBar() {
    super.initTopBar();
    setTopBarLayout(R.layout.common_top_bar);
    setTopTitle("修改密码");
  }

  @Override
  protected void initViews() {
    super.initViews();
    oldPwInput = (EditText) findViewById(R.id.et_old_pw);
    newPwInput = (EditText) findViewById(R.id.et_new_pw);
    newPwAgainInput = (EditText) findViewById(R.id.et_new_pw_again);
    changeButton = (TextView) findViewById(R.id.tv_change);

    changeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // All three values are trimmed, so "abc " and "abc" count as the same password and are
        // sent as "abc".
        String oldPw = oldPwInput.getText().toString().trim();
        String newPw = newPwInput.getText().toString().trim();
        String newPw2 = newPwAgainInput.getText().toString().trim();
        if (StringUtils.isEmpty(oldPw)) {
          ToastUtils.showToast("请输入旧密码");
          return;
        }
        if (StringUtils.isEmpty(newPw)) {
          ToastUtils.showToast("请输入新密码");
          return;
        }
        if (StringUtils.isEmpty(newPw2)) {
          ToastUtils.showToast("请再次输入新密码");
          return;
        }

        // Both entries must match through allSameNonEmpty; for example "abc1" against "abc2" stops
        // here with a toast.
        if (!StringUtils.allSameNonEmpty(newPw, newPw2)) {
          ToastUtils.showToast("两次输入的新密码请保持一致！");
          return;
        }
        changePassword(oldPw, newPw);
      }
    });
  }

  private void changePassword(String oldPw, String newPw) {
    ChangePwReq req = new ChangePwReq();
    // With no cached user the change ends silently and nothing is sent.
    if (UserPrefs.getStarUserInfo() == null) {
      return;
    }
    req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
    req.setToken(UserPrefs.getStarUserInfo().getToken());
    req.setOld_pwd(oldPw);
    req.setNew_pwd(newPw);
    HttpUtils.post("http://www.server.example:8080/app/app/login/updatePwdBs.do",
        FieldMapper.getFieldValues(req),
        new HttpCallback.StringCallback() {
          @Override
          public void onResponse(Object response) {
            handleResponse((String) response);
          }

          @Override
          public void onFailure(Call call, Exception e) {
            // Network failures show the exception text and leave the form filled so the user can
            // retry.
            ToastUtils.showToast(e.toString());
          }

          public void handleResponse(String result) {
            if (TextUtils.isEmpty(result)) {
              ToastUtils.showToast("数据返回错误");
              return;
            }
            ChangePwResp resp = GsonUtils.fromJson(result, ChangePwResp.class);
            if (resp == null) {
              ToastUtils.showToast("数据返回错误");
              return;
            }
            // Only a status of "10001" closes the screen; any other status keeps the form open and
            // shows the server message, or a generic error if it is empty.
            if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
              ToastUtils.showToast(
                  StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
              return;
            }
            ToastUtils.showToast("密码修改成功");
            ChangePwActivity.this.finish();
          }
        });
  }
}
