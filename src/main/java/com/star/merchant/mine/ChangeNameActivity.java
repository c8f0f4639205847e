/*
 * Lets the user edit the nickname, with the top bar's right-hand "保存" text acting as the save
 * button. A save reads the trimmed name, takes the current head image from the cached StarUserInfo
 * and sends both through updateUserInfo, so the avatar is resent unchanged. An accepted reply
 * writes both values back into the cache and closes the screen.
 */
package com.star.merchant.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.mine.net.UpdateUserInfoReq;
import com.star.merchant.mine.net.UpdateUserInfoResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import okhttp3.Call;

/**
 * 修改昵称
 */
public class ChangeNameActivity extends BaseActivity {
  private EditText nameInput;

  @Override
  protected void initLayout() {
    super.initLayout();
    setContentView(R.layout.activity_change_name);
  }

  @Override
  protected void initTopBar() {
    super.initTopBar();
    setTopBarLayout(R.layout.common_top_bar);
    setTopTitle("修改昵称");
    setRightText("保存");
    // The listener uses nameInput, which initViews assigns; this works because a click can only
    // come after the views are set up.
    rightTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
          ToastUtils.showToast("请输入昵称");
          return;
        }
        StarUserInfo userInfo = UserPrefs.getStarUserInfo();
        if (userInfo == null) {
          return;
        }
        // The head image is passed through unchanged because the request carries both fields.
        updateUserInfo(userInfo.getHead_image(), name);
      }
    });
  }

  @Override
  protected void initViews() {
    super.initViews();
    nameInput = (EditText) findViewById(R.id.et_name);
  }

  private void updateUserInfo(String headImage, String userName) {
    UpdateUserInfoReq req = new UpdateUserInfoReq();
    // Checked again here because this method reads the cached user itself; a missing session means
    // no request.
    if (UserPrefs.getStarUserInfo() == null) {
      return;
    }
    req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
    req.setToken(UserPrefs.getStarUserInfo().getToken());
    req.setHead_image(headImage);
    req.setName(userName);
    HttpUtils.post("http://www.server.example:8080/app/app/user/bsUpdateUserInfo.do",
        FieldMapper.getFieldValues(req),
        new HttpCallback.StringCallback() {
          @Override
          public void onResponse(Object response) {
            handleResponse((String) response);
          }

          @Override
          public void onFailure(Call call, Exception e) {
            ToastUtils.showToast(e.toString());
          }

          public void handleResponse(String result) {
            if (TextUtils.isEmpty(result)) {
              ToastUtils.showToast("数据返回错误");
              return;
            }
            UpdateUserInfoResp resp = GsonUtils.fromJson(result, UpdateUserInfoResp.class);
            if (resp == null) {
              ToastUtils.showToast("数据返回错误");
              return;
            }
            // Only a status of "10001" leads to the cache update; otherwise the server message, or
            // a generic error, is shown and the screen stays open.
            if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
              ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
              return;
            }
            ToastUtils.showToast("更新成功");

            // The cache is re-read at reply time and given the values sent, keeping local data
            // matching what the server accepted.
            StarUserInfo starUserInfo = UserPrefs.getStarUserInfo();
            starUserInfo.setHead_image(headImage);
            starUserInfo.setName(userName);
            UserPrefs.getInstance().saveStarUserInfo(starUserInfo);
            ChangeNameActivity.this.finish();
          }
        });
  }
}
