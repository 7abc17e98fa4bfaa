/*
 * Handles two main-screen clicks chosen by action. Action 0 deletes the invoices whose positions
 * are listed in MainActivity.removeFromList, reading them from whichever of the three invoice
 * stores matches currentTab, and removes their stored files and database rows. It then clears the
 * selection flags in all three stores, filters each non-empty store again with the current search
 * text and takes the screen out of selection mode. Any other action opens NewItem, ignoring clicks
 * less than 100 ms after the last accepted one. Both actions work on static state shared through
 * MainActivity and the invoice stores.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.activity.NewItem;

import invoices.InvoiceStoreFirst;
import invoices.InvoiceStoreSecond;
import invoices.InvoiceStoreThird;

import java.io.File;
import java.util.ArrayList;

// MainActivity
public final class MainActivityDeleteClickListener implements View.OnClickListener {

	public final int action;
	public final MainActivity mainActivity;

	public MainActivityDeleteClickListener(final MainActivity mainActivity, final int action) {
		this.action = action;
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // BurgerMenuDelete
				mainActivity.dialog.dismiss();
				// Four parallel lists are filled in step, so index i in each refers to the same
				// invoice.
				ArrayList<String> idList = new ArrayList<>();
				ArrayList<String> signatureList = new ArrayList<>();
				ArrayList<String> logoList = new ArrayList<>();
				ArrayList<String> snapList = new ArrayList<>();
				for (int i = 0; i < MainActivity.removeFromList.size(); i++) {
					// currentTab 0 reads the first store, 1 the second, and any other value the
					// third.
					if (MainActivity.currentTab == 0) {
						// Positions are kept as strings and parsed to indices into the chosen
						// store's invoices list.
						idList.add(InvoiceStoreFirst.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getId());
						signatureList.add(InvoiceStoreFirst.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getSignature());
						logoList.add(InvoiceStoreFirst.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getLogo());
						snapList.add(InvoiceStoreFirst.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getSnap());
					} else if (MainActivity.currentTab == 1) {
						idList.add(InvoiceStoreSecond.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getId());
						signatureList.add(InvoiceStoreSecond.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getSignature());
						logoList.add(InvoiceStoreSecond.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getLogo());
						snapList.add(InvoiceStoreSecond.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getSnap());
					} else {
						idList.add(InvoiceStoreThird.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getId());
						signatureList.add(InvoiceStoreThird.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getSignature());
						logoList.add(InvoiceStoreThird.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getLogo());
						snapList.add(InvoiceStoreThird.invoices.get(Integer.parseInt(MainActivity.removeFromList.get(i))).getSnap());
					}
				}
				// delete signature, logo and snapshot files -> delete from DB
				for (int i = 0; i < idList.size(); i++) {
					// All four values were read from the store before this loop, so nothing is
					// looked up after deletion starts. An empty file name means the invoice has no
					// such file, and the result of File.delete is not checked.
					if (!signatureList.get(i).isEmpty()) {
						new File(mainActivity.getFilesDir(), signatureList.get(i)).delete();
					}
					if (!logoList.get(i).isEmpty()) {
						new File(mainActivity.getFilesDir(), logoList.get(i)).delete();
					}
					if (!snapList.get(i).isEmpty()) {
						new File(mainActivity.getFilesDir(), snapList.get(i)).delete();
					}
					mainActivity.invoiceViewModel.deleteInvoice(idList.get(i));
					// Purchase rows for the same invoice id are removed together with the invoice
					// row.
					mainActivity.invoiceViewModel.deletePurchaseFromClient(idList.get(i));
				}
				// Clean-up
				MainActivity.removeFromList.clear();
				idList.clear();
				signatureList.clear();
				logoList.clear();
				snapList.clear();

				// All three stores are reset, not only the current tab's, so no tab keeps a
				// selection; empty stores are skipped.
				if (!InvoiceStoreFirst.invoices.isEmpty()) {
					// Clear selections
					for (int i = 0; i < InvoiceStoreFirst.invoices.size(); i++) {
						InvoiceStoreFirst.invoices.get(i).isSelected = false;
					}
					// Filtering again with the current search text refreshes the adapter from the
					// store's invoices list.
					InvoiceStoreFirst.adapter.filter(MainActivity.searchEditText.getText().toString(), InvoiceStoreFirst.invoices);
				}
				if (!InvoiceStoreSecond.invoices.isEmpty()) {
					// Clear selections
					for (int i = 0; i < InvoiceStoreSecond.invoices.size(); i++) {
						InvoiceStoreSecond.invoices.get(i).isSelected = false;
					}
					InvoiceStoreSecond.adapter.filter(MainActivity.searchEditText.getText().toString(), InvoiceStoreSecond.invoices);
				}
				if (!InvoiceStoreThird.invoices.isEmpty()) {
					// Clear selections
					for (int i = 0; i < InvoiceStoreThird.invoices.size(); i++) {
						InvoiceStoreThird.invoices.get(i).isSelected = false;
					}
					InvoiceStoreThird.adapter.filter(MainActivity.searchEditText.getText().toString(), InvoiceStoreThird.invoices);
				}
				// The rest of this case restores the normal screen: share and delete shown, cancel
				// and confirm hidden, title set back to the app name, tabs shown, paging enabled
				// and the drawer unlocked.
				MainActivity.newInvoiceLayout.setVisibility(View.VISIBLE);
				MainActivity.newPurchaseLayout.setVisibility(View.VISIBLE);
				// Exit selection mode
				MainActivity.shareRipple.setVisibility(View.VISIBLE);
				MainActivity.deleteRipple.setVisibility(View.VISIBLE);
				MainActivity.cancelRipple.setVisibility(View.INVISIBLE);
				MainActivity.confirmRipple.setVisibility(View.INVISIBLE);
				MainActivity.titleText.setText(mainActivity.getResources().getString(R.string.app_name));

				// Show Tablayout
				MainActivity.bottomLayout.setVisibility(View.VISIBLE);
				MainActivity.tabLayout.setVisibility(View.VISIBLE);
				MainActivity.viewPager.setEnabled(true);
				MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				break;
			default: // addNewPurchase
				// With the last accepted click at 10,000 ms, a click at 10,050 ms is dropped and
				// one at 10,100 ms opens the screen.
				long currentTime = System.currentTimeMillis();
				// Ignore clicks within 100 ms of the last one
				if (currentTime - mainActivity.lastClickTime < 100) {
					return;
				}
				Intent i = new Intent(mainActivity, NewItem.class);
				// The literal "*" goes in as ITEM_ID, the same value these listeners pass as
				// CLIENT_ID and INVOICE_ID when opening the new-record screens.
				i.putExtra("ITEM_ID", "*");
				mainActivity.startActivity(i);
				// lastClickTime moves only when a click is accepted, so dropped clicks do not
				// extend the 100 ms window.
				mainActivity.lastClickTime = currentTime;
				break;
		}
	}
}
