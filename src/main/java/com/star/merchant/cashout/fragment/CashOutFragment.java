/*
 * Shows three child fragments in a pager, with three tab labels kept in step with it. newInstance
 * stores an int under "state" in the arguments, onCreate reads it back, and the pager adapter
 * passes it to each child fragment's own newInstance. A label click only moves the pager. The
 * page-change listener added in initData then marks one label as selected, so tab highlighting
 * always follows the pager's current page. initData relies on initView having already bound the
 * labels and the pager.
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
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.utils.NoScrollViewPager;
import com.prisalin.agentapp.R;

import java.util.HashMap;
import java.util.Map;

public class CashOutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The labels for pages 0, 1 and 2, in that order, are tv_dingdan, tv_xundan and tv_xiedan;
     * their selected state is set only from initData and onPageSelected.
     */
    private TextView tv_dingdan;
    private TextView tv_xundan;
    private TextView tv_xiedan;
    private NoScrollViewPager vp_content;
    /**
     * Set in onAttach and used as the inflation context in setContentView.
     */
    private Activity activity;
    /**
     * Copied from the arguments in onCreate and passed unchanged to every child page.
     */
    private int state;

    /**
     * Use this rather than the plain constructor: onCreate reads "state" from the arguments, and
     * arguments survive the system recreating the fragment, unlike a field set directly.
     */
    public static CashOutFragment newInstance(int state) {
        
        Bundle args = new Bundle();
        args.putInt("state", state);
        CashOutFragment fragment = new CashOutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        activity = (Activity) context;
    }

    @Override
    protected View setContentView() {
        View view = UIUtils.inflate(activity, R.layout.fragment_cash_out);
        return view;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView(View contentView) {
        tv_dingdan = contentView.findViewById(R.id.tv_dingdan);
        tv_xundan = contentView.findViewById(R.id.tv_xundan);
        tv_xiedan = contentView.findViewById(R.id.tv_xiedan);
        vp_content = contentView.findViewById(R.id.fl_layout);
        tv_dingdan.setOnClickListener(this);
        tv_xundan.setOnClickListener(this);
        tv_xiedan.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Fragment lifecycle runs onCreate before the view exists, so state is set before the
        // adapter asks for any page.
        state = getArguments().getInt("state");
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
        vp_content.setCurrentItem(0);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // built ahead of time.
        vp_content.setOffscreenPageLimit(0);
        // Setting the adapter does not call onPageSelected for the first page, so the first label
        // is marked by hand here.
        tv_dingdan.setSelected(true);
        // The child fragment manager makes the pages belong to this fragment, and they are saved
        // and restored with it.
        vp_content.setAdapter(new MyPageAdapter(getChildFragmentManager()));

        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects the label whose page became current and clears the other two; with an
                // adapter count of 3, no position above 2 reaches this switch.
                switch (position) {
                    case 0:
                        tv_dingdan.setSelected(true);
                        tv_xundan.setSelected(false);
                        tv_xiedan.setSelected(false);
                        break;
                    case 1:
                        tv_dingdan.setSelected(false);
                        tv_xundan.setSelected(true);
                        tv_xiedan.setSelected(false);
                        break;
                    case 2:
                        tv_dingdan.setSelected(false);
                        tv_xundan.setSelected(false);
                        tv_xiedan.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click on the label of the page already shown returns early. Otherwise setCurrentItem
        // changes the page and fires onPageSelected, which updates the labels. Example: on page 0,
        // a tap on tv_xiedan moves to page 2 and leaves only tv_xiedan selected.
        int currentItem = vp_content.getCurrentItem();
        int id = v.getId();
        if (id == R.id.tv_dingdan) {
            if (currentItem == 0) {
                return;
            }
            vp_content.setCurrentItem(0);
        } else if (id == R.id.tv_xiedan) {
            if (currentItem == 2) {
                return;
            }
            vp_content.setCurrentItem(2);
        } else if (id == R.id.tv_xundan) {
            if (currentItem == 1) {
                return;
            }
            vp_content.setCurrentItem(1);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * FragmentPagerAdapter calls getItem only when the child manager has no fragment for that
     * position yet, so later visits reuse the same instance.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 each map to their own page; every other position, in practice only
            // 2, gets the third page.
            if (position == 0) {
                CashMyOrderFragment fragment = CashMyOrderFragment.newInstance(state);
                return fragment;
            } else if (position == 1) {
                CashAskTransOrderFragment fragment = CashAskTransOrderFragment.newInstance(state);
                return fragment;
            } else {
                CashAssociationOrderFragment fragment = CashAssociationOrderFragment.newInstance(state);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of labels and the cases handled in onPageSelected.
            return 3;
        }
    }

    public static class FragmentFactory {
        public static final int TAB_NOT_OFFER = 0;
        public static final int TAB_TRANSACTION = 1;
        public static final int TAB_COMPLETE = 2;
        public static final Map<Integer, Fragment> mFragmentMap = new HashMap<>();

        public FragmentFactory() {
        }

        public static Fragment createFragment(int index) {
            Fragment fragment = mFragmentMap.get(index);
            if(fragment == null) {
                switch(index) {
                    default:
                        mFragmentMap.put(Integer.valueOf(index), fragment);
                        break;
                }
            }

            return fragment;
        }
    }

}
