/*
 * Drives Home's refresh with the simulated band bound and compares what the app shows and stores
 * with the band's own counters. The first test checks Home's totals, the settings frame sent back
 * to the band, the back-filled hourly rows and all eight history tabs. The second recreates Home
 * after a switch to imperial units and checks the tabs the system restored. history walks the tabs
 * through page, which finds each pager fragment by the tag its adapter gives it.
 */
package com.torsatro.fitzer.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.activity.HomeActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;
import com.widget.lib.hellocharts.view.ColumnChartView;
import com.widget.lib.hellocharts.view.LineChartView;
import com.widget.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's refresh with the band bound: today's totals on Home, the hours stored, the history tabs reloaded. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void syncShowsTheBandsDayOnHomeAndInHistory() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        // Bound three hours ago: the sync back-fills the hours it has not stored yet.
        Steps.boundHoursAgo(3);
        SynchroData user = BaseApplication.getInstance().getUserInfo();
        SimulatedBand band = SimulatedBand.get();
        band.addSteps(1234);
        band.sleep(5);
        Steps.sync(home);

        int steps = band.getSteps();
        // Distance in km is steps × stride in cm × 1e-5. For example, 1234 steps at 75 cm give
        // 0.9255 km.
        double km = steps * user.getSetpDistan() * 1e-5;
        assertEquals(String.valueOf(steps), text(home.findViewById(R.id.currentStep)));
        assertEquals(String.valueOf(band.getCalories()), text(home.findViewById(R.id.tCalorie)));
        assertEquals(km, Double.parseDouble(text(home.findViewById(R.id.tDistance))), 0.01);
        assertEquals(band.getBattery() + "%", text(home.findViewById(R.id.tv_battery)));
        // stepTaget is in tenths of a km, so completion is km / (stepTaget × 0.1) as a truncated
        // percentage. For example, 0.9255 km against 90 gives 10%.
        assertEquals((int) (km / (user.getStepTaget() * 0.1) * 100) + "%", text(home.findViewById(R.id.hasCompleted)));
        // Byte 18 of the settings frame holds the goal's low byte, and both sides are masked so
        // they compare as unsigned.
        assertEquals(user.getStepTaget() & 0xFF, band.getSettings()[18] & 0xFF);

        // Hour 0's first two values on the band are its steps and calories.
        HistoryRecordsOfEachHours hour = Steps.storedHour(0);
        assertEquals(band.getHour(0)[0], (int) hour.getStep());
        assertEquals(band.getHour(0)[1], (int) hour.getCalorie());
        assertEquals(1L, (long) hour.getDeepSleep());
        // Three hours since binding plus the current one make four hourly rows.
        assertEquals(4, DBController.getAllHistoryRecordsOfEachHours(SimulatedBand.MAC).size());

        // Home shows the one hour of deep sleep as "1".
        assertEquals("1", text(home.findViewById(R.id.sleepTime)));
        history(home, steps);
    }

    /**
     * After My profile switched to imperial units and Home was recreated (as after a configuration change or a
     * process restore), the sync fills each history tab the system restored, its distance in miles.
     */
    @Test
    public void aRecreatedHomeShowsTheSyncInEachHistoryTabInMiles() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        Activity profile = Steps.personal(home, R.id.mrl_myfile);
        Steps.type(profile, R.id.met_height, "180");
        Steps.type(profile, R.id.met_weight, "70");
        profile.findViewById(R.id.rg2_rb2).performClick();
        Steps.save(profile);
        Steps.closed(profile);
        // Home opened anew, through a controller that can recreate it.
        Host.close(home);
        // setup runs the activity through create, start and resume. recreate then destroys and
        // rebuilds it, so the tab fragments come back from saved state rather than from a fresh
        // adapter.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.recreate();
        home = controller.get();
        SimulatedBand band = SimulatedBand.get();
        band.addSteps(1234);
        band.sleep(5);
        Steps.sync(home);

        history(home, band.getSteps());
        // Miles are km × 0.62, so 0.9255 km would show as about 0.57.
        double miles = band.getSteps() * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1e-5 * 0.62;
        assertEquals(miles, Double.parseDouble(text(page(home, 0).findViewById(R.id.tDistance))), 0.01);
    }

    /** Each history tab: the synced steps or the hour of sleep, and its chart. */
    private static void history(HomeActivity home, int steps) {
        // Tabs 0 to 3 show steps with a line chart. Tab 4 shows sleep with a pie chart, and tabs 5
        // to 7 show sleep with column charts.
        for (int tab = 0; tab < 8; tab++) {
            View page = page(home, tab);
            assertEquals(tab < 4 ? String.valueOf(steps) : "1",
                    text(page.findViewById(tab < 4 ? R.id.tStep : R.id.tSleep)));
            Class<?> chart = tab < 4 ? LineChartView.class : tab == 4 ? PieChartView.class : ColumnChartView.class;
            assertTrue(chart.isInstance(((ViewGroup) page.findViewById(R.id.r_contailer)).getChildAt(0)));
        }
    }

    private static View page(HomeActivity home, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The tag
        // finds the page whether the fragment was created by the adapter or restored by the
        // system.
        return home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.moretab_viewPager + ":" + tab).getView();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
