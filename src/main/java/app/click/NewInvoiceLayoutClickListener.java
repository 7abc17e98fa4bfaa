/*
 * Handles further NewInvoice controls, chosen by the action number fixed at construction. Action 0
 * confirms the date dialog. Actions 1 and 2 pass the click to the client-picking and date-dialog
 * handlers of the other NewInvoice listener classes, so their double-tap guards apply here too.
 * Action 3 moves focus and the keyboard to the company address field, and any other number does
 * the same for the account number field.
 */
package app.click;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nordetix.invoicegenerator.activity.NewInvoice;

import utils.SearchTextHelper;

// NewInvoice
public final class NewInvoiceLayoutClickListener implements View.OnClickListener {

	public final int action;
	public final NewInvoice newInvoice;

	public NewInvoiceLayoutClickListener(final NewInvoice newInvoice, final int action) {
		this.action = action;
		this.newInvoice = newInvoice;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // dateDone (Dialog)
				// tempDate is empty unless a day was tapped, and then the date stays as it was.
				String tempDate = newInvoice.getTempDate();
				if (tempDate != null && !tempDate.isEmpty()) {
					newInvoice.setSelectedDate(tempDate);
				}
				// The date text is refreshed even when no day was tapped, and it shows the kept
				// selectedDate in the form SearchTextHelper.toDisplayDate gives it.
				newInvoice.dateText.setText(SearchTextHelper.toDisplayDate(newInvoice, newInvoice.getSelectedDate()));
				newInvoice.dateDialog.dismiss();
				break;
			case 1: // pickClient
				// Passing the click on reuses the 100 ms guard in NewInvoiceButtonClickListener
				// action 1.
				new NewInvoiceButtonClickListener(newInvoice, 1).onClick(v);
				break;
			case 2: // show date dialog
				new NewInvoiceViewClickListener(newInvoice, 2).onClick(v);
				break;
			case 3: // OnFocus() CompanyAddress (Dialog)
				newInvoice.companyAddressField.requestFocus();
				newInvoice.companyAddressField.setSelection(newInvoice.companyAddressField.getText().length());
				newInvoice.inputMethodManager.showSoftInput(newInvoice.companyAddressField, InputMethodManager.SHOW_IMPLICIT);
				break;
			default: // OnFocus() AccountNumber (Dialog)
				newInvoice.accountNumberField.requestFocus();
				newInvoice.accountNumberField.setSelection(newInvoice.accountNumberField.getText().length());
				newInvoice.inputMethodManager.showSoftInput(newInvoice.accountNumberField, InputMethodManager.SHOW_IMPLICIT);
				break;
		}
	}
}
