// Stand-in for Airship's inbox message (not served by the registry): its id, title and read state.
package com.urbanairship.messagecenter;

public class Message {
    private final String messageId;
    private final String title;
    boolean read;

    Message(String messageId, String title) {
        this.messageId = messageId;
        this.title = title;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read;
    }
}
