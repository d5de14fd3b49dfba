/* Stand-in for Facebook Audience Network's AdOptionsView: an empty view. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        // The ad and layout are ignored.
        super(context);
    }
}
