/*
 * Robolectric tests of the Google Fit screen copying hourly band records into FitnessStore, by
 * hand and automatically after a band sync. The first test syncs 600 steps from the band and adds
 * two earlier hours straight into the database. It then turns on steps, calories and distance,
 * syncs by hand, switches auto on and checks that the next band sync uploads by itself. The other
 * two tests cut the network before or after the steps switch and expect the matching error with
 * nothing stored. Expected uploads are compared as maps from hour start to value, so upload order
 * does not matter.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.fitness.FitnessStore;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Google Fit sync (Personal, Google Fit) by hand and after a band sync, into the Play-services stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitTest {

    @Test
    public void syncUploadsExactlyTheUnsentHoursAndMarksThemSent() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        SimulatedBand.get().addSteps(600);
        Steps.sync(home);
        // The band sync alone uploads nothing while no fitness type is switched on.
        assertTrue(FitnessStore.getDataPoints().isEmpty());
        // Hours that earlier band syncs stored: one already sent, one not.
        DBController.saveOrUpdate(hour(2, 900, 1));
        DBController.saveOrUpdate(hour(1, 400, 0));

        Activity personal = open(home, R.id.mrl_person);
        // Home stays covered while Personal and Google Fit are open, and is uncovered only after
        // both close, before the next band sync.
        Host.cover(home);
        final FitnessActivity fit = (FitnessActivity) open(personal, R.id.mrl_google_fit);
        fit.findViewById(R.id.btn_sync).performClick();
        Host.idle();
        // A sync with no type switched on is refused with this message.
        assertTrue(shows(fit, R.string.tt_not_selected_fitness_type));
        for (int id : new int[] {R.id.sb_steps, R.id.sb_calories, R.id.sb_distance}) {
            fit.findViewById(id).performClick();
        }
        assertTrue(BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.IS_OPEN_SYNC_DISTANCE));
        fit.findViewById(R.id.btn_sync).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The wait needs both the point count and the success text, so it cannot end on the count
        // alone.
        assertTrue(Host.idleUntil(() -> FitnessStore.getDataPoints().size() == 12
                && shows(fit, R.string.tt_synchronization_distance_successful)));
        assertFalse(progress.isShowing());
        // Only hours 1 and 0 appear: 400 and 600 steps, 16 and 24 kcal from the steps divided by
        // 25, and a distance of three quarters of the steps.
        assertEquals(points(1, 400f, 0, 600f), values(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS));
        assertEquals(points(1, 16f, 0, 24f), values(DataType.TYPE_CALORIES_EXPENDED, Field.FIELD_CALORIES));
        assertEquals(points(1, 300f, 0, 450f), values(DataType.TYPE_DISTANCE_DELTA, Field.FIELD_DISTANCE));
        // The current hour is still counting, so it stays unsent.
        assertEquals("111", flags(1));
        assertEquals("000", flags(0));

        fit.findViewById(R.id.sb_is_auto).performClick();
        Host.close(fit);
        Host.close(personal);
        Host.uncover(home);
        FitnessStore.clear();
        SimulatedBand.get().addSteps(200);
        Steps.sync(home);
        assertTrue(Host.idleUntil(() -> FitnessStore.getDataPoints().size() == 6));
        // Hour 0 now holds 600 plus 200 steps and is uploaded without a tap because auto is on.
        // Hour 1 was marked sent and is not repeated.
        assertEquals(points(0, 800f), values(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS));
    }

    @Test
    public void withoutNetworkTheSyncEndsWithTheError() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the app sees no connection from the start of the test.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        final FitnessActivity fit = (FitnessActivity) Steps.personal(home, R.id.mrl_google_fit);
        fit.findViewById(R.id.sb_steps).performClick();
        fit.findViewById(R.id.btn_sync).performClick();
        // The wait ends when the general synchronization error shows, and the progress dialog must
        // be gone by then.
        assertTrue(Host.idleUntil(() -> shows(fit, R.string.tt_synchronization_error)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(FitnessStore.getDataPoints().isEmpty());
    }

    @Test
    public void whenTheNetworkGoesAfterTheSignInTheSyncEndsWithTheError() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        final FitnessActivity fit = (FitnessActivity) Steps.personal(home, R.id.mrl_google_fit);
        fit.findViewById(R.id.sb_steps).performClick();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Here the network goes only after the steps switch is on, and the error shown is the
        // steps-specific one.
        shadowOf(network).setActiveNetworkInfo(null);
        fit.findViewById(R.id.btn_sync).performClick();
        assertTrue(Host.idleUntil(() -> shows(fit, R.string.tt_synchronization_step_error)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(FitnessStore.getDataPoints().isEmpty());
    }

    private static Activity open(Activity screen, int entry) throws Exception {
        screen.findViewById(entry).performClick();
        return Host.follow();
    }

    private static boolean shows(Activity screen, int text) {
        return Host.shows(screen.getWindow().getDecorView(), screen.getString(text));
    }

    /** The start of the hour k hours before this one. */
    private static Calendar start(int k) {
        Calendar hour = Calendar.getInstance();
        // Calendar.add rolls across midnight and month ends, so k hours back is right even near a
        // day boundary.
        hour.add(Calendar.HOUR_OF_DAY, -k);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        return hour;
    }

    /** The band's record of the hour k hours ago (kcal as the band counts them), with its sent flags. */
    private static HistoryRecordsOfEachHours hour(int k, int steps, int sent) {
        Calendar start = start(k);
        HistoryRecordsOfEachHours hour = new HistoryRecordsOfEachHours();
        hour.setUserId(BaseApplication.getInstance().getmUserId());
        hour.setMac(SimulatedBand.MAC);
        hour.setYear(start.get(Calendar.YEAR));
        // Calendar months count from 0, so one is added for the record's month.
        hour.setMonth(start.get(Calendar.MONTH) + 1);
        hour.setDay(start.get(Calendar.DAY_OF_MONTH));
        hour.setHour(start.get(Calendar.HOUR_OF_DAY));
        hour.setStep(steps);
        // Calories are steps divided by 25 with integer division; for example, 400 steps give 16.
        hour.setCalorie(steps / 25);
        hour.setStepIsUpdata(sent);
        hour.setCalorieIsUpdata(sent);
        hour.setDistanceIsUpdata(sent);
        return hour;
    }

    /** The stored sent flags of the hour k hours ago: steps, calories, distance. */
    private static String flags(int k) throws Exception {
        HistoryRecordsOfEachHours hour = Steps.storedHour(k);
        // Joins the three flags as digits, for example "111" when all three were marked sent.
        return "" + hour.getStepIsUpdata() + hour.getCalorieIsUpdata() + hour.getDistanceIsUpdata();
    }

    /** Hours ago and values, in pairs, as the start of each hour and the value uploaded for it. */
    private static Map<Long, Float> points(Object... hoursAndValues) {
        Map<Long, Float> points = new TreeMap<>();
        for (int i = 0; i < hoursAndValues.length; i += 2) {
            // The arguments alternate Integer hours ago and Float values, and any other types fail
            // the casts. For example, points(0, 800f) maps this hour's start to 800.
            points.put(start((Integer) hoursAndValues[i]).getTimeInMillis(), (Float) hoursAndValues[i + 1]);
        }
        return points;
    }

    /** The stored points of the type, by their start. */
    private static Map<Long, Float> values(DataType type, Field field) {
        Map<Long, Float> values = new TreeMap<>();
        for (DataPoint point : FitnessStore.getDataPoints()) {
            if (point.getDataType() == type) {
                // Step counts are integers in the data point, so they are read with asInt and
                // widened to float to match the other fields.
                values.put(point.getStartTime(TimeUnit.MILLISECONDS), field == Field.FIELD_STEPS
                        ? (float) point.getValue(field).asInt() : point.getValue(field).asFloat());
            }
        }
        return values;
    }
}
