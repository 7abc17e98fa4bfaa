package invoices;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.nordetix.invoicegenerator.database.Invoice;
import com.nordetix.invoicegenerator.database.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.SearchTextHelper;

// Rows of one invoice tab; a row's position is the invoice's index in its store's list
public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoiceViewHolder> {

	// Every stored purchase, kept by MainActivity for the rows' totals
	public static List<Purchase> purchases = new ArrayList<>();

	private final MainActivity mainActivity;
	private List<Invoice> invoices = new ArrayList<>();
	// The query this tab shows; a new search replaces it
	private LiveData<List<Invoice>> source;

	public InvoiceListAdapter(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	// Observes query (the invoices matching text); keep puts each answer in the tab's store
	public void search(String text, LiveData<List<Invoice>> query, Observer<List<Invoice>> keep) {
		if (source != null) {
			source.removeObservers(mainActivity);
		}
		source = query;
		source.observe(mainActivity, list -> {
			keep.onChanged(list);
			filter(text, list);
		});
	}

	// Shows list, the store's invoices that match text (the tab's query did the matching)
	public void filter(String text, List<Invoice> list) {
		invoices = list;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new InvoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position) {
		Invoice invoice = invoices.get(position);
		holder.clientText.setText(invoice.client_name);
		holder.numberText.setText(invoice.getInvoiceNumber());
		holder.dateText.setText(invoice.getDateVisible());
		File snap = new File(mainActivity.getFilesDir(), invoice.getSnap());
		if (snap.isFile()) {
			holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(snap.getPath()));
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.totalText.setVisibility(View.GONE);
		} else {
			holder.totalText.setText(total(invoice));
			holder.totalText.setVisibility(View.VISIBLE);
			holder.thumbnail.setVisibility(View.GONE);
		}
		holder.itemView.setBackgroundResource(invoice.isSelected ? R.drawable.card_background_selected : R.drawable.card_background);
		holder.itemView.setOnClickListener(v -> onRowClick(holder.getAdapterPosition()));
	}

	// In selection mode a tap toggles the invoice's selection; otherwise it opens the invoice.
	private void onRowClick(int position) {
		Invoice invoice = invoices.get(position);
		if (MainActivity.confirmRipple.getVisibility() == View.VISIBLE) {
			invoice.isSelected = !invoice.isSelected;
			if (invoice.isSelected) {
				MainActivity.removeFromList.add(String.valueOf(position));
			} else {
				MainActivity.removeFromList.remove(String.valueOf(position));
			}
			notifyItemChanged(position);
		} else {
			Intent i = new Intent(mainActivity, NewInvoice.class);
			i.putExtra("INVOICE_ID", invoice.getId());
			mainActivity.startActivity(i);
		}
	}

	// The invoice's total as its PDF prints it: discount off the subtotal, then tax on the rest
	private String total(Invoice invoice) {
		double subtotal = 0.0;
		for (Purchase purchase : purchases) {
			if (invoice.getId().equals(purchase.getInvoiceId())) {
				subtotal += purchase.getQuantity() * purchase.getPrice();
			}
		}
		subtotal -= invoice.getDiscount() / 100 * subtotal;
		subtotal += invoice.getTax() / 100 * subtotal;
		return mainActivity.getSharedPreferences("com.nordetix.invoicegenerator.invoicesharedprefs", Context.MODE_PRIVATE)
				.getString("CURRENCY", "$") + SearchTextHelper.formatAmount(subtotal);
	}

	@Override
	public int getItemCount() {
		return invoices.size();
	}

	static class InvoiceViewHolder extends RecyclerView.ViewHolder {
		final TextView clientText, numberText, dateText, totalText;
		final ImageView thumbnail;

		InvoiceViewHolder(View view) {
			super(view);
			clientText = view.findViewById(R.id.invoiceRowClient);
			numberText = view.findViewById(R.id.invoiceRowNumber);
			dateText = view.findViewById(R.id.invoiceRowDate);
			totalText = view.findViewById(R.id.invoiceRowTotal);
			thumbnail = view.findViewById(R.id.invoiceRowThumbnail);
		}
	}
}
