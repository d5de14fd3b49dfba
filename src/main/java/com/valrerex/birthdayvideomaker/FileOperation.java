package com.valrerex.birthdayvideomaker;

import android.content.Context;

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
     * The folder of the made videos ("Creation History" under the app's files), created when
     * missing.
     */
    public static String getCreationHistoryCacheDir(Context context) {
        File directory = new File(context.getFilesDir(), GeneralValues.CREATION_HISTORY_CACHE_FOLDER_NAME);
        directory.mkdirs();
        return directory.getAbsolutePath();
    }

    /**
     * Bytes of a file, or of all the files in a folder and its subfolders.
     */
    public static long getFolderOrFileSize(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderOrFileSize(child.getPath());
        }
        return size;
    }

    /**
     * The folder of the photos picked for a video, made if missing.
     */
    public static String getSelectedPhotosCacheDir(Context context) {
        File directory = new File(context.getCacheDir(), GeneralValues.SELECTED_PHOTOS_CACHE_FOLDER_NAME);
        directory.mkdirs();
        return directory.getPath();
    }

    /**
     * One picked photo's own folder inside the selected photos folder, made if missing.
     */
    public static String getSingleSelectedPhotoCacheDir(Context context, String name) {
        File directory = new File(getSelectedPhotosCacheDir(context), name);
        directory.mkdirs();
        return directory.getPath();
    }

    /**
     * The folder of the pictures taken with the camera, made if missing.
     */
    public static String getCameraCacheDir(Context context) {
        File directory = new File(context.getCacheDir(), "Camera Photos");
        directory.mkdirs();
        return directory.getPath();
    }

    /**
     * Deletes a file; a missing one is left as it is.
     */
    public static void deleteFile(File file) {
        file.delete();
    }
}
