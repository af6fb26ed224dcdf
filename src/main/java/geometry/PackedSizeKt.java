package geometry;

public final class PackedSizeKt {
   // x goes into the high 32 bits, y into the low 32 bits
   public static final long packSize(float x, float y) {
      // The mask keeps y's sign bits from spilling into x's half.
      return PackedFloats.pack((long)Float.floatToIntBits(x) << 32 | (long)Float.floatToIntBits(y) & 4294967295L);
   }

   public static long packSize$default(float x, float y, int mask, Object marker) {
      // Bit 2 of mask means y was omitted, so the size becomes square: x of 3 packs 3 by 3.
      return packSize(x, (mask & 2) != 0 ? x : y);
   }
}
