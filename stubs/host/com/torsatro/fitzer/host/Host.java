package com.torsatro.fitzer.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in: what Android and the person do around the app under Robolectric, for the tests and the start.
 * Android runs the main looper and real time on its own, opens the screen another one starts and stops the one
 * it covers; Robolectric does none of this unless told, so this moves both clocks, opens started screens, stops
 * covered ones, ends finished ones and saves what a screen shows.
 */
public class Host {

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets both clocks run, in 10 ms steps, until the condition holds (loopj, Timer threads and the band answer
     * in real time); false after ten seconds.
     */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // On a device the looper's clock and real time run together; here the looper jumps 10 ms
        // and then real time passes 10 ms, so false comes only after ten seconds on each.
        for (int step = 0; step < 1000; step++) {
            idleFor(10);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Opens a screen as the launcher or another app would. */
    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Opens the screen the app started last, as Android does; null when it started none, or only an intent for
     * another app.
     */
    public static Activity follow() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Stops a screen while another one covers it, as Android does: pause, stop; Robolectric leaves it resumed. */
    public static void cover(Activity activity) {
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(activity);
        // Android also calls onSaveInstanceState when it stops a screen that is not finishing;
        // this skips it, so no state is saved here.
        android.callActivityOnStop(activity);
    }

    /** Starts a covered screen again when the one over it closes, as Android does: restart, start, resume. */
    public static void uncover(Activity activity) {
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnRestart(activity);
        android.callActivityOnStart(activity);
        android.callActivityOnResume(activity);
        idle();
    }

    /** Ends a screen that has finished, as Android does: pause, stop, destroy; Robolectric leaves it alive. */
    public static void close(Activity activity) {
        cover(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        idle();
    }

    /** Taps the control showing this text in the view tree, as a person does; false when none shows it. */
    public static boolean tap(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())
                && root.isShown()) {
            // performClick runs the click listener with no touch events, unlike a person's tap.
            // Only a shown TextView whose whole text matches is found.
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a text view in the tree shows this text, as a person sees it. */
    public static boolean shows(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the control showing this text in the dialog shown last. */
    public static boolean tapInDialog(CharSequence text) {
        idle();
        return tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Saves what the screen shows as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
