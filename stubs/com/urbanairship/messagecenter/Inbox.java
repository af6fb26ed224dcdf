// Stand-in for Airship's message-center inbox (not served by the registry): the messages Airship's service
// delivered (none here), with their read state.
package com.urbanairship.messagecenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Inbox {
    private final Map<String, Message> messages = new LinkedHashMap<>();

    public Message getMessage(String messageId) {
        return messageId == null ? null : messages.get(messageId);
    }

    public List<Message> getUnreadMessages() {
        List<Message> unread = new ArrayList<>();
        for (Message message : messages.values()) {
            if (!message.isRead()) unread.add(message);
        }
        return unread;
    }

    private final List<InboxListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());

    public interface FetchMessagesCallback {
        void onFinished(boolean success);
    }

    public void addListener(InboxListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InboxListener listener) {
        listeners.remove(listener);
    }

    /** Asks Airship's service for the messages (none here: the inbox stays as it is); the callback runs on the main thread. */
    public com.urbanairship.Cancelable fetchMessages(FetchMessagesCallback callback) {
        Runnable finish = () -> callback.onFinished(true);
        main.post(finish);
        return () -> {
            main.removeCallbacks(finish);
            return true;
        };
    }

    public int getCount() {
        return messages.size();
    }

    public int getUnreadCount() {
        return getUnreadMessages().size();
    }

    public void markMessagesRead(Set<String> messageIds) {
        for (String id : messageIds) {
            Message message = messages.get(id);
            if (message != null) message.read = true;
        }
    }
}
