/*
 * Extends TextView only to hold a selected flag, set by setIsSelect and read by getIsSelect;
 * nothing here draws it or changes because of it.
 */
package com.widget.lib.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain text label that also carries a selected flag; the caller draws the selected look itself.
 */
public class UniTextView extends TextView {

    private boolean mIsSelect;

    public UniTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsSelect(boolean isSelect) {
        mIsSelect = isSelect;
    }

    /**
     * False until setIsSelect(true) is called.
     */
    public boolean getIsSelect() {
        return mIsSelect;
    }
}
