package com.solbetor.mobile.common.di;

/** The app's graph under the name the web-service queries use. */
public final class DependencyGraph {
    private DependencyGraph() {
    }

    public static AppComponent getInstance() {
        return AppComponent.getInstance();
    }
}
