/*
 * Robolectric tests of the Bound device screen, opened from Home's side menu after Steps.bindBand
 * has bound the band. The open helper taps the menu entry and follows to the screen. The unbind
 * helper confirms twice, with the second tap choosing to keep or delete the data, then waits until
 * the app's user info has no MAC. Checks then read the screen, Home, DBController and
 * BackendServer.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Bound device screen with the band bound: its details, rename, and unbind keeping or deleting the data. */
@RunWith(RobolectricTestRunner.class)
public class BoundDeviceTest {

    @Test
    public void renameStoresTheAliasAndShowsIt() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        BoundDeviceActivity bound = open(home);
        // The MAC field shows the has-device text rather than the address itself.
        assertEquals(bound.getString(R.string.s_device_has_device), text(bound, R.id.device_mac));
        assertEquals(SimulatedBand.get().getVersion(), text(bound, R.id.firmware_version));

        bound.findViewById(R.id.rename_device).performClick();
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCurrentFocus()).setText("Morning band");
        assertTrue(Host.tapInDialog(bound.getString(android.R.string.ok)));
        assertFalse(dialog.isShowing());
        assertEquals("Morning band", text(bound, R.id.device_name));
        assertEquals("Morning band", DBController.getDeviceAlias(SimulatedBand.MAC).getAlias());
        // A fresh Bound device screen shows the alias too, so the alias outlives the screen that
        // set it.
        assertEquals("Morning band", text(open(home), R.id.device_name));
    }

    @Test
    public void unbindKeepsOrDeletesTheBandsRecords() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        Steps.bindBand(home);
        // Syncing 800 steps leaves records on the band for both unbind choices to act on.
        SimulatedBand.get().addSteps(800);
        Steps.sync(home);
        unbind(home, R.string.s_device_delete_data_negative);
        // Keeping the data still clears Home's step count, battery and menu text, the backend's
        // MAC and the cached data; only the hourly history stays.
        assertEquals("0", text(home, R.id.currentStep));
        assertEquals("0%", text(home, R.id.tv_battery));
        assertEquals(home.getString(R.string.s_device_bound_title), text(home, R.id.tv_device));
        assertEquals("", BackendServer.user("walker").get("macAddress"));
        assertNull(DBController.getCacheData(SimulatedBand.MAC));
        assertFalse(DBController.getAllHistoryRecordsOfEachHours(SimulatedBand.MAC).isEmpty());

        // The band is bound and synced again, so deleting has hourly records to remove.
        Steps.bindBand(home);
        Steps.sync(home);
        unbind(home, R.string.s_device_delete_data_positive);
        assertEquals("0", text(home, R.id.currentStep));
        assertEquals(0, DBController.getAllHistoryRecordsOfEachHours(SimulatedBand.MAC).size());
    }

    /** Side menu, Bound device: the screen it opens. */
    private static BoundDeviceActivity open(HomeActivity home) throws Exception {
        home.findViewById(R.id.mrl_bound_device).performClick();
        return (BoundDeviceActivity) Host.follow();
    }

    /** Unbind, confirm, then keep or delete the data; returns once the band is no longer bound. */
    private static void unbind(HomeActivity home, int choice) throws Exception {
        BoundDeviceActivity bound = open(home);
        bound.findViewById(R.id.unbind_device).performClick();
        assertTrue(Host.tapInDialog(bound.getString(R.string.s_device_unbind_positive)));
        assertTrue(Host.tapInDialog(bound.getString(choice)));
        // Waits until the user info's MAC is empty, which is the point this helper treats as
        // unbound.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return BaseApplication.getInstance().getUserInfo().getMacAddress().isEmpty();
            }
        }));
        assertEquals(bound.getString(R.string.s_device_no_device), text(bound, R.id.device_mac));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
