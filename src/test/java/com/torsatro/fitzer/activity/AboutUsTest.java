/*
 * Robolectric test that logs in as "walker", taps About us in Home's menu and checks the version
 * line on the screen that opens.
 */
package com.torsatro.fitzer.activity;

import android.widget.TextView;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.host.Host;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** About us, from Home's menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void aboutUsShowsTheAppVersion() throws Exception {
        Steps.atHome("walker").findViewById(R.id.mrl_about_us).performClick();
        // The view is taken from the screen the click started, which Host.follow returns, so the
        // version is read from About us and not from Home.
        TextView version = (TextView) Host.follow().findViewById(R.id.tv_version);
        assertEquals("Version 1.0.0", version.getText().toString());
    }
}
