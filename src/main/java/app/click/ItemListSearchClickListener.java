/*
 * Handles two item-list clicks by action: 0 saves the alternate sort order to shared preferences,
 * reloads the items and applies the trimmed, normalized search text again, and any other value
 * runs the delete-product handler with the delete button's view.
 */
package app.click;

import android.content.SharedPreferences;
import android.view.View;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ItemList;

import utils.SearchTextHelper;

// ItemList
public final class ItemListSearchClickListener implements View.OnClickListener {

	public final int action;
	public final ItemList itemList;

	public ItemListSearchClickListener(final ItemList itemList, final int action) {
		this.action = action;
		this.itemList = itemList;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // setOrder
				SharedPreferences.Editor prefsEditor = ItemList.preferences.edit();
				prefsEditor.putString(ItemList.orderKey, ItemList.alternateOrder);
				prefsEditor.apply();
				itemList.loadItems();
				// Filtering after the reload keeps the list limited to what the search box already
				// holds.
				itemList.filterItems(SearchTextHelper.normalize(itemList.searchEditText.getText().toString().trim()));
				break;
			default: // btnDeleteProductClick
				itemList.btnDeleteProductClick(itemList.findViewById(R.id.btnDeleteProduct));
				break;
		}
	}
}
