package app.click;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.nordetix.invoicegenerator.activity.ClientList;
import com.nordetix.invoicegenerator.activity.NewClient;

import utils.SearchTextHelper;

// ClientList
public final class ClientListClickListener implements View.OnClickListener {

	/**
	 * action 0 opens NewClient; any other value switches the list to the alternate sort order.
	 */
	public final int action;
	public final ClientList clientList;

	public ClientListClickListener(final ClientList clientList, final int action) {
		this.action = action;
		this.clientList = clientList;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // newClient
				// Get current time in milliseconds
				long currentTime = System.currentTimeMillis();

				// Check if the time elapsed since the last click is less than the desired interval
				if (currentTime - clientList.lastClickTime < 1000) {
					// lastClickTime moves only when an activity is started. With clicks at 0, 600
					// and 1100 ms, the 600 ms click is dropped and the 1100 ms click opens, since
					// 1100 − 0 ≥ 1000.
					return;
				} else {
					// Prepare to start new activity
					Intent intent = new Intent(clientList, NewClient.class);
					// NewClient receives "*" as CLIENT_ID; the other new-record screens opened in
					// these listeners get the same marker under ITEM_ID and INVOICE_ID.
					intent.putExtra("CLIENT_ID", "*");
					clientList.startActivity(intent);
					// Update the last click time
					clientList.lastClickTime = currentTime;
				}
				return;
			default: // setOrder
				SharedPreferences.Editor prefsEditor = ClientList.preferences.edit();
				prefsEditor.putString(ClientList.orderKey, ClientList.alternateOrder);
				// apply() changes the in-memory value at once and writes to disk in the
				// background, so reads after this line get the new order.
				prefsEditor.apply();
				clientList.loadClients();
				// The current search text is trimmed and normalized again so the reloaded list
				// keeps its filter.
				clientList.filterClients(SearchTextHelper.normalize(clientList.searchEditText.getText().toString().trim()));
				break;
		}
	}
}
