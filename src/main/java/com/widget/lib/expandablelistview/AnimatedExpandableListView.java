/*
 * Animates a group by putting one AnimatingRow into the adapter's map under the group's position.
 * While the row is there, the adapter reports a single child of a separate view type, filled once
 * with fresh copies of every real child. A ValueAnimator moves the row's height fraction between 0
 * and 1. At the end the entry is removed and the adapter notified, so the real children return,
 * and only then is a collapse committed with collapseGroup.
 */
package com.widget.lib.expandablelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * An ExpandableListView that can expand or collapse a group with its children growing from, or
 * shrinking to, no height. While a group animates, its children are shown together in one row
 * whose height follows the animation. Its adapter must be an AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter mAdapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type throws ClassCastException here.
        mAdapter = (AnimatedExpandableListAdapter) adapter;
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        animateGroup(groupPos, true);
        // The row is registered first, so when the group opens the list sees one row of zero
        // height rather than all children at full height; the return value is expandGroup's.
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        if (!isGroupExpanded(groupPos)) {
            return false;
        }
        // The group stays expanded while its row shrinks from full height to 0; collapseGroup runs
        // only when the animation ends.
        animateGroup(groupPos, false);
        return true;
    }

    /**
     * Shows the group's children in a row growing (or shrinking) with the animation; at its end
     * the real children come back, or the group collapses.
     */
    private void animateGroup(final int groupPos, final boolean expand) {
        final AnimatingRow row = new AnimatingRow(getContext());
        // A new row for each animation replaces any row already stored for this position.
        mAdapter.mAnimatingRows.put(groupPos, row);
        ValueAnimator animator = ValueAnimator.ofFloat(expand ? 0f : 1f, expand ? 1f : 0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                row.mFraction = (Float) animation.getAnimatedValue();
                row.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAdapter.mAnimatingRows.remove(groupPos);
                if (!expand) {
                    // Collapse waits until the row has shrunk to 0, so the group never jumps shut.
                    collapseGroup(groupPos);
                }
                // The entry is gone, so this refresh brings back the real children, or none after
                // a collapse.
                mAdapter.notifyDataSetChanged();
            }
        });
        // Refreshes now so the list swaps the group's children for the row before the first frame.
        mAdapter.notifyDataSetChanged();
        animator.start();
    }

    /**
     * A group's children stacked in one row, cut to a fraction of their height.
     */
    private static class AnimatingRow extends LinearLayout {

        private float mFraction;

        AnimatingRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Children are measured with no height limit, so the row's full height is the sum of
            // theirs.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Cut to the fraction: three 48 px children give 144 px, and at 0.25 the row is 36 px
            // tall.
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mFraction));
        }
    }

    /**
     * Subclasses give their children through getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private static final int TYPE_REAL = 0;
        private static final int TYPE_ANIMATING = 1;

        /** The row standing in for the children of each animating group. */
        private final SparseArray<AnimatingRow> mAnimatingRows = new SparseArray<AnimatingRow>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public int getChildrenCount(int groupPosition) {
            return mAnimatingRows.get(groupPosition) != null ? 1 : getRealChildrenCount(groupPosition);
        }

        @Override
        public int getChildTypeCount() {
            // Two view types keep the list's recycler from handing an AnimatingRow to
            // getRealChildView as a convertView, or a real row to the animating path.
            return 2;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return mAnimatingRows.get(groupPosition) != null ? TYPE_ANIMATING : TYPE_REAL;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            AnimatingRow row = mAnimatingRows.get(groupPosition);
            if (row == null) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            // Filled only on first use; later calls during the animation return the same row
            // unchanged.
            if (row.getChildCount() == 0) {
                int count = getRealChildrenCount(groupPosition);
                for (int i = 0; i < count; i++) {
                    // Passes null as convertView so every copy is freshly made, and marks the last
                    // child as last.
                    row.addView(getRealChildView(groupPosition, i, i == count - 1, null, parent));
                }
            }
            return row;
        }
    }
}
