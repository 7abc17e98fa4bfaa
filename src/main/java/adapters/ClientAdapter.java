/*
 * Displays clients in a RecyclerView and turns taps and long presses into opening a client,
 * returning it to a caller, or toggling it in a multi-select delete list. Each bound name is split
 * into a leading part and a remainder at highlightPosition. Selection state lives in three places
 * that are updated together: the static ClientList.selectedItems set of positions, the view
 * model's delete list, and each Client's isSelected flag, which onBindViewHolder reads to restore
 * the background after recycling. The owner must assign activity before views are created, and
 * must assign the toolbar views, viewModel and clients before any item is tapped.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ClientList;
import com.nordetix.invoicegenerator.activity.NewClient;
import com.nordetix.invoicegenerator.database.Client;
import com.nordetix.invoicegenerator.database.DeleteList;
import com.nordetix.invoicegenerator.database.InvoiceViewModel;

import utils.SearchTextHelper;

import java.util.List;

public final class ClientAdapter extends RecyclerView.Adapter {
    public TextView titleText;
    public MaterialRippleLayout addButton;
    public MaterialRippleLayout deleteButton;
    public RelativeLayout toolbarDefaultLayout;
    public ClientList activity;
    public List<Client> clients;
    /**
     * Count of leading characters shown in nameText; the rest goes to restText, e.g. "Acme Corp"
     * with 4 gives "Acme" and " Corp".
     */
    public int highlightPosition;
    public InvoiceViewModel viewModel;
    /**
     * Time in milliseconds of the last accepted non-fetch tap, used to drop taps that arrive
     * within 1000 ms of it.
     */
    public long lastClickTime = 0;

    @Override
    public final int getItemCount() {
        // A null list counts as zero items, so nothing is shown until clients is assigned.
        if (clients != null) {
            return clients.size();
        } else return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ClientViewHolder instances.
        ClientViewHolder vh = (ClientViewHolder) holder;
        if (clients != null) {
            // The listeners are attached once in the constructor, so they read this field to act
            // on whichever item the recycled holder currently shows.
            vh.position = position;
            // Both branches set the background because holders are reused, and a recycled holder
            // would otherwise keep the previous item's selected look.
            if (clients.get(position).isSelected) {
                vh.itemLayout.setBackgroundResource(R.drawable.card_background_selected);
            } else {
                vh.itemLayout.setBackgroundResource(R.drawable.card_background);
            }

            // The split below works on the truncated text, so highlightPosition counts characters
            // of the shortened string. If the position is at or past its length, the whole text
            // goes to nameText and restText is cleared.
            String myString = SearchTextHelper.truncate(25, clients.get(position).getName());
            if (highlightPosition < myString.length()) {
                vh.nameText.setText(myString.substring(0, highlightPosition));
                vh.restText.setText(myString.substring(highlightPosition));
            } else {
                vh.nameText.setText(myString);
                vh.restText.setText("");
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to RecyclerView; this needs activity to be set.
        View v = LayoutInflater.from(activity).inflate(R.layout.list_item, parent, false);
        return new ClientViewHolder(v);
    }

    public final class ClientViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout itemLayout;
        public final TextView nameText;
        public final TextView restText;
        /**
         * Set by onBindViewHolder; read by both click listeners.
         */
        public int position;

        public ClientViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            restText = itemView.findViewById(R.id.restText);
            itemLayout = itemView.findViewById(R.id.itemFrontLayout);
            ImageView imageView = itemView.findViewById(R.id.clip_image);

            // Load the client icon drawable into the item image
            RequestManager requestManager = Glide.with(itemView.getContext());
            // Boxing to Integer makes the call use Glide's resource-id overload of load.
            Integer iconId = R.drawable.ic_client_list;
            requestManager.load(iconId).into(imageView);

            // Only runs at creation; onBindViewHolder sets the real background on every bind.
            if (ClientList.selectedItems.isEmpty()) {
                itemLayout.setBackgroundResource(R.drawable.card_background);
            }

            itemView.setOnClickListener(view -> {
                // In fetch mode a tap returns the client's id, name, address, email and phone to the
                // calling activity and closes it. This path has no click debounce.
                if (ClientList.fetchMode) {
                    Intent result = new Intent();
                    result.putExtra("FETCH_CLIENT_ID", adapter().clients.get(position).getId());
                    result.putExtra("FETCH_CLIENT_NAME", adapter().clients.get(position).getName());
                    result.putExtra("FETCH_CLIENT_ADDRESS", adapter().clients.get(position).getAddress());
                    result.putExtra("FETCH_CLIENT_EMAIL", adapter().clients.get(position).getEmail());
                    result.putExtra("FETCH_CLIENT_PHONE", adapter().clients.get(position).getPhone());

                    ((Activity) view.getContext()).setResult(Activity.RESULT_OK, result);
                    ((Activity) view.getContext()).finish();
                } else {
                    long clickTime = System.currentTimeMillis();
                    // Example: last accepted tap at 5000 ms, new tap at 5800 ms gives 800 < 1000,
                    // so it is ignored; a tap at 6000 ms is accepted.
                    if (clickTime - adapter().lastClickTime < 1000) {
                        return;
                    }

                    // With no selection active, a tap opens the NewClient screen for this client's
                    // id. Once anything is selected, taps toggle selection instead.
                    if (ClientList.selectedItems.isEmpty()) {
                        Intent intent = new Intent(view.getContext(), NewClient.class);
                        intent.putExtra("CLIENT_ID", adapter().clients.get(position).getId());
                        view.getContext().startActivity(intent);
                    } else {
                        // Positions are stored as strings, e.g. "3". Membership decides whether
                        // this tap deselects or selects, and the delete list and isSelected are
                        // changed in the same step so a later rebind matches.
                        if (ClientList.selectedItems.contains("" + position)) {
                            ClientList.selectedItems.remove("" + position);
                            adapter().viewModel.removeDeleteList(adapter().clients.get(position).getId());
                            itemLayout.setBackgroundResource(R.drawable.card_background);
                            adapter().clients.get(position).isSelected = false;
                        } else {
                            ClientList.selectedItems.add("" + position);
                            adapter().viewModel.insertDeleteList(new DeleteList(adapter().clients.get(position).getId()));
                            itemLayout.setBackgroundResource(R.drawable.card_background_selected);
                            adapter().clients.get(position).isSelected = true;
                        }

                        // While any item is selected, the title shows the count, add is hidden and
                        // delete is shown. Removing the last item restores the default toolbar.
                        if (!ClientList.selectedItems.isEmpty()) {
                            adapter().titleText.setText("" + ClientList.selectedItems.size());
                            adapter().addButton.setVisibility(View.INVISIBLE);
                            adapter().deleteButton.setVisibility(View.VISIBLE);
                            adapter().toolbarDefaultLayout.setVisibility(View.GONE);
                        } else {
                            adapter().titleText.setText(R.string.clients);
                            adapter().addButton.setVisibility(View.VISIBLE);
                            adapter().deleteButton.setVisibility(View.INVISIBLE);
                            adapter().toolbarDefaultLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // Updated only when a tap is accepted, whether it opened the client or toggled
                    // it.
                    adapter().lastClickTime = clickTime;
                }
            });

            // Long press toggles selection the same way as a tap but without the debounce, and it
            // also works when nothing is selected yet, so it is how selection mode starts. In
            // fetch mode it is consumed with no effect. Returning true marks the press as handled,
            // so no click follows.
            itemView.setOnLongClickListener(view -> {
                if (ClientList.fetchMode) {
                    return true;
                }

                if (ClientList.selectedItems.contains("" + position)) {
                    ClientList.selectedItems.remove("" + position);
                    adapter().viewModel.removeDeleteList(adapter().clients.get(position).getId());
                    itemLayout.setBackgroundResource(R.drawable.card_background);
                    adapter().clients.get(position).isSelected = false;
                } else {
                    ClientList.selectedItems.add("" + position);
                    adapter().viewModel.insertDeleteList(new DeleteList(adapter().clients.get(position).getId()));
                    itemLayout.setBackgroundResource(R.drawable.card_background_selected);
                    adapter().clients.get(position).isSelected = true;
                }

                if (!ClientList.selectedItems.isEmpty()) {
                    adapter().titleText.setText("" + ClientList.selectedItems.size());
                    adapter().addButton.setVisibility(View.INVISIBLE);
                    adapter().deleteButton.setVisibility(View.VISIBLE);
                    adapter().toolbarDefaultLayout.setVisibility(View.GONE);
                } else {
                    adapter().titleText.setText(R.string.clients);
                    adapter().addButton.setVisibility(View.VISIBLE);
                    adapter().deleteButton.setVisibility(View.INVISIBLE);
                    adapter().toolbarDefaultLayout.setVisibility(View.VISIBLE);
                }

                return true;
            });
        }

        /**
         * Gives the listeners the enclosing adapter, so they read its fields at click time rather
         * than at construction.
         */
        final ClientAdapter adapter() {
            return ClientAdapter.this;
        }
    }

}
