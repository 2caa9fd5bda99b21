package com.widget.lib.timepicker.time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormatSymbols;

/** The hour, minute and am/pm that AlarmActivity and ReminderActivity read from onTimeSet. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerDialogTest {

    private final Object[] mResult = new Object[3];

    /** AlarmActivity: 12-hour mode with minutes; 3 pm and 30 minutes. */
    @Test
    public void twelveHourPmTimeIsHandedOverAsHourOfDay() {
        TimePickerDialog picker = show(9);
        picker.setMinDisable(false);
        click(picker, new DateFormatSymbols().getAmPmStrings()[1]);
        touchDial(picker, 3 * 30);   // the hour 3, then the dial moves on to the minutes
        touchDial(picker, 30 * 6);   // the minute 30
        click(picker, picker.getString(android.R.string.ok));

        assertEquals(15, mResult[0]);
        assertEquals(30, mResult[1]);
        assertEquals("pm", mResult[2]);
    }

    /** ReminderActivity: 12-hour mode, hours only; 12 am is midnight, hour 0. */
    @Test
    public void twelveAmIsHourZero() {
        TimePickerDialog picker = show(13);
        click(picker, new DateFormatSymbols().getAmPmStrings()[0]);
        touchDial(picker, 0);        // the 12
        click(picker, picker.getString(android.R.string.ok));

        assertEquals(0, mResult[0]);
        assertEquals(0, mResult[1]);
        assertEquals("am", mResult[2]);
    }

    private TimePickerDialog show(int hourOfDay) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePickerDialog picker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hour, int minute, String unit) {
                mResult[0] = hour;
                mResult[1] = minute;
                mResult[2] = unit;
            }
        }, hourOfDay, 0, false);
        picker.show(activity.getFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** A tap on the dial's outer ring at the given clockwise angle from twelve o'clock. */
    private void touchDial(TimePickerDialog picker, double degrees) {
        View dial = find(picker.getDialog().getWindow().getDecorView(), RadialPickerLayout.class, null);
        float radius = dial.getWidth() / 2f * 0.8f;
        float x = dial.getWidth() / 2f + (float) (radius * Math.sin(Math.toRadians(degrees)));
        float y = dial.getHeight() / 2f - (float) (radius * Math.cos(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void click(TimePickerDialog picker, String text) {
        find(picker.getDialog().getWindow().getDecorView(), TextView.class, text).performClick();
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
