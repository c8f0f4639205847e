/*
 * Tilts ViewPager pages about their bottom-edge midpoint, rotating each by 20 degrees times its
 * offset from the center position.
 */
package com.star.merchant.common.ui.view.convenientbanner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 换页动画：页面绕底边中点向两侧转下去
 */
public class RotateDownPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_ROTATE = 20f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one width away are reset upright.
        if (position < -1 || position > 1) {
            page.setRotation(0);
            return;
        }
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(MAX_ROTATE * position);
    }
}
