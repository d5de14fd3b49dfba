/*
 * Static helpers that show standard AlertDialogs and open this app's page in the system settings.
 * The no-internet alert is the single-button alert, filled with the title and message from
 * GeneralValues.
 */
package com.valrerex.birthdayvideomaker.Helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.valrerex.birthdayvideomaker.GeneralValues;

/**
 * Alerts and system screens that several screens open.
 */
public class Miscellaneous {

    /**
     * Tells which button of a two-button alert was tapped: 1 for the first, 2 for the second.
     */
    public interface AlertButtonClickListener {
        /**
         * Not called when the dialog is closed with Back or a tap outside it, since only the two
         * buttons report a choice.
         */
        void onClick(int button);
    }

    public static void createDoubleButtonAlert(Context context, String title, String message, String button1, String button2, final AlertButtonClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first button is the dialog's positive button; the dialog closes
                        // itself after the tap.
                        listener.onClick(1);
                    }
                })
                .setNegativeButton(button2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(2);
                    }
                })
                .show();
    }

    /**
     * The button has no listener, so tapping it only closes the alert.
     */
    public static void showSingleButtonDefaultAlert(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }

    public static void showNoInternetAlert(Context context) {
        showSingleButtonDefaultAlert(context, GeneralValues.NO_INTERNET_ALERT_TITLE, GeneralValues.NO_INTERNET_ALERT_MESSAGE, "OK");
    }

    public static void openAppSettings(Context context) {
        // The package: uri carries this app's own package name, so the settings page that opens is
        // this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
