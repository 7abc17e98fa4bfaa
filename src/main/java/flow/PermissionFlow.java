package flow;

import android.content.Intent;
import android.provider.MediaStore;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.NewInvoice;

import ui.toast.ToastUtils;

/**
 * What NewInvoice does once the logo picker's permissions are answered.
 */
public final class PermissionFlow {
    public final NewInvoice newInvoice;

    public PermissionFlow(NewInvoice newInvoice) {
        this.newInvoice = newInvoice;
    }

    /** Granted: pick an image, as NewInvoiceImageClickListener(2) does. */
    public void onGranted() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        com.zipoapps.premiumhelper.e_2.a_2.a().g();
        newInvoice.startActivityForResult(pickIntent, 1213);
    }

    /** Denied: tell why the logo cannot be picked. */
    public void onDenied() {
        ToastUtils.makeInfoToast(newInvoice, newInvoice.getString(R.string.invoice_permission_denied)).show();
    }
}
