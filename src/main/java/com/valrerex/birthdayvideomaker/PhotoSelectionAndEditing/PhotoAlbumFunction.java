package com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The rows of the photo picker's album list and photo grid.
 */
public class PhotoAlbumFunction {

    /**
     * One photo or album row: "album_name", "path", "timestamp", "date" and, when given, "count".
     */
    public static HashMap<String, String> mappingInbox(String album, String path, String timestamp, String time, String count) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("album_name", album);
        map.put("path", path);
        map.put("timestamp", timestamp);
        map.put("date", time);
        // Without a count the map has no "count" key at all, rather than a null value.
        if (count != null) {
            map.put("count", count);
        }
        return map;
    }

    /**
     * The date of a media store timestamp in seconds; throws NumberFormatException when it is not
     * a number.
     */
    public static String converToTime(String timestamp) {
        // The media store gives seconds while Date wants milliseconds, hence the * 1000. The
        // default time zone applies.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date(Long.parseLong(timestamp) * 1000));
    }
}
