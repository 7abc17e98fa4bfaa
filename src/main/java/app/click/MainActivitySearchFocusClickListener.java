/*
 * Handles two main-screen clicks by action: 0 dismisses the activity's dialog, and any other value
 * focuses the static search field, puts the cursor after its last character and asks the input
 * method service for the soft keyboard.
 */
package app.click;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nordetix.invoicegenerator.activity.MainActivity;

// MainActivity
public final class MainActivitySearchFocusClickListener implements View.OnClickListener {

	public final int action;
	public final MainActivity mainActivity;

	public MainActivitySearchFocusClickListener(final MainActivity mainActivity, final int action) {
		this.action = action;
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // BurgerMenu call dismiss
				mainActivity.dialog.dismiss();
				break;
			default: // OnFocus() SearchField
				MainActivity.searchEditText.requestFocus();
				// Setting the selection to the text length places the cursor at the end, so typing
				// appends to the current search rather than replacing it.
				MainActivity.searchEditText.setSelection(MainActivity.searchEditText.getText().length());
				// Show keypad showSoftInput
				((InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).
						showSoftInput(MainActivity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
				break;
		}
	}
}
