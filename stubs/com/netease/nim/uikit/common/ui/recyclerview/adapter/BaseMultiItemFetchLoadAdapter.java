// Stands in for the NetEase NIM UIKit's message list adapter base (see api/NimUIKit): a list of
// messages, each shown by the view holder its subclass picks for it.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * This has no fetch-more or load-more paging for older or newer messages: the whole list given to
 * setNewData is held and shown at once.
 */
public abstract class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase item;

        Holder(MsgViewHolderBase item, ViewGroup parent) {
            super(item.createView(parent));
            this.item = item;
        }
    }

    private final Context context;
    private final List<IMMessage> data = new ArrayList<>();

    protected BaseMultiItemFetchLoadAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setNewData(List<IMMessage> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    public List<IMMessage> getData() {
        return data;
    }

    /** The view type of a message; the same type always gets the same kind of holder. */
    protected abstract int getViewType(IMMessage message);

    protected abstract MsgViewHolderBase createItem(int viewType);

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(createItem(viewType), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.item.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
