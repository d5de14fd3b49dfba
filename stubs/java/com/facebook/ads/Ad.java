/* Stand-in for Facebook Audience Network's Ad: a marker type for the ad passed to listeners. */
package com.facebook.ads;

public interface Ad {
}
