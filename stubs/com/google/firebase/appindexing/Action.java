// Stand-in for Firebase App Indexing (not served): a user action on a titled page (name and URL).
package com.google.firebase.appindexing;

public class Action {
    public final String name;
    public final String url;

    public Action(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
