/*
 * Robolectric test of the smart alarm from end to end: the profile's time format, the alarm
 * screen's inputs, the row that DBController stores and the settings frame that SimulatedBand
 * receives. The profile and alarm screens are each saved and closed before the next step.
 * Steps.sync runs after the save, so the frame carries the new alarm.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;
import android.widget.TextView;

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

/** Smart alarm, from Home's menu → Personal, and the band that receives it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * With 12-hour time chosen in the profile: on, 6:45 pm from the picker, every 20 minutes, Monday and Friday;
     * stored, and packed into the settings frame the band receives at Home's next refresh. Reopened, it shows the
     * stored time; 12:30 am is stored as 00:30.
     */
    @Test
    public void alarmIsStoredAndSentToTheBand() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        Activity profile = Steps.personal(home, R.id.mrl_myfile);
        Steps.choose(profile, R.id.rl_time, 1);
        Steps.save(profile);
        Steps.closed(profile);

        Activity alarm = Steps.personal(home, R.id.mrl_smart_alarm);
        // A short idle lets the newly opened screen finish its posted work before it is tapped.
        Host.idleFor(100);
        alarm.findViewById(R.id.sb_reminder).performClick();
        alarm.findViewById(R.id.r_start_time).performClick();
        Steps.pickTime(18, 45);
        // The picker takes 24-hour values, yet the screen shows 12-hour text because of the
        // profile choice above.
        assertEquals("06:45pm", ((TextView) alarm.findViewById(R.id.t_start_time_value)).getText().toString());
        Steps.type(alarm, R.id.t_time_span_value, "20");
        Host.tap(alarm.findViewById(R.id.ds_date_selector_item), alarm.getString(R.string.cal_mon));
        Host.tap(alarm.findViewById(R.id.ds_date_selector_item), alarm.getString(R.string.cal_fri));
        Steps.save(alarm);
        Steps.closed(alarm);
        SynchroData stored = DBController.getUserInfo();
        assertEquals(1, stored.getIsOpenClock());
        assertEquals("18:45", stored.getClockStartTime());
        assertEquals(20, stored.getClockTimeInterval());
        // The stored time stays in 24-hour form whatever the display format.
        assertEquals("0010001", stored.getClockSelectorDay());

        Steps.sync(home);
        byte[] frame = SimulatedBand.get().getSettings();
        // Bytes 11 to 13 of the frame carry the stored hour, minute and interval as they are: 18,
        // 45 and 20.
        assertEquals(0x11, frame[10]);
        assertEquals(18, frame[11]);
        assertEquals(45, frame[12]);
        assertEquals(20, frame[13]);

        alarm = Steps.personal(home, R.id.mrl_smart_alarm);
        Host.idleFor(100);
        assertEquals("06:45pm", ((TextView) alarm.findViewById(R.id.t_start_time_value)).getText().toString());
        alarm.findViewById(R.id.r_start_time).performClick();
        Steps.pickTime(0, 30);
        Steps.save(alarm);
        Steps.closed(alarm);
        // Midnight's hour is stored as 00, not as the 12 that the 12-hour display would show.
        assertEquals("00:30", DBController.getUserInfo().getClockStartTime());
    }
}
