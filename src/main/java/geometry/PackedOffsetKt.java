/*
 * Helpers for offsets packed into a long, with x's float bits in the high 32 bits and y's in the
 * low 32.
 */
package geometry;

import androidx.compose.ui.util.MathHelpersKt;

public final class PackedOffsetKt {
    public static final long packOffset(float x, float y) {
        // Masking y's bits with 0xffffffffL keeps sign extension from overwriting x in the high
        // half.
        return Offset.pack(((long) Float.floatToIntBits(x)) << 32 | ((long) Float.floatToIntBits(y)) & 0xffffffffL);
    }

    public static final boolean isFiniteOffset(long offset) {
        float x = Offset.getX(offset);
        boolean finite = false;
        // Finite only if neither coordinate is infinite or NaN; x is checked first, and y only
        // when x passes.
        if (!Float.isInfinite(x) && !Float.isNaN(x)) {
            float y = Offset.getY(offset);
            if (!Float.isInfinite(y) && !Float.isNaN(y)) {
                finite = true;
            }
        }
        return finite;
    }

    public static final boolean isSpecifiedOffset(long offset) {
        // Compares the packed long against the Unspecified sentinel; any other value counts as
        // specified.
        return offset != Offset.Companion.getUnspecified();
    }

    public static final long lerpOffset(long start, long stop, float t) {
        // Interpolates each axis: t of 0 gives start, 1 gives stop, and 0.5 from (0,0) to
        // (10,20) gives (5,10).
        return packOffset(MathHelpersKt.lerp(Offset.getX(start), Offset.getX(stop), t), MathHelpersKt.lerp(Offset.getY(start), Offset.getY(stop), t));
    }
}
