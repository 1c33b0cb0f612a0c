package com.alvilin.copy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.alvilin.copy.ui.activity.SplashActivity;

import java.io.File;

import localserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: the launcher activity, the permission request answered, the
 * screens followed until one stays. Prints that screen's texts and saves target/screens/start.png.
 * Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is up before the launcher activity sends its first request.
        ApiServer server = AppHost.startServer();
        try {
            Activity activity = AppHost.launch(SplashActivity.class, null);
            AppHost.grantPermissions(activity);
            // Follows screens until one starts no other activity within 8 s.
            while (true) {
                final Activity current = activity;
                // A dialog also ends the wait, because it can hold the screen without starting
                // anything. The result is ignored; the peek below decides.
                AppHost.run(() -> AppHost.dialog() != null || shadowOf(current).peekNextStartedActivity() != null, 8000);
                // peek leaves the intent queued, so follow() can still take it.
                if (shadowOf(current).peekNextStartedActivity() == null) {
                    break;
                }
                activity = AppHost.follow(current);
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            System.out.print(AppHost.texts(activity.getWindow().getDecorView()));
            Dialog dialog = AppHost.dialog();
            if (dialog != null) {
                System.out.println("Dialog:");
                System.out.print(AppHost.texts(dialog.getWindow().getDecorView()));
            }
            File png = new File("target/screens/start.png");
            AppHost.screenshot(activity, png);
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            // Stopping in finally frees the port even when the run fails.
            server.stop();
        }
    }
}
