/*
 * Drives Software's heart-rate screen against the simulated band and checks each recording from
 * measurement to deletion. measure starts a recording, feeds one pulse per reading, stops it and
 * returns the file named by the single HeartLink row for the band's MAC. history opens the history
 * tab and expands the day's group, whose header is child 0 and whose recording row is child 1.
 * Each test relies on an empty heart-rate folder at the start, because measure waits for exactly
 * one file there.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.common.util.lang.DateUtil;
import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HeartLink;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Heart-rate measurement, history, review and delete, from Software with the band bound. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {

    @Test
    public void measurementSavesTheBandsPulse() throws Exception {
        Activity screen = Steps.atSoftware("pulse", R.id.heart_rate);
        int[] pulses = {72, 75, 75, 81, 78};
        // Five pulses give five readings of two bytes each, so the file holds ten bytes and the
        // screen shows the last pulse, 78.
        File file = measure(screen, pulses);
        assertEquals("78", text(screen, R.id.text_ecg_val_1));
        assertEquals(screen.getString(R.string.hr_start), text(screen, R.id.tv_heart_tips));
        // The file holds only the readings, in order, each a big-endian short as DataInputStream
        // reads it.
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        for (int pulse : pulses) {
            assertEquals(pulse, in.readShort());
        }
        assertEquals(0, in.available());
        in.close();
        // The second tap closed the link: the band streams no more.
        Host.idleFor(3000);
        // The file is still ten bytes after three more seconds, so nothing was appended once the
        // link closed.
        assertEquals(2 * pulses.length, file.length());
    }

    @Test
    public void historyListsTheRecordingAndReviewPlaysIt() throws Exception {
        Activity screen = Steps.atSoftware("pulse", R.id.heart_rate);
        measure(screen, 70, 70, 80, 80);
        ExpandableListView list = history(screen);
        // The group header shows today's date and a count of one recording.
        assertEquals(DateUtil.format(new Date(), "yyyy-MM-dd"), text(list.getChildAt(0), R.id.textTitle));
        assertEquals("1", text(list.getChildAt(0), R.id.tv_test_times));

        // Row 1 is the recording just made, and a click on it opens its review.
        list.getChildAt(1).findViewById(R.id.rl_container).performClick();
        Activity review = Host.follow();
        assertTrue(review instanceof HeartRateHistoryReviewActivity);
        // One reading a second from half a second on, then the average.
        Host.idleFor(1600);
        // At 1.6 s the second reading, taken at 1.5 s, shows 70.
        assertEquals("70.0", text(review, R.id.tv_heart_tips_1));
        assertEquals(review.getString(R.string.hr_stand), text(review, R.id.tv_heart_type));
        // At 3.6 s the fourth reading shows 80.
        Host.idleFor(2000);
        assertEquals("80.0", text(review, R.id.tv_heart_tips_1));
        // At 4.6 s the average replaces the readings: (70 + 70 + 80 + 80) / 4 = 75.0.
        Host.idleFor(1000);
        assertEquals("75.0", text(review, R.id.tv_heart_tips_1));

        // Back before the end: the playback ends with the screen.
        list.getChildAt(1).findViewById(R.id.rl_container).performClick();
        review = Host.follow();
        // After 0.6 s only the first reading, 70, has been shown. If playback went on after back,
        // three seconds later the screen would show 80 or the average.
        Host.idleFor(600);
        review.onBackPressed();
        Host.close(review);
        Host.idleFor(3000);
        assertEquals("70.0", text(review, R.id.tv_heart_tips_1));
    }

    @Test
    public void deleteRemovesTheRowAndItsFile() throws Exception {
        Activity screen = Steps.atSoftware("pulse", R.id.heart_rate);
        File file = measure(screen, 72, 72);
        assertTrue(file.exists());
        ExpandableListView list = history(screen);
        // A long click asks before deleting, and the positive button confirms.
        list.getChildAt(1).findViewById(R.id.rl_container).performLongClick();
        assertTrue(Host.tapInDialog(screen.getString(R.string.s_device_delete_data_positive)));
        Host.idleFor(1000);
        assertTrue(DBController.getheartLinkList(SimulatedBand.MAC).isEmpty());
        assertFalse(file.exists());
        // The day's group stays in the list with its count down to zero.
        assertEquals("0", text(list.getChildAt(0), R.id.tv_test_times));
    }

    @Test
    public void softwareWithoutABandOnlySaysSo() throws Exception {
        HomeActivity home = Steps.atHome("nobody");
        home.findViewById(R.id.mrl_software).performClick();
        Activity software = Host.follow();
        // Both heart rate and ECG are tried, neither opens a screen, and Software shows that no
        // band is bound.
        software.findViewById(R.id.heart_rate).performClick();
        software.findViewById(R.id.ecg).performClick();
        Host.idleFor(500);
        assertNull(Host.follow());
        assertTrue(Host.shows(software.getWindow().getDecorView(), software.getString(R.string.not_bind_devices)));
    }

    /**
     * Taps the heart, lets the band's pulse be each of these in turn for one reading, taps again: the recording's
     * file.
     */
    private static File measure(Activity screen, int... pulses) throws Exception {
        final File folder = new File(BaseApplication.getInstance().getmHeartRatePath());
        View heart = screen.findViewById(R.id.iv_heart);
        // The first tap starts the recording, and the tips text reads hr_end until the second tap
        // stops it.
        heart.performClick();
        for (int i = 0; i < pulses.length; i++) {
            SimulatedBand.get().setPulse(pulses[i]);
            // readings is a final copy for the Callable. After the third pulse it waits for one
            // file of 6 bytes, so each pulse is stored before the next is set.
            final int readings = i + 1;
            assertTrue(Host.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    File[] files = folder.listFiles();
                    return files.length == 1 && files[0].length() == 2 * readings;
                }
            }));
        }
        assertEquals(screen.getString(R.string.hr_end), text(screen, R.id.tv_heart_tips));
        heart.performClick();
        Host.idle();
        // Exactly one HeartLink row must exist, and the file name comes from that row rather than
        // from the folder listing.
        List<HeartLink> links = DBController.getheartLinkList(SimulatedBand.MAC);
        assertEquals(1, links.size());
        return new File(folder, links.get(0).getFileName());
    }

    /** The history tab with the day's group opened. */
    private static ExpandableListView history(Activity screen) {
        // The tab is chosen by its label within the indicator view.
        Host.tap(screen.findViewById(R.id.tabmain_indicator), screen.getString(R.string.bar_history));
        Host.idleFor(1000);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listView);
        // Position 0 is the day's group, and clicking it expands the recording rows beneath it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idleFor(1000);
        return list;
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
