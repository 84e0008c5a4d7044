/*
 * Receives the Application of each activity for which NotificationQueue creates a new queue.
 */
package net.galderex.mobile.chat.notification.internal.popup;

import android.app.Application;

interface ApplicationHook {
    void attach(final Application application);
}
