/*
 * Turns dp into pixels with a density read once.
 */
package com.common.util;

import android.content.Context;

/**
 * Converts sizes for the screen density of a context.
 */
public class DensityUtil {

    private final float mDensity;

    public DensityUtil(Context context) {
        // The density is fixed at construction, so a changed display needs a new instance.
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp to whole pixels, rounded: 15 dp at density 2 gives 30.
     */
    public int dip2px(float dpValue) {
        return (int) (dpValue * mDensity + 0.5f);
    }
}
