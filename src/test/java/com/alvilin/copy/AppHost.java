package com.alvilin.copy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.repo.ApiRequests;
import app.data.repo.UserSession;
import app.network.AppEnv;
import app.network.client.RetrofitFactory;
import app.network.callback.ResultCallback;

import com.alvilin.copy.ui.activity.MainActivity;
import com.alvilin.copy.ui.activity.SplashActivity;
import com.alvilin.copy.ui.fragment.MineFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.ApiServer;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app the way its host does: the API server stand-in on the manifest's port, activities
 * started from the intents the app sends, the main looper run until the screen settles.
 */
public final class AppHost {
    /** Every activity this host started, newest last. */
    public static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private AppHost() {
    }

    /**
     * Starts the API server stand-in on the port of the app's base URL, with a fresh session and a
     * fresh event bus, so that views of an earlier test no longer take the app's events. The calls
     * an earlier test left retrying are cancelled, so that they don't reach this server.
     */
    public static ApiServer startServer() throws IOException {
        // The client is a static field read by reflection; it may still be null.
        OkHttpClient client = ReflectionHelpers.getStaticField(RetrofitFactory.class, "client");
        if (client != null) {
            // Calls an earlier test left retrying would otherwise reach the new server on the same
            // port.
            client.dispatcher().cancelAll();
        }
        // With the default instance cleared, EventBus.getDefault() builds a new bus, so views
        // subscribed in earlier tests get no events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        UserSession.instance = null;
        started.clear();
        // The server takes the base URL's own port, so the app's requests reach it unchanged. A
        // URL without an explicit port gives -1 here.
        return ApiServer.start(Uri.parse(AppEnv.getInstance().getBaseUrl()).getPort());
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through to resumed and visible before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper, letting background work answer, until the condition holds or the time
     * is up; tells which.
     */
    public static boolean run(Callable<Boolean> until, long millis) {
        // The deadline is on the wall clock, because background threads answer in real time.
        long end = System.currentTimeMillis() + millis;
        try {
            // The condition is checked first, so one that already holds costs no wait.
            while (!until.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                // The real sleep gives background threads time to answer; idleFor then runs the
                // main-looper tasks due in the next 20 ms of the looper's clock.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } catch (Exception e) {
            // A checked exception from the condition fails the test.
            throw new AssertionError(e);
        }
        // Runs what the last step posted, so the screen has settled when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void settle(Callable<Boolean> until) {
        if (!run(until, 15000)) {
            throw new AssertionError("the screen did not settle");
        }
    }

    /** Waits for the activity to start another, then starts that one as the host would. */
    public static Activity follow(Activity from) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept from inside the
        // condition.
        settle(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return launch(type, next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app from its launcher activity, allows the permissions it asks for and follows it
     * to the screen it opens.
     */
    public static Activity startApp() {
        Activity splash = launch(SplashActivity.class, null);
        grantPermissions(splash);
        return follow(splash);
    }

    /** Loads the user info into the session as the start does; answers that user on the server. */
    public static ApiServer.User signIn(ApiServer server) {
        ApiRequests.loadUserInfo(null);
        settle(() -> !UserSession.getInstance().getUserId().isEmpty());
        return server.userById(UserSession.getInstance().getUserId());
    }

    /** Opens the Main screen and taps its mine tab; answers the tab once its amounts have loaded. */
    public static MineFragment mineTab() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.nav_mine).performClick();
        final MineFragment[] mine = new MineFragment[1];
        // The tab is ready once its fragment is found under tag "f1", its adapter has data, and no
        // dialog shows.
        settle(() -> (mine[0] = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("f1")) != null
                && mine[0].adapter != null && !mine[0].adapter.getData().isEmpty() && dialog() == null);
        return mine[0];
    }

    /** Answers the activity's permission request as a user who allows everything. */
    public static void grantPermissions(Activity activity) {
        if (shadowOf(activity).getLastRequestedPermission() == null) {
            return;
        }
        // Takes the next started intent off the queue, so follow() waits for one the app starts
        // after the answer.
        shadowOf(activity).getNextStartedActivity();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission reads as
        // allowed.
        int[] granted = new int[requested.length];
        // Grants them in the app as well, so later permission checks agree with the answer.
        shadowOf(activity.getApplication()).grantPermissions(requested);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, requested, granted);
    }

    /** A callback that writes each answer into the list: "ok", or the error's code and message. */
    public static ResultCallback record(final List<String> answers) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                answers.add("ok");
            }

            @Override
            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };
    }

    /** The dialog shown last, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts; the latest one may already be dismissed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts of a view tree, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, whether it is INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window, and the dialog over it if one shows, into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a view of zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Dims the screen behind the dialog with alpha 120 of 255.
            canvas.drawARGB(120, 0, 0, 0);
            // Centres the dialog: for example, a root 720 wide and a dialog 600 wide shift it by
            // 60.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // Creates target/screens on the first run; if it already exists, nothing changes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
