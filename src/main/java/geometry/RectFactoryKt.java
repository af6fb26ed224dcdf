/*
 * Builds ComposeRects from packed longs, either from two corner points or from a top-left offset
 * plus a size.
 */
package geometry;

import org.jetbrains.annotations.NotNull;

public final class RectFactoryKt {
   @NotNull
   public static final ComposeRect rectFromPoints(long topLeft, long bottomRight) {
      return new ComposeRect(Offset.getX(topLeft), Offset.getY(topLeft), Offset.getX(bottomRight), Offset.getY(bottomRight));
   }

   @NotNull
   public static final ComposeRect rectFromOffsetAndSize(long offset, long size) {
      // For example, offset (2,3) and size 10x20 give the rect (2, 3, 12, 23).
      return new ComposeRect(Offset.getX(offset), Offset.getY(offset), Offset.getX(offset) + Size2.getWidth(size), Offset.getY(offset) + Size2.getHeight(size));
   }
}
