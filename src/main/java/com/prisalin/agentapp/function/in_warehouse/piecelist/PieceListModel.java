/*
 * Reads waiting-for-pickup records from WaitForSendService and hands them to a ModelCallback,
 * either page by page or filtered by a search code. Both paths share the pieces list: page 1
 * replaces it with the returned list, later pages append to it, and a search clears and refills
 * it. onData receives pieces itself. Status 3 is reported when a first page or a search comes back
 * empty, status 2 when there is data, and loadPage also reports whether a full page arrived.
 */
package com.prisalin.agentapp.function.in_warehouse.piecelist;

import android.content.Context;

import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.function.in_warehouse.db.service.WaitForSendService;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 待取件数据请求
 */
public class PieceListModel implements PieceListContract {


    private Context context;
    private WaitForSendService pieceDao;
    private List<WaitForSend> pieces = new ArrayList<>();

    public PieceListModel(Context context) {
        this.context = context;
        pieceDao = new WaitForSendService();
    }

    /**
     * 加载列表
     *
     * @param page
     * @param size
     * @param callback
     */
    public void loadPage(int page, int size, final ModelCallback callback) {

        // Pages are 1-based and turned into a row offset, e.g. page 3 with size 20 starts at 40.
        // An empty later page only shows a "no more data" toast and leaves pieces and the view
        // untouched.
        List<WaitForSend> list = pieceDao.getWaitForList((page - 1) * size);
        if (ListUtils.isEmpty(list)) {
            if (page == 1) {
                // 第一页为空时的状态
                callback.onStatus(3);
            } else {
                ToastUtils.showToast("无更多数据");
            }
            return;
        }
        //判断是否还有更多
        callback.onHasMore(list.size() == size);

        // hasMore is true only when exactly size rows came back, so a short page ends paging. Page
        // 1 then adopts the returned list, and later pages append, so onData gets the whole
        // accumulated list.
        if (page == 1) {
            pieces = list;
        } else {
            pieces.addAll(list);
        }
        // 有数据时的状态
        callback.onStatus(2);
        callback.onData(pieces);

    }

    /**
     * 搜索
     *
     * @param searchCode 搜索码
     * @param callback
     */
    public void searchByCode(String searchCode, final ModelCallback callback) {

        List<WaitForSend> list = new ArrayList<>();
        // An empty search code only shows a toast and returns without any callback, so the earlier
        // list and status stay.
        if (StringUtils.isEmpty(searchCode)) {
            ToastUtils.showToast("请输入正确的查询码进行查询!");
            return;
        }
        list.addAll(pieceDao.findListAll(searchCode));
        // No match reports status 3 but leaves pieces holding the earlier results.
        if (ListUtils.isEmpty(list)) {
            callback.onStatus(3);
            return;
        }

        // Clearing and refilling keeps the same list object that later pages append to.
        pieces.clear();
        pieces.addAll(list);
        callback.onStatus(2);
        callback.onData(pieces);
    }


    public interface ModelCallback {
        /**
         * 设置状态
         *
         * @param status
         */
        void onStatus(int status);

        /**
         * 获取库存列表
         *
         * @param mList 实体数组
         */
        void onData(List<WaitForSend> mList);

        /**
         * 判断是否还有下一页
         *
         * @param hasMore
         */
        void onHasMore(boolean hasMore);

    }
}
