/*
 * Describes access to a SQL database: queries return a Cursor2, execute returns nothing, and any
 * binders lambda fills placeholders on a SqlPreparedStatement. Callback2 supplies the schema
 * version and the create and upgrade steps that migrate drives.
 */
package app.sqldriver

import java.io.Closeable
import app.transacter.Transacter.Transaction

public interface SqlDriver: Closeable {
  public fun executeQuery(
    identifier: Int?,
    sql: String,
    parameters: Int,
    binders: ((SqlPreparedStatement) -> Unit)? = null,
  ): Cursor2

  public fun execute(
    identifier: Int?,
    sql: String,
    parameters: Int,
    binders: ((SqlPreparedStatement) -> Unit)? = null,
  )

  public fun newTransaction(): Transaction

  public fun currentTransaction(): Transaction?

  public interface Callback2 {
    public val version: Int

    public fun onCreate(driver: SqlDriver)

    public fun onUpgrade(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    )
  }
}
