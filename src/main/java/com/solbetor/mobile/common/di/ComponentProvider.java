package com.solbetor.mobile.common.di;

import android.content.Context;

import com.solbetor.mobile.common.DataManager;

/**
 * Static access, for the web-service layer, to the context and the data manager; the app sets the
 * component when it starts.
 */
public final class ComponentProvider {
    private static Component component;

    private ComponentProvider() {
    }

    public static Component getComponent() {
        return component;
    }

    public static void setComponent(Component value) {
        component = value;
    }

    public interface Component {
        Context getContext();

        DataManager getDataManager();
    }
}
