// Stand-in for Firebase App Indexing (not served): the view action of a page.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public final class Actions {
    public static Action newView(String name, String url) {
        return new Action(name, url);
    }
}
