/*
 * Deletes a file by path, returning false when nothing was deleted.
 */
package com.quararen.ut;

import java.io.File;

public class FileUtil {

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
