/*
 * Gives UI code one entry point to the client, invoice, item, purchase and delete-list storage by
 * forwarding every call unchanged to a single InvoiceRepository built from the Application. Reads
 * hand back LiveData lists from the repository. Writes return nothing, so callers see their effect
 * by observing those LiveData streams rather than through a result. As an AndroidViewModel it
 * holds the Application rather than an Activity, so it is not tied to any one screen's context.
 */
package com.nordetix.invoicegenerator.database;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class InvoiceViewModel extends AndroidViewModel {

    /**
     * Created once in the constructor and used by every method; nothing here reassigns it, so all
     * calls share one repository.
     */
    private InvoiceRepository mRepository;

    public InvoiceViewModel(Application application) {
        super(application);
        // The repository gets the Application, not a shorter-lived context, matching what
        // AndroidViewModel holds.
        mRepository = new InvoiceRepository(application);
    }

    public void insertClient(Client client){
        mRepository.insertClient(client);
    }

    public void updateClient(Client client){
        mRepository.updateClient(client);
    }

    public void deleteClient(String id){
        mRepository.deleteClient(id);
    }

    /**
     * The lookup by id is typed as a LiveData list like the bulk queries, so callers pick the
     * element out themselves.
     */
    public LiveData<List<Client>> getClientById(String id){
        return mRepository.getClientById(id);
    }

    /**
     * The order string is passed through untouched; what values are accepted is decided by the
     * repository.
     */
    public LiveData<List<Client>> getAllClientsByOrder(String order){
        return mRepository.getAllClientsByOrder(order);
    }

    public LiveData<List<Client>> getAllClientsByDate(String order){
        return mRepository.getAllClientsByDate(order);
    }

    public void insertInvoice(Invoice invoice){
        mRepository.insertInvoice(invoice);
    }

    public void updateInvoice(Invoice invoice){
        mRepository.updateInvoice(invoice);
    }

    public void deleteInvoice(String id){
        mRepository.deleteInvoice(id);
    }


    /**
     * Same shape as the client lookup: a list-typed LiveData even for a single id.
     */
    public LiveData<List<Invoice>> getInvoiceById(String id){
        return mRepository.getInvoiceById(id);
    }

    public LiveData<List<Invoice>> getAllInvoiceByOrder(String order){
        return mRepository.getAllInvoiceByOrder(order);
    }

    public LiveData<List<Invoice>> getAllInvoiceByDate(String order){
        return mRepository.getAllInvoiceByDate(order);
    }

    /**
     * Overload of the ordering query that also forwards a max count; the one-argument form passes
     * no limit.
     */
    public LiveData<List<Invoice>> getAllInvoiceByOrder(String order, int max){
        return mRepository.getAllInvoiceByOrder(order,max);
    }
    /**
     * Date-ordered counterpart of the limited query above, forwarding the same max argument.
     */
    public LiveData<List<Invoice>> getAllInvoiceByDate(String order, int max){
        return mRepository.getAllInvoiceByDate(order,max);
    }

    public LiveData<List<Invoice>> getInvoicesToDeleteFromClient(){
        return mRepository.getInvoicesToDeleteFromClient();
    }

    public LiveData<List<Invoice>> getInvoicesToDeleteFromItem(){
        return mRepository.getInvoicesToDeleteFromItem();
    }

    public void insertPurchase(Purchase purchase){
        mRepository.insertPurchase(purchase);
    }

    public void removePurchase(String itemID){
        mRepository.removePurchase(itemID);
    }

    /**
     * Takes no arguments, so which purchases it removes is decided entirely by the repository.
     */
    public void deletePurchaseFromItem(){ mRepository.deletePurchaseFromItem(); }

    public void deletePurchaseFromClient(String id){ mRepository.deletePurchaseFromClient(id); }

    public void deletePurchase(){
        mRepository.deletePurchase();
    }

    public void insertItem(Item item){
        mRepository.insertItem(item);
    }

    public void updateItem(Item item){
        mRepository.updateItem(item);
    }

    public void deleteItem(String id){
        mRepository.deleteItem(id);
    }

    public LiveData<List<Item>> getItemById(String id){
        return mRepository.getItemById(id);
    }

    public LiveData<List<Item>> getAllItemsByDate(String order){
        return mRepository.getAllItemsByDate(order);
    }

    public LiveData<List<Item>> getAllItemsByOrder(String order){
        return mRepository.getAllItemsByOrder(order);
    }

    public LiveData<List<Purchase>> getAllPurchase(){
        return mRepository.getAllPurchase();
    }

    /**
     * Like the other no-argument purchase calls, this acts on whatever rows the repository
     * selects, with nothing to narrow it from here.
     */
    public void updateUnsavedPurchase(){
        mRepository.updateUnsavedPurchase();
    }

    public void deleteUnsavedPurchase(){
        mRepository.deleteUnsavedPurchase();
    }

    public void deleteDeleteList(){
        mRepository.deleteDeleteList();
    }

    /**
     * Purchases are looked up through the invoice id they store, not through their own id.
     */
    public LiveData<List<Purchase>> getPurchaseByInvoiceId(String id){
        return mRepository.getPurchaseByInvoiceId(id);
    }

    public void insertDeleteList(DeleteList deleteList){
        mRepository.insertDeleteList(deleteList);
    }

    public void removeDeleteList(String path){
        mRepository.removeDeleteList(path);
    }

    public void resetPurchase(){
        mRepository.resetPurchase();
    }

}
