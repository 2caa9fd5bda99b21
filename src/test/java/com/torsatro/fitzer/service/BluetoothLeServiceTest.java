package com.torsatro.fitzer.service;

import android.os.Looper;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.event.EBLEService;
import com.torsatro.fitzer.event.EBLEService.BLEType;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.util.BlueToothInstruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A sync exchange with the band through the app's own service and EventBus, read as the app's parsers read it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

    private final List<EBLEService> events = new ArrayList<>();

    public void onEvent(EBLEService event) {
        events.add(event);
    }

    @Test
    public void syncGivesTheBandsTotalsAndHourRecords() {
        SimulatedBand band = SimulatedBand.get();
        band.addSteps(1500);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothLeService service = BaseApplication.getBluetoothLeService();
        EventBus.getDefault().register(this);
        try {
            service.connect(BLEType.SYNC_TIME, SimulatedBand.MAC);
            assertEquals(Arrays.asList(BLEType.ACTION_GATT_CONNECTED, BLEType.SYNC_TIME), exchange());

            // The clock format gets no reply: the one frame that follows is the totals.
            service.writeData(false, 7, BLEType.SYNC_TIME, BlueToothInstruction.setSyncTime());
            service.writeData(true, 2, BLEType.GET_DATA_ORDER, BlueToothInstruction.getDataOrder());
            assertEquals(Arrays.asList(BLEType.GET_DATA_ORDER), exchange());
            String[] totals = frame();
            assertEquals(band.getSteps(), Long.parseLong(totals[2] + totals[1], 16));
            assertEquals(band.getCalories(), Long.parseLong(totals[6] + totals[5], 16));
            assertEquals(band.getBattery(), Long.parseLong(totals[9], 16));

            byte[] settings = BlueToothInstruction.synchronousDataToBlueTooth(
                    BaseApplication.getInstance().getUserInfo());
            service.writeData(true, 5, BLEType.SYNC, settings);
            assertEquals(Arrays.asList(BLEType.SYNC), exchange());
            assertHour(0, frame(), band);
            assertArrayEquals(settings, band.getSettings());

            service.writeData(true, 8, BLEType.GET72HRS,
                    BlueToothInstruction.get72HoursData(new ArrayList<>(Arrays.asList(30))).get(0));
            assertEquals(Arrays.asList(BLEType.GET72HRS), exchange());
            assertHour(30, frame(), band);
        } finally {
            EventBus.getDefault().unregister(this);
            service.disconnectAndClose();
        }
    }

    /** The types of the events the band's replies gave once the main looper has run. */
    private List<BLEType> exchange() {
        events.clear();
        shadowOf(Looper.getMainLooper()).idle();
        List<BLEType> types = new ArrayList<>();
        for (EBLEService event : events) {
            types.add(event.getmType());
        }
        return types;
    }

    /** The last frame's tokens, found as ActionInfoFragment finds them; token 18 "0F" would mean no reading. */
    private String[] frame() {
        String data = events.get(events.size() - 1).getmData();
        String[] tokens = data.substring(data.indexOf("AA")).split(" ");
        assertEquals(20, tokens.length);
        assertNotEquals("0F", tokens[18]);
        return tokens;
    }

    /** An hour record as ActivityInterator stores it: hour k, steps and kcal low byte first, movement count. */
    private static void assertHour(int k, String[] record, SimulatedBand band) {
        int[] hour = band.getHour(k);
        assertEquals(k, Integer.parseInt(record[1], 16));
        assertEquals(hour[0], Integer.parseInt(record[3] + record[2], 16));
        assertEquals(hour[1], Integer.parseInt(record[5] + record[4], 16));
        assertEquals(hour[2], Integer.parseInt(record[6], 16));
        assertNotEquals("01", record[19]);
        assertNotEquals("BC", record[19]);
    }
}
