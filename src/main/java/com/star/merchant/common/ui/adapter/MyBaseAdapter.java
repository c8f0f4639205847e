/*
 * Generic adapter for lists whose rows share one layout. Items live in mList, from which count,
 * item and id are answered. getView inflates the row layout only when no recycled view is given,
 * and stores a ViewHolder as its tag. The subclass's four-argument getView then receives the same
 * holder whenever that row view is reused.
 */
package com.star.merchant.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表中每子项都是一样的情况
 * 子类给出子项的布局（setLayoutRes）和填充（getView），数据放在 mList 里
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before any setData call.
     */
    protected List<T> mList = new ArrayList<>();
    protected Context mContext;
    protected ListItemAdapter.OnCheckedChangedListener mOnCheckedChangedListener;

    public MyBaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 设置数据并刷新，null 当作空列表；列表直接持有，不复制
     */
    public void setData(List<T> list) {
        // Because the list is held directly, later changes the caller makes appear on the next
        // notifyDataSetChanged.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mList;
    }

    public void setItems(List<T> list) {
        setData(list);
    }

    public List<T> getItems() {
        return getData();
    }

    /**
     * 删除一项，删掉了才刷新
     */
    public void remove(T item) {
        // Matches by equals and removes only the first equal item.
        if (mList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 位置越界时返回 null
     */
    @Override
    public T getItem(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent supplies layout params, while the list view does the attaching itself.
            convertView = LayoutInflater.from(mContext).inflate(setLayoutRes(), parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            // This relies on every recycled view having been created above with a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, parent, holder);
    }

    /**
     * Only stored here; the base class never calls it, and subclasses read
     * mOnCheckedChangedListener.
     */
    public void setOnCheckedChangedListener(ListItemAdapter.OnCheckedChangedListener listener) {
        this.mOnCheckedChangedListener = listener;
    }

    /**
     * 子项布局
     */
    protected abstract int setLayoutRes();

    /**
     * 填充子项
     */
    protected abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    /**
     * 子项的 holder，随 convertView 复用
     */
    public static class ViewHolder {
    }

    /**
     * 子项里勾选框的选中状态变化，同 ListItemAdapter.OnCheckedChangedListener
     */
    public interface OnCheckedChangedListener extends ListItemAdapter.OnCheckedChangedListener {
    }
}
