// Stand-in for the Localytics SDK's push campaign (not served by any registry): its name and message.
package com.localytics.android;

public class PushCampaign {
    private final String name;
    private final String message;

    public PushCampaign(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
