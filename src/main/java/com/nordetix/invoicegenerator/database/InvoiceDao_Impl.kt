/*
 * Stores and reads invoices, clients, items, purchases and the delete selection through a Room
 * database. Writes go through __execute, __insert or __update, each of which builds a bound
 * SimpleSQLiteQuery and hands it to __write to run inside a transaction. Reads go through
 * __liveData, which binds the named values once and runs the query again whenever a listed table
 * changes, turning each row into an object with __invoice, __client, __item or __purchase. Values
 * are bound by position, so each *_COLUMNS list and its __values overload must keep the same
 * order. Rows in delete_table feed the subqueries that find the invoices and purchases tied to the
 * selected items or clients.
 */
package com.nordetix.invoicegenerator.database

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndex as columnIndex
import androidx.sqlite.db.SimpleSQLiteQuery
import java.util.concurrent.Callable

/**
 * Written by hand in the shape Room generates. Each @Query runs with the SQL given in InvoiceDao;
 * its named values (:data, :id, ...) are bound as parameters. Inserts and updates take their
 * values from the entity fields, in the column order of the table.
 */
class InvoiceDao_Impl(private val __db: RoomDatabase) : InvoiceDao {

  //INVOICE
  override fun insertInvoice(invoice: Invoice) = __insert("invoice_table", INVOICE_COLUMNS, __values(invoice))

  /**
   * Binds 22 values: the 21 from __values(invoice), then the id again for the WHERE clause.
   */
  override fun updateInvoice(invoice: Invoice) = __update("invoice_table", INVOICE_COLUMNS, __values(invoice))

  /**
   * A null id binds NULL, and "id = NULL" is never true in SQL, so no row is deleted.
   */
  override fun deleteInvoice(id: String?) = __execute("DELETE FROM invoice_table WHERE id= :id", "id" to id)

  /**
   * No % is added here, so data is used as the LIKE pattern exactly as given; all 11 :data places
   * in MATCH receive it.
   */
  override fun getAllInvoiceByDate(data: String?): LiveData<List<Invoice>> =
      __liveData(SEARCH + MATCH + "i.date", SEARCH_TABLES, "data" to data) { __invoice(it) }

  /**
   * is_paid is tested before MATCH's parenthesised OR group, so the filter applies to every
   * alternative; the bound values are isPaid and then 11 copies of data, 12 in all.
   */
  override fun getAllInvoiceByDate(data: String?, isPaid: Int): LiveData<List<Invoice>> =
      __liveData(SEARCH + "i.is_paid=:isPaid and " + MATCH + "i.date", SEARCH_TABLES, "data" to data, "isPaid" to isPaid) { __invoice(it) }

  /**
   * The same search as by date, sorted by the invoice's company_name instead.
   */
  override fun getAllInvoiceByOrder(data: String?): LiveData<List<Invoice>> =
      __liveData(SEARCH + MATCH + "i.company_name", SEARCH_TABLES, "data" to data) { __invoice(it) }

  override fun getAllInvoiceByOrder(data: String?, isPaid: Int): LiveData<List<Invoice>> =
      __liveData(SEARCH + "i.is_paid=:isPaid and " + MATCH + "i.company_name", SEARCH_TABLES, "data" to data, "isPaid" to isPaid) { __invoice(it) }

  /**
   * The inner condition on client_table fills the client_* aliases; an invoice whose client_id has
   * no client row gives an empty list.
   */
  override fun getInvoiceById(id: String?): LiveData<List<Invoice>> =
      __liveData("SELECT i.*, c.email as client_email, c.name as client_name, c.address as client_address, c.phone as client_phone FROM invoice_table i, client_table c where i.id= :id and i.client_id = c.id",
          arrayOf("invoice_table", "client_table"), "id" to id) { __invoice(it) }

  //CLIENT
  override fun insertClient(client: Client) = __insert("client_table", CLIENT_COLUMNS, __values(client))

  /**
   * Six client values plus the id again for the WHERE clause, seven bound in all.
   */
  override fun updateClient(client: Client) = __update("client_table", CLIENT_COLUMNS, __values(client))

