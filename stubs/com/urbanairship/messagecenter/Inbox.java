// Stand-in for Airship's message-center inbox (not served by the registry): the messages Airship's service keeps for
// this install's channel, fetched from the local stand-in of that service (the "airship.server" setting, host:port,
// which the tests and the start command set: GET /api/user/<channel>/messages/), kept in memory with their read state.
// A fetch keeps what the service sends, in its order; a message read here stays read when a fetch brings it again.
// A message asked for by id that the inbox doesn't hold is fetched then: the SDK's inbox has a message delivered to this
// install (the delivery refreshes it) by the time its link opens.
package com.urbanairship.messagecenter;

import com.urbanairship.UAirship;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class Inbox {
    private final Map<String, Message> messages = new LinkedHashMap<>();

    public Message getMessage(String messageId) {
        if (messageId == null) return null;
        if (!messages.containsKey(messageId)) {
            List<Message> fetched = fetch();
            if (fetched != null) keep(fetched);
        }
        return messages.get(messageId);
    }

    /** All the messages, in the service's order (the message list). */
    List<Message> getMessages() {
        return new ArrayList<>(messages.values());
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

    /**
     * Asks the service for the messages on a thread of its own; on the main thread the inbox takes them, tells its
     * listeners and then the callback (false when the service can't be reached; the inbox then stays as it is).
     * Cancelling drops the callback.
     */
    public com.urbanairship.Cancelable fetchMessages(FetchMessagesCallback callback) {
        AtomicBoolean cancelled = new AtomicBoolean();
        new Thread(() -> {
            List<Message> fetched = fetch();
            main.post(() -> {
                if (fetched != null) keep(fetched);
                if (!cancelled.get()) callback.onFinished(fetched != null);
            });
        }, "airship-inbox").start();
        return () -> !cancelled.getAndSet(true);
    }

    private List<Message> fetch() {
        String server = System.getProperty("airship.server");
        if (server == null) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server + "/api/user/"
                    + UAirship.shared().getChannel().getId() + "/messages/").openConnection();
            if (connection.getResponseCode() != 200) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(out);
            }
            JSONArray items = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("messages");
            List<Message> fetched = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                fetched.add(new Message(item.getString("message_id"), item.getString("title"), item.optString("body")));
            }
            return fetched;
        } catch (Exception e) {
            return null;
        }
    }

    private void keep(List<Message> fetched) {
        Set<String> read = new HashSet<>();
        for (Message message : messages.values()) {
            if (message.isRead()) read.add(message.getMessageId());
        }
        messages.clear();
        for (Message message : fetched) {
            message.read = read.contains(message.getMessageId());
            messages.put(message.getMessageId(), message);
        }
        changed();
    }

    private void changed() {
        for (InboxListener listener : listeners) listener.onInboxUpdated();
    }

    public int getCount() {
        return messages.size();
    }

    public int getUnreadCount() {
        return getUnreadMessages().size();
    }

    public void markMessagesRead(Set<String> messageIds) {
        boolean changed = false;
        for (String id : messageIds) {
            Message message = messages.get(id);
            if (message != null && !message.read) changed = message.read = true;
        }
        if (changed) changed();
    }
}
