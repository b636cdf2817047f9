package com.rensarel.m.boat.util;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Opens the system image picker for a result; Album.parseResult(data) turns the result into paths.
 */
public class AlbumUtils {

    /**
     * Lets the user pick up to max images (several only when max > 1). The picker cannot preselect,
     * so the current selection list is not passed on; the result replaces it.
     */
    public static void selectImage(Activity activity, int requestCode, int max, List<String> list) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (max > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void selectOneImage(Activity activity, int requestCode, List<String> list) {
        selectImage(activity, requestCode, 1, list);
    }
}
