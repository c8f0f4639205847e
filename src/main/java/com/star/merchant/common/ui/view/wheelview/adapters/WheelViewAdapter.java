package com.star.merchant.common.ui.view.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 选择数据适配器
 */
public interface WheelViewAdapter {

	/**
	 * 获得子项数
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * 根据给予的位置和父容器获得子view
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 通过父容器获得子的空view。如果要绑定的默认实现必须重写。
	 * @param convertView 重用view
	 * @param parent 父view
	 * @return the empty item View
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册观察者
	 * @param observer the observer
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 解注册观察者
	 * @param observer the observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
