/*
 * Handles two item-list clicks by action: 0 closes the delete dialog, and any other value focuses
 * the search box, moves the cursor after its last character and asks the input method to show the
 * keyboard for it.
 */
package app.click;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nordetix.invoicegenerator.activity.ItemList;

// ItemList
public final class ItemListSearchFocusClickListener implements View.OnClickListener {

	public final int action;
	public final ItemList itemList;

	public ItemListSearchFocusClickListener(final ItemList itemList, final int action) {
		this.action = action;
		this.itemList = itemList;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // dismiss delete dialog
				itemList.deleteDialog.dismiss();
				break;
			default: // OnFocus()
				itemList.searchEditText.requestFocus();
				// A selection at the text length, e.g. 5 for "apple", puts the cursor at the end,
				// so typing appends.
				itemList.searchEditText.setSelection(itemList.searchEditText.getText().length());
				// Show keypad
				((InputMethodManager) itemList.getSystemService(Context.INPUT_METHOD_SERVICE)).
						showSoftInput(itemList.searchEditText, InputMethodManager.SHOW_IMPLICIT);
				break;
		}
	}
}
