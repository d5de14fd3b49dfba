/*
 * Stores photo-editing settings as one JSON object of string pairs in a given file and reads them
 * back; setValues writes through saveStringToFile, and getStringValuesAsJsonObject parses the text
 * returned by getStringFromFile.
 */
package com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class PhotoEditingInfo {
    private Context context;
    public PhotoEditingInfo(Context context) {
        this.context = context;
    }

    public void setValues(String[] keys, String[] values, File file) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                // keys[i] pairs with values[i]; a repeated key keeps its last value.
                jsonObject.put(keys[i], values[i]);
            }
            saveStringToFile(jsonObject.toString(), file);
        } catch (Exception e) {

        }
    }

    public JSONObject getStringValuesAsJsonObject(File file) {
        try {
            return new JSONObject(getStringFromFile(file));
        } catch (Exception e) {
            // A missing file or malformed text yields null instead of an exception.
            return null;
        }

    }


    private String getStringFromFile(File file) throws Exception {
        try (FileInputStream fin = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fin))) {
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Line breaks are added back so the text parses as it was written.
                sb.append(line).append("\n");
            }
            return sb.toString();
        }
    }

    private void saveStringToFile(String jsonData, File file) throws Exception {
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // Overwrites the file; the bytes use the platform default charset, which is the same
            // one InputStreamReader uses when reading back.
            fOut.write(jsonData.getBytes());
        }
    }
}
