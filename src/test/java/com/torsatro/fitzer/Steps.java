/*
 * Drives the app's screens in Robolectric tests by clicking views, typing into fields and tapping
 * dialogs. Each step waits on a condition through Host until the app has answered. Higher steps
 * build on lower ones: atHome registers and then logs in, bindBand and atSoftware start from that
 * Home screen, and each step returns the activity it reaches for the next. The helpers at the end
 * date and read the band's hourly records by the current wall-clock hour.
 */
package com.torsatro.fitzer;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsatro.fitzer.activity.HomeActivity;
import com.torsatro.fitzer.activity.LoginActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.host.Host;
import com.torsatro.fitzer.host.SimulatedBand;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;
import com.widget.lib.timepicker.time.RadialPickerLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on the app's screens, and what else the jobs' tests share. */
public class Steps {

    /**
     * Every registered account uses this one password, both at registration and at login.
     */
    public static final String PASSWORD = "secret1";

    /** Registers the account from the Login screen's register control; returns once the app answers. */
    public static void register(String account) throws Exception {
        // Starts a fresh Login screen; the registration screen that the register control opens is
        // picked up with Host.follow.
        Host.start(LoginActivity.class).findViewById(R.id.tv_register).performClick();
        Activity register = Host.follow();
        type(register, R.id.met_account, account);
        type(register, R.id.met_pwd, PASSWORD);
        type(register, R.id.met_config_pwd, PASSWORD);
        // The phone number and email are built from the account name, so different accounts get
        // different values.
        type(register, R.id.met_phone, "555" + account.hashCode());
        type(register, R.id.met_email, account + "@example.org");
        type(register, R.id.met_nike_name, account);
        // Clears older toasts so the wait below only ends on a toast raised by this registration.
        ShadowToast.reset();
        register.findViewById(R.id.bt_register).performClick();
        // Any toast counts as the app's answer, success or failure; this step does not check which
        // one it was.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }));
    }

    /** Logs in with the password on the Login screen and returns the screen that opens after it. */
    public static Activity logIn(LoginActivity login, String account, String password) throws Exception {
        type(login, R.id.met_account, account);
        type(login, R.id.met_pwd, password);
        login.findViewById(R.id.bt_login).performClick();
        // Waiting for the Login screen to finish makes sure the next screen has been started
        // before following it.
        closed(login);
        return Host.follow();
    }

    /** A new account, registered and logged in: its Home screen. */
    public static HomeActivity atHome(String account) throws Exception {
        register(account);
        // The cast holds only when the login succeeds and opens Home.
        return (HomeActivity) logIn(Host.start(LoginActivity.class), account, PASSWORD);
    }

