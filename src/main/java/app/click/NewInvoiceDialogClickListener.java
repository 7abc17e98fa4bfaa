package app.click;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nordetix.invoicegenerator.activity.NewInvoice;

// NewInvoice (Dialog)
public final class NewInvoiceDialogClickListener implements View.OnClickListener {

	/**
	 * action 1 shares lastClickTime with the other NewInvoice listeners; actions 2, 3 and the
	 * default focus a field and open the keyboard.
	 */
	public final int action;
	public final NewInvoice newInvoice;

	public NewInvoiceDialogClickListener(final NewInvoice newInvoice, final int action) {
		this.action = action;
		this.newInvoice = newInvoice;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // signatureCancel (dialog)
				newInvoice.signatureDialog.dismiss();
				break;
			case 1: // show company details dialog
				long currentTime = System.currentTimeMillis();
				// Ignore clicks within 100 ms of the last one
				if (currentTime - newInvoice.lastClickTime < 100) {
					return;
				}
				// A click within 100 ms of any accepted NewInvoice click is ignored, so a double
				// tap does not show the dialog twice.
				newInvoice.lastClickTime = currentTime;
				newInvoice.companyDialog.show();
				break;
			case 2: // (Dialog) OnFocus() NewInvoice Tax
				newInvoice.taxField.requestFocus();
				newInvoice.taxField.setSelection(newInvoice.taxField.getText().length());
				// Focus is requested first so the keyboard opens for this field.
				newInvoice.inputMethodManager.showSoftInput(newInvoice.taxField, InputMethodManager.SHOW_IMPLICIT);
				break;
			case 3: // OnFocus() CompanyPhone (Dialog)
				newInvoice.companyPhoneField.requestFocus();
				newInvoice.companyPhoneField.setSelection(newInvoice.companyPhoneField.getText().length());
				newInvoice.inputMethodManager.showSoftInput(newInvoice.companyPhoneField, InputMethodManager.SHOW_IMPLICIT);
				break;
			default: // (Dialog)OnFocus() CompanyBank
				newInvoice.bankNameField.requestFocus();
				newInvoice.bankNameField.setSelection(newInvoice.bankNameField.getText().length());
				newInvoice.inputMethodManager.showSoftInput(newInvoice.bankNameField, InputMethodManager.SHOW_IMPLICIT);
				break;
		}
	}
}
