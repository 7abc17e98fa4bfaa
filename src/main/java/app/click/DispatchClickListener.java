/*
 * Routes a click to one of several screens, chosen by the action code given at construction. The
 * target is cast to the class that action expects, so a listener built with a mismatched pair
 * throws ClassCastException on click. Action 0 runs the bulk delete on the client list: it removes
 * each pending invoice's stored image files and database rows, then deletes the selected clients
 * and restores the normal toolbar. Action 2 checks a typed quantity on the item list and returns
 * the chosen item to the caller as an activity result. The other actions call existing click
 * handlers, focus a field with the keyboard, or forward to static methods of other classes.
 */
package app.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ClientList;
import com.nordetix.invoicegenerator.activity.CurrencyList;
import com.nordetix.invoicegenerator.activity.ItemList;
import com.nordetix.invoicegenerator.activity.NewClient;
import com.nordetix.invoicegenerator.activity.NewItem;
import com.nordetix.invoicegenerator.activity.PDFView;
import com.vungle.ads.J;
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity;

import ui.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public final class DispatchClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 to 6 each pick a case, and any other value falls to the
     * default.
     */
    public final int action;
    /**
     * Held as Object because each action needs a different class; onClick casts it inside each
     * case.
     */
    public final Object target;

    public DispatchClickListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {// deleteSelection -> ClientList
                ClientList clientList = (ClientList) target;

                clientList.deleteDialog.dismiss();
                // deleteEnabled is false while the deletion runs and becomes true again only at
                // the last step of this case.
                clientList.deleteEnabled = false;
                // Delete the invoices of the chosen clients and their signature, logo and thumbnail from the directory
                for (int i = 0; i < clientList.invoicesToDelete.size(); i++) {
                    // Signature, logo and snapshot are file names relative to the app's files
                    // directory. An empty name means the invoice has no such file, so no delete is
                    // tried, and the result of File.delete is not checked.
                    if (!clientList.invoicesToDelete.get(i).getSignature().isEmpty()) {
                        new File(clientList.getFilesDir(), clientList.invoicesToDelete.get(i).getSignature()).delete();
                    }
                    if (!clientList.invoicesToDelete.get(i).getLogo().isEmpty()) {
                        new File(clientList.getFilesDir(), clientList.invoicesToDelete.get(i).getLogo()).delete();
                    }
                    if (!clientList.invoicesToDelete.get(i).getSnap().isEmpty()) {
                        new File(clientList.getFilesDir(), clientList.invoicesToDelete.get(i).getSnap()).delete();
                    }
                    // Delete from Database
                    clientList.viewModel.deleteInvoice(clientList.invoicesToDelete.get(i).getId());
                    // Purchase rows tied to the same invoice id are removed along with the invoice
                    // row.
                    clientList.viewModel.deletePurchaseFromClient(clientList.invoicesToDelete.get(i).getId());
                }
                // All client ids are resolved in a full pass before any deleteClient call is made.
                ArrayList<String> idList = new ArrayList<>();
                for (int i = 0; i < ClientList.selectedPositions.size(); i++) {
                    // selectedPositions holds list positions as strings, e.g. "3" parses to index
                    // 3 of clients; a non-numeric entry throws NumberFormatException and an
                    // out-of-range one IndexOutOfBoundsException.
                    idList.add(clientList.clients.get(Integer.parseInt(ClientList.selectedPositions.get(i))).getId());
                }
                for (int i = 0; i < idList.size(); i++) {
                    // Delete from Database
                    clientList.viewModel.deleteClient(idList.get(i));
                }
                // Clearing the static selection and resetting the title, action bars and add
                // button takes the screen out of selection mode.
                ClientList.selectedPositions.clear();
                idList.clear();
                clientList.titleText.setText(R.string.clients);
                clientList.defaultActions.setVisibility(View.VISIBLE);
                clientList.selectionActions.setVisibility(View.INVISIBLE);
                clientList.addButton.setVisibility(View.VISIBLE);
                clientList.viewModel.deleteDeleteList();
                clientList.deleteEnabled = true;
                break;
            }
            case 1: {// btnBackClick -> CurrencyList
                CurrencyList currencyList = (CurrencyList) target;
                // Calls the screen's own back handler with its back button as the view, not the
                // clicked view v; actions 4 and 5 do the same with the save and back buttons.
                currencyList.btnBackClick(currencyList.findViewById(R.id.btnBack));
                break;
            }
            case 2: { // Quantity confirmed -> ItemList
                ItemList itemList = (ItemList) target;

                // Get EDIT TEXT input text
                itemList.quantityField.clearFocus();
                // The dialog is dismissed before the input is checked, so an invalid value closes
                // the dialog and only shows a toast.
                itemList.quantityDialog.dismiss();
                try {
                    // parseInt throws on empty or non-numeric text, and the catch shows the same
                    // toast as a zero or negative number; e.g. "0" and "abc" both leave the item
                    // list open.
                    int number = Integer.parseInt(itemList.quantityField.getText().toString());
                    if (number > 0) {// Pass selected product to NewInvoice activity
                        Intent output = new Intent();
                        output.putExtra("SELECTED_QUANTITY", number);
                        // The returned item is the one at the static ItemList.selectedIndex; its
                        // id, name and price go into the result beside the quantity.
                        output.putExtra("SELECTED_ID", itemList.items.get(ItemList.selectedIndex).getId());
                        output.putExtra("SELECTED_NAME", itemList.items.get(ItemList.selectedIndex).getName());
                        output.putExtra("SELECTED_PRICE", itemList.items.get(ItemList.selectedIndex).getPrice());
                        // RESULT_OK with these extras, followed by finish, hands the selection
                        // back to the activity that started the item list.
                        itemList.setResult(Activity.RESULT_OK, output);
                        itemList.finish();
                    } else {
                        ToastUtils.makeInfoToast(itemList, itemList.getString(R.string.invalid_quantity)).show();
                    }
                } catch (Exception e) {
                    ToastUtils.makeInfoToast(itemList, itemList.getString(R.string.invalid_quantity)).show();
                }
                break;
            }
            case 3: { // OnFocus() NewClient
                NewClient newClient = (NewClient) target;

                newClient.nameField.requestFocus();
                // Setting the selection to the text length puts the cursor after the last
                // character before the keyboard is requested.
                newClient.nameField.setSelection(newClient.nameField.getText().length());
                // Show keypad
                newClient.inputMethodManager.showSoftInput(newClient.nameField, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            case 4: { // btnSaveClick -> NewItem
                NewItem newItem = (NewItem) target;
                newItem.btnSaveClick(newItem.findViewById(R.id.btnSave));
                break;
            }
            case 5: {// btnBackClick -> PDFView
                PDFView pdfView = (PDFView) target;
                pdfView.btnBackClick(pdfView.findViewById(R.id.btnBack));
                break;
            }
            case 6: {// J
                J.e((J) target, v);
                break;
            }
            default: {// IntegrationInspectorActivity
                // Every action value outside 0 to 6 lands here, so the target must then be an
                // IntegrationInspectorActivity.
                IntegrationInspectorActivity.d((IntegrationInspectorActivity) target, v);
                break;
            }
        }
    }
}
