package utils;

import com.zipoapps.permissions.MultiplePermissionsRequester;

/**
 * Holds NewInvoice's permission requester for the logo picker.
 */
public final class PermissionHelper {
    public MultiplePermissionsRequester requester;
}
