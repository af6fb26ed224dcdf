/*
 * Binds a nullable long or string to a statement placeholder by index.
 */
package app.sqldriver

public interface SqlPreparedStatement {
  public fun bindLong(index: Int, value: Long?)

  public fun bindString(index: Int, value: String?)
}
