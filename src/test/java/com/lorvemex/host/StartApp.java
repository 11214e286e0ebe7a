package com.lorvemex.host;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as Android does it: the stand-in server (or the one the `server` property names),
 * the manifest's launcher activity, the splash delay, then the screen the app lands on, printed
 * (activity and visible texts) and drawn into target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubHost.start();
        Screens.launchApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Activity screen = Screens.next();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubHost.waitForTasks();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : Screens.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        Screens.screenshot(screen, png);
        System.out.println("Drawn into " + png.getPath());
    }
}
