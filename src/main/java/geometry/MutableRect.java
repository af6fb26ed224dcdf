/*
 * Mutable axis-aligned rectangle of left, top, right and bottom floats. It can be reset, edited
 * one edge at a time, intersected in place and printed with one decimal per edge through
 * FloatFormatKt.
 */
package geometry;

import org.jetbrains.annotations.NotNull;

public final class MutableRect {
   private float bottom;
   private float left;
   private float right;
   private float top;

   public MutableRect(float left, float top, float right, float bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public final float getBottom() {
      return this.bottom;
   }

   public final float getLeft() {
      return this.left;
   }

   public final float getRight() {
      return this.right;
   }

   public final float getTop() {
      return this.top;
   }

   /**
    * Shrinks the rectangle in place to the overlap: (0,0,10,10) intersected with (5,5,20,20)
    * becomes (5,5,10,10). Disjoint inputs leave left >= right or top >= bottom, which isEmpty
    * reports.
    */
   public final void intersect(float left, float top, float right, float bottom) {
      this.left = Math.max(left, this.left);
      this.top = Math.max(top, this.top);
      this.right = Math.min(right, this.right);
      this.bottom = Math.min(bottom, this.bottom);
   }

   /**
    * Zero width or zero height counts as empty, as does any inverted pair of edges.
    */
   public final boolean isEmpty() {
      boolean empty;
      if (this.left >= this.right || this.top >= this.bottom) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   /**
    * Unlike intersect, this overwrites all four edges without checking their order.
    */
   public final void set(float left, float top, float right, float bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public final void setBottom(float bottom) {
      this.bottom = bottom;
   }

   public final void setLeft(float left) {
      this.left = left;
   }

   public final void setRight(float right) {
      this.right = right;
   }

   public final void setTop(float top) {
      this.top = top;
   }

   @Override
   @NotNull
   public String toString() {
      return "MutableRect(" + FloatFormatKt.formatFloat(this.left, 1) + ", " + FloatFormatKt.formatFloat(this.top, 1) + ", " + FloatFormatKt.formatFloat(this.right, 1) + ", " + FloatFormatKt.formatFloat(this.bottom, 1) + ')';
   }
}
