/*
 * Model layer for the pending-pickup list: it pages rows out of WaitForSendService, runs searches
 * and keeps the rows shown so far in one cached list. Results go back through the nested
 * WaitForSendModelInterface, which reports a state code (2 when rows exist, 3 when empty), whether
 * more pages remain, and the cached list itself. Paging, search and removal all act on that one
 * list, so a search replaces the paged contents and a later page appends to whatever the list then
 * holds.
 */
package com.prisalin.agentapp.function.in_warehouse.mvp;

import android.content.Context;

import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.function.in_warehouse.db.service.WaitForSendService;

import java.util.ArrayList;
import java.util.List;

/**
 * 待揽件列表Model层
 */

public class WaitForSendModel implements WaitForSendModelImpl {
    private WaitForSendService waitForSendService;
    /**
     * This same list object is handed to the callback, so later appends and removals reach anyone
     * holding it; page 1 swaps in the service's list instead.
     */
    private List<WaitForSend> waitForSendList = new ArrayList<>();
    private Context mContext;

    public WaitForSendModel(Context mContext) {
        this.mContext = mContext;
        waitForSendService = new WaitForSendService();
    }

    @Override
    public void getWaitForSendList(final int pageNum, int pageSize, WaitForSendModelInterface waitForSendModelInterface) {
        // The service takes only a row offset: page 3 with pageSize 20 starts at row 40. pageSize
        // is otherwise used only to judge whether more pages exist.
        List<WaitForSend> waitForListTemp = waitForSendService.getWaitForList((pageNum - 1) * pageSize);
        if (ListUtils.isEmpty(waitForListTemp)) {
            if (pageNum == 1) {
                waitForSendModelInterface.showState(3);
            } else {
                UIUtils.showToastSafe("无更多数据");
            }
        } else {
            // A full page means more may follow: 20 rows for pageSize 20 reports true, while 13
            // rows reports false.
            waitForSendModelInterface.showHasMore(waitForListTemp.size() == pageSize);
            if (pageNum == 1) {
                waitForSendList = waitForListTemp;
            } else {
                waitForSendList.addAll(waitForListTemp);
            }
            waitForSendModelInterface.showState(2);
            waitForSendModelInterface.getWaitForList(waitForSendList);
        }
    }

    /**
     * 查找
     *
     * @param findInfo
     */
    public void getFindList(String findInfo, WaitForSendModelInterface waitForSendModelInterface) {
        List<WaitForSend> waitForListTemp = new ArrayList<>();

        // An empty query shows a toast and returns without any callback, so the view keeps its
        // current state.
        if (StringUtils.isEmpty(findInfo)) {
            UIUtils.showToastSafe("请输入正确的查询码进行查询!");
            return;
        } else {
            waitForListTemp.addAll(waitForSendService.findListAll(findInfo));
        }

        if (ListUtils.isEmpty(waitForListTemp)) {
            waitForSendModelInterface.showState(3);
            return;
        } else {
            waitForSendList.clear();
            waitForSendList.addAll(waitForListTemp);
            waitForSendModelInterface.showState(2);
            waitForSendModelInterface.getWaitForList(waitForSendList);
        }
    }

    /**
     * 移除此条数据
     * @param waitForModel
     */
    public void removeModel(WaitForSend waitForModel){
        if(ListUtils.isEmpty(waitForSendList)){
            return;
        }
        waitForSendList.remove(waitForModel);
    }

    public interface WaitForSendModelInterface {
        void getWaitForList(List<WaitForSend> waitForList);

        void showState(int state);

        void showHasMore(boolean hasMore);
    }
}
