package app.network.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.data.repo.ApiRequests;
import app.network.callback.ResultCallback;

import com.google.gson.Gson;
import com.alvilin.copy.Song;
import com.alvilin.copy.bean.Update;
import com.alvilin.copy.ui.activity.UpdateActivity;

import java.io.File;

/**
 * App updates: asks the server for a version, opens UpdateActivity when it differs from the
 * installed one, and finds, installs or launches the downloaded package.
 */
public class AppUpdater {
    private static AppUpdater instance;

    private AppUpdater() {
    }

    public static synchronized AppUpdater getInstance() {
        if (instance == null) {
            instance = new AppUpdater();
        }
        return instance;
    }

    /**
     * When the server offers a version other than the one installed for the update's package,
     * UpdateActivity is started with the Update as Gson JSON in the extra "update".
     */
    public void checkUpdate() {
        ApiRequests.checkUpdate(new ResultCallback<Update>() {
            @Override
            public void onSuccess(Update update) {
                // An update without a version is ignored, since there is nothing to compare.
                if (update == null || TextUtils.isEmpty(update.getVersion())) {
                    return;
                }
                Context context = Song.getInstance().getApplicationContext();
                PackageInfo installed = getInstalledPackageInfo(context, update.getPackageName());
                // A package that is not installed always counts as an update. Otherwise only an
                // exact, case-sensitive versionName mismatch counts, so a lower server version
                // also triggers it.
                if (installed != null && update.getVersion().equals(installed.versionName)) {
                    return;
                }
                Intent intent = new Intent(context, UpdateActivity.class);
                intent.putExtra("update", new Gson().toJson(update));
                // NEW_TASK is required because the application context, not an activity, starts
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // Errors are ignored, so a failed check does nothing.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Directory the package from url is downloaded to: one folder per URL under the app's
     * external downloads folder.
     */
    public File getDownloadDir(Context context, String url) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The folder is named after the URL's hash in hex, so a hash of 255 gives "ff" and a
        // negative hash gives eight digits. Different URLs can share a folder when their hashes
        // collide.
        return new File(root, Integer.toHexString(url.hashCode()));
    }

    /**
     * The already downloaded package of url, when it exists and is package pkg at versionName;
     * otherwise null.
     */
    public File getValidApkFile(Context context, String pkg, String url, String versionName) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The file is named by the URL's last path segment, with the query excluded.
        File file = new File(getDownloadDir(context, url), Uri.parse(url).getLastPathSegment());
        if (!file.isFile()) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        // Both the package name and the versionName must match. An archive that cannot be parsed
        // gives null info and counts as absent.
        if (info != null && info.packageName.equals(pkg) && info.versionName != null && info.versionName.equals(versionName)) {
            return file;
        }
        return null;
    }

    public void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared as packageName + ".fileprovider".
        // READ_URI_PERMISSION lets the installer read the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public void launchApp(Context context, String pkg) {
        // Null when the package has no launcher activity or is not installed, and then nothing is
        // launched.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The installed package pkg, or null when it is not installed.
     */
    public PackageInfo getInstalledPackageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