  override fun deleteClient(id: String?) = __execute("DELETE FROM client_table WHERE id= :id", "id" to id)

  /**
   * data is bound at each of the four LIKE tests, and any one match keeps the row.
   */
  override fun getAllClientsByDate(data: String?): LiveData<List<Client>> =
      __liveData("SELECT * FROM client_table where name like :data or email like :data or phone like :data or address like :data order by date",
          arrayOf("client_table"), "data" to data) { __client(it) }

  override fun getClientById(id: String?): LiveData<List<Client>> =
      __liveData("SELECT * FROM client_table WHERE id= :id", arrayOf("client_table"), "id" to id) { __client(it) }

  override fun getAllClientsByOrder(data: String?): LiveData<List<Client>> =
      __liveData("SELECT * FROM client_table where name like :data or email like :data or phone like :data or address like :data order by name",
          arrayOf("client_table"), "data" to data) { __client(it) }

  //ITEM
  override fun insertItem(item: Item) = __insert("item_table", ITEM_COLUMNS, __values(item))

  override fun updateItem(item: Item) = __update("item_table", ITEM_COLUMNS, __values(item))

  override fun deleteItem(id: String?) = __execute("DELETE FROM item_table WHERE id= :id", "id" to id)

  /**
   * upper() on both the columns and the pattern makes the comparison ignore case.
   */
  override fun getAllItemsByDate(data: String?): LiveData<List<Item>> =
      __liveData("SELECT * FROM item_table where upper(name) like upper(:data) or upper(description) like upper(:data) order by date",
          arrayOf("item_table"), "data" to data) { __item(it) }

  override fun getItemById(id: String?): LiveData<List<Item>> =
      __liveData("SELECT * FROM item_table WHERE id= :id", arrayOf("item_table"), "id" to id) { __item(it) }

  override fun getAllItemsByOrder(data: String?): LiveData<List<Item>> =
      __liveData("SELECT * FROM item_table where upper(name) like upper(:data) or upper(description) like upper(:data) order by name",
          arrayOf("item_table"), "data" to data) { __item(it) }

  //PURCHASE
  override fun insertPurchase(purchase: Purchase) = __insert("purchase_table", PURCHASE_COLUMNS, __values(purchase))

  /**
   * Rows with a non-zero is_deleted are left out; deletePurchase removes them later.
   */
  override fun getPurchaseByInvoiceId(invoice_id: String?): LiveData<List<Purchase>> =
      __liveData("SELECT * FROM purchase_table where invoice_id=:invoice_id and is_deleted=0 order by id",
          arrayOf("purchase_table"), "invoice_id" to invoice_id) { __purchase(it) }

  /**
   * Removes every purchase flagged is_deleted, the same rows that getPurchaseByInvoiceId already
   * hides.
   */
  override fun deletePurchase() = __execute("DELETE FROM purchase_table where is_deleted!=0")

  /**
   * Deletes every purchase of each invoice that holds any selected item, not only that item's
   * purchases; for example, if invoice A has items X and Y and X is selected, both of A's
   * purchases go.
   */
  override fun deletePurchaseFromItem() =
      __execute("DELETE FROM purchase_table where invoice_id in (select invoice_id from purchase_table where item_id in (select dtype from delete_table))")

  /**
   * distinct folds an invoice that holds several selected items into one id; purchases with a NULL
   * invoice_id are kept out of the IN list.
   */
  override fun getInvoicesToDeleteFromItem(): LiveData<List<Invoice>> =
      __liveData("SELECT * FROM invoice_table where id in (select distinct invoice_id from purchase_table where item_id in (select dtype from delete_table) and invoice_id is not null)",
          arrayOf("invoice_table", "purchase_table", "delete_table")) { __invoice(it) }

  override fun deletePurchaseFromClient(client_id: String?) =
      __execute("DELETE FROM purchase_table where invoice_id=:client_id", "client_id" to client_id)

