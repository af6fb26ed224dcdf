package geometry;

import org.jetbrains.annotations.NotNull;

public final class GeometryConvertKt {
    public static final long packOffsetFloats(float x, float y) {
        // Same bit layout as packOffset; the returned long is the packed Size2 value.
        return ((long) Float.floatToIntBits(x)) << 32 | ((long) Float.floatToIntBits(y)) & 0xffffffffL;
    }

    public static final long sizeToCenter(long size) {
        // Half of each dimension: a 100 by 40 size gives (50,20).
        return PackedOffsetKt.packOffset(Size2.getWidth(size) / 2.0f, Size2.getHeight(size) / 2.0f);
    }

    @NotNull
    public static final ComposeRect rectFromSize(long size) {
        // The rect is anchored at the origin.
        return RectFactoryKt.rectFromOffsetAndSize(Offset.Companion.getZero(), size);
    }
}
