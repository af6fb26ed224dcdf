/*
 * Declares conversions from a long to a float, and from two floats to a long.
 */
package app.ui.scroll;

public interface ScrollVelocityConverter {
    public float toDp(long value);

    public float toFloat(long value);

    public long toVelocity(float x, float y);
}
