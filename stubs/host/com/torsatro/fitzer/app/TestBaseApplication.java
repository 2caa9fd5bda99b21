package com.torsatro.fitzer.app;

import android.content.ComponentName;

import com.common.util.ActivityManager;
import com.common.util.SharePreUtil;
import com.google.android.gms.fitness.FitnessStore;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.host.BackendServer;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in: what Android does around the app, under Robolectric. Robolectric creates this class in place of
 * BaseApplication (its "Test" + application name convention) for every test and for the start. Android hands a
 * bound service's real binder to the connection; Robolectric hands it null unless told, so this registers
 * BluetoothLeService's own binder before BaseApplication.onCreate binds it. A band is in the world: the simulated
 * band is installed first, with the adapter enabled, before the service looks the adapter up; and the backend runs
 * on this machine, where config.properties points the app. Each test is a new process for the app, which starts
 * with its singletons empty, in a world of its own: no account on the backend, nothing in the fitness cloud.
 * Robolectric keeps one class loader for many tests, so they are emptied here. As on Android, a view animation
 * runs as the view draws: Robolectric would run it frame after frame, each moving the main looper's clock, and an
 * animation started again by every reading would never let the looper idle.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            BackendServer.start();
            BackendServer.reset();
            FitnessStore.clear();
            freshProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ShadowView.setUseRealViewAnimations(true);
        SimulatedBand.install(this);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
        super.onCreate();
    }

    private static void freshProcess() throws Exception {
        clear(SharePreUtil.class, "instance");
        clear(BaseApplication.class, "persistentCookieStore");
        clear(EventBus.class, "defaultInstance");
        clear(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager");
        MyCookieStore.tToken = null;
        ((List<?>) field(ActivityManager.class, "mActivities").get(ActivityManager.getInstance())).clear();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        field(owner, name).set(null, null);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
