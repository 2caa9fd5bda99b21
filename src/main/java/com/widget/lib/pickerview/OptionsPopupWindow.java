/*
 * Builds the sheet in code: a vertical layout with a button bar over a NumberPicker, set as the
 * popup's content. setPicker must be called before showing so the wheel has a range and labels;
 * setSelectOptions then picks an index within that range. Confirm reads the wheel's value, which
 * equals the item index because the range starts at 0, passes it to the listener if one is set,
 * then dismisses.
 */
package com.widget.lib.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A bottom sheet with a Cancel/Confirm bar over a single wheel of options. Confirm hands the
 * chosen option's index to the listener as options1 (the other two are 0) and closes the sheet;
 * Cancel, back or a tap outside only closes it. Every close calls the OnDismissListener.
 */
public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker mWheel;
    private OnOptionsSelectListener mListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        bar.addView(cancel);
        // The zero-width view with weight 1 takes up the spare width, pushing Confirm to the right
        // end.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWheel = new NumberPicker(context);
        // Keeps the keyboard away: the wheel is turned, not typed into.
        mWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        root.addView(mWheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Only the first index carries the choice; the other two are always 0.
                    mListener.onOptionsSelect(mWheel.getValue(), 0, 0);
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the back key dismiss the popup. An outside-touchable popup with a
        // background drawable dismisses on a tap outside.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Puts the items on the wheel, in their order. */
    public void setPicker(ArrayList<String> items) {
        // Drops the old labels first, so the range never outgrows them while it changes.
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        // The range runs from 0 to items.size() - 1, one value per item.
        mWheel.setMaxValue(items.size() - 1);
        mWheel.setDisplayedValues(items.toArray(new String[items.size()]));
        // Set after the range, since changing min or max can turn wrapping back on.
        mWheel.setWrapSelectorWheel(false);
    }

    /** Turns the wheel to the item at index. */
    public void setSelectOptions(int index) {
        // NumberPicker.setValue keeps the value within the current range, so an out-of-range index
        // selects the nearest end.
        mWheel.setValue(index);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }
}
