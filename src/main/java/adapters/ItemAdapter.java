/*
 * Binds the ItemList activity's product list into rows that show the name, the price behind the
 * stored currency symbol, and a selected or plain background. Each row holder's tap is routed by
 * mode. In fetch mode a tap records the row and opens the quantity dialog. With nothing selected,
 * a tap opens NewItem on that product. Otherwise taps and long presses go through toggleSelection,
 * which also switches the toolbar between its count-and-delete state and its default state. Every
 * call reads through activity, so it must be set before the RecyclerView first asks for rows.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ItemList;
import com.nordetix.invoicegenerator.activity.NewItem;
import com.nordetix.invoicegenerator.database.DeleteList;
import com.nordetix.invoicegenerator.database.Item;

import utils.SearchTextHelper;

/**
 * Adapter for the product list; it shows ItemList.items. Selection lives in three places kept in
 * step: ItemList.selectedPositions, each Item's isSelected flag and the view model's delete list.
 */
public final class ItemAdapter extends RecyclerView.Adapter {
    public ItemList activity;

    @Override
    public final int getItemCount() {
        // The count comes straight from activity.items, so whoever replaces or changes that list
        // must notify this adapter.
        return activity.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        Item item = activity.items.get(position);
        // The click listeners read this stored index rather than asking the holder, so it is the
        // position from the most recent bind.
        vh.position = position;
        vh.itemLayout.setBackgroundResource(item.isSelected ? R.drawable.card_background_selected : R.drawable.card_background);
        vh.nameText.setText(SearchTextHelper.truncate(25, item.getName()));
        // The symbol comes from the CURRENCY preference, or "$" when the key is unset, and is
        // joined with no space to formatAmount's text for the price.
        vh.priceText.setText(ItemList.preferences.getString("CURRENCY", "$") + SearchTextHelper.formatAmount(item.getPrice()));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_list_row, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Toggles the row at position in the selection, then shows the count and the delete action
     * while anything is selected, or the default toolbar when nothing is.
     */
    final void toggleSelection(int position) {
        Item item = activity.items.get(position);
        // Positions are kept as strings, so "" + position builds the key. A String argument also
        // makes remove() take the remove(Object) overload and match by value; remove(int) would
        // drop by list index instead.
        if (ItemList.selectedPositions.contains("" + position)) {
            ItemList.selectedPositions.remove("" + position);
            activity.viewModel.removeDeleteList(item.getId());
            item.isSelected = false;
        } else {
            ItemList.selectedPositions.add("" + position);
            activity.viewModel.insertDeleteList(new DeleteList(item.getId()));
            item.isSelected = true;
        }
        // Only this row is rebound, which is enough for its background to follow the new
        // isSelected flag.
        notifyItemChanged(position);

        // The title shows how many rows are selected; for example, selecting rows 2 and 5 makes it
        // "2".
        if (!ItemList.selectedPositions.isEmpty()) {
            activity.titleText.setText("" + ItemList.selectedPositions.size());
            activity.addButton.setVisibility(View.INVISIBLE);
            activity.selectionActions.setVisibility(View.VISIBLE);
            activity.defaultActions.setVisibility(View.GONE);
        } else {
            activity.titleText.setText(R.string.items);
            activity.addButton.setVisibility(View.VISIBLE);
            activity.selectionActions.setVisibility(View.INVISIBLE);
            activity.defaultActions.setVisibility(View.VISIBLE);
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout itemLayout;
        public final TextView nameText;
        public final TextView priceText;
        public int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            priceText = itemView.findViewById(R.id.priceText);
            itemLayout = itemView.findViewById(R.id.itemFrontLayout);

            itemView.setOnClickListener(view -> {
                // In fetch mode a tap asks for the quantity; the dialog's OK returns the product.
                if (ItemList.fetchMode) {
                    // selectedIndex tells the quantity dialog's OK which product to return.
                    ItemList.selectedIndex = position;
                    activity.quantityField.setText("");
                    activity.quantityDialog.show();
                } else if (ItemList.selectedPositions.isEmpty()) {
                    Intent intent = new Intent(activity, NewItem.class);
                    // ITEM_ID carries the product's id so NewItem opens that product for editing.
                    intent.putExtra("ITEM_ID", activity.items.get(position).getId());
                    activity.startActivity(intent);
                } else {
                    toggleSelection(position);
                }
            });

            // A long press starts selecting; it does nothing in fetch mode.
            itemView.setOnLongClickListener(view -> {
                if (!ItemList.fetchMode) {
                    toggleSelection(position);
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire for it.
                return true;
            });
        }
    }
}
