package net.galderex.mobile.settings.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.bo;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored chat flags and id lists. Both flags default to false and both lists start empty, never
 * null.
 */
public class RealmChatSettings extends RealmObject implements bo {
    private boolean notifyOnMessage;
    private boolean notifyOnMention;
    private RealmList<String> friendIds;
    private RealmList<String> ignoredIds;

    public RealmChatSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).b();
        }
        a(false);
        b(false);
        a(new RealmList<>());
        b(new RealmList<>());
    }

    /**
     * Raw RealmList types are used, so the element type is not checked here.
     */
    @Override
    public void a(RealmList friendIds) {
        this.friendIds = friendIds;
    }

    @Override
    public void a(boolean notifyOnMessage) {
        this.notifyOnMessage = notifyOnMessage;
    }

    @Override
    public boolean a() {
        return notifyOnMessage;
    }

    @Override
    public void b(RealmList ignoredIds) {
        this.ignoredIds = ignoredIds;
    }

    @Override
    public void b(boolean notifyOnMention) {
        this.notifyOnMention = notifyOnMention;
    }

    @Override
    public boolean d() {
        return notifyOnMention;
    }

    /**
     * The live managed list is returned, so changes to it inside a transaction are saved.
     */
    @Override
    public RealmList e() {
        return friendIds;
    }

    @Override
    public RealmList f() {
        return ignoredIds;
    }
}
