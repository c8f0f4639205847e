/*
 * Shows one notification SMS record, passed in as the serializable "contentBean" extra. It maps
 * the record's courier key to a display name, and picks the status line and the detail row from
 * the send status. The top-right button asks the server to delete the record by its sim id. On
 * success the page returns RESULT_OK and closes.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.view.View;
import android.widget.TextView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.bean.MsgStatusEnum;
import com.prisalin.agentapp.function.delivery.net.InformationDelReq;
import com.prisalin.agentapp.function.delivery.net.InformationDelRes;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InformationDetailActivity extends BaseActivity {

    /**
     * Filled in initContentView and read without a null check throughout initView, so the
     * "contentBean" extra must be present.
     */
    private InformationQueryRes.Response.DataBean.ContentBean content;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_information_detail);
        // Read here rather than in initView because initView dereferences content straight away.
        content = (InformationQueryRes.Response.DataBean.ContentBean) getIntent().getSerializableExtra("contentBean");
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle(getString(R.string.title_information_detail));
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_ship = (TextView) findViewById(R.id.tv_ship);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        TextView tv_sms = (TextView) findViewById(R.id.tv_sms);
        TextView tv_pickCode = (TextView) findViewById(R.id.tv_pickCode);
        TextView tv_statusCode = (TextView) findViewById(R.id.tv_statusCode);


        // 所有物流公司显示名称
        String[] companys = mContext.getResources().getStringArray(R.array.company);
        // 所有物流公司标识
        String[] expresses = mContext.getResources().getStringArray(R.array.express);
        // 获取该物流公司列表
        List<String> companyList = Arrays.asList(expresses);
        // 物流公司名称
        String companyName = getString(R.string.text_null);
        // Uses the parallel express and company arrays, looking up the key's index in one to name
        // it from the other. An unknown key keeps the text_null placeholder in front of the ship
        // id.
        if (!ListUtils.isEmpty(companyList)) {
            // 获取所属快递在所有快递中的下标
            int position = companyList.indexOf(content.getCompany());
            if (position >= 0 && position < companys.length) {
                // 获取物流公司名称
                companyName = companys[position];
            }
        }

        tv_time.setText(getString(R.string.text_inform_detail_time, StringUtils.nullToEmpty(content.getCreateTime())));
        tv_ship.setText(getString(R.string.ship_ID, companyName + " " + StringUtils.nullToEmpty(content.getShipId())));
        // The phone number is masked before display, and a null number becomes an empty string
        // first.
        tv_phone.setText(getString(R.string.text_inform_detail_phone, StringUtils.maskPhone(StringUtils.nullToEmpty(content.getRecePhone()))));
        tv_sms.setText(getString(R.string.text_inform_detail_sms, StringUtils.nullToEmpty(content.getSendContent())));
        String sendStatus = content.getSendStatus(); //发送状态：1表示待接收，200表示接收成功，其他表示接收失败
        String statusT;
        // Exactly "1" means pending and "200" means received. Any other value, including null or
        // empty, takes the failure branch.
        if (StringUtils.allSameNonEmpty("1", sendStatus)) {//待接收
            statusT = "待接收";
            tv_statusCode.setVisibility(View.GONE);// 隐藏-短信条数
        } else if (StringUtils.allSameNonEmpty("200", sendStatus)) {//接收成功
            statusT = "接收成功";
            tv_statusCode.setVisibility(View.VISIBLE);// 显示-短信条数
            String real_count = content.getSendRealCount();
            // For example, contentCount "70" and sendRealCount "1" produce "共70字符，发送短信1条".
            String statusT2 = "共" + content.getContentCount() + "字符，发送短信" + real_count + "条";
            tv_statusCode.setText(getString(R.string.text_inform_detail_count, statusT2));
        } else {//接收失败
            statusT = "接收失败";
            tv_statusCode.setVisibility(View.VISIBLE);// 显示-失败原因
            String desc = content.getReturn_desc();
            // Shows the raw return description, a comma, then the text MsgStatusEnum gives for
            // that description.
            tv_statusCode.setText(getString(R.string.text_inform_detail_fail, desc + "," + MsgStatusEnum.getMsgStatus(desc)));
        }
        tv_status.setText(getString(R.string.text_inform_detail_status, statusT));
        // Unlike the other fields, pickCode is passed without nullToEmpty.
        tv_pickCode.setText(getString(R.string.text_inform_detail_pickCode, content.getPickCode()));

        // 删除
        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request takes a list, and here it always holds the single sim id of
                // this record, or an empty string if the id is null.
                List<String> arrays = new ArrayList<>();
                arrays.add(StringUtils.nullToEmpty(content.getSimId()));
                DeliveryNetManager.deleteInformRequest(deleteTask, arrays);
            }
        });
    }

    private HttpTask<InformationDelReq, InformationDelRes> deleteTask = new HttpTask<InformationDelReq, InformationDelRes>(mContext) {
        @Override
        public void onTrueMsg(InformationDelReq req, InformationDelRes res) {
            handleDeleteResult(req, res);
        }

        public void handleDeleteResult(InformationDelReq req, InformationDelRes res) {
            InformationDelRes.Response response = res.getBody();
            // 异常
            if (response == null) {
                // A missing body shows "暂无数据" and leaves the page open.
                ToastUtils.show("暂无数据");
                return;
            }

            // 失败
            if (!response.isResult()) {
                String message = response.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            // 成功
            setResult(RESULT_OK, null);
            // The caller sees RESULT_OK only after a confirmed delete. Every failure path keeps
            // the page open.
            finish();
        }
    };

}
