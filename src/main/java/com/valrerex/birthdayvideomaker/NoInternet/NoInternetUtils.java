package com.valrerex.birthdayvideomaker.NoInternet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connectivity checks for Ping: a connected network, and a server that really answers.
 */
class NoInternetUtils {

    /**
     * This only says a network is up. It may still reach no server.
     */
    static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Must run off the main thread: it makes a request to the web service.
     */
    static boolean hasActiveInternetConnection(Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(com.valrerex.birthdayvideomaker.market.Glob.WEB_SERVICE_URL).openConnection();
            // Only the connect is bounded here; no read timeout is set.
            connection.setConnectTimeout(1500);
            connection.connect();
            // Any HTTP status counts as online, even an error status. Any exception counts as
            // offline.
            return connection.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
