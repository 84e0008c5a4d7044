/*
 * Starts ChatService with a connect or disconnect action intent, logging and swallowing any
 * exception from startService. Connecting is allowed only while the app's process is in the
 * foreground; disconnecting has no such check.
 */
package net.galderex.mobile.chat.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.galderex.mobile.AssistantApp;
import timber.log.Timber;

/**
 * Start helper for ChatService.
 */
public final class ChatServiceLauncher {

  public static void connect() {
    if (!isAppInForeground()) {
      Timber.i("Cant start service because app is in background");
      return;
    }
    Intent serviceIntent = new Intent(AssistantApp.getContext(), ChatService.class);
    serviceIntent.setAction("connect");
    try {
      AssistantApp.getContext().startService(serviceIntent);
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  public static void disconnect() {
    Intent serviceIntent = new Intent(AssistantApp.getContext(), ChatService.class);
    serviceIntent.setAction("disconnect");
    try {
      AssistantApp.getContext().startService(serviceIntent);
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  private static boolean isAppInForeground() {
    final ActivityManager activityManager = (ActivityManager) AssistantApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
    // A null process list counts as not in the foreground, so connect does nothing.
    if (procInfos == null) {
      return false;
    }

    // Matches the process named after the package and requires IMPORTANCE_FOREGROUND; a process
    // that is only visible or only running a service does not count.
    final String myProcessName = AssistantApp.getContext().getPackageName();
    for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
      if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        && processInfo.processName.equals(myProcessName)) {
        return true;
      }
    }
    return false;
  }
}
