/*
 * Serves several NewInvoice controls with one listener class, picking the behaviour from the
 * action number fixed at construction, and working directly on the activity's public fields and
 * dialogs. Action 1 opens ClientList in pick mode and expects a result. Action 2 runs
 * NewInvoiceViewClickListener's signature case. Action 3 puts the company dialog back to its saved
 * values and leaves the logo preview. Any other number moves focus to the company email field and
 * asks for the keyboard. The 100 ms guard shares lastClickTime with the other NewInvoice
 * listeners, so a quick tap on any of the guarded controls blocks the others too.
 */
package app.click;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nordetix.invoicegenerator.activity.ClientList;
import com.nordetix.invoicegenerator.activity.NewInvoice;

// NewInvoice
public final class NewInvoiceButtonClickListener implements View.OnClickListener {

	public final int action;
	public final NewInvoice newInvoice;

	public NewInvoiceButtonClickListener(final NewInvoice newInvoice, final int action) {
		this.action = action;
		this.newInvoice = newInvoice;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // dateCancel (Dialog)
				newInvoice.dateDialog.dismiss();
				break;
			case 1: { // pickClient
				long currentTime = System.currentTimeMillis();
				// Ignore clicks within 100 ms of the last one
				if (currentTime - newInvoice.lastClickTime < 100) {
					return;
				}
				newInvoice.lastClickTime = currentTime;
				Intent fetch = new Intent(newInvoice, ClientList.class);
				// ClientList reads FETCH_CLIENT in onCreate into its fetchMode, which makes it
				// pick a client rather than manage the list.
				fetch.putExtra("FETCH_CLIENT", true);
				// The chosen client comes back to onActivityResult under clientRequestCode.
				newInvoice.startActivityForResult(fetch, newInvoice.getClientRequestCode());
				break;
			}
			case 2: // show signature dialog
				// Delegating keeps the signature dialog's double-tap guard in one place.
				new NewInvoiceViewClickListener(newInvoice, 1).onClick(v);
				break;
			case 3: // company dialog cancel
				// The fields and the logo go back to what the last done kept.
				newInvoice.companyNameField.setText(newInvoice.getSavedCompanyName());
				newInvoice.companyEmailField.setText(newInvoice.getSavedCompanyEmail());
				newInvoice.companyPhoneField.setText(newInvoice.getSavedCompanyPhone());
				newInvoice.companyAddressField.setText(newInvoice.getSavedCompanyAddress());
				newInvoice.accountNumberField.setText(newInvoice.getSavedAccountNumber());
				newInvoice.accountNameField.setText(newInvoice.getSavedAccountName());
				newInvoice.bankNameField.setText(newInvoice.getSavedBankName());
				// The logo goes back to the snapshot that NewInvoiceViewClickListener action 3
				// stored when the dialog was last confirmed.
				newInvoice.companyLogo = newInvoice.getPreviousLogo();
				// Action 4 has no case of its own in NewInvoiceViewClickListener, so it reaches
				// that class's default branch, which leaves the logo preview.
				new NewInvoiceViewClickListener(newInvoice, 4).onClick(v);
				newInvoice.companyDialog.dismiss();
				break;
			default: // OnFocus() CompanyEmail (Dialog)
				newInvoice.companyEmailField.requestFocus();
				// Selecting at the text's length puts the cursor after the last character.
				newInvoice.companyEmailField.setSelection(newInvoice.companyEmailField.getText().length());
				newInvoice.inputMethodManager.showSoftInput(newInvoice.companyEmailField, InputMethodManager.SHOW_IMPLICIT);
				break;
		}
	}
}
