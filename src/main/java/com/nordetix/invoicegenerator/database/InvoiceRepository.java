/*
 * Wraps InvoiceDao for the rest of the app. Each read hands back the DAO's LiveData unchanged, and
 * each write goes to a fresh AsyncTask so the database call runs on a background thread. Tasks
 * started with execute() go to AsyncTask's default serial executor, so writes run one at a time in
 * the order the methods are called. Results reach observers only when Room re-runs the affected
 * LiveData queries. The delete-list, cascade and purchase-flag methods share tables, so the order
 * in which callers invoke them decides what each one sees.
 */
package com.nordetix.invoicegenerator.database;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class InvoiceRepository {

    /**
     * The only state: one DAO taken from the process-wide database, shared by every task this
     * repository starts.
     */
    private InvoiceDao mInvoiceDao;

    /**
     * Builds or reuses the single database, so every repository shares the same database instance.
     */
    public InvoiceRepository(Application application){
        InvoiceRoomDatabase db = InvoiceRoomDatabase.getDatabase(application);
        mInvoiceDao = db.invoiceDao();
    }

    //INVOICE
    public void insertInvoice(Invoice invoice){
        // An AsyncTask object may be executed only once, so every call creates a new one. The call
        // returns before the insert runs and reports no result or error back.
        new insertInvoiceAsyncTask(mInvoiceDao).execute(invoice);
    }

    public void updateInvoice(Invoice invoice){
        new updateInvoiceAsyncTask(mInvoiceDao).execute(invoice);
    }

    public void deleteInvoice(String id){
        // Removes just the invoice row; its purchases need their own delete call.
        new deleteInvoiceAsyncTask(mInvoiceDao).execute(id);
    }

    public LiveData<List<Invoice>> getAllInvoiceByDate(String data) {
        // Returns Room's LiveData directly. The query runs off the main thread once it has an
        // active observer, and again after any change to the tables it reads.
        return mInvoiceDao.getAllInvoiceByDate(data);
    }

    public LiveData<List<Invoice>> getAllInvoiceByDate(String data, int isPaid) {
        return mInvoiceDao.getAllInvoiceByDate(data, isPaid);
    }

    public LiveData<List<Invoice>> getAllInvoiceByOrder(String data) {
        return mInvoiceDao.getAllInvoiceByOrder(data);
    }

    public LiveData<List<Invoice>> getAllInvoiceByOrder(String data, int isPaid) {
        return mInvoiceDao.getAllInvoiceByOrder(data, isPaid);
    }

    public LiveData<List<Invoice>> getInvoiceById(String id) {
        return mInvoiceDao.getInvoiceById(id);
    }


    //CLIENT
    public void insertClient(Client client){
        // Queued behind any earlier writes; a duplicate client id makes the background insert
        // throw, and nothing here catches it.
        new insertClientAsyncTask(mInvoiceDao).execute(client);
    }

    public void updateClient(Client client){
        new updateClientAsyncTask(mInvoiceDao).execute(client);
    }

    public void deleteClient(String id){
        // Invoices that name this client stay in invoice_table but then vanish from the joined
        // searches.
        new deleteClientAsyncTask(mInvoiceDao).execute(id);
    }

    public LiveData<List<Client>> getAllClientsByDate(String data) {
        // Pass a LIKE pattern with its own wildcards, for example "%ann%" to match anywhere in
        // name, email, phone or address.
        return mInvoiceDao.getAllClientsByDate(data);
    }

    public LiveData<List<Client>> getClientById(String id) {
        return mInvoiceDao.getClientById(id);
    }

    public LiveData<List<Client>> getAllClientsByOrder(String data) {
        return mInvoiceDao.getAllClientsByOrder(data);
    }


    //ITEM
    public void insertItem(Item item){
        new insertItemAsyncTask(mInvoiceDao).execute(item);
    }

    public void updateItem(Item item){
        new updateItemAsyncTask(mInvoiceDao).execute(item);
    }

    public void deleteItem(String id){
        new deleteItemAsyncTask(mInvoiceDao).execute(id);
    }

    public LiveData<List<Item>> getAllItemsByDate(String data) {
        return mInvoiceDao.getAllItemsByDate(data);
    }

    public LiveData<List<Item>> getItemById(String id) {
        return mInvoiceDao.getItemById(id);
    }

    public LiveData<List<Item>> getAllItemsByOrder(String data) {
        return mInvoiceDao.getAllItemsByOrder(data);
    }


    //PURCHASE
    public void insertPurchase(Purchase purchase){
        // Queued like the other writes, so a purchase inserted before a resetPurchase or
        // deletePurchase call is already stored when those run.
        new insertPurchaseAsyncTask(mInvoiceDao).execute(purchase);
    }

    public void deletePurchase(){
        // Takes no argument and removes every row flagged is_deleted in one statement.
        new deletePurchaseAsyncTask(mInvoiceDao).execute();
    }

    public void deletePurchaseFromItem(){
        // Reads delete_table when the task runs, so the item ids must be inserted by
        // insertDeleteList first; both go through the same serial queue.
        new deletePurchaseFromItemAsyncTask(mInvoiceDao).execute();
    }

    /**
     * Emits the invoices holding products listed in the delete list. Read these before
     * deleteDeleteList runs, because afterwards the query finds none.
     */
    public LiveData<List<Invoice>> getInvoicesToDeleteFromItem() {
        return mInvoiceDao.getInvoicesToDeleteFromItem();
    }

    /**
     * Deletes every purchase of the invoice with that id, not only flagged ones.
     */
    public void deletePurchaseFromClient(String client_id){
        new deletePurchaseFromClientAsyncTask(mInvoiceDao).execute(client_id);
    }

    public LiveData<List<Invoice>> getInvoicesToDeleteFromClient() {
        // Like the item version, it reads delete_table when Room runs the query, so clearing that
        // table empties the result.
        return mInvoiceDao.getInvoicesToDeleteFromClient();
    }

    public LiveData<List<Purchase>> getPurchaseByInvoiceId(String id) {
        return mInvoiceDao.getPurchaseByInvoiceId(id);
    }
    public void removePurchase(String id){
        // Deletes one purchase at once by id rather than by flag, so it skips the is_deleted step.
        new removePurchaseAsyncTask(mInvoiceDao).execute(id);
    }

    public LiveData<List<Purchase>> getAllPurchase() {
        // Every purchase, flagged, unlinked and new ones included, sorted by its date text.
        return mInvoiceDao.getAllPurchase();
    }

    /**
     * Drops purchases that have no invoice.
     */
    public void deleteUnsavedPurchase(){
        new deleteUnsavedPurchaseAsyncTask(mInvoiceDao).execute();
    }

    /**
     * Keeps the purchases marked is_new = 1 by clearing the mark. Because tasks run in call order,
     * call this before resetPurchase or the rows are already gone.
     */
    public void updateUnsavedPurchase(){
        new updateUnsavedPurchaseAsyncTask(mInvoiceDao).execute();
    }

    public void resetPurchase() {
        // Deletes rows still marked is_new = 1; after updateUnsavedPurchase has run, these are
        // only the rows inserted since that call.
        new resetPurchaseAsyncTask(mInvoiceDao).execute();
    }

    //DELETE LIST
    public void insertDeleteList(DeleteList deleteList){
        // Adds one entry to delete_table; the cascade reads and deletes look it up in the dtype
        // column.
        new insertDeleteListAsyncTask(mInvoiceDao).execute(deleteList);
    }

    public void removeDeleteList(String type){
        // Removes every entry whose dtype equals the argument, not just one.
        new removeDeleteListAsyncTask(mInvoiceDao).execute(type);
    }

    public void deleteDeleteList() {
        // Empties delete_table; since tasks run in call order, queue this after the cascade
        // deletes so they still find their ids.
        new deleteDeleteListAsyncTask(mInvoiceDao).execute();
    }

    /*Insert item Async*/

    public static class insertItemAsyncTask extends AsyncTask<Item, Void, Void> {

        /**
         * The nested task classes are static, so they keep no reference to the repository; each
         * holds only the DAO it was given.
         */
        private InvoiceDao mAsyncTaskDao;

        public insertItemAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        /**
         * Runs on AsyncTask's background thread. Only the first argument is used, so execute needs
         * at least one item, and any extra ones are ignored.
         */
        @Override
        public Void doInBackground(final Item... params) {
            mAsyncTaskDao.insertItem(params[0]);
            return null;
        }
    }

    public static class deleteItemAsyncTask extends AsyncTask<String, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public deleteItemAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final String... params) {
            // Purchases of the deleted item stay, but the item_table join drops their invoices
            // from the invoice searches.
            mAsyncTaskDao.deleteItem(params[0]);
            return null;
        }
    }

    public static class updateItemAsyncTask extends AsyncTask<Item, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public updateItemAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Item... params) {
            mAsyncTaskDao.updateItem(params[0]);
            return null;
        }
    }

    /*Insert client Async*/

    public static class insertClientAsyncTask extends AsyncTask<Client, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public insertClientAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Client... params) {
            mAsyncTaskDao.insertClient(params[0]);
            return null;
        }
    }

    public static class deleteClientAsyncTask extends AsyncTask<String, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public deleteClientAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final String... params) {
            mAsyncTaskDao.deleteClient(params[0]);
            return null;
        }
    }

    public static class updateClientAsyncTask extends AsyncTask<Client, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public updateClientAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Client... params) {
            // Room updates by primary key, so the Client passed in must carry the id of an
            // existing row.
            mAsyncTaskDao.updateClient(params[0]);
            return null;
        }
    }

    public static class insertPurchaseAsyncTask extends AsyncTask<Purchase, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public insertPurchaseAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Purchase... params) {
            mAsyncTaskDao.insertPurchase(params[0]);
            return null;
        }
    }

    public static class deletePurchaseAsyncTask extends AsyncTask<Void, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public deletePurchaseAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Void... params) {
            // params is empty for these Void tasks; the DAO call needs no input.
            mAsyncTaskDao.deletePurchase();
            return null;
        }
    }

    public static class deletePurchaseFromItemAsyncTask extends AsyncTask<Void, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public deletePurchaseFromItemAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Void... params) {
            mAsyncTaskDao.deletePurchaseFromItem();
            return null;
        }
    }

    public static class deletePurchaseFromClientAsyncTask extends AsyncTask<String, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public deletePurchaseFromClientAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final String... params) {
            mAsyncTaskDao.deletePurchaseFromClient(params[0]);
            return null;
        }
    }

    public static class removePurchaseAsyncTask extends AsyncTask<String, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public removePurchaseAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final String... params) {
            mAsyncTaskDao.removePurchase(params[0]);
            return null;
        }
    }

    public static class deleteUnsavedPurchaseAsyncTask extends AsyncTask<Void, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public deleteUnsavedPurchaseAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Void... params) {
            mAsyncTaskDao.deleteUnsavedPurchase();
            return null;
        }
    }

    public static class updateUnsavedPurchaseAsyncTask extends AsyncTask<Void, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public updateUnsavedPurchaseAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Void... params) {
            // Sets is_new to 0 on every marked row in one statement, whichever invoice it belongs
            // to.
            mAsyncTaskDao.updateUnsavedPurchase();
            return null;
        }
    }

    public static class resetPurchaseAsyncTask extends AsyncTask<Void, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public resetPurchaseAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Void... params) {
            mAsyncTaskDao.resetPurchase();
            return null;
        }
    }

    public static class insertInvoiceAsyncTask extends AsyncTask<Invoice, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public insertInvoiceAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Invoice... params) {
            // Runs after any task queued earlier, so purchases inserted before this call are
            // already stored when the invoice row appears.
            mAsyncTaskDao.insertInvoice(params[0]);
            return null;
        }
    }

    public static class updateInvoiceAsyncTask extends AsyncTask<Invoice, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public updateInvoiceAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Invoice... params) {
            // An update for an id not in the table changes nothing and raises no error.
            mAsyncTaskDao.updateInvoice(params[0]);
            return null;
        }
    }

    public static class deleteInvoiceAsyncTask extends AsyncTask<String, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public deleteInvoiceAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final String... params) {
            mAsyncTaskDao.deleteInvoice(params[0]);
            return null;
        }
    }

    public static class insertDeleteListAsyncTask extends AsyncTask<DeleteList, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public insertDeleteListAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final DeleteList... params) {
            mAsyncTaskDao.insertDeleteList(params[0]);
            return null;
        }
    }

    public static class removeDeleteListAsyncTask extends AsyncTask<String, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public removeDeleteListAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final String... params) {
            mAsyncTaskDao.removeDeleteList(params[0]);
            return null;
        }
    }

    public static class deleteDeleteListAsyncTask extends AsyncTask<Void, Void, Void> {

        private InvoiceDao mAsyncTaskDao;

        public deleteDeleteListAsyncTask(InvoiceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Void... params) {
            // Clears the table unconditionally; any cascade task queued after this one finds no
            // ids.
            mAsyncTaskDao.deleteDeleteList();
            return null;
        }
    }
}
