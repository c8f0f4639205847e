/*
 * Screen where the user binds a recommender by entering that person's phone number. The sure
 * button validates the input, sends it with the cached user id and token to the server, and on an
 * accepted reply writes the new partner into the cached StarUserInfo and closes. Every failure,
 * whether input, network or server status, ends in a toast and leaves the screen open, except a
 * missing user session, which does nothing.
 */
package com.star.merchant.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.mine.net.BoundPartnerReq;
import com.star.merchant.mine.net.BoundPartnerResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import okhttp3.Call;

/**
 * 绑定推荐人
 */
public class BindPartnerActivity extends BaseActivity {
  private EditText phoneInput;
  private TextView sureButton;

  @Override
  protected void initLayout() {
    super.initLayout();
    setContentView(R.layout.activity_bind_partner);
  }

  @Override
  protected void initTopBar() {
    super.initTopBar();
    setTopBarLayout(R.layout.common_top_bar);
    setTopTitle("绑定推荐人");
  }

  @Override
  protected void initViews() {
    super.initViews();
    phoneInput = (EditText) findViewById(R.id.et_phone);
    sureButton = (TextView) findViewById(R.id.tv_sure);

    sureButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Surrounding spaces are trimmed before checking, so " 138… " is validated and sent
        // without them.
        String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
          ToastUtils.showToast("请输入邀请账号");
          return;
        }
        // Input goes to the server only after PhoneUtils.isValidPhone accepts it; otherwise a
        // toast is shown and no request is made.
        if (!PhoneUtils.isValidPhone(phone, false)) {
          ToastUtils.showToast("请输入正确的邀请账号");
          return;
        }
        BoundPartnerReq req = new BoundPartnerReq();
        // Without a logged-in user the click ends silently.
        if (UserPrefs.getStarUserInfo() == null) {
          return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setPartner(phone);
        HttpUtils.post("http://www.server.example:8080/app/app/user/boundBsPartner.do",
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
                BoundPartnerResp resp =
                    GsonUtils.fromJson(result, BoundPartnerResp.class);
                if (resp == null) {
                  ToastUtils.showToast("数据返回错误");
                  return;
                }
                // Only a status of "10001" counts as accepted; any other shows the server message,
                // or a generic error if that message is empty.
                if (!StringUtils.allSameNonEmpty("10001",
                    resp.getStatus())) {
                  ToastUtils.showToast(StringUtils.isEmpty(
                      resp.getMessage()) ? "数据返回错误"
                      : resp.getMessage());
                  return;
                }
                ToastUtils.showToast("绑定成功");
                // The cache is updated only after the server accepts, so other screens reading
                // UserPrefs see the new partner from then on.
                StarUserInfo starUserInfo = UserPrefs.getStarUserInfo();
                starUserInfo.setPartner(phone);
                UserPrefs.getInstance().saveStarUserInfo(starUserInfo);
                BindPartnerActivity.this.finish();
              }
            });
      }
    });
  }
}
