package invoices;

import com.nordetix.invoicegenerator.database.Invoice;

import java.util.ArrayList;
import java.util.List;

// Tab page of MainActivity's view pager: every invoice matching the search text
public final class InvoiceStoreFirst {

	// The rows shown, in order; MainActivity.removeFromList holds positions in it
	public static List<Invoice> invoices = new ArrayList<>();
	public static InvoiceListAdapter adapter;
}
