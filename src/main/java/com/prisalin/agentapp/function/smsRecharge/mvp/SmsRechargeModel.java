/*
 * Fetches the SMS balance and the recharge package list over HTTP and turns the replies into plain
 * values passed to callbacks. It also provides a small counter step used by the presenter. Each
 * load method builds an anonymous HttpTask whose onTrueMsg casts the request and reply to the
 * matching bean types and validates them. On any failure it shows a toast and never calls the
 * callback. RechargeManager sends the request, so the callback fires later when the task gets its
 * reply, not inside the load call.
 */
package com.prisalin.agentapp.function.smsRecharge.mvp;

import android.content.Context;

import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsBalanceRes;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOptionReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOptionRes;
import com.prisalin.agentapp.function.smsRecharge.bean.manager.RechargeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：充值短信的Model
 */
public class SmsRechargeModel implements SmsRechargeModelContract
{
    /**
     * 获取余额的回调接口
     */
    public interface BalanceCallback {
        /**
         * Receives the usable message count, and only from a successful reply.
         */
        void onBalanceLoaded(int balance);
    }

    /**
     * 加载短信余额的操作
     * @param context
     * @param callback
     */
    public void loadSmsBalance(Context context, final BalanceCallback callback)
    {
        // 发送请求
        HttpTask task = new HttpTask(context) {
            @Override public void onTrueMsg(Object request, Object reply)
            {
                // These casts rely on RechargeManager.getSmsBalance having sent an SmsBalanceReq
                // through this task.
                SmsBalanceReq req = (SmsBalanceReq)request;
                SmsBalanceRes res = (SmsBalanceRes)reply;

                handleBalanceResponse(req, res);
            }

            public void handleBalanceResponse(SmsBalanceReq req, SmsBalanceRes res)
            {
                SmsBalanceRes.Response response = res.getBody();
                // A missing body or missing data is reported as "no data" before the result flag
                // is checked.
                if (response==null || response.getData()==null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // 接口出现异常
                if (!response.isResult()) {
                    String message = response.getMessage();
                    // Shows the server's message when there is one, and otherwise a generic
                    // interface-error text.
                    ToastUtils.show(StringUtils.isEmpty(message)? "接口异常" : message);
                    return;
                }

                int smsCount = response.getData().getSmsCountUsable();
                callback.onBalanceLoaded(smsCount);  // 执行回调
            }

            // The balance is fetched without a loading indicator; the options task does not
            // override this method.
            @Override public boolean isShowLoading()
            {
                return false;
            }
        };
        RechargeManager.getSmsBalance(task);
    }


    /**
     * 加载选项的回调方法的接口
     */
    public interface OptionsCallback {
        /**
         * rateType decides whether the adapter shows bonus counts; the other values are passed
         * through unchanged.
         */
        void onOptionsLoaded(List<SmsOption> list, int rateType, int isZsMeal, String freeEndTime, String validEndTime);
    }

    /**
     * 获取 短信选项 的方法
     * @param context
     */
    public void loadSmsOptions(Context context, final OptionsCallback callback)
    {
        // 发送请求
        HttpTask task = new HttpTask(context) {
            @Override public void onTrueMsg(Object request, Object reply)
            {
                SmsOptionReq req = (SmsOptionReq)request;
                SmsOptionRes res = (SmsOptionRes)reply;

                handleOptionsResponse(req, res);
            }

            public void handleOptionsResponse(SmsOptionReq req, SmsOptionRes res)
            {
                SmsOptionRes.Response response = res.getBody();
                if (response == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // 接口异常
                if (!response.isResult()) {
                    String message = response.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message)? "接口异常" : message);
                    return;
                }
                SmsOptionRes.Response.DataBean data = response.getData();
                if (data == null) {
                    ToastUtils.show("接口异常");
                    return;
                }
                // 遍历 与 解析 ，最终拼成 List列表
                List<SmsOption> list = new ArrayList<>();
                // The server returns up to four packages as separate strings. Each is parsed in
                // this order and unusable ones are skipped, so the list holds zero to four
                // options.
                String smsCountCost1 = data.getSmsCountCost1();
                String smsCountCost2 = data.getSmsCountCost2();
                String smsCountCost3 = data.getSmsCountCost3();
                String smsCountCost4 = data.getSmsCountCost4();
                parseOptionString(smsCountCost1, list);
                parseOptionString(smsCountCost2, list);
                parseOptionString(smsCountCost3, list);
                parseOptionString(smsCountCost4, list);
                // 回调接口
                callback.onOptionsLoaded(list, data.getRateType(), data.getIsZsMeal(), data.getFreeEndTime(), data.getValidEndTime());
            }
        };
        RechargeManager.getSmsOptions(task);
    }

    /**
     * Turns one "count,price[,bonus]" string into an SmsOption. For example, "1000,0.05,100" gives
     * optionSum "1000", optionDetail "0.05" and giveCount "100". "1000,0.05" leaves giveCount
     * null, and "1000" or an empty string adds nothing. With four or more fields, the first two
     * are used and no bonus is set.
     */
    private void parseOptionString(String optionString, List<SmsOption> list)
    {
        // 规则：购买数量,价格[,赠送数量]
        if (StringUtils.isEmpty(optionString)) {
            return;
        }
        String[] middleParts = optionString.split(",");
        if (middleParts.length<2) {
            return;
        }
        SmsOption option = new SmsOption();
        option.setChecked(false);
        option.setOptionSum(middleParts[0]);
        option.setOptionDetail(middleParts[1]);
        if (middleParts.length == 3) {
            option.setGiveCount(middleParts[2]);
        }
        list.add(option);
    }

    /**
     * 加减操作
     * @param count
     * @param action
     * @return
     */
    public int adjustCount(int count, String action)
    {
        // For example, (3, "option_add") returns 4. Any other action steps down, so (3, "x")
        // returns 2 and (1, "x") stays at 1.
        if (StringUtils.allSameNonEmpty(action, "option_add")){
            return count+1;
        }
        // 减少，最小为1
        if (count==1){
            return 1;
        }

        return count-1;
    }
}
