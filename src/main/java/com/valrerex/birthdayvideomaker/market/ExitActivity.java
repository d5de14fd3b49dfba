package com.valrerex.birthdayvideomaker.market;

import android.app.Activity;
import android.os.Bundle;

/**
 * The last screen of an exit. Exit_Activity starts it in a cleared task, so finishing it and
 * removing its task leaves nothing of the app open; it shows nothing (Theme.NoDisplay).
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It finishes in onCreate, before any layout, so the screen never appears.
        finishAndRemoveTask();
    }
}
