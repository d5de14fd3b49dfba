/* Stand-in for Google Mobile Ads' LoadAdError: never created, since no load fails. */
package com.google.android.gms.ads;

public class LoadAdError {
}
