/*
 * Robolectric tests of the way into the app: the splash screen, registering through Steps against
 * the local BackendServer, and logging in. Each test clicks and types on real screens, then lets
 * queued work run through Host until a toast, a new screen or a stored record shows the result.
 * Toasts are read from ShadowToast, so only the latest one counts.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;
import android.view.ViewGroup;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.host.BackendServer;
import com.torsatro.fitzer.host.Host;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start, register and log in, as a person does from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        Host.start(SplashActivity.class);
        // Three seconds of idle time lets the splash screen move on by itself; with no account
        // logged in, the next screen must be login.
        Host.idleFor(3000);
        assertTrue(Host.follow() instanceof LoginActivity);
    }

    @Test
    public void registerStoresTheAccountAndRefusesItTwice() throws Exception {
        Steps.register("walker");
        assertEquals("walker", BackendServer.user("walker").get("account"));
        Steps.register("walker");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tt_account_exist),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerReportsARefusalItHasNoMessageFor() throws Exception {
        // The app has no message for the backend's refusal of this long account, so it falls back
        // to the general request error.
        Steps.register("walker-with-a-long-account");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tt_request_err),
                ShadowToast.getTextOfLatestToast());
    }

    /** With the guest session's cookies kept, register and login go straight to a backend that is out of reach. */
    @Test
    public void registerAndLoginReportABackendOutOfReach() throws Exception {
        Steps.register("walker");
        BackendServer.stop();
        final String error = RuntimeEnvironment.getApplication().getString(R.string.tt_request_err);
        Steps.register("runner");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        LoginActivity login = Host.start(LoginActivity.class);
        // Clearing register's error toast means the wait below can only succeed on a toast that
        // comes from the login.
        ShadowToast.reset();
        Steps.type(login, R.id.met_account, "walker");
        Steps.type(login, R.id.met_pwd, Steps.PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(Host.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginOpensHomeOnlyWithTheRightPassword() throws Exception {
        final LoginActivity login = Host.start(LoginActivity.class);
        // With both fields empty, the account field gets the animation; once an account is typed,
        // the password field gets it instead.
        login.findViewById(R.id.bt_login).performClick();
        assertNotNull(login.findViewById(R.id.met_account).getAnimation());
        Steps.type(login, R.id.met_account, "walker");
        login.findViewById(R.id.bt_login).performClick();
        assertNotNull(login.findViewById(R.id.met_pwd).getAnimation());
        // A request would have brought the backend's session cookie by now.
        Thread.sleep(500);
        Host.idleFor(500);
        assertTrue(BaseApplication.getPersistentCookieStore().getCookies().isEmpty());

        Steps.register("walker");
        Steps.type(login, R.id.met_pwd, "wrong");
        ShadowToast.reset();
        login.findViewById(R.id.bt_login).performClick();
        // Any toast will do here: it marks the end of the wrong-password login, and its text is
        // not checked.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }));
        assertFalse(login.isFinishing());
        // A null from Host.follow means no new screen was started, so Home never opened.
        assertNull(Host.follow());

        Activity home = Steps.logIn(login, "walker", Steps.PASSWORD);
        assertTrue(home instanceof HomeActivity);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.tabmain_indicator)).getChildCount());
        assertNotNull(home.findViewById(R.id.mrl_person));
        // The backend keeps userId as some Number, so both sides are compared as long.
        assertEquals(((Number) BackendServer.user("walker").get("userId")).longValue(),
                (long) BaseApplication.getInstance().getmUserId());
    }
}
