package invoices;

import androidx.lifecycle.LiveData;

import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.database.Invoice;

import java.util.ArrayList;
import java.util.List;

import utils.SearchTextHelper;

// Tab page of MainActivity's view pager: the paid invoices matching the search text
public final class InvoiceStoreSecond {

	// The rows shown, in order; MainActivity.removeFromList holds positions in it
	public static List<Invoice> invoices = new ArrayList<>();
	public static InvoiceListAdapter adapter;
	private static LiveData<List<Invoice>> source;

	// Observes the invoices matching text; each answer replaces the list and its rows.
	public static void search(final MainActivity mainActivity, final String text) {
		if (source != null) {
			source.removeObservers(mainActivity);
		}
		source = mainActivity.invoiceViewModel.getAllInvoiceByDate(SearchTextHelper.normalize(text), 1);
		source.observe(mainActivity, list -> {
			invoices = list;
			adapter.filter(text, invoices);
		});
	}
}
