package ru.fennevex.mobile.screen.wgbash;

public interface Reachability$Listener{
  /**
   * May be called from a background thread.
   */
  public void onCheckFinished(boolean isReachable);
}
