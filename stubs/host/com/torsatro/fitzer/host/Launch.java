package com.torsatro.fitzer.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -B -ntp test -Dtest=Launch`. Robolectric is this app's host here. The host's part (the backend,
 * the band and the service binder) is done by TestBaseApplication as the app is created; this boots the app from
 * the manifest's launcher activity as a launcher does, lets the splash pass, and saves what each screen it reaches
 * shows under target/screens/, printing its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        show(screen);
        // Only the main looper's clock jumps these three seconds; real time and other threads get
        // none, unlike a device. Only one started screen is followed after it.
        Host.idleFor(3000);
        show(Host.follow());
    }

    private static void show(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("Screen: " + name + " -> " + Host.screenshot(screen, name).getPath());
    }
}
