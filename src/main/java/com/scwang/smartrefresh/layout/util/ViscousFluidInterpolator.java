/*
 * Maps animation progress through an exponential ease curve. viscousFluid stretches its input by
 * eight and uses one formula below 1 and another from 1 upward. getInterpolation multiplies that
 * curve by SCALE and adds OFFSET, both fixed once at class load.
 */
package com.scwang.smartrefresh.layout.util;

import android.view.animation.Interpolator;

/**
 * Viscous-fluid style interpolator: the curve is scaled so input 1 maps exactly to output 1.
 */
public class ViscousFluidInterpolator implements Interpolator {

    private static final float SCALE;// 曲线的缩放系数，使 viscousFluid(1) 处的值为 1
    private static final float OFFSET; // 校准后终点处的偏移量

    static {
        // Normalizes the curve so viscousFluid(1) scaled by this factor equals 1.
        SCALE = 1.0f / viscousFluid(1.0f);
        // Leftover offset after normalization, added back to every positive output.
        OFFSET = 1.0f - SCALE * viscousFluid(1.0f);
    }

    // 曲线函数，自变量先放大 8 倍，以 1 为界分两段计算
    private static float viscousFluid(float x) {
        x *= 8.0f;
        // Inputs below 0.125 land here, since 0.125 × 8 = 1; input 0 gives 0 − (1 − e^0) = 0.
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        } else {
            // From input 0.125 upward the curve follows this second formula.
            x = 1.0f - (float)Math.exp(1.0f - x);
            x = 0.36787945f + x * 0.63212055f;
        }
        return x;
    }
    @Override//此方法返回了接口中主要变化的值
    public float getInterpolation(float input) {
        float interpolated = SCALE * viscousFluid(input);// 用曲线函数校准input
        // Zero input stays zero, so the offset is only added once the curve has left the origin.
        if (interpolated > 0) {
            // Input 1 returns 1 up to float rounding: SCALE·viscousFluid(1) is 1 in exact
            // arithmetic, and OFFSET holds what rounding left over.
            return interpolated + OFFSET;
        }
        // Input 0 returns here with exactly 0.
        return interpolated;
    }
}
