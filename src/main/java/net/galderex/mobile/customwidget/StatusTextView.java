/*
 * Shows a chat status as a compound drawable icon and, when the showText attribute is set, as a
 * text label. setup registers a StatusReceiver built with this view for local broadcasts on
 * STATUS_FILTER, and broadcastStatus sends such a broadcast carrying a user id and a list of chat
 * resources. updateStatus picks one resource and maps its resource type, mode and client type to
 * an icon and a string. The receiver is unregistered when setup gets null or the view is detached
 * from its window.
 */
package net.galderex.mobile.customwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;

import com.innahema.collections.query.queriables.Queryable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.contract.WTAChatResource;

import ru.fennevex.mobile.R;

/**
 * Text view showing a chat status indicator and, optionally, its description. Status updates
 * arrive through a local broadcast carrying the user id and its chat resources.
 */
public class StatusTextView extends CustomTextView {

    /**
     * Set by setup; while non-null the receiver is registered.
     */
    String userId;
    /**
     * When false only the icon is changed and the existing text is left alone.
     */
    private boolean showText;

    public StatusTextView(Context context) {
        this(context, null);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read without a default style, so defStyle only reaches the superclass.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusTextView);
        // Index 0 of R.styleable.StatusTextView; defaults to icon only.
        showText = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    public void setup(String userId) {
        this.userId = userId;
        if (this.userId != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(statusReceiver,
                    new IntentFilter("STATUS_FILTER"));
        } else {
            unregisterReceiver();
        }
    }

    /**
     * One receiver per view, so unregisterReceiver removes the same instance setup registered.
     */
    private BroadcastReceiver statusReceiver = new StatusReceiver(this);

    /**
     * Sent through the application context, so every view registered on STATUS_FILTER in the
     * process receives it, whatever its own user id.
     */
    public static void broadcastStatus(String userId,
            ArrayList<WTAChatResource> resources) {
        Intent intent = new Intent("STATUS_FILTER");
        intent.putExtra("USER_ID_KEY", userId);
        intent.putParcelableArrayListExtra("RESOURCE_KEY", resources);
        LocalBroadcastManager.getInstance(AssistantApp.getInstance()).sendBroadcast(intent);
    }

    /**
     * resources must be non-null. Resource type 0 counts as available; with none available the
     * first resource overall is used, with one it is used, with several the first of client type 1
     * is chosen, else the first available. Example: [type 1, type 0 client 2, type 0 client 1]
     * keeps two available and picks the client-1 one, showing status_online.
     */
    public final void updateStatus(List<WTAChatResource> resources) {
        if (resources.isEmpty()) {
            showOffline();
        } else {
            timber.log.Timber.i(Arrays.toString(resources.toArray()));
            List<WTAChatResource> availableResources = Queryable.from(resources)
                    .filter(
                            resource -> resource.getResourceType() == 0)
                    .toList();
            WTAChatResource currentResource;
            if (availableResources.isEmpty()) {
                currentResource = resources.get(0);
            } else if (availableResources.size() == 1) {
                currentResource = availableResources.get(0);
            } else {
                // several online resources: prefer one with client type 1
                currentResource = Queryable.from(availableResources).firstOrDefault(
                        resource -> resource.getClientType() == 1);
                if (currentResource == null) {
                    currentResource = availableResources.get(0);
                }
            }

            // Type 0 maps to busy for mode 4, to mobile online for client type 2, else plain
            // online; type 1 shows the offline icon and text; any other type shows the offline
            // icon with an empty message.
            int type = currentResource.getResourceType();
            switch (type) {
                case 0:
                    if (currentResource.getMode() == 4) {
                        setStatus(R.drawable.ic_status_busy,
                                R.string.status_busy);
                    } else if (currentResource.getClientType() == 2) {
                        setStatus(R.drawable.ic_status_online,
                                R.string.status_online_mobile);
                    } else {
                        setStatus(R.drawable.ic_status_online,
                                R.string.status_online);
                    }
                    break;
                case 1:
                    showOffline();
                    break;
                default:
                    showOfflineIcon();
                    break;
            }
        }
    }

    private void showOffline() {
        setStatus(R.drawable.ic_status_offline, R.string.status_offline);
    }

    public final void showOfflineIcon() {
        // The empty message clears the text when showText is set.
        applyStatus(R.drawable.ic_status_offline, "");
    }

    public final void setStatus(int drawableId, int textId) {
        applyStatus(drawableId, getResources().getString(textId));
    }

    private void applyStatus(int drawableId, String message) {
        // A drawable id of -1 leaves the icon unchanged while the text is still applied.
        if (drawableId != -1) {
            Drawable indicator = ResourcesCompat.getDrawable(getResources(),
                    drawableId, null);
            int size = (int) getResources().getDimension(R.dimen.chat_status);
            // setCompoundDrawables draws with the bounds already set on the drawable, so a square
            // of chat_status size is set first.
            indicator.setBounds(0, 0, size, size);
            setCompoundDrawables(indicator, null, null, null);
            setCompoundDrawablePadding((int) getResources().getDimension(
                    R.dimen.chat_status_padding));
        }
        if (showText) {
            setText(message);
        }
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
    }
}
