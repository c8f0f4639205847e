/*
 * Pages four InformationListFragment instances, each built from its position and the shared
 * Resettable callback. getItem creates a new fragment whenever the FragmentManager has none saved
 * for that page.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisalin.agentapp.function.delivery.callback.Resettable;
import com.prisalin.agentapp.function.delivery.fragment.InformationListFragment;

public class DeliveryPagerAdapter extends FragmentPagerAdapter {

    private Resettable callback;

    public DeliveryPagerAdapter(FragmentManager fm, Resettable callback) {
        super(fm);
        this.callback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = InformationListFragment.newInstance(position, callback);
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
