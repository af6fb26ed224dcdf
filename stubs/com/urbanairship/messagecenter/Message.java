// Stand-in for Airship's inbox message (not served by the registry): its id, title, body and read state.
package com.urbanairship.messagecenter;

public class Message {
    private final String messageId;
    private final String title;
    private final String body;
    boolean read;

    Message(String messageId, String title, String body) {
        this.messageId = messageId;
        this.title = title;
        this.body = body;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    /** The message's text (the message screen). */
    String getBody() {
        return body;
    }

    public boolean isRead() {
        return read;
    }
}
