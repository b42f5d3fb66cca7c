/*
 * Stand-in for VersionUpdateLibrary (androidkun, not served here): downloads the new apk through okhttp
 * into the app's external files and broadcasts ACTION_START, ACTION_REFRESH (extra "FileBean"),
 * ACTION_FININSHED, or the library's error action. Installing is left to the system.
 */
package androidkun.com.versionupdatelibrary.entity;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VersionUpdateConfig {
    public static final String ACTION_ERROR = "androidkun.com.versionupdatelibrary.download.error";
    private static final VersionUpdateConfig INSTANCE = new VersionUpdateConfig();
    private Context context;
    private String url, newVersion, title;
    private int iconRes, smallIconRes;

    public static VersionUpdateConfig getInstance() {
        return INSTANCE;
    }

    public VersionUpdateConfig setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public VersionUpdateConfig setDownLoadURL(String url) {
        this.url = url;
        return this;
    }

    public VersionUpdateConfig setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public VersionUpdateConfig setNotificationIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public VersionUpdateConfig setNotificationSmallIconRes(int smallIconRes) {
        this.smallIconRes = smallIconRes;
        return this;
    }

    public VersionUpdateConfig setNotificationTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The notification icon, small icon and title are stored but never used here, unlike the
     * library, which shows the download in a notification.
     */
    public void startDownLoad() {
        final Context ctx = context;
        final String from = url;
        final File apk = new File(ctx.getExternalFilesDir(null), "update-" + newVersion + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ctx.sendBroadcast(new Intent("ACTION_START"));
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(from).build()).execute()) {
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                    long length = response.body().contentLength(), finished = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            finished += n;
                            ctx.sendBroadcast(new Intent("ACTION_REFRESH").putExtra("FileBean", new FileBean(from, length, finished)));
                        }
                    }
                    ctx.sendBroadcast(new Intent("ACTION_FININSHED"));
                } catch (Exception e) {
                    apk.delete();
                    ctx.sendBroadcast(new Intent(ACTION_ERROR));
                }
            }
        }, "version-update").start();
    }
}
