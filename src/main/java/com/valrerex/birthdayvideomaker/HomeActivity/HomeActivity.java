package com.valrerex.birthdayvideomaker.HomeActivity;

import android.os.Bundle;

import com.valrerex.birthdayvideomaker.BaseActivity;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.market.Glob;

/**
 * The home screen, from which the other screens are opened.
 */
public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Glob.setOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
