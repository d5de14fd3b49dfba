/* Stand-in for Fast Android Networking's AndroidNetworking: initialization does nothing. */
package com.androidnetworking;

import android.content.Context;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
    }
}
