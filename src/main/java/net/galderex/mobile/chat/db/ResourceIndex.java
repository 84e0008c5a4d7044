/*
 * Holds each user's online resources in memory, keyed by user id, and sends that user's full list
 * to StatusTextView after every accepted add.
 */
package net.galderex.mobile.chat.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.chat.db.contract.WTAChatResource;
import net.galderex.mobile.uicomponents.StatusTextView;

public final class ResourceIndex {

    /**
     * The sets rely on WTAChatResource equals and hashCode; ChatRepository.getResources hands out
     * these sets directly.
     */
    Map<String, Set<WTAChatResource>> resourcesByUser = new HashMap<>();

    public final void add(WTAChatResource resource) {
        // An entry with a null or empty resource string is ignored and triggers no broadcast.
        if (TextUtils.isEmpty(resource.getResource())) {
            return;
        }

        String userId = resource.getUserId();
        Set<WTAChatResource> userResources = resourcesByUser.get(userId);
        if (userResources == null) {
            resourcesByUser.put(userId, new HashSet<>(Arrays.asList(resource)));
        } else if (!userResources.add(resource)) {
            // Replace the stored entry with the newer one
            userResources.remove(resource);
            // A HashSet keeps the old instance when an equal one is added, so removing it first
            // lets the newer object's other fields win.
            userResources.add(resource);
        }

        // A copy is sent so receivers never hold the live set.
        StatusTextView.broadcastResources(userId, new ArrayList<>(resourcesByUser.get(userId)));
    }
}
