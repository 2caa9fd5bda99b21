package com.torsatro.fitzer.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.host.BackendServer;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Binding the band from Home's refresh with none bound: scan, choose, confirm, the success dialog, back Home. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    @Test
    public void refreshWithNoBandScansAndBindsTheChosenBand() throws Exception {
        SimulatedBand.get().setVersion(1, 2, 10);
        HomeActivity home = Steps.atHome("walker");
        assertEquals(home.getString(R.string.s_device_bound_title), menuEntry(home));
        home.findViewById(R.id.refresh).performClick();
        DeviceScanActivity scan = (DeviceScanActivity) Host.follow();
        final ListView list = (ListView) scan.findViewById(R.id.listview);
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 1;
            }
        }));
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals(SimulatedBand.NAME, row.getText().toString());

        list.performItemClick(row, 0, 0);
        assertTrue(Host.tapInDialog(scan.getString(R.string.dl_confirm)));
        final String bound = scan.getString(R.string.dl_bind_success);
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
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
        Steps.syncEnded(home);
    }

    private static String menuEntry(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tv_device)).getText().toString();
    }
}
