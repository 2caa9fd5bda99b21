/*
 * Robolectric tests of binding the band from Home when none is bound. The scan helper taps
 * refresh, follows to the scan screen and waits until the simulated band is its one row; each test
 * then taps that row and confirms in a dialog. The first test follows the bind into the local
 * database, the app's user info, the backend and Home's menu text. The second leaves Home at once
 * and checks that no Bluetooth connection is left open.
 */
package com.torsatro.fitzer.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.host.BackendServer;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.service.BLEServiceHelper;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Binding the band from Home's refresh with none bound: scan, choose, confirm, the success dialog, back Home; and
 * leaving the app as the bind ends.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    @Test
    public void refreshWithNoBandScansAndBindsTheChosenBand() throws Exception {
        // The version set here must reach the user info as "1.2.10" once the bind is done.
        SimulatedBand.get().setVersion(1, 2, 10);
        HomeActivity home = Steps.atHome("walker");
        // With no band bound, the menu entry reads as the bind title; after the bind it reads as
        // unbind.
        assertEquals(home.getString(R.string.s_device_bound_title), menuEntry(home));
        DeviceScanActivity scan = scan(home);
        ListView list = (ListView) scan.findViewById(R.id.listview);
        // The row is built straight from the adapter, so its text can be checked without waiting
        // for the list to lay out its children.
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals(SimulatedBand.NAME, row.getText().toString());

        list.performItemClick(row, 0, 0);
        assertTrue(Host.tapInDialog(scan.getString(R.string.dl_confirm)));
        final String bound = scan.getString(R.string.dl_bind_success);
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the latest dialog's views until the success text shows, because that
                // dialog appears only after the confirm has been handled.
                return Host.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bound);
            }
        }));
        assertTrue(Host.tapInDialog("OK"));
        Steps.closed(scan);
        Host.close(scan);

        assertEquals(SimulatedBand.MAC, DBController.getUserInfo().getMacAddress());
        assertEquals("1.2.10", BaseApplication.getInstance().getUserInfo().getDeviceVersion());
        assertEquals(SimulatedBand.MAC, BackendServer.user("walker").get("macAddress"));
        assertEquals(home.getString(R.string.s_device_unbind_device), menuEntry(home));
        // The bind is followed by a sync, which is left to end here before the test ends.
        Steps.syncEnded(home);
    }

    @Test
    public void leavingTheAppAsTheBindEndsLeavesTheBandAlone() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        DeviceScanActivity scan = scan(home);
        ListView list = (ListView) scan.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(Host.tapInDialog(scan.getString(R.string.dl_confirm)));
        Steps.closed(scan);
        Host.close(scan);
        // Back from Home before the sync that follows a bind has begun, and past that sync's time-out.
        home.onBackPressed();
        Host.close(home);
        Host.idleFor(30000);
        // A null GATT after the 30-second idle shows that no band connection was left open once
        // Home had gone.
        assertNull(BLEServiceHelper.getInstance().getService().getBluetoothGatt());
    }

    /** Home's refresh with no band bound: the scan screen, once it lists the band. */
    private static DeviceScanActivity scan(HomeActivity home) throws Exception {
        home.findViewById(R.id.refresh).performClick();
        DeviceScanActivity scan = (DeviceScanActivity) Host.follow();
        final ListView list = (ListView) scan.findViewById(R.id.listview);
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 1;
            }
        }));
        return scan;
    }

    private static String menuEntry(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tv_device)).getText().toString();
    }
}
