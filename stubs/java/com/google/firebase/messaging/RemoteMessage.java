// Stand-in for Firebase Cloud Messaging (Google's servers can't be reached here): a push message
// with its data pairs. Whoever plays the push sender builds one from a map and hands it to the
// service's onMessageReceived.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage
{
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data)
    {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() { return data; }
}
