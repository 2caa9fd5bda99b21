/*
 * Logs out from Home's side menu and checks that Home finishes and Login opens. It also checks
 * that the profile and goal flags and the user id are cleared both in memory and in the
 * preferences, where -1 stands for no user.
 */
package com.torsatro.fitzer.activity;

import android.view.View;

import com.common.util.SharePreUtil;
import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.host.Host;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging out from Home's side menu. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutLandsOnLoginAndForgetsTheUser() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        View logout = home.findViewById(R.id.mrl_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertTrue(home.isFinishing());
        assertTrue(Host.follow() instanceof LoginActivity);
        SharePreUtil prefs = BaseApplication.getInstance().getSharePreUtil();
        // With false as the default, the check holds whether the key was removed or set to false.
        assertFalse(prefs.getBooleanPresByKey(Params.PROFILE_FILLED_KEY, false));
        assertFalse(prefs.getBooleanPresByKey(Params.GOAL_FILLED_KEY, false));
        assertEquals(-1L, (long) BaseApplication.getInstance().getmUserId());
        // A new process takes the user id from the preferences: none, so it starts at Login.
        assertEquals(-1L, prefs.getLongPresByKey(Params.USER_ID));
    }
}
