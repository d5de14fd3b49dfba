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
        // listFiles is null for a plain file or a missing path; children go first because only an
        // empty folder deletes.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        directory.delete();
    }

    /**
     * The root of the shared external storage, under which the "Adob" folder of saved files sits.
     */
    public static String getExternalRootDir() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The folder name inside parent, made if it is not there yet.
     */
    public static File getDirectory(String parent, String name) {
        File directory = new File(parent, name);
        // Makes any missing parent folders too; an existing folder is left as it is.
        directory.mkdirs();
        return directory;
    }

    /**
     * Copies the bytes of source into destination, replacing what destination held.
     */
    public static void copyFile(File source, File destination) throws java.io.IOException {
        try (java.io.InputStream in = new java.io.FileInputStream(source);
             java.io.OutputStream out = new java.io.FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the file, which stops the copy.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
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
        // A plain or missing file gives null here and its own length, which is 0 when missing; an
        // empty folder sums to 0.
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
        // The folder CameraFragment saves its pictures in.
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
