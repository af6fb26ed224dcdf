/*
 * Builds the shopping-list database: one query object per table group, all sharing this driver.
 * Each is given this database, so a write in one group can notify the observers of another. Schema
 * creates every table at version 2 on a fresh store and upgrades version 1 stores by rebuilding
 * the two flyer tables. Item tables hang off ShoppingList and per-action tables hang off Action,
 * each through a cascading foreign key.
 */
package app.shopping.queries

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import app.shopping.ListAction
import app.shopping.Product2
import app.shopping.ProductAction
import app.shopping.ReorderItems
import shoppinglist.Database

/**
 * The adapters are only stored as properties here; the schema code below never reads them.
 */
internal class ShoppingListDatabase(
  driver: SqlDriver,
  val actionAdapter: ListAction.ActionAdapter,
  val productActionAdapter: ProductAction.ProductActionAdapter,
  val productAdapter: Product2.ProductAdapter,
  val reorderAdapter: ReorderItems.IdsAdapterHolder,
) : TransacterImpl(driver), Database {
  /**
   * Properties initialize from top to bottom while this database is still under construction. A
   * query constructor therefore must not read a sibling query property, because any declared after
   * it is still null at that point.
   */
  override val actionQueries: ActionQueries = ActionQueries(this, driver)

  override val flyerQueries: FlyerQueriesImpl = FlyerQueriesImpl(this, driver)

  override val flyerActionQueries: FlyerActionQueries = FlyerActionQueries(this, driver)

  override val productQueries: ProductQueriesImpl = ProductQueriesImpl(this, driver)

  override val productActionQueries: ProductActionQueriesImpl =
      ProductActionQueriesImpl(this, driver)

  override val removeQueries: RemoveQueriesImpl = RemoveQueriesImpl(this, driver)

  override val reorderQueries: ReorderQueriesImpl = ReorderQueriesImpl(this, driver)

  override val setCompletionQueries: SetCompletionQueries = SetCompletionQueries(this, driver)

  override val shoppingListQueries: ShoppingListQueries = ShoppingListQueries(this, driver)

  override val updateTitleQueries: UpdateTitleQueriesImpl = UpdateTitleQueriesImpl(this, driver)

  override val writeInQueries: WriteInQueriesImpl = WriteInQueriesImpl(this, driver)

  override val writeInActionQueries: WriteInActionQueriesImpl =
      WriteInActionQueriesImpl(this, driver)

  /**
   * Raising the version needs a matching branch in migrate, because migrate runs only the steps
   * its version checks select.
   */
  object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 2

    // Builds the full version-2 schema in one pass. SQLite checks foreign-key targets when rows
    // are written, not when tables are created, so Remove and SetCompletion can be declared before
    // Action exists.
    override fun create(driver: SqlDriver) {
      driver.execute(null,
          """CREATE TABLE ShoppingList (
  |    id TEXT NOT NULL,
  |    revisionId TEXT NOT NULL,
  |    PRIMARY KEY (id)
  |)""".trimMargin(), 0)
      driver.execute(null, """CREATE TABLE Flyer (
  |    id TEXT NOT NULL,
  |    shoppingListId TEXT NOT NULL,
  |    isCompleted INTEGER DEFAULT FALSE NOT NULL,
  |    title TEXT NOT NULL,
  |    flyerItemId TEXT NOT NULL,
  |    imageUrl TEXT,
  |    validFrom TEXT NOT NULL,
  |    validTo TEXT NOT NULL,
  |    position INTEGER NOT NULL,
  |    prePrice TEXT,
  |    postPrice TEXT,
  |    price TEXT,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (shoppingListId) REFERENCES ShoppingList(id) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      // Each per-action table uses id as both its primary key and its foreign key. So each Action
      // row owns at most one row per table, and a cascading delete of the Action removes that row
      // too.
      driver.execute(null, """CREATE TABLE Remove (
  |    id TEXT NOT NULL,
  |    itemId TEXT NOT NULL,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (id) REFERENCES Action(correlationId) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      driver.execute(null, """CREATE TABLE SetCompletion (
  |    id TEXT NOT NULL,
  |    itemId TEXT NOT NULL,
  |    isCompleted INTEGER DEFAULT FALSE NOT NULL,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (id) REFERENCES Action(correlationId) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      // Action has no foreign keys of its own; deleting a row here clears the matching rows in
      // every per-action table through the cascades.
      driver.execute(null, """CREATE TABLE Action (
  |    correlationId TEXT NOT NULL,
  |    type TEXT,
  |    PRIMARY KEY (correlationId)
  |)""".trimMargin(), 0)
      driver.execute(null, """CREATE TABLE FlyerAction (
  |    id TEXT NOT NULL,
  |    itemId TEXT NOT NULL,
  |    flyerItemId TEXT NOT NULL,
  |    title TEXT NOT NULL,
  |    imageUrl TEXT,
  |    validFrom TEXT NOT NULL,
  |    validTo TEXT NOT NULL,
  |    prePrice TEXT,
  |    postPrice TEXT,
  |    price TEXT,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (id) REFERENCES Action(correlationId) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      driver.execute(null, """CREATE TABLE WriteIn (
  |    id TEXT NOT NULL,
  |    shoppingListId TEXT NOT NULL,
  |    isCompleted INTEGER DEFAULT FALSE NOT NULL,
  |    title TEXT NOT NULL,
  |    position INTEGER NOT NULL,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (shoppingListId) REFERENCES ShoppingList(id) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      driver.execute(null, """CREATE TABLE Reorder (
  |    id TEXT NOT NULL,
  |    ids TEXT NOT NULL,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (id) REFERENCES Action(correlationId) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      // Flag columns such as isSponsored are INTEGER with a default of FALSE, so an insert that
      // omits them stores 0.
      driver.execute(null, """CREATE TABLE Product (
  |    id TEXT NOT NULL,
  |    productId TEXT NOT NULL,
  |    shoppingListId TEXT NOT NULL,
  |    isCompleted INTEGER DEFAULT FALSE NOT NULL,
  |    title TEXT NOT NULL,
  |    imageUrl TEXT,
  |    aisle TEXT,
  |    isSponsored INTEGER DEFAULT FALSE NOT NULL,
  |    hasCoupons INTEGER DEFAULT FALSE NOT NULL,
  |    position INTEGER NOT NULL,
  |    price TEXT,
  |    promo TEXT,
  |    qualificationInfo TEXT,
  |    validityInfo TEXT,
  |    pricingTemplate TEXT,
  |    pricingError TEXT,
  |    productFlag TEXT,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (shoppingListId) REFERENCES ShoppingList(id) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      driver.execute(null, """CREATE TABLE UpdateTitle (
  |    id TEXT NOT NULL,
  |    itemId TEXT NOT NULL,
  |    title TEXT NOT NULL,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (id) REFERENCES Action(correlationId) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      driver.execute(null, """CREATE TABLE ProductAction (
  |    id TEXT NOT NULL,
  |    itemId TEXT NOT NULL,
  |    productId TEXT NOT NULL,
  |    imageUrl TEXT,
  |    title TEXT NOT NULL ,
  |    aisle TEXT,
  |    isSponsored INTEGER DEFAULT FALSE NOT NULL,
  |    hasCoupons INTEGER DEFAULT FALSE NOT NULL,
  |    price TEXT,
  |    promo TEXT,
  |    qualificationInfo TEXT,
  |    validityInfo TEXT,
  |    pricingTemplate TEXT,
  |    pricingError TEXT,
  |    productFlag TEXT,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (id) REFERENCES Action(correlationId) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      driver.execute(null, """CREATE TABLE WriteInAction (
  |    id TEXT NOT NULL,
  |    itemId TEXT NOT NULL,
  |    title TEXT NOT NULL,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (id) REFERENCES Action(correlationId) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      // The only index, so lookups of UpdateTitle by itemId avoid a full scan. IF NOT EXISTS lets
      // the statement run again without an error.
      driver.execute(null, """CREATE INDEX IF NOT EXISTS updateTitleItemId_index ON UpdateTitle (itemId)""".trimMargin(), 0)
    }

    // Only the one branch below exists: an upgrade from 1 to 2 enters it, while a later upgrade
    // from 2 to 3 would skip it.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ) {
      if (oldVersion <= 1 && newVersion > 1) {
        // FlyerAction rows are thrown away, not copied, so flyer actions stored under version 1
        // are lost on upgrade.
        driver.execute(null, "DELETE FROM FlyerAction", 0)
        driver.execute(null, "DROP TABLE FlyerAction", 0)
        // This definition must stay identical to the one in create, or upgraded and freshly
        // created databases end up with different tables.
        driver.execute(null, """CREATE TABLE FlyerAction (
  |    id TEXT NOT NULL,
  |    itemId TEXT NOT NULL,
  |    flyerItemId TEXT NOT NULL,
  |    title TEXT NOT NULL,
  |    imageUrl TEXT,
  |    validFrom TEXT NOT NULL,
  |    validTo TEXT NOT NULL,
  |    prePrice TEXT,
  |    postPrice TEXT,
  |    price TEXT,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (id) REFERENCES Action(correlationId) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(),
            0)
        // Flyer is rebuilt the same way and its new table starts empty. Its definition must also
        // match create, and every other table keeps its rows.
        driver.execute(null, "DELETE FROM Flyer", 0)
        driver.execute(null, "DROP TABLE Flyer", 0)
        driver.execute(null, """CREATE TABLE Flyer (
  |    id TEXT NOT NULL,
  |    shoppingListId TEXT NOT NULL,
  |    isCompleted INTEGER DEFAULT FALSE NOT NULL,
  |    title TEXT NOT NULL,
  |    flyerItemId TEXT NOT NULL,
  |    imageUrl TEXT,
  |    validFrom TEXT NOT NULL,
  |    validTo TEXT NOT NULL,
  |    position INTEGER NOT NULL,
  |    prePrice TEXT,
  |    postPrice TEXT,
  |    price TEXT,
  |    PRIMARY KEY (id),
  |    FOREIGN KEY (shoppingListId) REFERENCES ShoppingList(id) ON DELETE CASCADE ON UPDATE CASCADE
  |)""".trimMargin(), 0)
      }
    }
  }
}
