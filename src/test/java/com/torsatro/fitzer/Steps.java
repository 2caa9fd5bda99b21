package com.torsatro.fitzer;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torsatro.fitzer.activity.HomeActivity;
import com.torsatro.fitzer.activity.LoginActivity;
import com.torsatro.fitzer.host.Host;
import com.torsatro.keefit.R;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** What a person does on the account screens, shared by the jobs' tests. */
public class Steps {

    public static final String PASSWORD = "secret1";

    /** Registers the account from the Login screen's register control; returns once the app answers. */
    public static void register(String account) throws Exception {
        Host.start(LoginActivity.class).findViewById(R.id.tv_register).performClick();
        Activity register = Host.follow();
        type(register, R.id.met_account, account);
        type(register, R.id.met_pwd, PASSWORD);
        type(register, R.id.met_config_pwd, PASSWORD);
        type(register, R.id.met_phone, "555" + account.hashCode());
        type(register, R.id.met_email, account + "@example.org");
        type(register, R.id.met_nike_name, account);
        ShadowToast.reset();
        register.findViewById(R.id.bt_register).performClick();
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }));
    }

    /** Logs in with the password on the Login screen and returns the screen that opens after it. */
    public static Activity logIn(final LoginActivity login, String account, String password) throws Exception {
        type(login, R.id.met_account, account);
        type(login, R.id.met_pwd, password);
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        }));
        return Host.follow();
    }

    /** A new account, registered and logged in: its Home screen. */
    public static HomeActivity atHome(String account) throws Exception {
        register(account);
        return (HomeActivity) logIn(Host.start(LoginActivity.class), account, PASSWORD);
    }

    /**
     * From Home: side menu, Bound device, Scan, the band in the list, confirm; returns once the scan screen has
     * finished binding and closed.
     */
    public static void bindBand(HomeActivity home) throws Exception {
        home.findViewById(R.id.mrl_bound_device).performClick();
        Activity bound = Host.follow();
        Host.tap(bound.findViewById(R.id.bound_device_title_bar), bound.getString(R.string.s_device_scan_text));
        final Activity scan = Host.follow();
        final ListView list = (ListView) scan.findViewById(R.id.listview);
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        }));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(Host.tapInDialog(scan.getString(R.string.dl_confirm)));
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return scan.isFinishing();
            }
        }));
        // Android destroys a finished screen (the scan screen then lets Home take the band's replies again);
        // Robolectric leaves that to the test.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(scan);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * A new account with the band bound, once Home's first sync with it has ended (its refresh control is
     * enabled again): the Software screen, opened from the side menu.
     */
    public static Activity atSoftware(String account) throws Exception {
        HomeActivity home = atHome(account);
        bindBand(home);
        final View refresh = home.findViewById(R.id.refresh);
        Host.idleFor(1500);
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return refresh.isEnabled();
            }
        }));
        home.findViewById(R.id.mrl_software).performClick();
        return Host.follow();
    }
}
