// Stand-in for Airship's named user (not served by the registry): the id the app names this user by; null until set.
package com.urbanairship.channel;

public class NamedUser {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
