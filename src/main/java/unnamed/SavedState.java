package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * The older screens' kept fields (written from its callers): a screen's fields marked {@link Saved} go into its saved
 * state (a parcelable as it is, any other value as JSON) and come back when it is recreated (GbActivity saves and restores them).
 */
public final class SavedState {
    private static final Gson GSON = new Gson();
    private static final String JSON = "#json";

    private SavedState() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Saved {
    }

    /** The older main screen shows a fragment it keeps under the tag (a hidden one comes back). */
    public static void show(android.support.v4.app.FragmentManager manager, Object tag) {
        android.support.v4.app.Fragment fragment = manager.findFragmentByTag(String.valueOf(tag));
        if (fragment != null && fragment.isHidden()) {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    /** The older main screen hides the fragment it keeps under the tag. */
    public static void hide(android.support.v4.app.FragmentManager manager, Object tag) {
        android.support.v4.app.Fragment fragment = manager.findFragmentByTag(String.valueOf(tag));
        if (fragment != null && !fragment.isHidden()) {
            manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public static void save(Object owner, Bundle out) {
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Saved.class)) continue;
                Object value = get(field, owner);
                String key = c.getName() + "." + field.getName();
                if (value instanceof Parcelable) out.putParcelable(key, (Parcelable) value);
                else if (value != null) out.putString(key + JSON, GSON.toJson(value));
            }
        }
    }

    public static void restore(Object owner, Bundle in) {
        in.setClassLoader(owner.getClass().getClassLoader());
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = c.getName() + "." + field.getName();
                if (!field.isAnnotationPresent(Saved.class)) continue;
                try {
                    field.setAccessible(true);
                    if (in.containsKey(key)) field.set(owner, in.get(key));
                    else if (in.containsKey(key + JSON)) field.set(owner, GSON.fromJson(in.getString(key + JSON), field.getGenericType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object get(Field field, Object owner) {
        try {
            field.setAccessible(true);
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
