/*
 * Immutable value holding an item count, with equality, hash and text form all derived from that
 * single int.
 */
package app.cart2;

import org.jetbrains.annotations.NotNull;

public final class CartSummary {
  private final int itemCount;

  public CartSummary(int itemCount) {
    this.itemCount = itemCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Returns false for null, and because the class is final, instanceof matches only CartSummary
    // itself.
    if (!(o instanceof CartSummary)) return false;
    final CartSummary other = (CartSummary) o;
    return itemCount == other.itemCount;
  }

  @Override
  public int hashCode() { return Integer.hashCode(itemCount); }

  @NotNull
  @Override
  public String toString() { return "CartSummary(itemCount=" + itemCount + ")"; }
}
