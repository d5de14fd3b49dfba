/*
 * Shows a screen with one button that asks for coarse location, fine location and external storage
 * write permission together, and moves on to HomeActivity only once all three are granted. The
 * button starts the request, and onRequestPermissionsResult checks the answers under request code
 * 102. Back is ignored, so the screen stays until the user grants access. After a denial where the
 * system will no longer show its own prompt, the user is offered a shortcut to the app's settings
 * instead.
 */
package com.valrerex.birthdayvideomaker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.valrerex.birthdayvideomaker.Helper.Miscellaneous;
import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

public class PermissionActivity extends AppCompatActivity {
    Button btn_access;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Glob.setOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        btn_access = findViewById(R.id.btn_access);


        btn_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location and storage are checked, as both are requested; if both are already
                // granted, tapping the button does nothing.
                boolean access = UtilityClass.isLocationPermissionGranted(PermissionActivity.this) && UtilityClass.isStoragePermissionGranted(PermissionActivity.this);

                if (!access) {
                    requestForLocationPermission();
                }

            }
        });
    }

    /**
     * An empty body swallows the Back press, so this key cannot close the screen.
     */
    @Override
    public void onBackPressed() {
    }


    public void requestForLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
     * context, start this screen.
     */
    public static void openPermissionScreen(Context context) {
        Intent i = new Intent(context, PermissionActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {

        // The value 102 must match the code passed in requestForLocationPermission, and result
        // indexes 0 to 2 follow that array's order: coarse location, fine location, then storage.
        if (requestCode == 102) {
            // If the request is interrupted, the result arrays come back empty; indexing them then
            // throws, and the catch only logs the exception.
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(PermissionActivity.this, HomeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                } else {
                    // The SDK check guards a call that exists only from API 23 on. A false
                    // rationale answer for both location permissions after a denial typically
                    // means the user chose not to be asked again, so only Settings can grant them
                    // now; otherwise a toast prompts the user to try again.
                    if (Build.VERSION.SDK_INT >= 23 && !shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])) {


                        Miscellaneous.createDoubleButtonAlert(PermissionActivity.this, null, "You must allow  to access location &  storage on your device from Settings", "Settings", "Cancel", new Miscellaneous.AlertButtonClickListener() {
                            @Override
                            public void onClick(int d) {
                                // 1 is the "Settings" button
                                if (d == 1) {
                                    Miscellaneous.openAppSettings(PermissionActivity.this);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(PermissionActivity.this, "You must allow  to access location & storage on your device", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
