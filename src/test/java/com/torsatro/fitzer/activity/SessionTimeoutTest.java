/*
 * Makes the backend forget its sessions, then sends a request by saving My profile. The test
 * expects the app to finish every open screen from Home up, show the timeout toast and open Login.
 * It also expects the cookies and the user id to be dropped from memory and from the preferences.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.host.BackendServer;
import com.torsatro.fitzer.host.Host;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A request in a session the backend no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class SessionTimeoutTest {

    @Test
    public void anUnknownSessionLeadsToLogin() throws Exception {
        final HomeActivity home = Steps.atHome("walker");
        // The backend forgets its sessions.
        BackendServer.reset();
        home.findViewById(R.id.mrl_person).performClick();
        Activity personal = Host.follow();
        personal.findViewById(R.id.mrl_myfile).performClick();
        Activity profile = Host.follow();
        Steps.save(profile);
        // The failure comes back from the network, so the test idles until Home, below the other
        // two screens, is finishing.
        assertTrue(Host.idleUntil(home::isFinishing));
        assertEquals(home.getString(R.string.tt_request_time_out), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing() && personal.isFinishing());
        assertTrue(Host.follow() instanceof LoginActivity);
        // Both the static cookie store and the persistent one must be empty, so the next session
        // starts from a fresh login.
        assertNull(MyCookieStore.cookieStore);
        assertTrue(BaseApplication.getPersistentCookieStore().getCookies().isEmpty());
        assertEquals(-1L, BaseApplication.getInstance().getSharePreUtil().getLongPresByKey(Params.USER_ID));
        assertEquals(-1L, (long) BaseApplication.getInstance().getmUserId());
    }
}
