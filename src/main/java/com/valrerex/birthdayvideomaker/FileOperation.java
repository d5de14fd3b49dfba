package com.valrerex.birthdayvideomaker;

import java.io.File;

/**
 * The app's folders and files.
 */
public class FileOperation {

    /**
     * Deletes a folder with all it holds; a missing folder is left as it is.
     */
    public static void deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        directory.delete();
    }

    /**
     * Deletes a file; a missing one is left as it is.
     */
    public static void deleteFile(File file) {
        file.delete();
    }
}
