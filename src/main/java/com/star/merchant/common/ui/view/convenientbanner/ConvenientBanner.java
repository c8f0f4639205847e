/*
 * A banner built from a private ViewPager with a row of indicator dots overlaid at the bottom.
 * setPages supplies a HolderCreator and the data; the adapter creates one Holder per instantiated
 * page and binds it by position. A page-change listener keeps the dots in step with the current
 * page. startTurning posts turningTask on a main-thread handler, and the task reposts itself every
 * turningTime ms until stopTurning or detach removes it. The adapter, the task and the dots all
 * share the data list, canLoop and the indicator resources, so setter changes take effect the next
 * time each is used.
 */
package com.star.merchant.common.ui.view.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.merchant.common.ui.view.convenientbanner.holder.CBViewHolderCreator;
import com.star.merchant.common.ui.view.convenientbanner.holder.Holder;
import com.star.merchant.common.ui.view.convenientbanner.holder.HolderCreator;
import com.star.merchant.common.ui.view.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：翻页的页面由 Holder 创建和填充，底部是页码指示点。
 * startTurning 后每隔一段时间自动翻到下一页（可循环时最后一页之后回到第一页），
 * stopTurning 停止；点击页面回调 OnItemClickListener。
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /**
     * 指示点的位置
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final BannerViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<>();
    /**
     * The handler uses the main looper, so the task always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held by reference, exactly as passed to setPages.
     */
    private List<T> data = new ArrayList<>();
    private HolderCreator holderCreator;
    private int[] indicatorRes;
    private OnItemClickListener onItemClickListener;
    private boolean canLoop = true;
    /**
     * The task rechecks turning on each run and stops reposting once it is cleared.
     */
    private boolean turning;
    private long turningTime;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = data.size();
            // With zero or one page nothing moves, but the task still reposts itself.
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    // For example, with 3 pages on page 2, next is 3. With canLoop it wraps to 0;
                    // without it the pager stays on page 2 and the task keeps running.
                    next = canLoop ? 0 : count - 1;
                }
                // The jump back to 0 is not animated, so the pager does not scroll back across
                // every page. Forward steps are smooth.
                viewPager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        // The pager is added first so the indicator row, added later, draws on top of the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Centred by default; setPageIndicatorAlign replaces these horizontal rules.
        params.addRule(CENTER_HORIZONTAL);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /**
     * 设置页面的创建方式和数据
     */
    public ConvenientBanner setPages(HolderCreator creator, List<T> data) {
        this.holderCreator = creator;
        // null becomes an empty list, so the count and the indicator loops never see null.
        this.data = data == null ? new ArrayList<T>() : data;
        // A fresh adapter on each call resets the pager's pages.
        viewPager.setAdapter(new BannerAdapter());
        // The dots are rebuilt because their count follows data.size(). Indicator resources set
        // before setPages therefore apply once the data arrives.
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    public ConvenientBanner setPages(final CBViewHolderCreator creator, List<T> data) {
        return setPages(new HolderCreator() {
            @Override
            public Holder createViewHolder() {
                // The object from createHolder is cast to Holder each time a page is created, so
                // it must be a Holder.
                return (Holder) creator.createHolder();
            }
        }, data);
    }

    /**
     * 指示点的图片：{未选中, 选中}
     */
    public ConvenientBanner setPageIndicator(int[] res) {
        // res must hold at least two ids: [0] for the other pages and [1] for the current one.
        // With fewer ids, the dots are created but never given images.
        this.indicatorRes = res;
        indicatorLayout.removeAllViews();
        indicators.clear();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        // One dot per data item. Called before setPages, this creates none.
        for (int i = 0; i < data.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(point, params);
            indicators.add(point);
        }
        updateIndicators(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        // A rule value of 0 removes that rule, so exactly one horizontal rule remains. This also
        // clears the CENTER_HORIZONTAL rule set in the constructor.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        // Passing true draws the pages in reverse order.
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * 最后一页之后是否回到第一页
     */
    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /**
     * 是否可以用手滑动翻页
     */
    public ConvenientBanner setManualPageable(boolean manualPageable) {
        // This affects only touch; setCurrentitem and auto-turning still change pages.
        viewPager.scrollable = manualPageable;
        return this;
    }

    public ConvenientBanner setCurrentitem(int index) {
        // Out-of-range indexes are ignored, including any index passed before setPages supplies
        // data. The jump is not animated.
        if (index >= 0 && index < data.size()) {
            viewPager.setCurrentItem(index, false);
        }
        return this;
    }

    /**
     * 开始自动翻页
     *
     * @param time 间隔（毫秒）
     */
    public ConvenientBanner startTurning(long time) {
        // Stopping first removes any pending post, so repeated calls never run two timers. The
        // first turn happens one interval after the call.
        stopTurning();
        turning = true;
        turningTime = time;
        handler.postDelayed(turningTask, time);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turningTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending post is removed. turning stays true, but nothing reposts the task, so
        // after reattaching startTurning must be called again.
        handler.removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    private void updateIndicators(int selected) {
        if (indicatorRes == null || indicatorRes.length < 2) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            // selected is a pager position, and it maps one-to-one onto dot indexes because the
            // adapter count equals data.size().
            indicators.get(i).setImageResource(i == selected ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new Holder is created for every instantiation; pages are not reused after
            // destroyItem, so bindData runs on each new view.
            Holder<T> holder = holderCreator.createViewHolder();
            View view = holder.createView(getContext());
            holder.bindData(getContext(), position, data.get(position));
            // position is captured when the page is created. The listener field is read at click
            // time, so setOnItemClickListener still works when called after setPages.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            // The view itself is the key object, which is why isViewFromObject compares identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 可以关掉手动滑动的 ViewPager
     */
    private static class BannerViewPager extends ViewPager {
        boolean scrollable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When scrolling is disabled, the pager neither intercepts nor consumes touches.
            // Swipes then don't change pages, but the page views still get their clicks.
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
