package com.solbetor.mobile.common.di;

/** Static access to the app's graph for code that is not injected. */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static AppComponent get() {
        return AppComponent.getInstance();
    }

    public static AppComponent getInstance() {
        return get();
    }

    public static AppComponent instance() {
        return get();
    }

    public static AppComponent component() {
        return get();
    }

    public static AppComponent getComponent() {
        return get();
    }
}
