/*
 * Handles two item-list clicks by action: 0 saves the primary sort order in shared preferences,
 * then reloads the items and filters them again with the current normalized search text, and any
 * other value runs the add-product handler.
 */
package app.click;

import android.content.SharedPreferences;
import android.view.View;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ItemList;

import utils.SearchTextHelper;

// ItemList
public final class ItemListAddClickListener implements View.OnClickListener {

	public final int action;
	public final ItemList itemList;

	public ItemListAddClickListener(final ItemList itemList, final int action) {
		this.action = action;
		this.itemList = itemList;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // setOrder
				SharedPreferences.Editor prefsEditor = ItemList.preferences.edit();
				prefsEditor.putString(ItemList.orderKey, ItemList.primaryOrder);
				// apply updates the in-memory preferences at once and writes to disk in the
				// background.
				prefsEditor.apply();
				itemList.loadItems();
				// The search text is trimmed and normalized before filtering, so the reloaded list
				// keeps the filter already typed.
				itemList.filterItems(SearchTextHelper.normalize(itemList.searchEditText.getText().toString().trim()));
				break;
			default: // btnAddProductClick
				itemList.btnAddProductClick(itemList.findViewById(R.id.btnAddProduct));
				break;
		}
	}
}