    /**
     * From Home: side menu, Bound device, Scan, the band in the list, confirm; returns once the scan screen has
     * finished binding and closed, and the sync that follows a bind has ended.
     */
    public static void bindBand(HomeActivity home) throws Exception {
        // The bind and the sync after it must fall within one hour, so this may first sleep for up
        // to about two minutes.
        clearOfHourTurn();
        home.findViewById(R.id.mrl_bound_device).performClick();
        Activity bound = Host.follow();
        // The scan control sits in the title bar and is found by its text.
        Host.tap(bound.findViewById(R.id.bound_device_title_bar), bound.getString(R.string.s_device_scan_text));
        Activity scan = Host.follow();
        final ListView list = (ListView) scan.findViewById(R.id.listview);
        // Waits until the scan lists at least one device; the first row is taken as the band.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        }));
        // Clicks row 0, passing a freshly built row view, position 0 and id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The bind is confirmed in a dialog; if tapInDialog reports false, the test fails.
        assertTrue(Host.tapInDialog(scan.getString(R.string.dl_confirm)));
        closed(scan);
        Host.close(scan);
        syncEnded(home);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps Home's refresh with a band bound; returns once the sync has ended. */
    public static void sync(HomeActivity home) throws Exception {
        home.findViewById(R.id.refresh).performClick();
        syncEnded(home);
    }

    /** Returns once the sync Home runs (after a refresh or a bind) has ended. */
    public static void syncEnded(HomeActivity home) throws Exception {
        // The wait ends once the refresh button is enabled again, which is the state Home returns
        // to when its sync has ended.
        final View refresh = home.findViewById(R.id.refresh);
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return refresh.isEnabled();
            }
        }));
    }

    /** From Home: side menu, Personal, then the row rowId; returns the screen the row opens. */
    public static Activity personal(HomeActivity home, int rowId) throws Exception {
        home.findViewById(R.id.mrl_person).performClick();
        Host.follow().findViewById(rowId).performClick();
        return Host.follow();
    }

    /** Taps the row that opens a picker wheel, turns the wheel to the item at index and confirms. */
    public static void choose(Activity screen, int rowId, int index) {
        screen.findViewById(rowId).performClick();
        // The picker opens as a PopupWindow, and the latest one shown in the application is taken.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View wheel = picker.getContentView();
        // Descends through the last child of each group until it reaches the wheel; a layout with
        // no NumberPicker on that path ends in a ClassCastException.
        while (!(wheel instanceof NumberPicker)) {
            wheel = ((ViewGroup) wheel).getChildAt(((ViewGroup) wheel).getChildCount() - 1);
        }
        ((NumberPicker) wheel).setValue(index);
        assertTrue(Host.tap(picker.getContentView(), screen.getString(android.R.string.ok)));
        // The OK tap must also have dismissed the popup.
        assertFalse(picker.isShowing());
    }

    /**
     * On the time picker shown last: the half of the day where it offers one, the hour on the dial (00 and 13..23
     * on the inner ring of the 24-hour dial), the minute when it is not 0 (the dial has moved on to minutes), OK.
     */
    public static void pickTime(int hourOfDay, int minute) {
        // Lets the dialog open before its window is read.
        Host.idle();
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tapping the AM or PM label succeeds only on a 12-hour dial, so the result tells which
        // dial is shown; index 0 is AM, used for hours below 12.
        boolean twelveHours = Host.tap(window, new DateFormatSymbols().getAmPmStrings()[hourOfDay < 12 ? 0 : 1]);
        View dial = find(window, RadialPickerLayout.class);
        // Each hour is 30 degrees clockwise from 12, so hour 15 gives 15 % 12 * 30 = 90, the 3
        // o'clock position. On a 24-hour dial, 0 and 13 to 23 sit on the inner ring at 55% of the
        // radius; all other hours are at 80%.
        touchDial(dial, hourOfDay % 12 * 30, !twelveHours && (hourOfDay == 0 || hourOfDay > 12) ? 0.55f : 0.8f);
        if (minute != 0) {
            // Minutes are 6 degrees each, so minute 45 gives 270, the 9 o'clock position.
            touchDial(dial, minute * 6, 0.8f);
        }
        assertTrue(Host.tap(window, window.getContext().getString(android.R.string.ok)));
        Host.idle();
    }

    /** Taps Save in the screen's title bar. */
    public static void save(Activity screen) {
        assertTrue(Host.tap(screen.findViewById(R.id.tb_title_bar), screen.getString(R.string.mf_save_text)));
    }

    /** Returns once the screen has closed itself (after a save, a login or a bind the app took). */
    public static void closed(final Activity screen) throws Exception {
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        }));
    }

    /** The text of the snackbar the screen shows now (a second one replaces the first within a second), or null. */
    public static String snackbar(Activity screen) {
        // Waits a second first, so a snackbar that replaces another has time to show.
        Host.idleFor(1000);
        // This is the snackbar's text view id from the design support library; the view is absent
        // when no snackbar shows.
        View bar = screen.findViewById(android.support.design.R.id.snackbar_text);
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    private static void touchDial(View dial, double degrees, float share) {
        // share is the fraction of half the width, measured from the centre, at which the touch
        // lands.
        float radius = dial.getWidth() / 2f * share;
        // The angle is measured clockwise from straight up: sin moves x to the right and minus cos
        // moves y upward. At 90 degrees, with width 400 and share 0.8, x = 200 + 160 = 360 and y
        // stays at the centre.
        float x = dial.getWidth() / 2f + (float) (radius * Math.sin(Math.toRadians(degrees)));
        float y = dial.getHeight() / 2f - (float) (radius * Math.cos(Math.toRadians(degrees)));
        // A down and an up at the same point and the same time make a tap.
        long now = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first search in child order; it returns the first view of the type, the root included,
     * or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A new account with the band bound: Software from Home's side menu, then the entry; the screen it opens. */
    public static Activity atSoftware(String account, int entry) throws Exception {
        HomeActivity home = atHome(account);
        bindBand(home);
        home.findViewById(R.id.mrl_software).performClick();
        Host.follow().findViewById(entry).performClick();
        Activity screen = Host.follow();
        // Gives the new screen 100 ms of idle time before handing it back.
        Host.idleFor(100);
        return screen;
    }

    /**
     * The band and the app date the hour records by the wall clock: a test that counts on the hour staying the
     * same starts at least two minutes before an hour turns.
     */
    public static void clearOfHourTurn() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Milliseconds to the next hour, to whole seconds: at 14:58:30 it is 3600000 - (58 * 60000
        // + 30000) = 90000.
        long toTurn = 3600000L - (now.get(Calendar.MINUTE) * 60000L + now.get(Calendar.SECOND) * 1000L);
        // With under two minutes left, it sleeps past the turn plus one second, so a step at
        // 14:58:30 waits 91 s and starts at 15:00:01.
        if (toTurn < 120000L) {
            Thread.sleep(toTurn + 1000L);
        }
    }

    /** Dates the current user's binding so many hours back, as the app stores it ("y-M-d H"). */
    public static void boundHoursAgo(int hours) {
        Calendar bound = Calendar.getInstance();
        // Calendar.add rolls back days, months and years as needed, so 3 hours before 01:00 gives
        // 22:00 on the previous day.
        bound.add(Calendar.HOUR_OF_DAY, -hours);
        // Calendar months are 0-based, hence the + 1; the fields are written without leading
        // zeros.
        BaseApplication.getInstance().getUserInfo().setBindingTime(bound.get(Calendar.YEAR) + "-"
                + (bound.get(Calendar.MONTH) + 1) + "-" + bound.get(Calendar.DAY_OF_MONTH) + " "
                + bound.get(Calendar.HOUR_OF_DAY));
    }

    /** The stored record of the band's hour k hours before this one. */
    public static HistoryRecordsOfEachHours storedHour(int k) throws Exception {
        Calendar hour = Calendar.getInstance();
        hour.add(Calendar.HOUR_OF_DAY, -k);
        // Looks the record up by the simulated band's MAC and by the hour's year, 1-based month,
        // day and hour, and takes the first entry.
        return DBController.getHistoryRecordsOfEachHours(SimulatedBand.MAC, hour.get(Calendar.YEAR),
                hour.get(Calendar.MONTH) + 1, hour.get(Calendar.DAY_OF_MONTH), hour.get(Calendar.HOUR_OF_DAY)).get(0);
    }
}
