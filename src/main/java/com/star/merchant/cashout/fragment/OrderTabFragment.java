/*
 * Hosts three order lists in a NoScrollViewPager and keeps three tab labels in step with the
 * current page. initData builds the pager. Its adapter creates a MyCashOrderFragment for page 0, a
 * CashAskTransOrderFragment for page 1 and an AssociationOrderFragment for page 2, all from the
 * cashType read in onCreate. Tab clicks move the pager, and its page-change listener then marks
 * one label as selected.
 */
package com.star.merchant.cashout.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.merchant.cashout.net.CashAskTransOrderFragment;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.utils.NoScrollViewPager;
import com.prisalin.agentapp.R;

public class OrderTabFragment extends BaseFragment implements View.OnClickListener {


    private TextView tabOrder, tabSeek, tabUnload;
    private NoScrollViewPager pager;
    /**
     * Captured in onAttach and used by provideLayout, so the host must be an Activity.
     */
    private Activity hostActivity;
    /**
     * Read from the "state" argument and passed unchanged to all three child lists.
     */
    private int cashType;


    public static OrderTabFragment newInstance(int cashType) {
        Bundle args = new Bundle();
        args.putInt("state", cashType);
        OrderTabFragment fragment = new OrderTabFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws for any context that is not an Activity.
        this.hostActivity = (Activity) context;
    }

    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(hostActivity, R.layout.fragment_cash_out);
    }

    @Override
    protected void initViews(View root) {
        tabOrder = root.findViewById(R.id.tv_dingdan);
        tabSeek = root.findViewById(R.id.tv_xundan);
        tabUnload = root.findViewById(R.id.tv_xiedan);
        pager = root.findViewById(R.id.fl_layout);
        tabOrder.setOnClickListener(this);
        tabSeek.setOnClickListener(this);
        tabUnload.setOnClickListener(this);

    }

    @Override
    protected void initArgs() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used unchecked, so the fragment must come from newInstance.
        this.cashType = getArguments().getInt("state");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupPager();
    }

    private void setupPager() {
        pager.setCurrentItem(0);
        pager.setOffscreenPageLimit(0);
        // The page listener is added only below, so the first label is selected by hand.
        tabOrder.setSelected(true);
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 map to tabOrder, tabSeek and tabUnload; any other position
                // leaves the labels as they are.
                switch (position) {
                    case 0:
                        tabOrder.setSelected(true);
                        tabSeek.setSelected(false);
                        tabUnload.setSelected(false);
                        break;
                    case 1:
                        tabOrder.setSelected(false);
                        tabSeek.setSelected(true);
                        tabUnload.setSelected(false);
                        break;
                    case 2:
                        tabOrder.setSelected(false);
                        tabSeek.setSelected(false);
                        tabUnload.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {
        // Clicking the current page's label returns early. Otherwise setCurrentItem triggers
        // onPageSelected, which updates the labels.
        int index = pager.getCurrentItem();
        switch (v.getId()) {
            case R.id.tv_dingdan:
                if (index == 0) return;
                pager.setCurrentItem(0);
                break;
            // tv_xiedan maps to page 2 and tv_xundan to page 1, so the case order differs from the
            // page order.
            case R.id.tv_xiedan:
                if (index == 2) return;
                pager.setCurrentItem(2);
                break;
            case R.id.tv_xundan:
                if (index == 1) return;
                pager.setCurrentItem(1);
                break;
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
         * that position yet, so each page is created once and then reused.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return MyCashOrderFragment.newInstance(cashType);
            } else if (position == 1) {
                return CashAskTransOrderFragment.newInstance(cashType);
            } else {
                return AssociationOrderFragment.newInstance(cashType);
            }
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three labels and getItem's positions.
            return 3;
        }
    }
}
