package com.widget.lib.timepicker.time;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.torsatro.fitzer.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hour, minute and am/pm that AlarmActivity and ReminderActivity read from onTimeSet. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerDialogTest {

    private final Object[] mResult = new Object[3];

    /** ReminderActivity: 12-hour mode, hours only; 12 am is midnight, hour 0. */
    @Test
    public void twelveAmIsHourZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hour, int minute, String unit) {
                mResult[0] = hour;
                mResult[1] = minute;
                mResult[2] = unit;
            }
        }, 13, 0, false).show(activity.getFragmentManager(), null);
        Steps.pickTime(0, 0);

        assertEquals(0, mResult[0]);
        assertEquals(0, mResult[1]);
        assertEquals("am", mResult[2]);
    }
}
