/*
 * Handles item-list delete clicks. Action 0 removes the invoices queued in invoicesToDelete with
 * their stored signature, logo and snapshot files, then the purchase rows and the selected items,
 * and restores the non-selection toolbar. Any other action runs the back handler with the back
 * button view.
 */
package app.click;

import android.view.View;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ItemList;

import java.io.File;
import java.util.ArrayList;

// ItemList
public final class ItemListDeleteClickListener implements View.OnClickListener {

	public final int action;
	public final ItemList itemList;

	public ItemListDeleteClickListener(final ItemList itemList, final int action) {
		this.action = action;
		this.itemList = itemList;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // deleteSelection
				itemList.deleteDialog.dismiss();
				// deleteEnabled stays false from here until the last step of this case.
				itemList.deleteEnabled = false;
				// Delete the affected invoices and their signature, logo and thumbnail from the directory
				for (int i = 0; i < itemList.invoicesToDelete.size(); i++) {
					// A zero-length name means the invoice has no file of that kind, so nothing is
					// deleted for it.
					if (itemList.invoicesToDelete.get(i).getSignature().length() > 0) {
						new File(itemList.getFilesDir(), itemList.invoicesToDelete.get(i).getSignature()).delete();
					}
					if (itemList.invoicesToDelete.get(i).getLogo().length() > 0) {
						new File(itemList.getFilesDir(), itemList.invoicesToDelete.get(i).getLogo()).delete();
					}
					if (itemList.invoicesToDelete.get(i).getSnap().length() > 0) {
						new File(itemList.getFilesDir(), itemList.invoicesToDelete.get(i).getSnap()).delete();
					}
					// Delete from Database
					itemList.viewModel.deleteInvoice(itemList.invoicesToDelete.get(i).getId());
				}
				// Called once, with no id, after all queued invoices are removed.
				itemList.viewModel.deletePurchaseFromItem();
				ArrayList<String> idList = new ArrayList<>();
				// Positions are stored as strings, e.g. "2" selects items.get(2); all ids are
				// collected before any deleteItem call.
				for (int i = 0; i < ItemList.selectedPositions.size(); i++) {
					idList.add(itemList.items.get(Integer.parseInt(ItemList.selectedPositions.get(i))).getId());
				}
				for (int i = 0; i < idList.size(); i++) {
					// Delete from Database
					itemList.viewModel.deleteItem(idList.get(i));
				}
				// Clearing the static selection and resetting the title and action bars leaves
				// selection mode.
				ItemList.selectedPositions.clear();
				idList.clear();
				itemList.titleText.setText(R.string.items);
				itemList.defaultActions.setVisibility(View.VISIBLE);
				itemList.selectionActions.setVisibility(View.INVISIBLE);
				itemList.addButton.setVisibility(View.VISIBLE);
				itemList.viewModel.deleteDeleteList();
				itemList.deleteEnabled = true;
				return;
			default: // CancelDelete
				itemList.btnBackClick(itemList.findViewById(R.id.btnBack));
				break;
		}
	}
}
