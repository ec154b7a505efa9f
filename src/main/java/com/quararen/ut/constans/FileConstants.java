package com.quararen.ut.constans;

import android.content.Context;

import java.io.File;

/**
 * The app's working folders under its cache dir, each ending in a separator. Set by init.
 */
public class FileConstants {
    /** HTTP response cache. */
    public static String CACHE_PATH;
    /** Recorded audio. */
    public static String AUDIO_PATH;
    /** Saved images such as video covers. */
    public static String IMAGE_PATH;

    public static void init(Context ctx) {
        String root = ctx.getCacheDir().getAbsolutePath() + File.separator;
        CACHE_PATH = dir(root + "http");
        AUDIO_PATH = dir(root + "audio");
        IMAGE_PATH = dir(root + "image");
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path + File.separator;
    }
}
