/*
 * A three-argument permission callback that acts only when built with kind 3, showing an info
 * toast of the invoice_permission_denied string taken through requester.c; any other kind returns
 * Unit and does nothing.
 */
package wrappers;

import com.nordetix.invoicegenerator.R;
import com.zipoapps.permissions.MultiplePermissionsRequester;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import ui.toast.ToastUtils;

/**
 * The requester's denied-for-good callback; kind 3 tells the user why the logo cannot be picked.
 */
public final class IndexedAction implements Function3<MultiplePermissionsRequester, Map<String, Boolean>, Boolean, Unit> {
    public final int kind;

    public IndexedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(MultiplePermissionsRequester requester, Map<String, Boolean> result, Boolean forGood) {
        // The result map and the forGood flag are never read.
        if (kind == 3) {
            ToastUtils.makeInfoToast(requester.c, requester.c.getString(R.string.invoice_permission_denied)).show();
        }
        return Unit.INSTANCE;
    }
}
