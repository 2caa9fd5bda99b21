/*
 * Robolectric tests of ECG recording and playback while SimulatedBand streams samples at a set
 * pulse. The measure helper taps the heart, waits until the recordings folder holds the expected
 * bytes, checks the rate and the trace, taps again to stop, and returns the one file listed in the
 * database. The first test feeds that file back through EcgNative to recover the pulse. The second
 * opens the file from History and checks play, pause and resume by comparing snapshots of the
 * graphic view's y array across idle time.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bltech.mobile.utils.EcgNative;
import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.ECGLink;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.widget.EcgGraphicView;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** ECG measurement, history and review, from Software with the band bound. */
@RunWith(RobolectricTestRunner.class)
public class EcgTest {

    @Test
    public void measurementSavesARecordingAtTheBandsPulse() throws Exception {
        Activity screen = Steps.atSoftware("heart", R.id.ecg);
        SimulatedBand.get().setPulse(66);
        // Twelve seconds at 250 samples a second, each the band's 8-bit sample times four.
        File file = measure(screen, 300);
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        // EcgNative writes the computed heart rate into rate[0], which is checked only after every
        // sample has been fed in.
        short[] rate = new short[2];
        EcgNative.EcgIni(50);
        while (in.available() > 0) {
            short sample = in.readShort();
            assertEquals(0, sample % 4);
            EcgNative.EcgInserData(sample);
            EcgNative.EcgProcessData(new short[500], rate);
        }
        in.close();
        // The recovered rate may differ from the band's 66 by up to 2.
        assertEquals(66, rate[0], 2);
    }

    @Test
    public void historyOpensTheReviewWhichPlaysPausesAndResumes() throws Exception {
        Activity screen = Steps.atSoftware("heart", R.id.ecg);
        SimulatedBand.get().setPulse(80);
        measure(screen, 500);
        Host.tap(screen.findViewById(R.id.tabmain_indicator), screen.getString(R.string.bar_history));
        Host.idleFor(1000);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listView);
        // One measurement makes the first group's count 1. Clicking the group expands it, and its
        // recording then becomes the list's second row.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_test_times)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idleFor(1000);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity review = Host.follow();
        assertTrue(review instanceof ECGHistoryReviewActivity);

        View play = review.findViewById(R.id.btn_play);
        TextView rate = (TextView) review.findViewById(R.id.text_ecg_val_1);
        EcgGraphicView trace = (EcgGraphicView) review.findViewById(R.id.ecg_graphic_View);
        play.performClick();
        Host.idleFor(4000);
        assertEquals(80, Integer.parseInt(rate.getText().toString()), 2);
        assertTrue(swing(trace) > 40);
        float[] shown = trace.y.clone();
        Host.idleFor(1000);
        assertFalse(Arrays.equals(shown, trace.y));

        // Paused and played again at once: one loop plays on, a second of trace a second.
        play.performClick();
        play.performClick();
        // Twenty 100 ms checks cover the two seconds. Exactly two moves means one loop drawing
        // once a second; two loops would move the trace more often.
        assertEquals(2, moves(trace, 2000));

        // Away from the app while playing, and back: the trace holds until play is tapped again.
        Host.cover(review);
        Host.idleFor(1000);
        float[] held = trace.y.clone();
        Host.uncover(review);
        Host.idleFor(2000);
        assertTrue(Arrays.equals(held, trace.y));
        play.performClick();
        Host.idleFor(1000);
        assertFalse(Arrays.equals(held, trace.y));
    }

    /**
     * Taps the heart, lets the band stream so many frames (25 a second, ten samples each) while the rate and the
     * trace show, taps again: the recording's file.
     */
    private static File measure(Activity screen, int frames) throws Exception {
        TextView tips = (TextView) screen.findViewById(R.id.tv_heart_tips);
        File folder = new File(BaseApplication.getInstance().getmECGPath());
        View heart = screen.findViewById(R.id.iv_heart);
        heart.performClick();
        // Each pass idles for 40 ms, the time of one frame, and the loop allows twice as many
        // passes as there are frames before it gives up. For example, 300 frames need 6000 bytes,
        // which is 3000 two-byte samples, and may take up to 600 passes.
        for (int i = 0; i < 2 * frames && recorded(folder) < 2 * 10 * frames; i++) {
            Host.idleFor(40);
        }
        assertEquals(2 * 10 * frames, recorded(folder));
        assertEquals(SimulatedBand.get().getPulse() + "Bpm", tips.getText().toString());
        // The trace is drawn off the main thread.
        final EcgGraphicView trace = (EcgGraphicView) screen.findViewById(R.id.ecg_graphic_View);
        // Waits until the trace spans more than 40 pixels, so a flat line does not pass.
        assertTrue(Host.idleUntil(() -> swing(trace) > 40));
        heart.performClick();
        Host.idle();
        List<ECGLink> links = DBController.getECGLinkList(SimulatedBand.MAC);
        assertEquals(1, links.size());
        return new File(folder, links.get(0).getFileName());
    }

    /** How many times the trace moves in so many milliseconds. */
    private static int moves(EcgGraphicView trace, long millis) {
        int moves = 0;
        // Takes one snapshot every 100 ms and counts a move when the next one differs, so several
        // changes within one step count only once.
        for (long t = 0; t < millis; t += 100) {
            float[] shown = trace.y.clone();
            Host.idleFor(100);
            moves += Arrays.equals(shown, trace.y) ? 0 : 1;
        }
        return moves;
    }

    /** Bytes in the recordings' folder. */
    private static long recorded(File folder) {
        long bytes = 0;
        // Every file in the folder is counted, so the expected byte total holds only while the
        // folder holds this one recording.
        for (File file : folder.listFiles()) {
            bytes += file.length();
        }
        return bytes;
    }

    /** How far the trace swings up and down on the view, in pixels. */
    private static float swing(EcgGraphicView trace) {
        float low = Float.MAX_VALUE;
        // high starts at -Float.MAX_VALUE rather than Float.MIN_VALUE, which is the smallest
        // positive float. An empty y array gives negative infinity, which fails any swing check.
        float high = -Float.MAX_VALUE;
        for (float y : trace.y) {
            low = Math.min(low, y);
            high = Math.max(high, y);
        }
        return high - low;
    }
}
