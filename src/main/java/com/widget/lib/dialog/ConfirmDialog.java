/*
 * Builds its layout in code: a bold title, the message, and a row of negative then positive
 * buttons pushed to the end. Texts live in fields, and showTexts copies them to the views whenever
 * a setter runs and once in onCreate, so values set before show() appear once the views exist. The
 * buttons default to the platform OK and Cancel labels.
 */
package com.widget.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a title, a message and a negative and a positive button. Its views are built in
 * onCreate, so a window feature can still be requested after construction. The texts may be set
 * before or after show(). Either button dismisses the dialog and then tells the listener.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Exactly one method runs per button tap, after the dialog has closed.
     */
    public interface OnConfirmDialogClickListener {
        void onPositiveClick();

        void onNagativeClick();
    }

    private String mTitle;
    private String mContent;
    private String mPositiveText;
    private String mNegativeText;
    private OnConfirmDialogClickListener mListener;

    private TextView mTitleView;
    private TextView mContentView;
    private Button mPositiveButton;
    private Button mNegativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        mPositiveText = context.getString(android.R.string.ok);
        mNegativeText = context.getString(android.R.string.cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 20 dp in pixels, for example 40 at density 2; the bottom padding is half that.
        int padding = dp(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        // At least 280 dp wide, whatever the length of the text.
        root.setMinimumWidth(dp(280));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(mTitleView);

        mContentView = new TextView(context);
        mContentView.setTextSize(15);
        mContentView.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(mContentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mNegativeButton = new Button(context);
        mPositiveButton = new Button(context);
        // Added negative first, so it comes before the positive button in the row.
        buttons.addView(mNegativeButton);
        buttons.addView(mPositiveButton);
        root.addView(buttons);

        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener sees a closed dialog; with
                // no listener a tap only closes it.
                dismiss();
                if (mListener != null) {
                    mListener.onNagativeClick();
                }
            }
        });
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
            }
        });

        setContentView(root);
        // Applies texts set before show(), which showTexts skipped while the views were null.
        showTexts();
    }

    public void setDialogTitle(String title) {
        mTitle = title;
        // Also works after show(), since showTexts writes straight to the view.
        showTexts();
    }

    public void setDialogContent(String content) {
        mContent = content;
        showTexts();
    }

    public void setDialogPositiveText(String text) {
        mPositiveText = text;
        showTexts();
    }

    public void setDialogNegativeText(String text) {
        mNegativeText = text;
        showTexts();
    }

    public void setOnConfirmDialogClickListener(OnConfirmDialogClickListener listener) {
        mListener = listener;
    }

    /** Copies the stored texts into the views once they exist. */
    private void showTexts() {
        // Before onCreate the views are null, so setters only store their value.
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);
        mPositiveButton.setText(mPositiveText);
        mNegativeButton.setText(mNegativeText);
    }

    private int dp(int value) {
        // Rounds dp to pixels: 20 at density 1.5 gives 30.
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
