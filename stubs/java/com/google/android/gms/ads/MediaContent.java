/* Stand-in for Google Mobile Ads' MediaContent: a marker type; native ads here have none. */
package com.google.android.gms.ads;

public interface MediaContent {
}
