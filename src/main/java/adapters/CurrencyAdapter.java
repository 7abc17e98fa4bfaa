/*
 * Lists currencies, each with a flag and a name. Tapping one stores its symbol under "CURRENCY" in
 * shared preferences and closes the hosting activity. Each CurrencyObj's getPosition is an index
 * into flagIds, which selects the flag drawable. The static preferences field must be assigned
 * before any tap, and activity, flagIds and currencies must be assigned before binding.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.CurrencyList;
import com.nordetix.invoicegenerator.model.CurrencyObj;

import utils.SearchTextHelper;

import java.util.ArrayList;

public final class CurrencyAdapter extends RecyclerView.Adapter {
    public TypedArray flagIds;
    public static SharedPreferences preferences;
    public CurrencyList activity;
    /**
     * A raw list whose elements are cast to CurrencyObj wherever they are read.
     */
    public ArrayList currencies;

    @Override
    public final int getItemCount() {
        if (currencies != null) {
            return currencies.size();
        } else return 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CurrencyAdapter.CurrencyViewHolder vh = (CurrencyAdapter.CurrencyViewHolder) holder;
        if (currencies != null) {
            // Load the currency flag drawable into the item image
            RequestManager requestManager = Glide.with(activity);
            // Flag index comes from the currency object, not from the list position, so filtering
            // the list does not mismatch flags.
            int flagPosition = ((CurrencyObj) currencies.get(position)).getPosition();
            // The default of 0 is returned when the array has no resource at that index.
            Integer flagId = flagIds.getResourceId(flagPosition, 0);
            requestManager.load(flagId).into(vh.flagView);
            String myString = SearchTextHelper.truncate(25, ((CurrencyObj) currencies.get(position)).getCurrencyName());
            vh.nameView.setText(myString);
            // Saved for the click listener, which is set once per holder and has to know the item
            // it currently shows.
            vh.position = position;
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.cardview_currency_list_item, parent, false);
        return new CurrencyAdapter.CurrencyViewHolder(v);
    }

    public final class CurrencyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView flagView;
        public final TextView nameView;
        public int position;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.flagImageView);
            nameView = itemView.findViewById(R.id.currencyTextView);

            itemView.setOnClickListener(view -> {
                // apply() queues the write and returns at once, so finishing right after does not
                // wait for it to be persisted.
                @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = preferences.edit();
                editor.putString("CURRENCY", ((CurrencyObj) adapter().currencies.get(position)).getCurrencySymbol());
                editor.apply();
                ((Activity) view.getContext()).finish();
            });
        }

        final CurrencyAdapter adapter() {
            return CurrencyAdapter.this;
        }
    }
}
