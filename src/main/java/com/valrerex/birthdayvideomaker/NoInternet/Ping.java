/*
 * Checks internet reachability off the main thread and hands the true or false result to an
 * optional callback when done.
 */
package com.valrerex.birthdayvideomaker.NoInternet;

import android.content.Context;
import android.os.AsyncTask;

class Ping extends AsyncTask<Context, Void, Boolean> {
  private ConnectionCallback connectionCallback;

  @Override
  protected Boolean doInBackground(Context... params) {
    // Short-circuits, so the second check runs only if the first reports a connection; only the
    // first Context argument is used.
    return NoInternetUtils.isConnectedToInternet(params[0]) && NoInternetUtils.hasActiveInternetConnection(
      params[0]);
  }

  @Override
  protected void onPostExecute(Boolean aBoolean) {
    super.onPostExecute(aBoolean);

    // onPostExecute runs on the main thread; if no callback was set before completion, the result
    // is dropped.
    if (connectionCallback != null) {
      connectionCallback.hasActiveConnection(aBoolean);
    }
  }

  public void setConnectionCallback(ConnectionCallback connectionCallback) {
    this.connectionCallback = connectionCallback;
  }
}
