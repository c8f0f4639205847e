/*
 * Supplies the pager with four pages, each a new InformationFragment built from its position and
 * the shared SMS-count listener.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisalin.agentapp.function.delivery.fragment.InformationFragment;
import com.prisalin.agentapp.function.delivery.listener.GetSmsCountListener;

public class TabPageAdapter extends FragmentPagerAdapter {

	private GetSmsCountListener getSmsCountListener;
	/**
	 * The pager always reports this many tabs, so positions 0 to 3 reach
	 * InformationFragment.newInstance.
	 */
	public static final int TAB_COUNT = 4;

	public TabPageAdapter(FragmentManager fm, GetSmsCountListener getSmsCountListener) {
		super(fm);
		this.getSmsCountListener = getSmsCountListener;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the manager holds no fragment for the position
		// yet.
		return InformationFragment.newInstance(position,getSmsCountListener);
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}
}
