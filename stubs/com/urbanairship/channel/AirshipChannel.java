// Stand-in for Airship's channel (not served by the registry): the id registration gives this install, made
// locally on first use since no Airship service registers it here.
package com.urbanairship.channel;

import java.util.UUID;

public class AirshipChannel {
    private String id;

    public synchronized String getId() {
        if (id == null) id = UUID.randomUUID().toString();
        return id;
    }
}
