package com.braradex.braradex.webtv.pallycon;

import com.braradex.braradex.webtv.util.Utils;

import java.io.File;

/**
 * Where NCG2 content files live: a download is written to "<name>.download" and renamed to its
 * item path, both in the app's "ncg" folder, once complete.
 */
public class DemoLibrary {

    public static String getDonwloadPath(String fileName) {
        return getItemPath(fileName) + ".download";
    }

    public static String getItemPath(String fileName) {
        File folder = new File(Utils.getContext().getFilesDir(), "ncg");
        folder.mkdirs();
        return new File(folder, fileName).getAbsolutePath();
    }
}
