/*
 * Tells a handler's owner that it has finished, passing that handler's id.
 */
package net.galderex.mobile.chat.handlers;

public interface DoneCallback {
    void onDone(String id);
}
