/*
 * Checks whether a URL can be reached. With an active, connected network it starts a new thread
 * running ConnectionCheckTask with the listener; otherwise it reports false at once on the calling
 * thread, unless the listener is null.
 */
package ru.fennevex.mobile.screen.wgbash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.ConnectionCheckTask;

public class Reachability {
  public static void canConnectUrl(Context context, String url,  Reachability.Listener listener) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnected())
      new Thread(new ConnectionCheckTask(url, listener)).start();
    else
      if(listener != null)
        listener.onCheckFinished(false);
  }

    public interface Listener{
      public void onCheckFinished(boolean isReachable);
    }
}
