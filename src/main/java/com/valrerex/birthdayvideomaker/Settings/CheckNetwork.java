/*
 * Answers from ConnectivityManager's active network whether the device is connected, and over
 * which transport. Each public check looks up the network afresh.
 */
package com.valrerex.birthdayvideomaker.Settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's active network: whether there is one, and whether it is Wi-Fi or mobile data.
 */
public class CheckNetwork {

    /**
     * Null when the device has no active network.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(Context context) {
        // isConnected runs first, so a null network short-circuits to false before getType is
        // called.
        return isConnected(context) && getActiveNetwork(context).getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedMobile(Context context) {
        return isConnected(context) && getActiveNetwork(context).getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
