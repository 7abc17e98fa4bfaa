/*
 * Creates, checks and opens the SQLite database behind the invoice app's five tables (item,
 * client, purchase, invoice and delete) through Room. createOpenHelper passes a RoomOpenHelper
 * delegate to the configured open-helper factory, and that delegate creates, drops and validates
 * the schema at version 1. When the database opens, onOpen stores the connection and starts the
 * invalidation tracker that createInvalidationTracker set up over the same five table names.
 * clearAllTables empties all five in one transaction, and invoiceDao returns one lazily built DAO
 * bound to this database. The table list must stay the same across the create, drop, validate,
 * tracker and clear code, or those steps will disagree about the schema.
 */
package com.nordetix.invoicegenerator.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.HashMap
import java.util.HashSet

class InvoiceRoomDatabase_Impl : InvoiceRoomDatabase() {
  /**
   * Built on the first invoiceDao() call; Kotlin's default lazy is synchronized, so concurrent
   * callers still share one DAO instance.
   */
  private val _invoiceDao by lazy {
    InvoiceDao_Impl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 1 given to Delegate is the schema version that RoomOpenHelper compares with the version
    // stored in the file, to choose between creating tables, running migrations or just
    // validating.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Only id and isSelected are NOT NULL here, so the entity's other fields must accept null,
        // or onValidateSchema below will report a mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `item_table` (`id` TEXT NOT NULL, `name` TEXT, `price` REAL, `description` TEXT, `date` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `client_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT, `email` TEXT, `address` TEXT, `date` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // invoice_id and item_id are plain TEXT with no FOREIGN KEY clause, so SQLite does not
        // enforce that they point at existing invoices or items.
        db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`id` TEXT NOT NULL, `name` TEXT, `quantity` INTEGER NOT NULL, `price` REAL, `date` TEXT, `is_new` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `invoice_id` TEXT, `item_id` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `invoice_table` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, `company_name` TEXT NOT NULL, `invoice_number` TEXT NOT NULL, `client_id` TEXT, `company_address` TEXT, `account_number` TEXT, `account_name` TEXT, `bank_name` TEXT, `dateVisible` TEXT, `discount` REAL, `tax` REAL, `terms` TEXT, `is_paid` INTEGER NOT NULL, `logo` TEXT, `signature` TEXT, `snap` TEXT, `template` INTEGER NOT NULL, `color` INTEGER NOT NULL, `phone_number` TEXT, `email` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `delete_table` (`dtype` TEXT NOT NULL, PRIMARY KEY(`dtype`))")
        // room_master_table is not dropped in dropAllTables; INSERT OR REPLACE on the fixed id 42
        // keeps exactly one identity row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This string must equal the first hash passed to RoomOpenHelper further down, because the
        // helper checks the stored value against that one on open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '997a88c59f44cc7e07312474101fcefb')")
      }

