/*
 * Upgrades a schema in steps, running each AfterVersion callback whose version is within
 * oldVersion inclusive to newVersion exclusive, in version order, between onUpgrade calls.
 */
package app.sqldriver

public fun SqlDriver.Callback2.migrate(
  driver: SqlDriver,
  oldVersion: Int,
  newVersion: Int,
  vararg callbacks: AfterVersion,
) {
  var lastVersion = oldVersion
  callbacks
      .filter { oldVersion <= it.version && it.version < newVersion }
      .sortedBy { it.version }
      .forEach { callback ->
        onUpgrade(driver, lastVersion, callback.version + 1)
        callback.migration(driver)
        lastVersion = callback.version + 1
      }

  if (lastVersion < newVersion) {
    onUpgrade(driver, lastVersion, newVersion)
  }
}
