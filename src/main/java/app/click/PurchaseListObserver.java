/*
 * Receives each new purchase list the LiveData emits for the invoice and stores it on the
 * NewInvoice activity. It then gives the same list to the PurchaseAdapter and rebinds all its
 * rows.
 */
package app.click;

import androidx.lifecycle.Observer;

import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.nordetix.invoicegenerator.database.Purchase;

import java.util.List;

// NewInvoice: the purchases of the invoice on screen
public final class PurchaseListObserver implements Observer<List<Purchase>> {

	public final NewInvoice newInvoice;

	public PurchaseListObserver(final NewInvoice newInvoice) {
		this.newInvoice = newInvoice;
	}

	@Override
	public void onChanged(List<Purchase> purchases) {
		newInvoice.setPurchases(purchases);
		newInvoice.purchaseAdapter.purchases = purchases;
		// The whole list is rebound because the new list can differ from the old one anywhere.
		newInvoice.purchaseAdapter.notifyDataSetChanged();
	}
}
