/*
 * Pairs a schema version with a migration that migrate runs right after upgrading past that
 * version.
 */
package app.sqldriver

public class AfterVersion {
  public val version: Int

  public val migration: (SqlDriver) -> Unit

  public constructor(version: Int, migration: (SqlDriver) -> Unit) {
    this.version = version
    this.migration = migration
  }
}
