// Stand-in for the maker's library com.wyt.app.lib: file helpers.
package com.wyt.app.lib.utils;

import android.content.Context;

import com.wyt.app.lib.base.ParametersConfig;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** The app's own external files dir (no storage permission needed), or its internal files dir. */
    public static String getSDPath() {
        Context context = ParametersConfig.getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** Creates the file (empty) and its parent dirs if it does not exist. */
    public static File createDirAndFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
