/*
 * Caches Typeface objects by name and style, so each font is created once and then reused.
 */
package com.valrerex.birthdayvideomaker.Frame;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Typefaces {

    /**
     * Keyed by name plus style; access goes through the synchronized block below.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context c, String assetPath) {
        return get(c, assetPath, Typeface.NORMAL);
    }
    // font files are loaded from the assets' fonts folder, other names as system font families
    public static Typeface get(Context c, String assetPath, int style) {

        // Concatenation: "a.ttf" with style 0 gives key "a.ttf0".
        String key = assetPath + style;

        synchronized (cache) {
            if (!cache.containsKey(key)) {
                Typeface t;
                // Asset fonts ignore style, yet the key includes it, so one asset file is loaded
                // once per style asked for.
                if(assetPath.endsWith(".ttf") || assetPath.endsWith(".TTF") || assetPath.endsWith(".otf") || assetPath.endsWith(".OTF"))
                    t = Typeface.createFromAsset(c.getAssets(), "fonts/" + assetPath);
                else
                    t = Typeface.create(assetPath, style); // means default fonts
                cache.put(key, t);
            }
            return cache.get(key);
        }
    }
}
