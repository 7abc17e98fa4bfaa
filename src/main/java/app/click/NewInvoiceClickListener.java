/*
 * Handles six invoice-editor clicks by action code 0 to 4 plus a default: closing the signature
 * dialog, showing the menu at its anchor view, opening the item list for a result, toggling the
 * paid flag, focusing the account name field, and clearing the logo.
 */
package app.click;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ItemList;
import com.nordetix.invoicegenerator.activity.NewInvoice;

// NewInvoice
public final class NewInvoiceClickListener implements View.OnClickListener {

	public final int action;
	public final NewInvoice newInvoice;

	public NewInvoiceClickListener(final NewInvoice newInvoice, final int action) {
		this.action = action;
		this.newInvoice = newInvoice;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // signatureCancel (Dialog)
				newInvoice.signatureDialog.dismiss();
				break;
			case 1: // showMenu
				newInvoice.showMenu(newInvoice.findViewById(R.id.invoiceMenuAnchor));
				break;
			case 2: // addItems
				long currentTime = System.currentTimeMillis();
				// Ignore clicks within 100 ms of the last one
				if (currentTime - newInvoice.lastClickTime < 100) {
					return;
				}
				newInvoice.lastClickTime = currentTime;
				// With FETCH_ITEM true, ItemList is started for a result under
				// purchaseRequestCode; DispatchClickListener's action 2 sends back
				// SELECTED_QUANTITY, SELECTED_ID, SELECTED_NAME and SELECTED_PRICE with RESULT_OK.
				Intent fetch = new Intent(newInvoice, ItemList.class);
				fetch.putExtra("FETCH_ITEM", true);
				newInvoice.startActivityForResult(fetch, newInvoice.purchaseRequestCode);
				break;
			case 3: // OnMarkAsPaid
				// The flag is flipped before updateMarkAsPaidIcon runs, so the icon reflects the
				// new state.
				newInvoice.markAsPaid = !newInvoice.markAsPaid;
				newInvoice.updateMarkAsPaidIcon();
				break;
			case 4: // OnFocus() NewInvoice AccountName
				newInvoice.accountNameField.requestFocus();
				newInvoice.accountNameField.setSelection(newInvoice.accountNameField.getText().length());
				newInvoice.inputMethodManager.showSoftInput(newInvoice.accountNameField, InputMethodManager.SHOW_IMPLICIT);
				break;
			default: // clearLogo
				// Both the stored logo and the image view are cleared, so the logo preview, which
				// shows companyLogo, comes up empty afterwards.
				newInvoice.companyLogo = null;
				newInvoice.logoImage.setImageBitmap(null);
				break;
		}
	}
}