  /**
   * Selects the invoices whose client_id is one of the ids in delete_table; the list refreshes
   * when either table changes.
   */
  override fun getInvoicesToDeleteFromClient(): LiveData<List<Invoice>> =
      __liveData("SELECT * FROM invoice_table where client_id in (select dtype from delete_table)",
          arrayOf("invoice_table", "delete_table")) { __invoice(it) }

  override fun removePurchase(id: String?) = __execute("DELETE FROM purchase_table WHERE id= :id", "id" to id)

  /**
   * Unlike getPurchaseByInvoiceId, this also returns rows flagged is_deleted and rows with no
   * invoice.
   */
  override fun getAllPurchase(): LiveData<List<Purchase>> =
      __liveData("SELECT * FROM purchase_table order by date", arrayOf("purchase_table")) { __purchase(it) }

  /**
   * Purchases not yet tied to an invoice have a NULL invoice_id; this removes all of them.
   */
  override fun deleteUnsavedPurchase() = __execute("DELETE FROM purchase_table where invoice_id is null")

  /**
   * Clearing is_new keeps these rows out of the next resetPurchase.
   */
  override fun updateUnsavedPurchase() = __execute("UPDATE purchase_table set is_new=0 where is_new=1")

  /**
   * Deletes the rows still marked is_new=1, that is, those updateUnsavedPurchase has not cleared.
   */
  override fun resetPurchase() = __execute("DELETE FROM purchase_table where is_new=1")

  //DELETE LIST
  override fun insertDeleteList(deleteList: DeleteList) = __insert("delete_table", listOf("dtype"), listOf(deleteList.type))

  override fun removeDeleteList(type: String?) = __execute("DELETE FROM delete_table WHERE dtype= :type", "type" to type)

  /**
   * Empties the whole selection, after which both getInvoicesToDelete queries return empty lists.
   */
  override fun deleteDeleteList() = __execute("DELETE FROM delete_table")

  // Values in the order of the *_COLUMNS lists below.
  private fun __values(i: Invoice): List<Any?> = listOf(i.id, i.date, i.companyName, i.invoiceNumber, i.clientId, i.companyAddress,
      i.accountNumber, i.accountName, i.bankName, i.dateVisible, i.discount, i.tax, i.terms, i.isPaid, i.logo, i.signature,
      i.snap, i.template, i.color, i.phoneNumber, i.email)

  private fun __values(c: Client): List<Any?> = listOf(c.id, c.name, c.phone, c.email, c.address, c.date)

  /**
   * isSelected is a Boolean, which SimpleSQLiteQuery binds as 1 or 0.
   */
  private fun __values(i: Item): List<Any?> = listOf(i.id, i.name, i.price, i.description, i.date, i.isSelected)

  /**
   * temp and reset are written to is_new and is_deleted, the sixth and seventh purchase columns.
   */
  private fun __values(p: Purchase): List<Any?> =
      listOf(p.id, p.name, p.quantity, p.price, p.date, p.temp, p.reset, p.invoiceId, p.itemId)

  // Rows read back through the constructors and setters. The join queries' client columns, when
  // present, fill the invoice's client_* fields; a NULL leaves the empty default.
  private fun __invoice(c: Cursor): Invoice =
      Invoice(c.str("id")!!, c.str("date")!!, c.str("company_name")!!, c.str("invoice_number")!!, c.str("client_id")).apply {
        // The four constructor columns read with !! must be non-NULL or a NullPointerException is
        // thrown; the fields set here accept NULL.
        companyAddress = c.str("company_address")
        accountNumber = c.str("account_number")
        accountName = c.str("account_name")
        bankName = c.str("bank_name")
        dateVisible = c.str("dateVisible")
        // discount and tax stay null when the column is NULL or absent.
        discount = c.dbl("discount")
        tax = c.dbl("tax")
        terms = c.str("terms")
        // is_paid, template and color read 0 when the query has no such column.
        isPaid = c.int("is_paid")
        logo = c.str("logo")
        signature = c.str("signature")
        snap = c.str("snap")
        template = c.int("template")
        color = c.int("color")
        phoneNumber = c.str("phone_number")
        email = c.str("email")
        c.str("client_name")?.let { client_name = it }
        c.str("client_address")?.let { client_address = it }
        c.str("client_email")?.let { client_email = it }
        c.str("client_phone")?.let { client_phone = it }
      }

