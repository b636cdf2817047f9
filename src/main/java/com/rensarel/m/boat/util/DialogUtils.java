/*
 * Shows one of two alert dialogs. Each has a cancel button with a null listener, which only
 * dismisses the dialog, and a confirm button that opens a system settings screen. Neither choice
 * is reported back, so the caller learns nothing of what the user did. As with any AlertDialog,
 * the context has to be an Activity; an application context fails when the dialog is shown.
 */
package com.rensarel.m.boat.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Dialogs that send the user to the system settings for location.
 */
public class DialogUtils {

    /** Location service is off: offers the location settings. */
    public static void showLocServiceDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("定位服务未开启")
                .setMessage("请在系统设置中开启定位服务，以便上传船舶位置。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    /** Location permission is denied or ignored: offers the app's settings page. */
    public static void showLocIgnoredDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("定位权限未开启")
                .setMessage("请在应用设置中允许[定位]权限，以便上传船舶位置。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" scheme with this app's own package name opens this app's
                        // details page instead of a general settings list.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
