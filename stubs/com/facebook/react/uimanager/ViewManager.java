// Stand-in for React Native (not served): makes the native view for a JavaScript component and drops it.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** What React Native does when JavaScript mounts the component. */
    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    public void onDropViewInstance(T view) {
    }

    /**
     * What React Native does when JavaScript sets the component's props: each prop's setter (marked with its name by
     * {@link ReactProp}), then the end of the update.
     */
    public void updateProperties(T view, Map<String, Object> props) {
        for (Method setter : getClass().getMethods()) {
            ReactProp prop = setter.getAnnotation(ReactProp.class);
            if (prop == null || !props.containsKey(prop.name())) continue;
            try {
                setter.invoke(this, view, props.get(prop.name()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("prop " + prop.name(), e);
            }
        }
        onAfterUpdateTransaction(view);
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }
}
