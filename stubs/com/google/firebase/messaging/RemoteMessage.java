// Stand-in for Firebase Cloud Messaging, which no registry here serves: a received message, its
// sender and data. Built directly by whoever delivers it; the message id is made here.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final String messageId = "0:" + UUID.randomUUID();

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }
}
