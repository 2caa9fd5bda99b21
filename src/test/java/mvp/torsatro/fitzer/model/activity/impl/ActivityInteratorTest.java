package mvp.torsatro.fitzer.model.activity.impl;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.host.SimulatedBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mvp.torsatro.fitzer.model.activity.IActivityRequestCallBack;

import static org.junit.Assert.assertEquals;

/** The band's hour records as stored, and the hours a sync asks the band for again. */
@RunWith(RobolectricTestRunner.class)
public class ActivityInteratorTest {

    private final ActivityInterator interator = new ActivityInterator();

    @Before
    public void boundThirtyHoursAgo() throws Exception {
        Steps.clearOfHourTurn();
        BaseApplication.getInstance().setUserId(7L);
        SynchroData user = BaseApplication.getInstance().getUserInfo();
        user.setUserId(7L);
        user.setMacAddress(SimulatedBand.MAC);
        Steps.boundHoursAgo(30);
    }

    @Test
    public void movementCountMarksDeepOrLightSleepAndFeKeepsTheLastMark() throws Exception {
        String[] movements = {"09", "FE", "0A", "FD", "FF"};
        long[][] deepLight = {{1, 0}, {1, 0}, {0, 1}, {0, 1}, {0, 0}};
        for (int i = 0; i < movements.length; i++) {
            interator.syncDataHandle(record(0, movements[i]));
            HistoryRecordsOfEachHours hour = Steps.storedHour(0);
            assertEquals(movements[i], deepLight[i][0], (long) hour.getDeepSleep());
            assertEquals(movements[i], deepLight[i][1], (long) hour.getLightSleep());
        }
    }

    @Test
    public void backFillAsksForEachHourSinceBindingThatIsNotStored() {
        for (int k : new int[] {0, 1, 25}) {
            interator.syncDataHandle(record(k, "FF"));
        }
        final List<Integer> asked = new ArrayList<>();
        interator.historyDataTransform(new IActivityRequestCallBack() {
            @Override
            public void send72Hrs(boolean flag, ArrayList<Integer> hours) {
                asked.addAll(hours);
            }
        });
        List<Integer> missing = new ArrayList<>();
        for (int k = 2; k <= 30; k++) {
            if (k != 25) {
                missing.add(k);
            }
        }
        assertEquals(missing, asked);
    }

    /** An hour record frame as the band sends it: k hours ago, 528 steps, 21 kcal, the movement count. */
    private static String[] record(int k, String movement) {
        return String.format("AA %02X 10 02 15 00 %s 00 00 00 00 00 00 00 00 00 00 00 00 00", k, movement).split(" ");
    }
}
