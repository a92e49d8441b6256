// Stand-in for the Gota permission library (not served here): the answer to a permission request.
package net.alhazmy13.gota;

import android.content.pm.PackageManager;

public class GotaResponse {

    private final String[] permissions;
    private final int[] grantResults;

    GotaResponse(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    /** False also when the request was interrupted, which leaves the results empty. */
    public boolean isAllGranted() {
        if (grantResults.length != permissions.length) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
