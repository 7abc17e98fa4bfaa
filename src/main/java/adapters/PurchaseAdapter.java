/*
 * Shows the purchases of a NewInvoice screen, one row per purchase with its name, "x" and the
 * quantity, and a line total behind the invoice's currency. The purchases field is assigned from
 * outside: PurchaseListObserver sets it and rebinds every row on each change, and null is treated
 * as an empty list. activity must be set before rows are created, and viewModel before a remove
 * button is pressed.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.nordetix.invoicegenerator.database.InvoiceViewModel;
import com.nordetix.invoicegenerator.database.Purchase;

import utils.SearchTextHelper;

import java.util.List;

/**
 * The invoice's items: name, quantity and line total in the invoice's currency. The remove
 * button deletes the purchase row, and the observed list then drops it.
 */
public final class PurchaseAdapter extends RecyclerView.Adapter {
    public NewInvoice activity;
    public InvoiceViewModel viewModel;
    public List<Purchase> purchases;

    @Override
    public final int getItemCount() {
        // Before the first list arrives, purchases is null and the list shows no rows.
        if (purchases != null) {
            return purchases.size();
        } else return 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PurchaseViewHolder vh = (PurchaseViewHolder) holder;
        if (purchases != null) {
            Purchase purchase = purchases.get(position);
            vh.position = position;
            vh.nameView.setText(purchase.getName());
            vh.quantityView.setText("x" + purchase.getQuantity());
            // The line total is price times quantity; for example, a price of 2.5 with quantity 4
            // passes 10.0 to formatAmount.
            vh.totalView.setText(activity.getCurrency() + SearchTextHelper.formatAmount(purchase.getPrice() * purchase.getQuantity()));
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.invoice_purchase_item, parent, false);
        return new PurchaseViewHolder(v);
    }

    public final class PurchaseViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView quantityView;
        public final TextView totalView;
        public int position;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.purchaseName);
            quantityView = itemView.findViewById(R.id.purchaseQuantity);
            totalView = itemView.findViewById(R.id.purchaseTotal);

            // The list and the stored position are read when the button is pressed, so the id is
            // that of the purchase bound to this row at that time.
            itemView.findViewById(R.id.purchaseRemove).setOnClickListener(view ->
                    viewModel.removePurchase(purchases.get(position).getId()));
        }
    }
}
