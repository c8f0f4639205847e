/*
 * Generic BaseAdapter for lists whose rows share one layout. getView inflates getItemLayoutId only
 * when no recycled row is given and keeps a ViewHolder in that row's tag. Binding is left to
 * getItemView. ViewHolder caches findViewById lookups by id, so each recycled row searches its
 * hierarchy once per id. Mutating methods notify observers only when the list actually changed.
 */
package com.star.merchant.common.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.star.merchant.common.util2.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表中每子项都是一样的情况
 * 将子项抽象出来, 写一层适配器, 减少一些重复代码
 *
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
    public String tag = getClass().getSimpleName();
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected OnCheckedChangedListener checkedChangedListener;

    public ListItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current items are kept. The given list is stored by
     * reference, so later outside changes show up after the next notify.
     */
    public void setItems(List<T> items) {
        if (items == null)
            return;

        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 删除一项，删掉了才刷新
     */
    public void remove(T item) {
        // Behaves the same as removeItem.
        if (items != null && items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        try {
            // An out-of-range position is logged and yields null instead of throwing.
            return items == null ? (T) null : items.get(position);
        } catch (Exception e) {
            LogUtils.errorTagged(tag, "getItem", e);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow items when the list changes.
        return items == null ? 0 : position;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped, because the underlying observable rejects a null unregister
        // with an exception.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public void removeItems(List<T> items) {
        // removeAll returns true only if at least one element was removed, so a no-op does not
        // refresh the list.
        if (items != null)
            if (this.items.removeAll(items))
                notifyDataSetChanged();
    }

    public void removeItem(T item) {
        if (items != null)
            if (this.items.remove(item))
                notifyDataSetChanged();
    }

    public void clearItems() {
        // Passing the list to its own removeAll empties it. An already empty list triggers no
        // notification.
        removeItems(this.items);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means the root layout params in the XML are not
            // applied.
            view = inflater.inflate(getItemLayoutId(), null);
            // Recycled rows get the same holder back, so the views it cached still belong to that
            // row.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        view = getItemView(position, view, parent, holder);
        return view;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener checkedChangedListener) {
        this.checkedChangedListener = checkedChangedListener;
    }

    /**
     * holder的findView(convertView, id)方法方便使用
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    protected abstract int getItemLayoutId();

    public static class ViewHolder {
        public SparseArray<View> views = new SparseArray<>();

        protected ViewHolder() {
        }

        /**
         * The first lookup of an id searches the container and caches the view; later lookups
         * return the cached one. A null result is stored but searched again next time. The cast is
         * unchecked, so asking for the wrong type fails at the caller.
         */
        public <T extends View> T findView(View container, int id) {
            View v = views.get(id);
            if (v == null) {
                v = container.findViewById(id);
                views.put(id, v);
            }

            return (T) v;
        }
    }

    public interface OnCheckedChangedListener {
        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }
}
