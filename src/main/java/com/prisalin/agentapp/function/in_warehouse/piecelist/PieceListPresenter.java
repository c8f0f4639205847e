/*
 * Forwards page loads and searches to PieceListModel and routes each ModelCallback event to the
 * matching PieceListView method. A request is dropped when the model or the view is missing. The
 * model calls back inline, so the view checked at the start is the one updated. Search results
 * report no paging, so the view's has-more state is left as it was.
 */
package com.prisalin.agentapp.function.in_warehouse.piecelist;

import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.mvp.BasePresenter;

import java.util.List;

/**
 * Description 待取件列表逻辑处理
 */
public class PieceListPresenter
        extends BasePresenter<PieceListModel, PieceListView> {


    /**
     * The presenter holds no state of its own, so detaching has nothing to release.
     */
    @Override
    protected void onDetach() {

    }


    public void loadPage(int page, int size) {
        if (model == null || getView() == null) {
            return;
        }

        model.loadPage(page, size, new PieceListModel.ModelCallback() {
            @Override
            public void onData(List<WaitForSend> mList) {
                getView().showPieces(mList);
            }

            @Override
            public void onStatus(int status) {
                getView().showStatus(status);
            }

            @Override
            public void onHasMore(boolean hasMore) {
                getView().showHasMore(hasMore);
            }
        });
    }

    public void searchByCode(String searchCode) {
        if (model == null || getView() == null) {
            return;
        }

        model.searchByCode(searchCode, new PieceListModel.ModelCallback() {
            @Override
            public void onData(List<WaitForSend> mList) {
                getView().showPieces(mList);
            }

            @Override
            public void onStatus(int status) {
                getView().showStatus(status);
            }

            @Override
            public void onHasMore(boolean hasMore) {
            }
        });

    }
}
