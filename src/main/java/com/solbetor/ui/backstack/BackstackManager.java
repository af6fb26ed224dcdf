package com.solbetor.ui.backstack;

/** The main screen's content stack: the tag of the content on top and the listeners told when it changes. */
public interface BackstackManager {
    String getCurrentTag();

    void addObserver(ContentStateMonitor.TagChangeListener observer);

    void removeObserver(ContentStateMonitor.TagChangeListener observer);
}
