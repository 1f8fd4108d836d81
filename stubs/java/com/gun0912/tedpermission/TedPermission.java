// Stand-in for TedPermission 2.x (com.gun0912.tedpermission), which no registry serves: asks for
// runtime permissions through the platform's request and tells the listener the outcome.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A missing permission is requested through the activity's result registry. A context that is not
 * a ComponentActivity has every missing permission reported as denied without the user being
 * asked, whereas TedPermission starts its own activity to ask from any context.
 */
public class TedPermission {

    private static final AtomicInteger nextKey = new AtomicInteger();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Reports at once when every permission is already granted; otherwise the user is asked
         * for the missing ones, and the listener hears the answer.
         */
        public void check() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
            } else if (context instanceof ComponentActivity) {
                request((ComponentActivity) context, missing);
            } else {
                listener.onPermissionDenied(missing);
            }
        }

        private void request(ComponentActivity activity, List<String> missing) {
            final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> request = activity.getActivityResultRegistry().register(
                    "tedpermission#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            launcher[0].unregister();
                            List<String> denied = new ArrayList<>();
                            for (Map.Entry<String, Boolean> answer : result.entrySet()) {
                                if (!Boolean.TRUE.equals(answer.getValue())) {
                                    denied.add(answer.getKey());
                                }
                            }
                            if (denied.isEmpty() && !result.isEmpty()) {
                                listener.onPermissionGranted();
                            } else {
                                listener.onPermissionDenied(denied.isEmpty() ? missing : denied);
                            }
                        }
                    });
            launcher[0] = request;
            request.launch(missing.toArray(new String[0]));
        }
    }
}
