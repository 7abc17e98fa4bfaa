/*
 * Handles two main-screen clicks by action: 0 leaves selection mode through the activity, and any
 * other value opens NewInvoice with INVOICE_ID "*", dropping clicks that come less than 100 ms
 * after the last accepted one.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.activity.NewInvoice;

// MainActivity
public final class MainActivityNewInvoiceClickListener implements View.OnClickListener {

	public final int action;
	public final MainActivity mainActivity;

	public MainActivityNewInvoiceClickListener(final MainActivity mainActivity, final int action) {
		this.action = action;
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // exitSelection
				mainActivity.exitSelectionMode();
				break;
			default: // addNewInvoice
				long currentTime = System.currentTimeMillis();
				// Ignore clicks within 100 ms of the last one
				if (currentTime - mainActivity.lastClickTime < 100) {
					return;
				}
				Intent i = new Intent(mainActivity, NewInvoice.class);
				i.putExtra("INVOICE_ID", "*");
				mainActivity.startActivity(i);
				// Only accepted clicks update this; e.g. clicks at t and t+80 ms open the screen
				// once, and a third at t+120 ms opens it again.
				mainActivity.lastClickTime = currentTime;
				break;
		}
	}
}
