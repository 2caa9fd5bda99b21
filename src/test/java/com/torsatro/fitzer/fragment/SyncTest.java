package com.torsatro.fitzer.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.activity.HomeActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.host.BackendServer;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;
import com.widget.lib.hellocharts.view.ColumnChartView;
import com.widget.lib.hellocharts.view.LineChartView;
import com.widget.lib.hellocharts.view.PieChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's refresh with the band bound: today's totals on Home, the hours stored, the history tabs reloaded. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void freshBackend() {
        BackendServer.reset();
    }

    @Test
    public void syncShowsTheBandsDayOnHomeAndInHistory() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        // Bound three hours ago: the sync back-fills the hours it has not stored yet.
        SynchroData user = BaseApplication.getInstance().getUserInfo();
        Calendar bound = Calendar.getInstance();
        bound.add(Calendar.HOUR_OF_DAY, -3);
        user.setBindingTime(bound.get(Calendar.YEAR) + "-" + (bound.get(Calendar.MONTH) + 1) + "-"
                + bound.get(Calendar.DAY_OF_MONTH) + " " + bound.get(Calendar.HOUR_OF_DAY));
        SimulatedBand band = SimulatedBand.get();
        band.addSteps(1234);
        band.sleep(5);
        Steps.sync(home);

        int steps = band.getSteps();
        double km = steps * user.getSetpDistan() * 1e-5;
        assertEquals(String.valueOf(steps), text(home.findViewById(R.id.currentStep)));
        assertEquals(String.valueOf(band.getCalories()), text(home.findViewById(R.id.tCalorie)));
        assertEquals(km, Double.parseDouble(text(home.findViewById(R.id.tDistance))), 0.01);
        assertEquals(band.getBattery() + "%", text(home.findViewById(R.id.tv_battery)));
        assertEquals((int) (km / (user.getStepTaget() * 0.1) * 100) + "%", text(home.findViewById(R.id.hasCompleted)));
        assertEquals(user.getStepTaget() & 0xFF, band.getSettings()[18] & 0xFF);

        Calendar now = Calendar.getInstance();
        List<HistoryRecordsOfEachHours> hour = DBController.getHistoryRecordsOfEachHours(SimulatedBand.MAC,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY));
        assertEquals(band.getHour(0)[0], (int) hour.get(0).getStep());
        assertEquals(band.getHour(0)[1], (int) hour.get(0).getCalorie());
        assertEquals(1L, (long) hour.get(0).getDeepSleep());
        assertEquals(4, DBController.getAllHistoryRecordsOfEachHours(SimulatedBand.MAC).size());

        assertEquals("1", text(home.findViewById(R.id.sleepTime)));
        for (int tab = 0; tab < 8; tab++) {
            View page = home.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.moretab_viewPager + ":" + tab).getView();
            assertEquals(tab < 4 ? String.valueOf(steps) : "1",
                    text(page.findViewById(tab < 4 ? R.id.tStep : R.id.tSleep)));
            Class<?> chart = tab < 4 ? LineChartView.class : tab == 4 ? PieChartView.class : ColumnChartView.class;
            assertTrue(chart.isInstance(((ViewGroup) page.findViewById(R.id.r_contailer)).getChildAt(0)));
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
