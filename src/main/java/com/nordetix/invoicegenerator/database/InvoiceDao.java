/*
 * Room data-access interface for all five tables. Writes run synchronously and must not be called
 * on the main thread, so the repository wraps each one in a background task. Reads return LiveData
 * that Room runs off the main thread and re-runs whenever a queried table changes. Search methods
 * take a LIKE pattern in :data. Rows in delete_table name the client or item ids whose invoices
 * and purchases the cascade queries select and clear.
 */
package com.nordetix.invoicegenerator.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface InvoiceDao {

    /**
     * With Room's default conflict strategy, inserting an invoice whose id already exists throws
     * SQLiteConstraintException instead of replacing the row.
     */
    @Insert
    void insertInvoice(Invoice invoice);

    /**
     * Finds the row by primary key; if no row has that id, nothing changes and no error is raised.
     */
    @Update
    void updateInvoice(Invoice invoice);

    /**
     * Removes only the invoice row; its purchases stay in purchase_table.
     */
    @Query("DELETE FROM invoice_table WHERE id= :id")
    void deleteInvoice(String id);

    /**
     * The pattern is used as given, so callers add their own wildcards: "%pen%" matches any
     * invoice with a matching field or item, while "pen" matches only values equal to it, ignoring
     * ASCII case. Because the joins are inner, an invoice shows only if its client exists and it
     * has at least one purchase whose item exists. distinct folds the repeated rows that several
     * purchases produce into one.
     */
    @Query("SELECT distinct i.*, c.email as client_email, c.name as client_name, c.address as client_address, c.phone as client_phone FROM invoice_table i join client_table c on i.client_id=c.id join purchase_table p on i.id=p.invoice_id join item_table it on p.item_id=it.id where ((c.name like :data or c.email like :data or c.phone like :data or c.address like :data or i.date like :data or i.invoice_number like :data or i.company_name like :data) or (upper(it.name) like upper(:data) or upper(p.quantity) like upper(:data) or upper(it.price) like upper(:data) or upper(it.description) like upper(:data)) ) order by i.date")
    LiveData<List<Invoice>> getAllInvoiceByDate(String data);

    /**
     * Same search as above, narrowed to rows whose is_paid equals isPaid before the text match.
     */
    @Query("SELECT distinct i.*, c.email as client_email, c.name as client_name, c.address as client_address, c.phone as client_phone FROM invoice_table i join client_table c on i.client_id=c.id join purchase_table p on i.id=p.invoice_id join item_table it on p.item_id=it.id where i.is_paid=:isPaid and ((c.name like :data or c.email like :data or c.phone like :data or c.address like :data or i.date like :data or i.invoice_number like :data or i.company_name like :data) or (upper(it.name) like upper(:data) or upper(p.quantity) like upper(:data) or upper(it.price) like upper(:data) or upper(it.description) like upper(:data)) ) order by i.date")
    LiveData<List<Invoice>> getAllInvoiceByDate(String data, int isPaid);

    /**
     * Same search, sorted by company name instead of date.
     */
    @Query("SELECT distinct i.*, c.email as client_email, c.name as client_name, c.address as client_address, c.phone as client_phone FROM invoice_table i join client_table c on i.client_id=c.id join purchase_table p on i.id=p.invoice_id join item_table it on p.item_id=it.id where ((c.name like :data or c.email like :data or c.phone like :data or c.address like :data or i.date like :data or i.invoice_number like :data or i.company_name like :data) or (upper(it.name) like upper(:data) or upper(p.quantity) like upper(:data) or upper(it.price) like upper(:data) or upper(it.description) like upper(:data)) ) order by i.company_name")
    LiveData<List<Invoice>> getAllInvoiceByOrder(String data);

    @Query("SELECT distinct i.*, c.email as client_email, c.name as client_name, c.address as client_address, c.phone as client_phone FROM invoice_table i join client_table c on i.client_id=c.id join purchase_table p on i.id=p.invoice_id join item_table it on p.item_id=it.id where i.is_paid=:isPaid and ((c.name like :data or c.email like :data or c.phone like :data or c.address like :data or i.date like :data or i.invoice_number like :data or i.company_name like :data) or (upper(it.name) like upper(:data) or upper(p.quantity) like upper(:data) or upper(it.price) like upper(:data) or upper(it.description) like upper(:data)) ) order by i.company_name")
    LiveData<List<Invoice>> getAllInvoiceByOrder(String data, int isPaid);

    /**
     * Returns a list of at most one row; it is empty when the id is unknown or its client row is
     * missing.
     */
    @Query("SELECT i.*, c.email as client_email, c.name as client_name, c.address as client_address, c.phone as client_phone FROM invoice_table i, client_table c where i.id= :id and i.client_id = c.id")
    LiveData<List<Invoice>> getInvoiceById(String id);

    @Insert
    void insertClient(Client client);

    @Update
    void updateClient(Client client);

    @Query("DELETE FROM client_table WHERE id= :id")
    void deleteClient(String id);

    /**
     * SQLite LIKE already ignores case for ASCII letters, so no upper() is needed here. A null
     * column never matches, but the other columns can still match.
     */
    @Query("SELECT * FROM client_table where name like :data or email like :data or phone like :data or address like :data order by date")
    LiveData<List<Client>> getAllClientsByDate(String data);

    @Query("SELECT * FROM client_table WHERE id= :id")
    LiveData<List<Client>> getClientById(String id);

    @Query("SELECT * FROM client_table where name like :data or email like :data or phone like :data or address like :data order by name")
    LiveData<List<Client>> getAllClientsByOrder(String data);

    @Insert
    void insertItem(Item item);

    @Update
    void updateItem(Item item);

    @Query("DELETE FROM item_table WHERE id= :id")
    void deleteItem(String id);

    /**
     * upper() on both sides makes the match ignore case; a null name or description never matches.
     */
    @Query("SELECT * FROM item_table where upper(name) like upper(:data) or upper(description) like upper(:data) order by date")
    LiveData<List<Item>> getAllItemsByDate(String data);

    @Query("SELECT * FROM item_table WHERE id= :id")
    LiveData<List<Item>> getItemById(String id);

    @Query("SELECT * FROM item_table where upper(name) like upper(:data) or upper(description) like upper(:data) order by name")
    LiveData<List<Item>> getAllItemsByOrder(String data);

    @Insert
    void insertPurchase(Purchase purchase);

    /**
     * Rows flagged with a nonzero is_deleted are hidden here but stay stored until deletePurchase
     * runs.
     */
    @Query("SELECT * FROM purchase_table where invoice_id=:invoice_id and is_deleted=0 order by id")
    LiveData<List<Purchase>> getPurchaseByInvoiceId(String invoice_id);

    /**
     * Removes for good the rows that getPurchaseByInvoiceId hides by their is_deleted flag.
     */
    @Query("DELETE FROM purchase_table where is_deleted!=0")
    void deletePurchase();

    /**
     * Removes every purchase of the invoices holding a product listed in delete_table, so nothing
     * of those invoices stays once they and the products are deleted.
     */
    @Query("DELETE FROM purchase_table where invoice_id in (select invoice_id from purchase_table where item_id in (select dtype from delete_table))")
    void deletePurchaseFromItem();

    /**
     * Invoices holding at least one purchase of a product listed in delete_table. Purchases with a
     * null invoice_id are left out.
     */
    @Query("SELECT * FROM invoice_table where id in (select distinct invoice_id from purchase_table where item_id in (select dtype from delete_table) and invoice_id is not null)")
    LiveData<List<Invoice>> getInvoicesToDeleteFromItem();

    /**
     * Removes all purchases of the invoice with that id, flagged or not.
     */
    @Query("DELETE FROM purchase_table where invoice_id=:client_id")
    void deletePurchaseFromClient(String client_id);

    /**
     * Invoices of the clients listed in delete_table.
     */
    @Query("SELECT * FROM invoice_table where client_id in (select dtype from delete_table)")
    LiveData<List<Invoice>> getInvoicesToDeleteFromClient();

    /**
     * Deletes one purchase by its id, whatever its flags.
     */
    @Query("DELETE FROM purchase_table WHERE id= :id")
    void removePurchase(String id);

    @Query("SELECT * FROM purchase_table order by date")
    LiveData<List<Purchase>> getAllPurchase();

    @Query("DELETE FROM purchase_table where invoice_id is null")
    void deleteUnsavedPurchase();

    /**
     * Keeps the purchases added since the last save: clears is_new on every row, so a later
     * resetPurchase no longer deletes them.
     */
    @Query("UPDATE purchase_table set is_new=0 where is_new=1")
    void updateUnsavedPurchase();

    /**
     * Deletes rows still marked is_new = 1, which covers every purchase added since the last
     * updateUnsavedPurchase.
     */
    @Query("DELETE FROM purchase_table where is_new=1")
    void resetPurchase();

    @Insert
    void insertDeleteList(DeleteList deleteList);

    /**
     * Removes every entry with that dtype value, so one call also undoes duplicates.
     */
    @Query("DELETE FROM delete_table WHERE dtype= :type")
    void removeDeleteList(String type);

    /**
     * Empties delete_table; the cascade reads and deletes all select from it, so run this after
     * them.
     */
    @Query("DELETE FROM delete_table")
    void deleteDeleteList();
}
