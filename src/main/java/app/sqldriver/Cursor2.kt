/*
 * A row cursor read by column index, which must be closed when finished.
 */
package app.sqldriver

import java.io.Closeable

public interface Cursor2: Closeable {
  public fun next(): Boolean

  public fun getString(index: Int): String?

  public fun getLong(index: Int): Long?
}
