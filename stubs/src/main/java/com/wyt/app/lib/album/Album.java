// Stand-in for the maker's library com.wyt.app.lib: Album, reads the file paths out of the system image picker's result.
package com.wyt.app.lib.album;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.wyt.app.lib.base.ParametersConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Album {

    /**
     * The paths of the images picked (ACTION_GET_CONTENT / ACTION_PICK, one in getData() or several
     * in getClipData()). A file:// URI gives its path; a content:// URI is copied into the app's
     * cache folder and that copy's path is given.
     */
    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try {
                    paths.add(copyToCache(uri, i));
                } catch (IOException e) {
                    throw new RuntimeException("cannot copy " + uri, e);
                }
            } else {
                paths.add(uri.getPath());
            }
        }
        return paths;
    }

    private static String copyToCache(Uri uri, int index) throws IOException {
        Context context = ParametersConfig.getContext();
        ContentResolver resolver = context.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = new File(context.getCacheDir(), "album_" + System.currentTimeMillis() + "_" + index
                + "." + (ext == null ? "jpg" : ext));
        InputStream in = resolver.openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }
}
