/*
 * Exercises My profile through its form. The first test walks the refusals one field at a time,
 * each followed by a save. It then saves with the backend stopped, and finally makes a full save
 * whose values are read back from the backend, the database and the preferences. The second test
 * checks the metric and imperial conversions on the form and that stored values stay in cm and kg.
 * keys sends real key events so that the field's input type filters them, which setText would not.
 */
package com.torsatro.fitzer.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.common.util.SharePreUtil;
import com.torsatro.fitzer.Steps;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.host.BackendServer;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, from Home's menu → Personal: the form's checks, the save and the unit switch. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * A blank or out-of-range field (a decimal weight too) is refused as the screen shows it, and a save with the
     * backend out of reach shows the error and keeps the form; then the nickname, sex, body, 12 hours and German go
     * to the backend, the database and the preferences, and the app restarts at Splash in German.
     */
    @Test
    public void saveRefusesBadFieldsThenStoresTheProfile() throws Exception {
        Activity profile = Steps.personal(Steps.atHome("walker"), R.id.mrl_myfile);
        profile.findViewById(R.id.r_rename).performClick();
        Host.idle();
        ((EditText) ShadowDialog.getLatestDialog().getCurrentFocus()).setText("Walker W");
        assertTrue(Host.tapInDialog(profile.getString(android.R.string.ok)));
        // rb2 is the sex choice that the backend and the database later hold as 0.
        profile.findViewById(R.id.rb2).performClick();

        // An empty age is refused without a snackbar, and the field gets an animation instead.
        Steps.type(profile, R.id.met_age, "");
        Steps.save(profile);
        assertNotNull(profile.findViewById(R.id.met_age).getAnimation());
        Steps.type(profile, R.id.met_age, "34");
        // 300 cm is outside the metric height range and brings the height snackbar.
        Steps.type(profile, R.id.met_height, "300");
        Steps.save(profile);
        assertEquals(profile.getString(R.string.personal_height_setting_error_metric), Steps.snackbar(profile));
        // The design library holds a snackbar queued behind another only weakly: the next waits for this one to go.
        assertTrue(Host.idleUntil(() -> profile.findViewById(android.support.design.R.id.snackbar_text) == null));
        Steps.type(profile, R.id.met_height, "168");
        // Typed key by key, the period reaches the field, so the decimal weight is refused by the
        // save's check and not by the keyboard.
        keys((EditText) profile.findViewById(R.id.met_weight), "6.5");
        assertEquals("6.5", text(profile, R.id.met_weight));
        Steps.save(profile);
        assertEquals(profile.getString(R.string.personal_weight_setting_error_metric), Steps.snackbar(profile));
        assertFalse(profile.isFinishing());

        Steps.type(profile, R.id.met_weight, "62");
        Steps.type(profile, R.id.met_step_distan, "70");
        // Time format choice 1 is stored as HRS24_OR_HRS12 = 1, and language choice 4 as "de".
        Steps.choose(profile, R.id.rl_time, 1);
        Steps.choose(profile, R.id.rl_language, 4);
        // With the backend stopped, the save fails with a toast and the form stays open, so the
        // same values can be sent once it is back.
        BackendServer.stop();
        Steps.save(profile);
        final String error = profile.getString(R.string.tt_request_err);
        assertTrue(Host.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(profile.isFinishing());
        BackendServer.start();
        Steps.save(profile);
        Steps.closed(profile);
        // The keys are the field names as the app sends them to the backend.
        Map<String, Object> sent = BackendServer.user("walker");
        assertEquals(168, sent.get("height"));
        assertEquals(62, sent.get("weight"));
        assertEquals(34, sent.get("age"));
        assertEquals(0, sent.get("sex"));
        // The stride arrives as a double, not an int.
        assertEquals(70.0, sent.get("setpDistan"));
        assertEquals("Walker W", sent.get("nikeName"));
        SynchroData stored = DBController.getUserInfo();
        assertEquals(168, stored.getHeight());
        assertEquals(62, stored.getWeight());
        assertEquals(34, stored.getAge());
        assertEquals(0, stored.getSex());
        assertEquals(70.0, stored.getSetpDistan(), 0);
        assertEquals("Walker W", stored.getNikeName());
        SharePreUtil prefs = BaseApplication.getInstance().getSharePreUtil();
        // Units stay metric (0), and the 12-hour choice is stored as 1.
        assertEquals(0, prefs.getIntPresByKey(Params.METRIC_OR_BRITISH, -1));
        assertEquals(1, prefs.getIntPresByKey(Params.HRS24_OR_HRS12, -1));
        assertEquals("de", prefs.getStringPresByKey("language", null));
        // The language change restarts the app at Splash with the German locale applied to the
        // resources.
        assertTrue(Host.follow() instanceof SplashActivity);
        assertEquals(Locale.GERMAN, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
    }

    /**
     * Metric to imperial converts the shown height to feet and inches and the weight to lbs; a height picked in
     * feet and inches converts back to cm, and a profile saved in imperial is stored in cm and kg.
     */
    @Test
    public void unitSwitchConvertsHeightAndWeight() throws Exception {
        Activity profile = Steps.personal(Steps.atHome("walker"), R.id.mrl_myfile);
        Steps.type(profile, R.id.met_height, "180");
        Steps.type(profile, R.id.met_weight, "6.5");
        profile.findViewById(R.id.rg2_rb2).performClick();
        // 180 cm is 70.87 in, or 5 ft 10.87 in, expected as 5 feet 11. 6.5 kg × 2.2046 is 14.33
        // lbs, expected as 14.3.
        assertEquals("5 feet 11", text(profile, R.id.met_height));
        assertEquals("14.3", text(profile, R.id.met_weight));

        // In imperial units the height field opens a feet-and-inches picker in a popup window
        // instead of taking typed text.
        profile.findViewById(R.id.met_height).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.number_picker_1)).setValue(6);
        ((NumberPicker) picker.findViewById(R.id.number_picker_2)).setValue(2);
        picker.findViewById(R.id.btn_numberpicker_save).performClick();
        Steps.type(profile, R.id.met_weight, "154.3");
        profile.findViewById(R.id.rg2_rb1).performClick();
        // 6 feet 2 is 74 in, and 74 × 2.54 = 187.96 cm, shown as 188. 154.3 lbs / 2.2046 = 69.99
        // kg, shown as 70.
        assertEquals("188", text(profile, R.id.met_height));
        assertEquals("70", text(profile, R.id.met_weight));

        profile.findViewById(R.id.rg2_rb2).performClick();
        // Switching back to imperial yields 6 feet 2 again from 188 cm, so the round trip holds.
        assertEquals("6 feet 2", text(profile, R.id.met_height));
        Steps.save(profile);
        Steps.closed(profile);
        // Saved in imperial, the database still holds cm and kg, while METRIC_OR_BRITISH records
        // the imperial choice as 1.
        assertEquals(188, DBController.getUserInfo().getHeight());
        assertEquals(70, DBController.getUserInfo().getWeight());
        assertEquals(1, BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0));
    }


    /** Types on the keyboard the field asks for: what its input type refuses does not reach it. */
    private static void keys(EditText field, String text) {
        // The field is cleared first so that the keys make up its whole text.
        field.setText("");
        for (char c : text.toCharArray()) {
            // Only digits and the period are mapped. '.' becomes KEYCODE_PERIOD and a digit d
            // becomes KEYCODE_0 + d, so '6' sends KEYCODE_6.
            int code = c == '.' ? KeyEvent.KEYCODE_PERIOD : KeyEvent.KEYCODE_0 + (c - '0');
            // Each key is sent as a down and then an up, as a keyboard sends them.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
