/*
 * Mixes two colours, read once from resources by setColorId, according to a selection fraction,
 * and sets the mix as the tab's text colour. setColorId returns this so it can be chained after
 * construction. It must run before any transition so that both colours are set.
 */
package com.widget.lib.viewpager.indicator.transition;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Colours the text of a tab (a TextView) between the unselected and the selected colour by how
 * far it is selected.
 */
public class OnTransitionTextListener {

    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private int mSelectColor;
    private int mUnSelectColor;

    /**
     * Takes the two colours as resource ids.
     */
    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        // Both colours are resolved at this call and never read again, so a later change to the
        // resources has no effect here.
        mSelectColor = context.getResources().getColor(selectColorId);
        mUnSelectColor = context.getResources().getColor(unSelectColorId);
        return this;
    }

    /**
     * selectPercent runs from 0 (not selected) to 1 (selected).
     */
    public void onTransition(View tab, float selectPercent) {
        ((TextView) tab).setTextColor((Integer) mEvaluator.evaluate(selectPercent, mUnSelectColor, mSelectColor));
    }
}
