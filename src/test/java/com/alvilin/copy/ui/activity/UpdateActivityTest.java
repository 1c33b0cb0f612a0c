package com.alvilin.copy.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.FileProvider;

import app.network.AppEnv;
import app.network.client.AppUpdater;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check offers another version, UpdateActivity downloads it with its progress
 * and asks to install it; its branches: forced, no URL, failed download, installed target, a valid
 * file already downloaded, no update.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    /**
     * The app saves the download under this URL's last part, "app-2.0.apk", which the tests write
     * and read.
     */
    private final String apkUrl = AppEnv.getInstance().getBaseUrl() + "download/app-2.0.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots it found first; each test here has other app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Without clearing, URIs in a later test would be built against an earlier test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = AppHost.startServer();
        // Every test is offered version 2.0 unless it changes the server.
        server.updateVersion = "2.0";
    }

    @After
    public void tearDown() {
        // A test that stops the server itself sets it to null, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void mainScreenOffersTheUpdateWhichDownloadsAndAsksToInstall() throws Exception {
        // 200 KB of seeded random bytes, the same every run, so the download reports progress in
        // steps.
        server.updateFile = new byte[200 * 1024];
        new Random(7).nextBytes(server.updateFile);
        // Launching Main runs the update check, which starts UpdateActivity.
        UpdateActivity update = (UpdateActivity) AppHost.follow(AppHost.launch(MainActivity.class, null));
        String texts = AppHost.texts(update.getWindow().getDecorView());
        assertTrue(texts, texts.contains("1. 修复已知问题\n2. 优化使用体验") && texts.contains("立即更新"));
        // An update that is not forced shows the close button.
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_close).getVisibility());
        final List<String> seen = new ArrayList<>();
        final List<Integer> bar = new ArrayList<>();
        // Each change of the button text is stored with the bar value at that moment.
        update.actionButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
                bar.add(update.progressBar.getProgress());
            }
        });
        update.actionButton.performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets exactly the bytes the server sent.
        assertArrayEquals(server.updateFile, installedBytes(install));
        // The URL has no query, so the download asks for none.
        assertNull(server.calls("download").get(0).get("query"));
        // The button passes "100%" and ends on the install text.
        assertTrue(seen.toString(), seen.contains("100%") && seen.get(seen.size() - 1).equals("立即安装"));
        // At least one value strictly between 0 and 100 shows the bar moved during the download.
        assertTrue(bar.toString(), bar.stream().anyMatch(p -> p > 0 && p < 100));
        assertEquals(100, update.progressBar.getProgress());
    }

    @Test
    public void noOfferedUpdateOpensNothing() {
        // The server offers the version already installed, so the check finds nothing newer.
        server.updateVersion = ApiServer.INSTALLED_VERSION;
        AppUpdater.getInstance().checkUpdate();
        // run gives whether the condition held within 2000 ms; false means no screen was started.
        assertFalse(AppHost.run(() -> shadowOf(app).peekNextStartedActivity() != null, 2000));
    }

    @Test
    public void forcedUpdateHasNoCloseAndIgnoresBack() {
        // updateCompel 1 makes the update forced.
        server.updateCompel = 1;
        UpdateActivity update = open();
        assertEquals(View.GONE, update.findViewById(R.id.update_close).getVisibility());
        // Back does not finish a forced update screen.
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }

    @Test
    public void updateWithoutUrlShowsTheErrorText() {
        // The offer has no download URL; the tap shows the error on the button and starts nothing.
        server.updateDownload = false;
        UpdateActivity update = open();
        update.actionButton.performClick();
        assertEquals("下载地址无效", update.actionButton.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedDownloadShowsItsMessageAndRestoresTheButton() {
        UpdateActivity update = open();
        // The server stops before the tap so the download fails; null keeps tearDown from stopping
        // it again.
        server.stop();
        server = null;
        update.actionButton.performClick();
        AppHost.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast holds the message of the failed connection.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertEquals("立即更新", update.actionButton.getText().toString());
        // The downloading flag is cleared along with the button text.
        assertFalse(update.downloading);
    }

    @Test
    public void installedTargetOpens() throws Exception {
        UpdateActivity update = open();
        // A package under the app's own name with versionName 2.0 makes the target look installed.
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        installed.versionName = "2.0";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Pausing and resuming the last started screen makes it look at the installed version
        // again.
        AppHost.started.get(AppHost.started.size() - 1).pause().resume();
        assertEquals("打开应用", update.actionButton.getText().toString());
        update.actionButton.performClick();
        Intent launch = nextStarted();
        // Opening the installed target starts SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void validDownloadedFileIsInstalledWithoutNewDownload() throws Exception {
        // A file already at the download path, whose archive info gives this package and 2.0,
        // counts as valid.
        File apk = new File(AppUpdater.getInstance().getDownloadDir(app, apkUrl), "app-2.0.apk");
        apk.getParentFile().mkdirs();
        byte[] kept = {1, 2, 3};
        Files.write(apk.toPath(), kept);
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.versionName = "2.0";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
        UpdateActivity update = open();
        // The button offers the install at once, and the kept bytes are handed over with no new
        // download.
        assertEquals("立即安装", update.actionButton.getText().toString());
        update.actionButton.performClick();
        assertArrayEquals(kept, installedBytes(nextStarted()));
    }

    /** Runs the app's update check and opens the screen it asks for. */
    private UpdateActivity open() {
        AppUpdater.getInstance().checkUpdate();
        // The screen is launched with the intent the check started.
        return AppHost.launch(UpdateActivity.class, nextStarted());
    }

    /**
     * The bytes of the downloaded package, once the install intent is seen to hand it to the
     * installer through the app's FileProvider (a file:// URI would end the app on Android 7+).
     */
    private byte[] installedBytes(Intent install) throws Exception {
        File apk = new File(AppUpdater.getInstance().getDownloadDir(app, apkUrl), "app-2.0.apk");
        // The URI must be the one FileProvider builds for this file under this authority.
        assertEquals(FileProvider.getUriForFile(app, "com.alvilin.copy.fileprovider", apk), install.getData());
        // Without the read grant the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return Files.readAllBytes(apk.toPath());
    }

    private Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes the next start, so polling waits for one; the
        // array carries it out.
        AppHost.settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
