/*
 * Builds the whole dialog in code in onCreateView and keeps the time only in the
 * RadialPickerLayout. The header, the AM/PM clicks and OK all read or write the time through
 * setTime, getHours and getMinutes, and updateHeader refreshes the header from it after each
 * change. The dial calls back through onTimeChanged, which may move on to the minutes and then
 * refreshes the header. Settings made through newInstance or the setters before the view exists
 * are kept in fields and applied when the view is built.
 */
package com.widget.lib.timepicker.time;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

/**
 * A clock-face time picker: a header with the time (and AM/PM in 12-hour mode), a
 * {@link RadialPickerLayout} dial, and Cancel/OK. The dial starts on the hours; unless minutes
 * are disabled (the default), lifting the finger from an hour moves it on to the minutes. OK
 * hands the hour as 0-23, the minute and "am" or "pm" to the listener. Cancel, back or a tap
 * outside calls the cancel listener.
 */
public class TimePickerDialog extends DialogFragment implements RadialPickerLayout.OnTimeChangedListener {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, String unit);
    }

    /**
     * The colour of the header parts not being edited: white with partial alpha.
     */
    private static final int DIMMED_WHITE = 0x99FFFFFF;

    private OnTimeSetListener mCallback;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private int mInitialHour;
    private int mInitialMinute;
    private boolean mIs24HourMode;
    private boolean mDismissOnPause;
    /**
     * True by default: the minutes can then be reached neither from the header nor by finishing an
     * hour.
     */
    private boolean mMinDisable = true;
    private int mAccentColor = Color.rgb(0x00, 0x96, 0x88);

    private View mHeader;
    private TextView mHourView;
    private TextView mMinuteView;
    private TextView mAmView;
    private TextView mPmView;
    private Button mCancelButton;
    private Button mOkButton;
    private RadialPickerLayout mDial;

    public TimePickerDialog() {
    }

    /**
     * Sets the callback, the starting time and the mode directly on fields before the view is
     * built.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mCallback = callback;
        dialog.mInitialHour = hourOfDay;
        dialog.mInitialMinute = minute;
        dialog.mIs24HourMode = is24HourMode;
        return dialog;
    }

    /** Closes the dialog when the activity pauses. */
    public void dismissOnPause(boolean dismissOnPause) {
        mDismissOnPause = dismissOnPause;
    }

    /** Disabled minutes make an hour-only picker that hands over the initial minute. */
    public void setMinDisable(boolean minDisable) {
        mMinDisable = minDisable;
    }

    public void setAccentColor(int color) {
        mAccentColor = color;
        // Before the view exists, applyAccentColor does nothing, and onCreateView applies the
        // stored colour instead.
        applyAccentColor();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar, so the header built below is the top of the dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(padding, padding, padding, padding);
        mHourView = headerText(context, 48);
        mMinuteView = headerText(context, 48);
        TextView colon = headerText(context, 48);
        colon.setText(":");
        colon.setTextColor(Color.WHITE);
        header.addView(mHourView);
        header.addView(colon);
        header.addView(mMinuteView);
        // The AM/PM views exist only in 12-hour mode, and every use of mAmView and mPmView is
        // guarded by the same check.
        if (!mIs24HourMode) {
            // Index 0 holds the default locale's AM text and index 1 its PM text.
            String[] amPm = new DateFormatSymbols().getAmPmStrings();
            LinearLayout halves = new LinearLayout(context);
            halves.setOrientation(LinearLayout.VERTICAL);
            halves.setPadding(padding / 2, 0, 0, 0);
            mAmView = headerText(context, 16);
            mAmView.setText(amPm[0]);
            mPmView = headerText(context, 16);
            mPmView.setText(amPm[1]);
            halves.addView(mAmView);
            halves.addView(mPmView);
            header.addView(halves);
        }
        mHeader = header;
        root.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDial = new RadialPickerLayout(context, mIs24HourMode);
        // The dial is seeded with the starting time and from here on is the only holder of the
        // current time.
        mDial.setTime(mInitialHour, mInitialMinute);
        mDial.setOnTimeChangedListener(this);
        LinearLayout.LayoutParams dialParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialParams.setMargins(padding, padding, padding, 0);
        root.addView(mDial, dialParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(padding / 2, 0, padding / 2, 0);
        mCancelButton = new Button(context);
        mCancelButton.setText(android.R.string.cancel);
        mOkButton = new Button(context);
        mOkButton.setText(android.R.string.ok);
        buttons.addView(mCancelButton);
        buttons.addView(mOkButton);
        root.addView(buttons);

        mHourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDial.setShowingMinutes(false);
                updateHeader();
            }
        });
        mMinuteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With minutes disabled, tapping the minutes does nothing.
                if (!mMinDisable) {
                    mDial.setShowingMinutes(true);
                    updateHeader();
                }
            }
        });
        if (!mIs24HourMode) {
            mAmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching halves keeps the hour within the half-day: 15 becomes 3 on AM and
                    // 3 becomes 15 on PM. Clicking the current half changes nothing.
                    mDial.setTime(mDial.getHours() % 12, mDial.getMinutes());
                    updateHeader();
                }
            });
            mPmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDial.setTime(mDial.getHours() % 12 + 12, mDial.getMinutes());
                    updateHeader();
                }
            });
        }
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the dialog runs onCancel, which forwards to the cancel listener.
                getDialog().cancel();
            }
        });
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    int hourOfDay = mDial.getHours();
                    // The unit follows the 0-23 hour: 0 to 11 give am and 12 to 23 give pm, so
                    // noon is pm and midnight is am.
                    mCallback.onTimeSet(mDial, hourOfDay, mDial.getMinutes(), hourOfDay < 12 ? "am" : "pm");
                }
                dismiss();
            }
        });

        applyAccentColor();
        updateHeader();
        return root;
    }

    @Override
    public void onTimeChanged(boolean done) {
        // Only a lifted finger on the hours moves on to the minutes; moves and minute picks just
        // refresh the header.
        if (done && !mDial.isShowingMinutes() && !mMinDisable) {
            mDial.setShowingMinutes(true);
        }
        updateHeader();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Off unless dismissOnPause(true) was called.
        if (mDismissOnPause) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    private TextView headerText(Context context, int textSize) {
        TextView view = new TextView(context);
        view.setTextSize(textSize);
        view.setPadding(4, 0, 4, 0);
        return view;
    }

    /** Shows the dial's time in the header and brightens the part being picked. */
    private void updateHeader() {
        int hour = mDial.getHours();
        // In 12-hour mode 0 and 12 show as 12 and 13 shows as 1; 24-hour mode shows two digits,
        // such as 07.
        int shownHour = mIs24HourMode ? hour : (hour % 12 == 0 ? 12 : hour % 12);
        mHourView.setText(mIs24HourMode ? String.format("%02d", shownHour) : String.valueOf(shownHour));
        mMinuteView.setText(String.format("%02d", mDial.getMinutes()));
        boolean minutes = mDial.isShowingMinutes();
        mHourView.setTextColor(minutes ? DIMMED_WHITE : Color.WHITE);
        mMinuteView.setTextColor(minutes ? Color.WHITE : DIMMED_WHITE);
        if (!mIs24HourMode) {
            mAmView.setTextColor(hour < 12 ? Color.WHITE : DIMMED_WHITE);
            mPmView.setTextColor(hour < 12 ? DIMMED_WHITE : Color.WHITE);
        }
    }

    private void applyAccentColor() {
        // mHeader is null until onCreateView runs. The dial and buttons are built in the same
        // call, so they are set whenever mHeader is not null.
        if (mHeader == null) {
            return;
        }
        mHeader.setBackgroundColor(mAccentColor);
        mDial.setAccentColor(mAccentColor);
        mCancelButton.setTextColor(mAccentColor);
        mOkButton.setTextColor(mAccentColor);
    }
}
