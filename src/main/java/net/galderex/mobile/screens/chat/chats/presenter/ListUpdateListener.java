/*
 * Receives each new row list with its diff from the previous list.
 */
package net.galderex.mobile.screens.chat.chats.presenter;

import android.support.v7.util.DiffUtil;

import java.util.List;

public interface ListUpdateListener {
    void onUpdate(List items, DiffUtil.DiffResult diffResult);
}
