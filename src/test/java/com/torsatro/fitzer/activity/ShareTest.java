/*
 * Shares Home's screenshot to each of the five targets of the title bar's share control, in list
 * order. In each round the test expects the screenshot to be saved again as a PNG named after the
 * database. It also expects an ACTION_SEND intent carrying that file's URI.
 */
package com.torsatro.fitzer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing Home's screenshot to each target of the title bar's share control. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void eachTargetGetsTheSavedScreenshot() throws Exception {
        HomeActivity home = Steps.atHome("walker");
        File picture = new File(BaseApplication.getInstance().getmPic(), ConfigFile.getDbName() + ".png");
        // ShareSDK's platform, or the app's package for a direct share.
        String[] targets = {"Facebook", "com.instagram.android", "com.twitter.android", "Wechat", "WechatMoments"};
        for (int i = 0; i < targets.length; i++) {
            // The file is deleted before each round, so a non-empty file proves this share wrote
            // it. In the first round it may not exist yet, so a failed delete is allowed only
            // there.
            assertTrue(picture.delete() || i == 0);
            assertTrue(Host.tap(home.findViewById(R.id.tb_title_bar), home.getString(R.string.home_share)));
            Host.idle();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Direct shares arrive wrapped in a chooser whose inner intent names the target
            // package. The other targets carry the platform name in OnekeyShare's extra.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(targets[i], sent.getPackage());
            } else {
                assertEquals(targets[i], sent.getStringExtra(OnekeyShare.EXTRA_PLATFORM));
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(Uri.fromFile(picture), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(picture.length() > 0);
        }
    }
}
