/*
 * Sets the activity reminder with a band bound. It checks both the values stored for the user and
 * the bytes of the settings frame the band receives at the next sync.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Activity reminder, from Home's menu → Personal, and the band that receives it. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * An end before the start is refused; on, 14:00 to 18:00, every 30 minutes, Saturday and Sunday is stored
     * and packed into the settings frame the band receives at Home's next refresh.
     */
    @Test
    public void reminderRefusesEndBeforeStartThenIsSentToTheBand() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        Activity reminder = Steps.personal(home, R.id.mrl_reminder);
        Host.idleFor(100);
        reminder.findViewById(R.id.sb_reminder).performClick();
        reminder.findViewById(R.id.r_start_time).performClick();
        Steps.pickTime(14, 0);
        reminder.findViewById(R.id.r_end_time).performClick();
        // An end at 9:00, before the 14:00 start, is refused with a snackbar, and the screen stays
        // open.
        Steps.pickTime(9, 0);
        Steps.save(reminder);
        assertEquals(reminder.getString(R.string.reminder_time_setting_error), Steps.snackbar(reminder));
        assertFalse(reminder.isFinishing());

        reminder.findViewById(R.id.r_end_time).performClick();
        Steps.pickTime(18, 0);
        Steps.type(reminder, R.id.t_time_span_value, "30");
        Host.tap(reminder.findViewById(R.id.ds_date_selector_item), reminder.getString(R.string.cal_sat));
        Host.tap(reminder.findViewById(R.id.ds_date_selector_item), reminder.getString(R.string.cal_sun));
        Steps.save(reminder);
        Steps.closed(reminder);
        SynchroData stored = DBController.getUserInfo();
        assertEquals(1, stored.getIsOpenRemind());
        assertEquals("14:00", stored.getRemindStartTime());
        assertEquals("18:00", stored.getRemindEndTime());
        assertEquals(30, stored.getRemindTimeInterval());
        // With only Saturday and Sunday chosen, the day string has 1 in its first two places and 0
        // in the rest.
        assertEquals("1100000", stored.getRemindSelectorDay());

        Steps.sync(home);
        byte[] frame = SimulatedBand.get().getSettings();
        // Read as a binary number, "1100000" is 0x60. The next three bytes are expected to be the
        // start hour, the end hour and the interval in minutes.
        assertEquals(0x60, frame[14]);
        assertEquals(14, frame[15]);
        assertEquals(18, frame[16]);
        assertEquals(30, frame[17]);
    }
}
