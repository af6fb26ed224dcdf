/*
 * layoutBeyondBounds always throws IllegalStateException, so its Void return type never yields a
 * value.
 */
package ui.lazy;

public final class BeyondBoundsLayout {
    public static final Void layoutBeyondBounds() {
        return throwBeyondBounds();
    }

    private static final Void throwBeyondBounds() {
        throw new IllegalStateException("Lazy list does not support beyond bounds layout for the specified direction".toString());
    }
}
