/*
 * Shows four tab labels above a pager of four AskTransOrderFragment pages and keeps the two in
 * step. onAttach stores the host activity, which provideLayout needs to inflate the layout.
 * initViews finds the tabs and the pager and makes this fragment the click listener of each tab,
 * and initData then builds the pager. A tab click moves the pager to that tab's page, and every
 * page change runs the page listener, which marks only the matching tab as selected.
 */
package com.star.merchant.ask.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.utils.NoScrollViewPager;
import com.prisalin.agentapp.R;

public class TransactionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used by provideLayout to inflate the layout, so it is null until the
     * fragment is attached.
     */
    private Activity hostActivity;
    private TextView payTab, deliverTab, receiveTab, refundTab;
    private NoScrollViewPager viewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }


    @Override
    protected void initArgs() {

    }

    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(hostActivity, R.layout.fragment_transaction);
    }

    @Override
    protected void initViews(View v) {
        payTab = (TextView) v.findViewById(R.id.tv_daizhifu);
        deliverTab = (TextView) v.findViewById(R.id.tv_daijiaofu);
        receiveTab = (TextView) v.findViewById(R.id.tv_daiyanshou);
        refundTab = (TextView) v.findViewById(R.id.tv_daiquekuan);
        viewPager = (NoScrollViewPager) v.findViewById(R.id.fl_layout);
        payTab.setOnClickListener(this);
        deliverTab.setOnClickListener(this);
        receiveTab.setOnClickListener(this);
        refundTab.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle arg) {
        setupViewPager();
    }

    /**
     * Page positions 0 to 3 map to payTab, deliverTab, receiveTab and refundTab in that order,
     * here, in onClick and in the adapter alike.
     */
    private void setupViewPager() {
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(0);
        // The listener added below reacts only to page changes, so the tab for the starting page
        // is highlighted here by hand.
        payTab.setSelected(true);
        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        viewPager.setAdapter(new TransactionPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each handled position leaves exactly one tab selected; for example, position 2
                // selects receiveTab and clears the other three. Any other position leaves the
                // current highlight as it was.
                switch (position) {
                    case 0:
                        payTab.setSelected(true);
                        deliverTab.setSelected(false);
                        receiveTab.setSelected(false);
                        refundTab.setSelected(false);
                        break;
                    case 1:
                        payTab.setSelected(false);
                        deliverTab.setSelected(true);
                        receiveTab.setSelected(false);
                        refundTab.setSelected(false);
                        break;
                    case 2:
                        payTab.setSelected(false);
                        deliverTab.setSelected(false);
                        receiveTab.setSelected(true);
                        refundTab.setSelected(false);
                        break;
                    case 3:
                        payTab.setSelected(false);
                        deliverTab.setSelected(false);
                        receiveTab.setSelected(false);
                        refundTab.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicking the tab of the page already shown returns early. Otherwise setCurrentItem
        // triggers onPageSelected, which moves the highlight, so no tab state is changed here.
        int current = viewPager.getCurrentItem();
        switch (view.getId()) {
            case R.id.tv_daizhifu:
                if (current == 0) return;
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_daijiaofu:
                if (current == 1) return;
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_daiyanshou:
                if (current == 2) return;
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_daiquekuan:
                if (current == 3) return;
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }


    /**
     * Builds each page from its position when the pager asks for it. The count of 4 must match the
     * four tabs and the cases handled in onPageSelected and onClick.
     */
    private class TransactionPagerAdapter extends FragmentPagerAdapter {

        public TransactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return AskTransOrderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
