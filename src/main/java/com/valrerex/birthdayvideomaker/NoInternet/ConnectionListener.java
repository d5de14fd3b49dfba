/*
 * Listener that is told when Wi-Fi is switched on or off.
 */
package com.valrerex.birthdayvideomaker.NoInternet;

interface ConnectionListener {

  void onWifiTurnedOn();

  void onWifiTurnedOff();
}
