/* Stand-in for Google Mobile Ads' RewardedAd: only used as a field type, never loaded. */
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}