  /**
   * id, name and date are required; a NULL in any of them throws from !!.
   */
  private fun __client(c: Cursor): Client =
      Client(c.str("id")!!, c.str("name")!!, c.str("address"), c.str("date")!!, c.str("email"), c.str("phone"))

  /**
   * Any non-zero integer reads as selected, and a missing column reads as not selected because int
   * gives 0.
   */
  private fun __item(c: Cursor): Item =
      Item(c.str("id")!!, c.str("name"), c.dbl("price"), c.str("description"), c.str("date")).apply { isSelected = c.int("isSelected") != 0 }

  private fun __purchase(c: Cursor): Purchase =
      Purchase(c.str("id")!!, c.str("name"), c.int("quantity"), c.dbl("price"), c.str("date")).apply {
        invoiceId = c.str("invoice_id")
        itemId = c.str("item_id")
        // is_new and is_deleted are read into temp and reset, matching the pairing that __values
        // writes.
        temp = c.int("is_new")
        reset = c.int("is_deleted")
      }

  /**
   * A negative index means the cursor has no such column; the result is then null, the same as for
   * a NULL value.
   */
  private fun Cursor.str(name: String): String? = columnIndex(this, name).let { if (it < 0 || isNull(it)) null else getString(it) }

  /**
   * Only a missing column is checked here, giving 0; a NULL value is passed to getInt.
   */
  private fun Cursor.int(name: String): Int = columnIndex(this, name).let { if (it < 0) 0 else getInt(it) }

  private fun Cursor.dbl(name: String): Double? = columnIndex(this, name).let { if (it < 0 || isNull(it)) null else getDouble(it) }

  /**
   * Replaces each named value in [sql] by ? and binds its value there, as Room's generated code
   * does, so a name used several times is bound at each place.
   */
  private fun __bind(sql: String, args: Array<out Pair<String, Any?>>): SimpleSQLiteQuery {
    // Values are collected in the order the placeholders appear, which is the positional order in
    // which ? is bound.
    val _values = ArrayList<Any?>()
    // Each :name becomes ?, and the first pair with that name supplies its value; a name with no
    // pair makes first throw NoSuchElementException. For example, ":data or :data" with data "%a%"
    // becomes "? or ?" bound to ["%a%", "%a%"].
    val _sql = Regex(":(\\w+)").replace(sql) { _match ->
      _values.add(args.first { it.first == _match.groupValues[1] }.second)
      "?"
    }
    return SimpleSQLiteQuery(_sql, _values.toTypedArray())
  }

  /**
   * Statements without named values, such as deleteDeleteList, pass an empty array and bind
   * nothing.
   */
  private fun __execute(sql: String, vararg args: Pair<String, Any?>) = __write(__bind(sql, args))

  /**
   * For delete_table this builds INSERT OR ABORT INTO `delete_table` (`dtype`) VALUES (?); OR
   * ABORT makes a duplicate primary key throw, so adding an id that is already selected fails.
   */
  private fun __insert(table: String, columns: List<String>, values: List<Any?>) =
      __write(SimpleSQLiteQuery("INSERT OR ABORT INTO `$table` (${columns.joinToString(",") { "`$it`" }}) VALUES (${columns.joinToString(",") { "?" }})",
          values.toTypedArray()))

  // Matches by primary key, the first column; without a row of that id nothing changes.
  private fun __update(table: String, columns: List<String>, values: List<Any?>) =
      __write(SimpleSQLiteQuery("UPDATE OR ABORT `$table` SET ${columns.joinToString(",") { "`$it` = ?" }} WHERE `${columns[0]}` = ?",
          (values + values[0]).toTypedArray()))

