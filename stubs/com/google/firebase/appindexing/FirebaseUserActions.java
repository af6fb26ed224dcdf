// Stand-in for Firebase App Indexing (not served): records the actions started and not yet ended; nothing is sent.
package com.google.firebase.appindexing;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();
    private final List<Action> started = new ArrayList<>();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Action action) {
        started.add(action);
    }

    public synchronized void end(Action action) {
        started.removeIf(a -> a.url == null ? action.url == null : a.url.equals(action.url));
    }
}
