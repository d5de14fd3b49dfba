/* Stand-in for Facebook Audience Network's AdError: never created, since no load fails. */
package com.facebook.ads;

public class AdError {
}
