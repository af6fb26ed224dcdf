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
