/*
 * Full-screen activity that shows a single camera fragment and closes with a slide-down
 * transition, either handing a photo Uri back as its result or finishing without one. A static
 * thumbnail bitmap is kept for other code to read, and clearStaticBitmaps frees it.
 */
package com.valrerex.birthdayvideomaker.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valrerex.birthdayvideomaker.BaseActivity;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.market.Glob;

/**
 * CameraActivity - Hosts the camera fragment
 */
public class CameraActivity extends BaseActivity {
    public static final String TAG = "CameraActivity";
    /**
     * Being static, it outlives this activity and is released only through clearStaticBitmaps.
     */
    public static Bitmap centerCroppedThumbBitmap;

    public static void clearStaticBitmaps() {
        if (centerCroppedThumbBitmap != null) {
            // Recycles the bitmap before dropping the reference and then nulls it, so a second
            // call does nothing.
            centerCroppedThumbBitmap.recycle();
            centerCroppedThumbBitmap = null;
        }

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        Glob.setOrientation(this);

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_animation_up, R.anim.activity_animation_up1);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_camera);
        // On recreation the fragment manager restores the fragment itself, so the fragment is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, CameraFragment.newInstance(), "CameraFragment")
                    .commit();
        }
    }

    public void returnPhotoUri(Uri data) {
        Intent result = new Intent();
        result.setData(data);
        // When this activity is embedded in a parent activity, the result is set on the parent
        // instead.
        if (getParent() == null) {
            setResult(RESULT_OK, result);
        } else {
            getParent().setResult(RESULT_OK, result);
        }
        finish();
        // Called after finish so the closing activity slides down rather than using the default
        // exit animation.
        overridePendingTransition(R.anim.activity_animation_down1, R.anim.activity_animation_down);
    }

    @Override public void onPause() {
        super.onPause();
    }

    public void onCancel(View view) {
        getSupportFragmentManager().popBackStack();
    }

    public void onCancelFinish(View view) {
        finish();
        overridePendingTransition(R.anim.activity_animation_down1, R.anim.activity_animation_down);
    }

    /**
     * Closes the whole activity instead of popping fragments, unlike onCancel.
     */
    @Override public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_animation_down1, R.anim.activity_animation_down);
    }
}
