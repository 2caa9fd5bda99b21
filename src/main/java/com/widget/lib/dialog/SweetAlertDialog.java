/*
 * Builds its card in code in onCreate: an optional 64 dp ring badge chosen by the alert type, the
 * title, the message, and a centred row with cancel to the left of confirm. Setters store into
 * fields and call showTexts, which writes to the views once they exist. Calls made before show()
 * therefore take effect in onCreate, and later calls update the card on screen. Each setter
 * returns the dialog, so it can be built, configured and shown in one expression.
 */
package com.widget.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred alert card: an icon for its type, a title, an optional message, and a confirm button
 * with an optional cancel button beside it. The setters chain and may run before or after show().
 * Confirm calls its listener, or dismisses the dialog when there is none; cancel does the same
 * with its own listener. Back or a tap outside cancels the dialog.
 */
public class SweetAlertDialog extends Dialog {

    /** The alert types callers pass; any other type shows no icon. */
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    /**
     * Fixed at construction; it picks the badge once, in onCreate.
     */
    private final int mAlertType;
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    /**
     * False by default, so the cancel button stays hidden until showCancelButton(true).
     */
    private boolean mShowCancel;
    private OnSweetClickListener mConfirmListener;
    private OnSweetClickListener mCancelListener;

    private TextView mTitleView;
    private TextView mContentView;
    private Button mConfirmButton;
    private Button mCancelButton;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mAlertType = alertType;
        mConfirmText = context.getString(android.R.string.ok);
        // A tap outside cancels the dialog and fires any OnCancelListener, not the cancel-button
        // listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = dp(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth(dp(280));

        TextView icon = createIcon(context);
        // Types other than the two constants get no badge, and the title moves to the top.
        if (icon != null) {
            root.addView(icon, new LinearLayout.LayoutParams(dp(64), dp(64)));
        }

        mTitleView = new TextView(context);
        mTitleView.setTextSize(20);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(0, padding / 2, 0, 0);
        root.addView(mTitleView);

        mContentView = new TextView(context);
        mContentView.setTextSize(15);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(0, padding / 2, 0, 0);
        root.addView(mContentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, padding / 2, 0, 0);
        mCancelButton = new Button(context);
        mCancelButton.setText(android.R.string.cancel);
        mConfirmButton = new Button(context);
        buttons.addView(mCancelButton);
        buttons.addView(mConfirmButton);
        root.addView(buttons);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default: it receives this dialog and must close it
                // itself if the dialog should close.
                if (mCancelListener != null) {
                    mCancelListener.onClick(SweetAlertDialog.this);
                } else {
                    cancel();
                }
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for confirm, except that the default is dismiss(), which fires no
                // OnCancelListener.
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        setContentView(root);
        // Applies everything set before show(), now that the views exist.
        showTexts();
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        showTexts();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        showTexts();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        showTexts();
        return this;
    }

    /**
     * Visibility goes through showTexts, so this also works on a dialog already showing.
     */
    public SweetAlertDialog showCancelButton(boolean show) {
        mShowCancel = show;
        showTexts();
        return this;
    }

    /**
     * Listeners are read at tap time, so they can be set or replaced while the dialog shows, and
     * they need no showTexts call.
     */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    /** A round badge with a check for success or an exclamation mark for a warning. */
    private TextView createIcon(Context context) {
        String mark;
        int color;
        if (mAlertType == SUCCESS_TYPE) {
            mark = "\u2713";
            // The same colour paints the ring and the mark, so each type reads as one badge.
            color = Color.rgb(0x8B, 0xC3, 0x4A);
        } else if (mAlertType == WARNING_TYPE) {
            mark = "!";
            color = Color.rgb(0xF8, 0xBB, 0x86);
        } else {
            return null;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // A 3 dp stroke with no fill, so the card shows through the ring.
        circle.setStroke(dp(3), color);
        TextView icon = new TextView(context);
        icon.setBackgroundDrawable(circle);
        icon.setGravity(Gravity.CENTER);
        icon.setText(mark);
        icon.setTextColor(color);
        icon.setTextSize(32);
        icon.setTypeface(Typeface.DEFAULT_BOLD);
        return icon;
    }

    /** Copies the stored texts and the cancel button's visibility into the views once they exist. */
    private void showTexts() {
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(mTitleText);
        mContentView.setText(mContentText);
        // Only a null message hides its view; the title view stays even when its text is null.
        mContentView.setVisibility(mContentText == null ? View.GONE : View.VISIBLE);
        mConfirmButton.setText(mConfirmText);
        mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
    }

    private int dp(int value) {
        // 20 dp becomes 40 px at density 2, and rounding turns 3 dp at density 1.5 into 5 px.
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