      // Runs during a destructive fallback migration; RoomOpenHelper then calls createAllTables,
      // so all rows in these tables are lost.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `item_table`")
        db.execSQL("DROP TABLE IF EXISTS `client_table`")
        db.execSQL("DROP TABLE IF EXISTS `purchase_table`")
        db.execSQL("DROP TABLE IF EXISTS `invoice_table`")
        db.execSQL("DROP TABLE IF EXISTS `delete_table`")
        // mCallbacks is null when the builder registered no callbacks, hence the null check before
        // each loop here and in onCreate and onOpen.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Runs only for a newly created file, after createAllTables, so callbacks can insert seed
      // rows into tables that already exist.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The connection is stored and the tracker started before user callbacks run, so any
        // writes those callbacks make are already seen by observers.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes the triggers Room keeps FTS tables in sync with, so that migration SQL is not
        // affected by them.
        dropFtsSyncTriggers(db)
      }

      // Nothing to restore after migration, because onPreMigrate removed triggers only for FTS
      // tables and this schema declares none.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks each table in turn by building the expected TableInfo and comparing it with the one
      // read from the live file, and returns at the first mismatch with both versions in the
      // message, which makes the open fail.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsItemTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        // Arguments are name, type affinity, notNull, primary-key position (1 is the first key
        // column, 0 means not in the key), default value and origin; id TEXT, true, 1 matches `id
        // TEXT NOT NULL ... PRIMARY KEY(id)` in createAllTables.
        _columnsItemTable.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemTable.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemTable.put("price", TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemTable.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItemTable.put("date", TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull true here pairs with `isSelected INTEGER NOT NULL`; changing one side without
        // the other fails validation on every open.
        _columnsItemTable.put("isSelected", TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the expected table has no foreign keys and no indices; adding either to
        // the SQL requires the same entry here.
        val _foreignKeysItemTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesItemTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoItemTable: TableInfo = TableInfo("item_table", _columnsItemTable, _foreignKeysItemTable, _indicesItemTable)
        val _existingItemTable: TableInfo = read(db, "item_table")
        // Compares the table name, columns and foreign keys; the Found text shows exactly which
        // column attribute differs on disk.
        if (!_infoItemTable.equals(_existingItemTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              item_table(com.nordetix.invoicegenerator.database.Item).
               Expected:
              ${_infoItemTable}
               Found:
              ${_existingItemTable}
              """.trimIndent())
        }
        val _columnsClientTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsClientTable.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientTable.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientTable.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientTable.put("address", TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClientTable.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClientTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesClientTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoClientTable: TableInfo = TableInfo("client_table", _columnsClientTable, _foreignKeysClientTable, _indicesClientTable)
        val _existingClientTable: TableInfo = read(db, "client_table")
        if (!_infoClientTable.equals(_existingClientTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              client_table(com.nordetix.invoicegenerator.database.Client).
               Expected:
              ${_infoClientTable}
               Found:
              ${_existingClientTable}
              """.trimIndent())
        }
        val _columnsPurchaseTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsPurchaseTable.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseTable.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseTable.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseTable.put("price", TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseTable.put("date", TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseTable.put("is_new", TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseTable.put("is_deleted", TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Plain nullable columns, with no matching ForeignKey entry in the empty set below,
        // consistent with the SQL having no constraint.
        _columnsPurchaseTable.put("invoice_id", TableInfo.Column("invoice_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseTable.put("item_id", TableInfo.Column("item_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPurchaseTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPurchaseTable: TableInfo = TableInfo("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable)
        val _existingPurchaseTable: TableInfo = read(db, "purchase_table")
        if (!_infoPurchaseTable.equals(_existingPurchaseTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              purchase_table(com.nordetix.invoicegenerator.database.Purchase).
               Expected:
              ${_infoPurchaseTable}
               Found:
              ${_existingPurchaseTable}
              """.trimIndent())
        }
        // The capacity 21 is the column count of invoice_table; the other maps likewise use 6, 6,
        // 9 and 1.
        val _columnsInvoiceTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(21)
        _columnsInvoiceTable.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Four columns are NOT NULL text (id, date, company_name, invoice_number); every other
        // TEXT and REAL column of invoice_table may hold null.
        _columnsInvoiceTable.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("company_name", TableInfo.Column("company_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("invoice_number", TableInfo.Column("invoice_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("client_id", TableInfo.Column("client_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("company_address", TableInfo.Column("company_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("account_number", TableInfo.Column("account_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("account_name", TableInfo.Column("account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("bank_name", TableInfo.Column("bank_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("dateVisible", TableInfo.Column("dateVisible", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("discount", TableInfo.Column("discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("tax", TableInfo.Column("tax", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("terms", TableInfo.Column("terms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // is_paid, template and color are the only INTEGER columns of invoice_table, and all three
        // are NOT NULL.
        _columnsInvoiceTable.put("is_paid", TableInfo.Column("is_paid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("logo", TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("signature", TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("snap", TableInfo.Column("snap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("template", TableInfo.Column("template", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("phone_number", TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceTable.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvoiceTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesInvoiceTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoInvoiceTable: TableInfo = TableInfo("invoice_table", _columnsInvoiceTable, _foreignKeysInvoiceTable, _indicesInvoiceTable)
        val _existingInvoiceTable: TableInfo = read(db, "invoice_table")
        if (!_infoInvoiceTable.equals(_existingInvoiceTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              invoice_table(com.nordetix.invoicegenerator.database.Invoice).
               Expected:
              ${_infoInvoiceTable}
               Found:
              ${_existingInvoiceTable}
              """.trimIndent())
        }
        val _columnsDeleteListTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(1)
        // dtype is both NOT NULL and primary-key position 1, so each dtype value can appear at
        // most once in delete_table.
        _columnsDeleteListTable.put("dtype", TableInfo.Column("dtype", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDeleteListTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDeleteListTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDeleteListTable: TableInfo = TableInfo("delete_table", _columnsDeleteListTable, _foreignKeysDeleteListTable, _indicesDeleteListTable)
        val _existingDeleteListTable: TableInfo = read(db, "delete_table")
        if (!_infoDeleteListTable.equals(_existingDeleteListTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              delete_table(com.nordetix.invoicegenerator.database.DeleteList).
               Expected:
              ${_infoDeleteListTable}
               Found:
              ${_existingDeleteListTable}
              """.trimIndent())
        }
        // Reached only when all five tables matched their expected TableInfo.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "997a88c59f44cc7e07312474101fcefb", "df2279bbd0b01a5dab478ac7f1741ee2")
    // config.name becomes the file name; with a null name the SQLite open helper keeps the
    // database in memory.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory comes from the builder's configuration, so a custom SQLite implementation can be
    // plugged in without changing this class.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because the schema has no FTS shadow tables and no views; the tracker
    // watches exactly the five named tables.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "item_table", "client_table", "purchase_table", "invoice_table", "delete_table")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes and VACUUM below can take long.
    assertNotMainThread()
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      // The transaction is begun on RoomDatabase rather than on _db so Room's own bookkeeping sees
      // it; the five deletes then commit or roll back together.
      beginTransaction()
      _db.execSQL("DELETE FROM `item_table`")
      _db.execSQL("DELETE FROM `client_table`")
      _db.execSQL("DELETE FROM `purchase_table`")
      _db.execSQL("DELETE FROM `invoice_table`")
      _db.execSQL("DELETE FROM `delete_table`")
      setTransactionSuccessful()
    } finally {
      // Runs even if a delete throws; without setTransactionSuccessful being reached,
      // endTransaction rolls every delete back.
      endTransaction()
      // A full WAL checkpoint moves the deletions into the main file before VACUUM, and the cursor
      // is closed right away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * No auto-migrations are declared, so the spec map is ignored and the list is always empty.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Empty because no auto-migration needs a spec class supplied through the builder.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _specsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _specsSet
  }

  /**
   * Maps the DAO interface to the converter classes its implementation needs, so Room can check
   * them against those given to the builder.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(InvoiceDao::class.java, InvoiceDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns the same lazily created instance on every call, tied to this database's connection.
   */
  public override fun invoiceDao(): InvoiceDao = _invoiceDao
}
