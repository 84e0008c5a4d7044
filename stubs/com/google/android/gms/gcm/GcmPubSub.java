// Stand-in for com.google.android.gms.gcm.GcmPubSub (Google Cloud Messaging, not served):
// remembers the subscribed topics; only the members the app calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;

public class GcmPubSub {
    private static final Pattern TOPIC = Pattern.compile("/topics/[a-zA-Z0-9-_.~%]{1,900}");
    private static GcmPubSub instance;
    private final InstanceID instanceID;
    private final Set<String> topics = new CopyOnWriteArraySet<>();

    private GcmPubSub(Context context) {
        instanceID = InstanceID.getInstance(context);
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub(context);
        }
        return instance;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + registrationToken);
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        Bundle b = extras != null ? extras : new Bundle();
        b.putString("gcm.topic", topic);
        instanceID.getToken(registrationToken, topic, b);
        topics.add(topic);
    }

    /**
     * This only forgets the topic; unlike the real one, it checks no token and sends nothing.
     */
    public void unsubscribe(String registrationToken, String topic) throws IOException {
        topics.remove(topic);
    }
}
