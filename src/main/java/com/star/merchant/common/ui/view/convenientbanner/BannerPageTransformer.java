/*
 * Scales and fades each page by its distance from the centre. Position 0 keeps scale and alpha at
 * 1.0, position 0.5 gives 0.925 and 0.75, and 1 or more bottoms out at 0.85 and 0.5.
 */
package com.star.merchant.common.ui.view.convenientbanner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 换页动画：离开中间的页面缩小并变淡
 */
public class BannerPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
