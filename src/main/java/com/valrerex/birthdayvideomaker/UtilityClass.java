/*
 * Gathers device facts for the screens. An instance measures the screen and the status bar once at
 * construction. The static helpers convert dp, read the app label, check runtime permissions and
 * location providers, and build colours from frame data.
 */
package com.valrerex.birthdayvideomaker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Small device helpers shared by the screens.
 */
public class UtilityClass {
    public Point screenSize;
    public int statusBarHeight;

    public UtilityClass(Context context) {
        screenSize = getScreenSize(context);
        // getIdentifier returns 0 when the platform has no such dimen, and the height then falls
        // back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static int convertDpToPixel(float dp, Context context) {
        // The cast truncates: 10 dp at density 2.625 is 26.25 px, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean arePermissionsGranted(Context context, String[] permissions) {
        // Stops at the first denial. An empty array has nothing to deny and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLocationPermissionGranted(Context context) {
        // Both coarse and fine location must be granted.
        return arePermissionsGranted(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * The storage permission that the permission screen asks for.
     */
    public static boolean isStoragePermissionGranted(Context context) {
        return arePermissionsGranted(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * A colour from the frame data's four numbers: red, green and blue (0 to 255), then alpha (0
     * to 1).
     */
    public static int getColorRGB(float red, float green, float blue, float alpha) {
        // Rounds each part: (255, 128, 0, 0.5) gives alpha round(127.5) = 128, with red 255, green
        // 128 and blue 0. Nothing is clamped, so every part must lie in range.
        return Color.argb(Math.round(alpha * 255), Math.round(red), Math.round(green), Math.round(blue));
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
