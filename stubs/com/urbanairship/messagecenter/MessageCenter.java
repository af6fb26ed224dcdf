// Stand-in for Airship's message center (not served by the registry): the app's inbox, which Airship fills
// from its own service (here its local stand-in: Inbox).
package com.urbanairship.messagecenter;

public class MessageCenter {
    private static final MessageCenter SHARED = new MessageCenter();
    private final Inbox inbox = new Inbox();

    public static MessageCenter shared() {
        return SHARED;
    }

    public Inbox getInbox() {
        return inbox;
    }
}
