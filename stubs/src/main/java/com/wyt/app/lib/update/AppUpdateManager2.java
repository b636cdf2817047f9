// Stand-in for the maker's library com.wyt.app.lib: opens the system installer for a downloaded APK (shared
// through the support FileProvider with authority <package>.fileprovider).
package com.wyt.app.lib.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AppUpdateManager2 {
    private static Context context;
    private static File apk;

    public static void installApk(Context ctx, File file) {
        context = ctx.getApplicationContext();
        apk = file;
        installApk();
    }

    /** Installs the APK last given to installApk(Context, File). */
    public static void installApk() {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
