package app.network.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AppUpdater's choice of an already downloaded package: only an existing file of the update's
 * package at the update's version counts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    private static final String URL = "http://127.0.0.1:8321/download/app-2.0.apk?v=2";

    @Test
    public void choosesOnlyTheDownloadedFileOfThePackageAndVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUpdater updater = AppUpdater.getInstance();
        String pkg = app.getPackageName();
        // The saved name is the URL's last path segment without the query, here app-2.0.apk.
        File apk = new File(updater.getDownloadDir(app, URL), "app-2.0.apk");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.0";
        // Archive info is registered before the file exists, so the missing file alone must yield
        // null.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
        assertNull(updater.getValidApkFile(app, pkg, URL, "2.0"));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {1});
        assertEquals(apk, updater.getValidApkFile(app, pkg, URL, "2.0"));
        // A different version, package or URL file name each rejects the file.
        assertNull(updater.getValidApkFile(app, pkg, URL, "3.0"));
        assertNull(updater.getValidApkFile(app, "com.other.app", URL, "2.0"));
        assertNull(updater.getValidApkFile(app, pkg, "http://127.0.0.1:8321/download/app-3.0.apk", "2.0"));
    }
}
