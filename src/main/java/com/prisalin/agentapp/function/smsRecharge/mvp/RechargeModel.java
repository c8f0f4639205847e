/*
 * Requests the usable SMS balance and the recharge package list through RechargeManager, and steps
 * a purchase quantity up or down. Each request checks the body, the result flag and the data in
 * turn. On any failure it shows a toast and returns without calling its listener, so the screen
 * keeps whatever it showed before. The package list is built from four cost strings, each holding
 * comma-separated count, price and an optional gift count.
 */
package com.prisalin.agentapp.function.smsRecharge.mvp;

import android.content.Context;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsBalanceRes;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOptionReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOptionRes;
import com.prisalin.agentapp.function.smsRecharge.bean.manager.RechargeManager;

import java.util.ArrayList;
import java.util.List;

public class RechargeModel implements RechargeModelImpl {
    /**
     * Any action other than OPTION_ADD, including OPTION_DEL, counts as a decrement.
     */
    public static final String OPTION_ADD = "option_add";
    public static final String OPTION_DEL = "option_del";


    @Override
    public int optionsCount(int randomCount, String action) {
        if (StringUtils.equals(action, OPTION_ADD)) {
            return randomCount + 1;
        } else {
            if (randomCount == 1) {
                return 1;
            } else {
                return randomCount - 1;
            }
        }
    }

    @Override
    public void smsBalance(Context context, final SmsBalanceListener listener) {
        RechargeManager.getSmsBalance(new HttpTask<SmsBalanceReq, SmsBalanceRes>(context) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onTrueMsg(SmsBalanceReq request, SmsBalanceRes response) {
                SmsBalanceRes.Response b = response.getBody();
                // A missing body or data ends with a no-data toast, and the listener is never
                // called.
                if (b == null || b.getData() == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // A failed result shows the server's message, or a generic error text when that
                // message is empty.
                if (!b.isResult()) {
                    String remark = b.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                    return;
                }

                // Only the usable message count is passed on to the listener.
                int balance = b.getData().getSmsCountUsable();
                listener.smsBalance(balance);
            }
        });
    }

    @Override
    public void doBuy() {
    }

    @Override
    public void getSmsOptions(Context context, final SmsOptionListener callback) {
        RechargeManager.getSmsOptions(new HttpTask<SmsOptionReq, SmsOptionRes>(context) {

            @Override
            public void onTrueMsg(SmsOptionReq request, SmsOptionRes response) {
                SmsOptionRes.Response b = response.getBody();
                if (b == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                if (!b.isResult()) {
                    String remark = b.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                    return;
                }
                SmsOptionRes.Response.DataBean data = b.getData();
                if (data == null) {
                    UIUtils.showToastSafe("接口异常");
                    return;
                }
                // Each of the four slots adds at most one option, in slot order. Skipped slots
                // leave no gap, so the list holds 0 to 4 entries. Even an empty list is still
                // delivered to the callback.
                List<SmsOption> optionList = new ArrayList<>();
                String smsCountCost1 = data.getSmsCountCost1();
                String smsCountCost2 = data.getSmsCountCost2();
                String smsCountCost3 = data.getSmsCountCost3();
                String smsCountCost4 = data.getSmsCountCost4();
                addOptionToList(smsCountCost1, optionList);
                addOptionToList(smsCountCost2, optionList);
                addOptionToList(smsCountCost3, optionList);
                addOptionToList(smsCountCost4, optionList);
                // 回调
                callback.smsOption(optionList, data.getRateType(), data.getIsZsMeal(), data.getFreeEndTime(), data.getValidEndTime());
            }

        });
    }

    /**
     * 添加到集合.
     */
    private void addOptionToList(String smsCount, List<SmsOption> options) {
        if (StringUtils.isEmpty(smsCount)) {
            return;
        }
        // Example: "100,0.05,20" gives sum "100", detail "0.05" and gift "20". "100,0.05" has no
        // gift, and "100" is skipped. Four or more parts keep the first two but set no gift.
        String[] countArray = smsCount.split(",");
        if (countArray.length < 2) {
            return;
        }
        SmsOption option = new SmsOption();
        // Selection is tracked by the adapter's position index, not by this flag.
        option.setChecked(false);
        option.setOptionSum(countArray[0]);
        option.setOptionDetail(countArray[1]);
        if (countArray.length == 3) {
            option.setGiveCount(countArray[2]);
        }
        options.add(option);
    }

    public interface SmsBalanceListener {
        void smsBalance(int balance);
    }

    /**
     * Not the same type as the adapter's SmsOptionListener: it carries the whole list plus the
     * rate type, gift flag and two end times.
     */
    public interface SmsOptionListener {
        void smsOption(List<SmsOption> options, int rateType, int isZsMeal, String freeEndTime, String validEndTime);
    }
}
