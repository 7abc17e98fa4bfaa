package app.click;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.zipoapps.permissions.MultiplePermissionsRequester;

import permissions.PermissionChecker;

// NewInvoice
public final class NewInvoiceImageClickListener implements View.OnClickListener {

	/**
	 * Actions 2 and 3 share lastClickTime with the other NewInvoice listeners, so an accepted
	 * click on any of them blocks these for 100 ms.
	 */
	public final int action;
	public final NewInvoice newInvoice;

	public NewInvoiceImageClickListener(final NewInvoice newInvoice, final int action) {
		this.action = action;
		this.newInvoice = newInvoice;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: // signatureClear (Dialog)
				newInvoice.signaturePad.clear();
				break;
			case 1: // btnViewInvoiceClick
				newInvoice.btnViewInvoiceClick(newInvoice.findViewById(R.id.btnViewInvoice));
				break;
			case 2: { // PhotoButton SAF
				long currentTime = System.currentTimeMillis();
				// Ignore clicks within 100 ms of the last one
				if (currentTime - newInvoice.lastClickTime < 100) {
					return;
				}
				newInvoice.lastClickTime = currentTime;
				// Check multiple permissions
				MultiplePermissionsRequester requester = newInvoice.permissionHelper.requester;
				// granted stays true only if every requested permission is granted. The first missing
				// one ends the check, and the request is made instead of opening the picker.
				boolean granted = true;
				for (String permission : requester.e) {
					if (!PermissionChecker.hasPermission(requester.c, permission)) {
						granted = false;
						break;
					}
				}
				if (!granted) {// Check what is allowed/denied and reasons for request (call request)
					newInvoice.permissionHelper.requester.f();
				} else {// Pick image from local device with Intent
					Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
					pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					com.zipoapps.premiumhelper.e_2.a_2.a().g();
					// The picked image returns to onActivityResult with request code 1213, which
					// must match there.
					newInvoice.startActivityForResult(pickIntent, 1213);
				}
				break;
			}
			case 3: { // PhotoPreview
				long currentTime = System.currentTimeMillis();
				// Ignore clicks within 100 ms of the last one
				if (currentTime - newInvoice.lastClickTime < 100) {
					return;
				}
				newInvoice.lastClickTime = currentTime;
				// The details view is swapped for the logo preview; the image shown is
				// companyLogo, which is empty after clearLogo.
				newInvoice.detailsLayout.setVisibility(View.INVISIBLE);
				newInvoice.photoButton.setVisibility(View.INVISIBLE);
				newInvoice.clientButton.setVisibility(View.INVISIBLE);
				newInvoice.itemButton.setVisibility(View.VISIBLE);
				newInvoice.logoImage.setVisibility(View.VISIBLE);
				newInvoice.logoImage.setImageBitmap(newInvoice.companyLogo);
				newInvoice.removeButton.setVisibility(View.VISIBLE);
				newInvoice.summaryText.setText(newInvoice.getResources().getString(R.string.company_logo));
				break;
			}
			default: // dismiss client dialog
				newInvoice.clientDialog.dismiss();
				break;
		}
	}
}
