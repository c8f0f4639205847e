/*
 * Looks up a chat contact by mobile number and opens their card. The top-bar search button
 * validates the trimmed input, then posts the phone to the user-info endpoint. handleResponse
 * parses the JSON reply and, on a "10001" status with data, starts BusinessCardActivity with the
 * account, avatar, name and phone extras. Every failed check ends in a toast, and nothing opens.
 */
package com.star.merchant.session;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.session.net.GetImInfoReq;
import com.star.merchant.session.net.GetImInfoResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import okhttp3.Call;

/**
 * 查找好友
 */

public class SearchIMContactActivity extends BaseActivity {

    // 手机号输入框
    private EditText phoneInput;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_search_im_contact);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setRightText("\u67e5\u627e");
        setTopTitle("\u67e5\u627e\u597d\u53cb");
        // The top-bar right button is the only trigger for a search; there is no keyboard submit.
        rightButton.setOnClickListener(view -> searchContact(view));
    }

    // 查找该联系人
    private void searchContact(View view) {
        String userInput = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(userInput)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            return;
        }

        // Format check happens locally, so an input like "123" is rejected before any network
        // call.
        if (!PhoneUtils.isMobileNumber(userInput, false)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            return;
        }


        // 请求参数
        GetImInfoReq getImInfoReq = new GetImInfoReq();
        // With no stored user info the search stops here silently, without a toast.
        if(UserPrefs.getStarUserInfo() == null){
            return;
        }
        // Only the phone is set; FieldMapper turns the request's fields into the posted
        // parameters.
        getImInfoReq.setPhone(userInput);

        HttpUtils.post(
                "http://www.merchant.example:8080/app/app/user/getImInfo.do",
                FieldMapper.getFieldValues(getImInfoReq),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);

                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Network errors show the exception's toString text directly to the user.
                        ToastUtils.showToast(e.toString());
                    }
                });
    }

    // 处理返回数据
    private void handleResponse(String response) {
        // Rejections run in order: empty body, JSON that GsonUtils returns as null, a non-success
        // status, then missing data. Each shows the server message if there is one, else a generic
        // error.
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showToast("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
            return;
        }
        GetImInfoResp getImInfoResp = GsonUtils.fromJson(response, GetImInfoResp.class);
        if (getImInfoResp == null) {
            ToastUtils.showToast("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
            return;
        }

        // Success needs the status to match "10001" through allSameNonEmpty; a reply with "10002"
        // or no status ends here with the server's message.
        if (!StringUtils.allSameNonEmpty("10001", getImInfoResp.getStatus())) {
            ToastUtils.showToast(StringUtils.isEmpty(getImInfoResp.getMessage())?"\u6570\u636e\u8fd4\u56de\u9519\u8bef":getImInfoResp.getMessage());
            return;
        }

        GetImInfoResp.DataBean dataBean = getImInfoResp.getData();
        if (dataBean == null) {
            ToastUtils.showToast(StringUtils.isEmpty(getImInfoResp.getMessage())?"\u6570\u636e\u8fd4\u56de\u9519\u8bef":getImInfoResp.getMessage());
            return;
        }

        // Fields are copied as returned, even if null; BusinessCardActivity then shows an empty
        // name or the default avatar.
        String accid = dataBean.getAccid();
        String headImage = dataBean.getHead_image();
        String userName = dataBean.getUser_name();

        Intent intent = new Intent(this, BusinessCardActivity.class);
        intent.putExtra("accid", accid);
        intent.putExtra("headImage", headImage);
        intent.putExtra("userName", userName);
        // The phone is read again from the input box when the reply arrives, not from the value
        // that was searched.
        intent.putExtra("phone", phoneInput.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneInput = (EditText) findViewById(R.id.et_phone);
    }

}
