/*
 * Shows a chat user's presence as a status icon, plus a text label when the showText styled
 * attribute is true. The view listens for local STATUS_FILTER broadcasts once setup gets a
 * non-null user id, through a StatusReceiver built with this view; broadcastResources sends such a
 * broadcast with a user id and a resource list. updateStatus picks one resource and maps it to
 * online, online on mobile, busy, offline or a cleared state. The receiver is unregistered when
 * setup gets null or the view is detached from its window.
 */
package net.galderex.mobile.uicomponents;

import timber.log.Timber;

import net.galderex.mobile.customwidget.CustomTextView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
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

public class StatusTextView extends CustomTextView {

    /**
     * One receiver per view, reused, so registering and unregistering always refer to the same
     * object.
     */
    private BroadcastReceiver statusReceiver = new StatusReceiver(this);
    private boolean showText;
    /**
     * Null means the view is not registered for status broadcasts.
     */
    String userId;

    /**
     * Every receiver registered for STATUS_FILTER in the process gets each broadcast, with the
     * user id under USER_ID_KEY and the resources under RESOURCE_KEY.
     */
    public static void broadcastResources(String userId, ArrayList<WTAChatResource> resources) {
        final Intent intent = new Intent("STATUS_FILTER");
        intent.putExtra("USER_ID_KEY", userId);
        intent.putParcelableArrayListExtra("RESOURCE_KEY", resources);
        LocalBroadcastManager.getInstance(AssistantApp.getContext()).sendBroadcast(intent);
    }

    public StatusTextView(Context context) {
        this(context, null);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.StatusTextView);
        // Index 0 is the first attribute in the StatusTextView styleable; labels stay off unless
        // it is set. The array is recycled right after reading, as TypedArray requires.
        showText = styledAttrs.getBoolean(0, false);
        styledAttrs.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    /**
     * A non-null id registers statusReceiver for STATUS_FILTER; a null id unregisters it, so later
     * broadcasts no longer reach this view.
     */
    public void setup(String userId) {
        this.userId = userId;

        if (this.userId != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(statusReceiver, new IntentFilter("STATUS_FILTER"));
        } else {
            unregisterReceiver();
        }
    }

    /**
     * An empty list shows offline. Otherwise the chosen resource decides: type 0 with mode 4 is
     * busy, type 0 with client type 2 is online on mobile, any other type 0 is online, type 1 is
     * offline, and any other type clears the status.
     */
    public final void updateStatus(List<WTAChatResource> resources) {
        if (resources.isEmpty()) {
            showOffline();
            return;
        }
        Timber.i(Arrays.toString(resources.toArray()), new Object[0]);
        final WTAChatResource resource = pickPrimaryResource(resources);

        switch (resource.getResourceType()) {
            case 0:
                if (resource.getMode() == 4) {
                    showBusy();
                } else if (resource.getClientType() == 2) {
                    showOnlineMobile();
                } else {
                    showOnline();
                }
                break;
            case 1:
                showOffline();
                break;
            default:
                clearStatus();
                break;
        }
    }

    private void showOnline() {
        setStatus(R.drawable.ic_status_online, R.string.status_online);
    }

    private void showOnlineMobile() {
        setStatus(R.drawable.ic_status_online, R.string.status_online_mobile);
    }

    private void showOffline() {
        setStatus(R.drawable.ic_status_offline, R.string.status_offline);
    }

    private void showBusy() {
        setStatus(R.drawable.ic_status_busy, R.string.status_busy);
    }

    /**
     * Keeps the offline icon but sets empty text, which only takes effect when showText is true.
     */
    public final void clearStatus() {
        applyStatus(R.drawable.ic_status_offline, "");
    }

    /**
     * Resolves the string id and applies it together with the icon.
     */
    public final void setStatus(@DrawableRes int icon, @StringRes int text) {
        applyStatus(icon, getResources().getString(text));
    }

    /**
     * An icon id of -1 removes the left drawable. Other icons are sized to a chat_status square
     * before setCompoundDrawables, which uses the drawable's bounds as they are.
     */
    private void applyStatus(@DrawableRes int icon, String text) {
        if (icon != -1) {
            Drawable statusIcon = ResourcesCompat.getDrawable(getResources(), icon, null);
            int size = (int) getResources().getDimension(R.dimen.chat_status);
            statusIcon.setBounds(0, 0, size, size);
            setCompoundDrawables(statusIcon, null, null, null);
            setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.chat_status_padding));
        } else {
            setCompoundDrawables(null, null, null, null);
        }

        // With showText false only the icon changes and any existing text stays as it was.
        if (showText) {
            setText(text);
        }
    }

    /**
     * Called both on detach and from setup with a null id.
     */
    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
    }

    /**
     * Prefers online resources (type 0). With none it returns the first resource whatever its
     * type; with one it returns that one; with several it takes the first with client type 1, else
     * the first online one. For example, online resources with client types 2, 1, 1 give the
     * second. The list must be non-empty, which updateStatus ensures.
     */
    private static WTAChatResource pickPrimaryResource(List<WTAChatResource> resources) {
        final List<WTAChatResource> online = Queryable.from(resources).filter(StatusTextView::isOnlineResource).toList();
        if (online.isEmpty()) {
            return resources.get(0);
        } else if (online.size() == 1) {
            return online.get(0);
        } else {
            final WTAChatResource resource = Queryable.from(online).firstOrDefault(StatusTextView::isPcResource);
            return null == resource ? online.get(0) : resource;
        }
    }

    private static boolean isOnlineResource(WTAChatResource input) {
        return input.getResourceType() == 0;
    }

    private static boolean isPcResource(WTAChatResource input) {
        return input.getClientType() == 1;
    }

}
