/*
 * Callback that receives whether an active internet connection was found.
 */
package com.valrerex.birthdayvideomaker.NoInternet;

public interface ConnectionCallback {
  void hasActiveConnection(boolean hasActiveConnection);
}
