/*
 * Shows on/off switches for five signing companies, each identified by a key such as
 * "express_shentong". Each ImageView's tag holds its Boolean state. initCompanyState sets every
 * tag to false, loads the two drawables and requests the server list through getCompanyTask, whose
 * reply turns matching tags on. A click sends the opposite of a switch's tag ("off" when on,
 * "open" when off) through setCompanyTask. On success only that company's tag is updated from the
 * request, and refreshIcons redraws all five from their tags.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp.function.mine.net.GetSignCompanyRes;
import com.prisalin.agentapp.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp.function.mine.net.SetSignCompanyRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

public class SignCompanyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_sign_own;
    private ImageView iv_sign_shentong;
    private ImageView iv_sign_zhongtong;
    private ImageView iv_sign_yuantong;
    private ImageView iv_sign_baishi;
    /**
     * On and off images, loaded in initCompanyState and used only by refreshIcons.
     */
    private Drawable onDrawable;
    private Drawable offDrawable;
    private UserInfo settings;
    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_sign_company);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.sign_company_setting));

    }

    @Override
    protected void initView() {
        super.initView();
        iv_sign_own = (ImageView) findViewById(R.id.iv_sign_prisalin);
        iv_sign_shentong = (ImageView) findViewById(R.id.iv_sign_shentong);
        iv_sign_zhongtong = (ImageView) findViewById(R.id.iv_sign_zhongtong);
        iv_sign_yuantong = (ImageView) findViewById(R.id.iv_sign_yuantong);
        iv_sign_baishi = (ImageView) findViewById(R.id.iv_sign_baishi);
        iv_sign_own.setOnClickListener(this);
        iv_sign_shentong.setOnClickListener(this);
        iv_sign_zhongtong.setOnClickListener(this);
        iv_sign_yuantong.setOnClickListener(this);
        iv_sign_baishi.setOnClickListener(this);
        initCompanyState();
    }

    /**
     * Every tag must hold a Boolean before onClick or refreshIcons runs, because both cast
     * getTag() to boolean and a null tag would fail on unboxing.
     */
    private void initCompanyState() {
        onDrawable = ContextCompat.getDrawable(SignCompanyActivity.this, R.drawable.common_bluetoothturnon);
        offDrawable = ContextCompat.getDrawable(SignCompanyActivity.this, R.drawable.common_bluetoothturnoff);
        settings = UserPrefs.getUser();
        iv_sign_own.setTag(false);
        iv_sign_shentong.setTag(false);
        iv_sign_zhongtong.setTag(false);
        iv_sign_yuantong.setTag(false);
        iv_sign_baishi.setTag(false);
       // Issued after the tags and drawables are set, since the reply handler reads and redraws
       // them.
       MineNetManager.getSignCompany(getCompanyTask);
    }


    /********************** 网络请求 *************************/
    private HttpTask getCompanyTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleGetResult((GetSignCompanyReq) req, (GetSignCompanyRes) res);
        }

        // The server data is one string, and each company counts as on when its key appears
        // anywhere in it. For example, "express_prisalin,express_baishi" turns on only those two
        // switches. Tags are only ever set to true here, never back to false.
        public void handleGetResult(GetSignCompanyReq req, GetSignCompanyRes res) {
            GetSignCompanyRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult()) {
                String data = body.getData();
                // Empty data returns before refreshIcons, so the icons keep the image the layout
                // gives them.
                if ( StringUtils.isEmpty( data)) return;
                if (data.contains("express_prisalin")) {
                    iv_sign_own.setTag(true);
                }
                if (data.contains("express_shentong")) {
                    iv_sign_shentong.setTag(true);
                }
                if (data.contains("express_zhongtong")) {
                    iv_sign_zhongtong.setTag(true);
                }
                if (data.contains("express_yuantong")) {
                    iv_sign_yuantong.setTag(true);
                }
                if (data.contains("express_baishi")) {
                    iv_sign_baishi.setTag(true);
                }
                    refreshIcons();

            } else {
                String msg = body.getMessage();
                // Falls back to a fixed toast when the server gives no message.
                msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                ToastUtils.show(msg);
            }
        }
    };

    private HttpTask setCompanyTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSetResult((SetSignCompanyReq) req, (SetSignCompanyRes) res);
        }

        // Takes the company and status from the request that was sent. The status "open" sets the
        // tag to true, and any other value such as "off" sets it to false. A company key that
        // matches no case changes no tag, but all icons are still redrawn.
        public void handleSetResult(SetSignCompanyReq req, SetSignCompanyRes res) {
            SetSignCompanyRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult()) {
                String company = req.getData().getCompany();
                String status = req.getData().getStatus();
                switch (company){
                    case "express_prisalin":
                        iv_sign_own.setTag(StringUtils.allSameNonEmpty("open",status));
                        break;
                    case "express_shentong":
                        iv_sign_shentong.setTag(StringUtils.allSameNonEmpty("open",status));
                        break;
                    case "express_zhongtong":
                        iv_sign_zhongtong.setTag(StringUtils.allSameNonEmpty("open",status));
                        break;
                    case "express_yuantong":
                        iv_sign_yuantong.setTag(StringUtils.allSameNonEmpty("open",status));
                        break;
                    case "express_baishi":
                        iv_sign_baishi.setTag(StringUtils.allSameNonEmpty("open",status));
                        break;
                }
                refreshIcons();

            } else {
                String msg = body.getMessage();
                msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                ToastUtils.show(msg);
            }
        }
    };

    /********************** 点击事件 *************************/
    @Override
    public void onClick(View v) {
        // Each case turns the current tag into the opposite status: a switch that is on sends
        // "off", and one that is off sends "open". Nothing changes on screen until setCompanyTask
        // reports success.
        switch (v.getId()) {
            case R.id.iv_sign_prisalin:
                String company = ((boolean) iv_sign_own.getTag()) ? "off" : "open";
                MineNetManager.setSignCompany(setCompanyTask, company, "express_prisalin");
                break;
            case R.id.iv_sign_shentong:
                company = ((boolean) iv_sign_shentong.getTag()) ? "off" : "open";
                MineNetManager.setSignCompany(setCompanyTask,company,"express_shentong");
                break;
            case R.id.iv_sign_zhongtong:
                company = ((boolean) iv_sign_zhongtong.getTag()) ? "off" : "open";
                MineNetManager.setSignCompany(setCompanyTask, company, "express_zhongtong");
                break;
            case R.id.iv_sign_yuantong:
                company = ((boolean) iv_sign_yuantong.getTag()) ? "off" : "open";
                MineNetManager.setSignCompany(setCompanyTask, company, "express_yuantong");
                break;
            case R.id.iv_sign_baishi:
                company = ((boolean) iv_sign_baishi.getTag()) ? "off" : "open";
                MineNetManager.setSignCompany(setCompanyTask, company, "express_baishi");
                break;
        }
    }

    /**
     * The only place tags are turned into images; any tag that is not a Boolean would make this
     * cast fail.
     */
    private void refreshIcons() {
        iv_sign_own.setImageDrawable(((boolean) iv_sign_own.getTag()) ? onDrawable : offDrawable);
        iv_sign_shentong.setImageDrawable(((boolean) iv_sign_shentong.getTag()) ? onDrawable : offDrawable);
        iv_sign_zhongtong.setImageDrawable(((boolean) iv_sign_zhongtong.getTag()) ? onDrawable : offDrawable);
        iv_sign_yuantong.setImageDrawable(((boolean) iv_sign_yuantong.getTag()) ? onDrawable : offDrawable);
        iv_sign_baishi.setImageDrawable(((boolean) iv_sign_baishi.getTag()) ? onDrawable : offDrawable);
    }

}
