/*
 * Serves a fixed list of ready-made page views to a ViewPager, using each View itself as the key
 * object for its page.
 */
package com.prisalin.agentapp.function.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null page list reports zero pages instead of failing.
        if(pages!=null){
            return pages.size();

        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Identity comparison works because instantiateItem returns the page View itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is added at child index 0, and the same View is returned so isViewFromObject
        // can match it.
        container.addView(pages.get(position),0);
        return pages.get(position);
    }
}