  /**
   * Runs in a transaction of the database, whose end tells the InvalidationTracker, so LiveData
   * on the written table runs its query again. compileStatement refuses the main thread.
   */
  private fun __write(query: SimpleSQLiteQuery) {
    // Fails immediately when the thread is inside a Room suspending transaction.
    __db.assertNotSuspendingTransaction()
    val _statement = __db.compileStatement(query.sql)
    // Every ? is bound before the transaction begins.
    query.bindTo(_statement)
    __db.beginTransaction()
    try {
      // executeUpdateDelete runs INSERT, UPDATE and DELETE alike; the count of affected rows is
      // discarded.
      _statement.executeUpdateDelete()
      // Reached only when nothing has thrown, so a failing statement is rolled back.
      __db.setTransactionSuccessful()
    } finally {
      // endTransaction runs even when the statement throws, and the statement is closed after it.
      __db.endTransaction()
      _statement.close()
    }
  }

  /**
   * The query runs on the database's query executor while the LiveData is observed, and again
   * whenever one of [tables] changes.
   */
  private fun <T> __liveData(sql: String, tables: Array<String>, vararg args: Pair<String, Any?>, read: (Cursor) -> T): LiveData<List<T>> {
    // Parameters are bound once here, so every later run reuses them; different search text needs
    // a new LiveData.
    val _query = __bind(sql, args)
    // false means the query is not wrapped in a transaction.
    return __db.invalidationTracker.createLiveData(tables, false, Callable<List<T>?> {
      val _cursor = __db.query(_query)
      try {
        // count sizes the list in advance; no rows gives an empty list, not null.
        val _result = ArrayList<T>(_cursor.count)
        while (_cursor.moveToNext()) {
          _result.add(read(_cursor))
        }
        _result
      } finally {
        // The cursor is closed even when read throws, for example from !! on a NULL required
        // column.
        _cursor.close()
      }
    })
  }

  companion object {
    /**
     * The inner joins keep only invoices that have a client and at least one purchase whose item
     * exists; distinct turns the one row per purchase back into one row per invoice. The text ends
     * at "where" so callers can append their conditions.
     */
    private const val SEARCH = "SELECT distinct i.*, c.email as client_email, c.name as client_name, c.address as client_address, c.phone as client_phone FROM invoice_table i join client_table c on i.client_id=c.id join purchase_table p on i.id=p.invoice_id join item_table it on p.item_id=it.id where "
    /**
     * Text tests on the client and invoice fields and upper() tests on the item and purchase
     * fields sit inside one pair of parentheses; the text ends with "order by ", so the caller
     * appends the sort column.
     */
    private const val MATCH = "((c.name like :data or c.email like :data or c.phone like :data or c.address like :data or i.date like :data or i.invoice_number like :data or i.company_name like :data) or (upper(it.name) like upper(:data) or upper(p.quantity) like upper(:data) or upper(it.price) like upper(:data) or upper(it.description) like upper(:data)) ) order by "
    /**
     * A change to any of these four tables runs a search again, since each one takes part in the
     * join.
     */
    private val SEARCH_TABLES = arrayOf("invoice_table", "client_table", "purchase_table", "item_table")

    /**
     * Must match __values(Invoice) entry for entry, 21 in all; id, the first, is also the key for
     * updates.
     */
    private val INVOICE_COLUMNS = listOf("id", "date", "company_name", "invoice_number", "client_id", "company_address",
        "account_number", "account_name", "bank_name", "dateVisible", "discount", "tax", "terms", "is_paid", "logo", "signature",
        "snap", "template", "color", "phone_number", "email")
    private val CLIENT_COLUMNS = listOf("id", "name", "phone", "email", "address", "date")
    private val ITEM_COLUMNS = listOf("id", "name", "price", "description", "date", "isSelected")
    private val PURCHASE_COLUMNS = listOf("id", "name", "quantity", "price", "date", "is_new", "is_deleted", "invoice_id", "item_id")

    /**
     * No type converters are used.
     */
    @JvmStatic
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
