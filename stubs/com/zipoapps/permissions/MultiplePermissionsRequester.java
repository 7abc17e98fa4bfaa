// Stands in for PremiumHelper's MultiplePermissionsRequester (com.zipoapps.permissions, not served): it asks
// for several runtime permissions at once and reports the outcome to four callbacks.
package com.zipoapps.permissions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import permissions.PermissionChecker;

public class MultiplePermissionsRequester {
    /** The activity that asks. */
    public final AppCompatActivity c;
    /** The permissions asked for. */
    public final String[] e;
    /** Called when every permission is granted. */
    public Function1<MultiplePermissionsRequester, Unit> f;
    /** Called when the user denied, and may still be asked again. */
    public Function2<MultiplePermissionsRequester, Map<String, Boolean>, Unit> g;
    /** Called instead of asking again after a denial; it goes on with d(). */
    public Function2<MultiplePermissionsRequester, List<String>, Unit> h;
    /** Called when the user denied for good. */
    public Function3<MultiplePermissionsRequester, Map<String, Boolean>, Boolean, Unit> i;
    private final ActivityResultLauncher<String[]> launcher;

    public MultiplePermissionsRequester(AppCompatActivity activity, String[] permissions) {
        c = activity;
        e = permissions;
        launcher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    /** Reports granted at once when every permission is held, otherwise asks for them. */
    public void f() {
        boolean granted = true;
        boolean rationale = false;
        for (String permission : e) {
            granted &= PermissionChecker.hasPermission(c, permission);
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(c, permission);
        }
        if (granted) {
            if (f != null) f.invoke(this);
        } else if (rationale && h != null) {
            h.invoke(this, Arrays.asList(e));
        } else {
            d();
        }
    }

    /** Shows the system permission request. */
    public void d() {
        launcher.launch(e);
    }

    private void onResult(Map<String, Boolean> result) {
        boolean rationale = false;
        for (String permission : e) {
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(c, permission);
        }
        if (!result.containsValue(Boolean.FALSE)) {
            if (f != null) f.invoke(this);
        } else if (rationale) {
            if (g != null) g.invoke(this, result);
        } else if (i != null) {
            i.invoke(this, result, Boolean.TRUE);
        }
    }
}
