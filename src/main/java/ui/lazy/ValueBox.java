/*
 * box returns its argument unchanged, typed as Object, without making a wrapper.
 */
package ui.lazy;

import org.jetbrains.annotations.NotNull;

final class ValueBox<T> {
    @NotNull
    public static <T> Object box(T value) {
        return value;
    }
}
