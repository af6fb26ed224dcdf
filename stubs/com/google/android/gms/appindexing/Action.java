// Stand-in for Play services app indexing (not served by the registry): an action on a page (its type, name, web and app URLs).
package com.google.android.gms.appindexing;

import android.net.Uri;

import java.util.Objects;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String type;
    private final String name;
    private final Uri webUrl;
    private final Uri appUri;

    private Action(String type, String name, Uri webUrl, Uri appUri) {
        this.type = type;
        this.name = name;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action(type, name, webUrl, appUri);
    }

    public String getName() {
        return name;
    }

    public Uri getAppUri() {
        return appUri;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Action)) return false;
        Action action = (Action) other;
        return type.equals(action.type) && Objects.equals(name, action.name) && Objects.equals(webUrl, action.webUrl) && Objects.equals(appUri, action.appUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name, webUrl, appUri);
    }
}
