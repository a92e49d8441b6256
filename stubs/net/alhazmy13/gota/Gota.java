// Stand-in for the Gota permission library (not served here): answers at once when every
// permission is granted, otherwise asks the user through a headless support fragment.
package net.alhazmy13.gota;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Gota {

    public static final int REQUEST_CODE = 4242;

    public interface OnRequestPermissionsBack {
        void onRequestBack(int requestCode, GotaResponse response);
    }

    public static class Builder {

        private final Activity activity;
        private String[] permissions = new String[0];
        private OnRequestPermissionsBack listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setListener(OnRequestPermissionsBack listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                int[] granted = new int[permissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                listener.onRequestBack(REQUEST_CODE, new GotaResponse(permissions, granted));
                return;
            }
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.listener = listener;
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            try {
                manager.beginTransaction().add(fragment, "gota").commitNowAllowingStateLoss();
            } catch (IllegalStateException busy) {
                // The manager is running other transactions (a fragment's onCreateView called us):
                // the fragment is added right after them.
                manager.beginTransaction().add(fragment, "gota").commitAllowingStateLoss();
            }
        }
    }

    /** Asks for the missing permissions, answers with the user's choice and removes itself. */
    public static class PermissionFragment extends Fragment {

        String[] permissions;
        OnRequestPermissionsBack listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener != null) {
                requestPermissions(permissions, REQUEST_CODE);
            } else {
                // Recreated by the system without its caller: there is nobody to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onRequestBack(requestCode, new GotaResponse(this.permissions, grantResults));
        }
    }
}
