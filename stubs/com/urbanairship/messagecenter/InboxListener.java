// Stand-in for Airship's inbox listener (not served by the registry): told when the inbox's messages change.
package com.urbanairship.messagecenter;

public interface InboxListener {
    void onInboxUpdated();
}
