package com.torsatro.fitzer.app;

import android.content.ComponentName;

import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.service.BluetoothLeService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in: what Android does around the app, under Robolectric. Robolectric creates this class in place of
 * BaseApplication (its "Test" + application name convention) for every test and for the start. Android hands a
 * bound service's real binder to the connection; Robolectric hands it null unless told, so this registers
 * BluetoothLeService's own binder before BaseApplication.onCreate binds it. A band is in the world: the simulated
 * band is installed first, with the adapter enabled, before the service looks the adapter up.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SimulatedBand.install(this);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
        super.onCreate();
    }
}
