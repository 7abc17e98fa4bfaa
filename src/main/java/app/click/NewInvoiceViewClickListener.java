/*
 * Handles NewInvoice's back button, the signature and date dialogs, the company dialog's done
 * button and leaving the logo preview, chosen by the action number fixed at construction. Actions
 * 1 and 2 skip a click that comes within 100 ms of the last one recorded in the activity's
 * lastClickTime. Action 3 stores every company field and the logo, so that
 * NewInvoiceButtonClickListener action 3 can later restore them. Then, like that cancel path, it
 * restores the normal layout through action 4 before dismissing the dialog.
 */
package app.click;

import android.view.View;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.NewInvoice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

// NewInvoice
public final class NewInvoiceViewClickListener implements View.OnClickListener {

	public final int action;
	public final NewInvoice newInvoice;

	public NewInvoiceViewClickListener(final NewInvoice newInvoice, final int action) {
		this.action = action;
		this.newInvoice = newInvoice;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // btnBackClick
				// The back handler receives the activity's btnBack view rather than the clicked
				// view.
				newInvoice.btnBackClick(newInvoice.findViewById(R.id.btnBack));
				break;
			case 1: { // show signature dialog
				long currentTime = System.currentTimeMillis();
				// Ignore clicks within 100 ms of the last one
				if (currentTime - newInvoice.lastClickTime < 100) {
					return;
				}
				newInvoice.lastClickTime = currentTime;
				// The signature taken so far shows beside the pad's title.
				newInvoice.signatureImage.setImageBitmap(newInvoice.signatureBitmap);
				newInvoice.signatureDialog.show();
				break;
			}
			case 2: { // show date dialog
				long currentTime = System.currentTimeMillis();
				if (currentTime - newInvoice.lastClickTime < 100) {
					return;
				}
				newInvoice.lastClickTime = currentTime;
				// The calendar opens on the chosen date, and no date is taken until one is tapped.
				newInvoice.setTempDate("");
				try {
					// selectedDate is parsed as day-month-year separated by hyphens, with
					// Locale.US so parsing does not depend on the device's locale. If parsing
					// fails, the exception is swallowed, the calendar keeps whatever date it had,
					// and the dialog still opens.
					newInvoice.dateCalendar.setDate(new SimpleDateFormat("d-M-yyyy", Locale.US)
							.parse(newInvoice.getSelectedDate()).getTime());
				} catch (ParseException ignored) { }
				newInvoice.dateDialog.show();
				break;
			}
			case 3: // company dialog done
				newInvoice.setSavedCompanyName(newInvoice.companyNameField.getText().toString());
				newInvoice.setSavedCompanyEmail(newInvoice.companyEmailField.getText().toString());
				newInvoice.setSavedCompanyPhone(newInvoice.companyPhoneField.getText().toString());
				newInvoice.setSavedCompanyAddress(newInvoice.companyAddressField.getText().toString());
				newInvoice.setSavedAccountNumber(newInvoice.accountNumberField.getText().toString());
				newInvoice.setSavedAccountName(newInvoice.accountNameField.getText().toString());
				newInvoice.setSavedBankName(newInvoice.bankNameField.getText().toString());
				// This logo snapshot is what the cancel path puts back.
				newInvoice.setPreviousLogo(newInvoice.companyLogo);
				// There is no case 4, so this runs the default branch below.
				new NewInvoiceViewClickListener(newInvoice, 4).onClick(v);
				newInvoice.companyDialog.dismiss();
				break;
			default: // leave logo preview
				// The inverse of the logo preview (NewInvoiceImageClickListener 3).
				newInvoice.detailsLayout.setVisibility(View.VISIBLE);
				newInvoice.photoButton.setVisibility(View.VISIBLE);
				newInvoice.clientButton.setVisibility(View.VISIBLE);
				// The item, logo and remove controls hide while the details, photo and client
				// controls show again.
				newInvoice.itemButton.setVisibility(View.INVISIBLE);
				newInvoice.logoImage.setVisibility(View.INVISIBLE);
				newInvoice.removeButton.setVisibility(View.INVISIBLE);
				newInvoice.summaryText.setText(R.string.invoice_company_details);
				break;
		}
	}
}
