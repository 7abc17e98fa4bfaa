/*
 * Handles four invoice-editor clicks by action: 0 keeps the drawn signature as a bitmap and closes
 * its dialog, 1 runs the back handler with the back button view, and 2 or any other value focuses
 * the discount or company name field with the cursor at the end and the keyboard shown.
 */
package app.click;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.NewInvoice;

public final class NewInvoiceFocusClickListener implements View.OnClickListener {

	public final int action;
	public final NewInvoice newInvoice;

	public NewInvoiceFocusClickListener(final NewInvoice newInvoice, final int action) {
		this.action = action;
		this.newInvoice = newInvoice;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // signatureCapture (Dialog)
				// The pad's bitmap is stored on newInvoice before the dialog is dismissed; closing
				// it through NewInvoiceClickListener's action 0 dismisses without storing
				// anything.
				newInvoice.signatureBitmap = newInvoice.signaturePad.getSignatureBitmap();
				newInvoice.signatureDialog.dismiss();
				break;
			case 1: // btnBackClick
				newInvoice.btnBackClick(newInvoice.findViewById(R.id.btnBack));
				break;
			case 2: // OnFocus() Discount
				newInvoice.discountField.requestFocus();
				newInvoice.discountField.setSelection(newInvoice.discountField.getText().length());
				// Focus is requested first so the keyboard opens for this field.
				newInvoice.inputMethodManager.showSoftInput(newInvoice.discountField, InputMethodManager.SHOW_IMPLICIT);
				break;
			default: // OnFocus() CompanyName
				newInvoice.companyNameField.requestFocus();
				newInvoice.companyNameField.setSelection(newInvoice.companyNameField.getText().length());
				newInvoice.inputMethodManager.showSoftInput(newInvoice.companyNameField, InputMethodManager.SHOW_IMPLICIT);
				break;
		}
	}
}
