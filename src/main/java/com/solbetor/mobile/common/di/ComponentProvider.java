package com.solbetor.mobile.common.di;

import android.content.Context;

import com.solbetor.mobile.common.DataManager;

/**
 * Static access, for the web-service layer, to the context and the data manager: the app's graph's,
 * unless one is set.
 */
public final class ComponentProvider {
    private static Component component;

    private ComponentProvider() {
    }

    /** The component set, or else one over the app's graph. */
    public static Component getComponent() {
        if (component != null) {
            return component;
        }
        AppComponent app = AppComponent.getInstance();
        return new Component() {
            @Override
            public Context getContext() {
                return app.getContext();
            }

            @Override
            public DataManager getDataManager() {
                return (DataManager) app.getDataManagerDelegate();
            }
        };
    }

    public static void setComponent(Component value) {
        component = value;
    }

    public interface Component {
        Context getContext();

        DataManager getDataManager();
    }
}
