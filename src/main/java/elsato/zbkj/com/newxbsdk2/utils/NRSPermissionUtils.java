package elsato.zbkj.com.newxbsdk2.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the permissions of the given groups on the SDK's current screen (NRSAppManager), in the
 * form of com.ct.xb's PermissionUtils. The callback hears which were granted or denied; a rationale
 * listener decides, through ShouldRequest.again, whether to ask again for permissions the user has
 * refused before.
 */
public class NRSPermissionUtils {

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final List<String> permissions = new ArrayList<String>();
    private OnRationaleListener rationale;
    private FullCallback callback;

    public static NRSPermissionUtils permission(String... groups) {
        NRSPermissionUtils utils = new NRSPermissionUtils();
        for (String group : groups) {
            if (Manifest.permission_group.LOCATION.equals(group)) {
                utils.permissions.addAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION));
            } else if (Manifest.permission_group.PHONE.equals(group)) {
                utils.permissions.add(Manifest.permission.READ_PHONE_STATE);
            } else if (Manifest.permission_group.CAMERA.equals(group)) {
                utils.permissions.add(Manifest.permission.CAMERA);
            } else if (Manifest.permission_group.STORAGE.equals(group)) {
                utils.permissions.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE));
            } else {
                utils.permissions.add(group);
            }
        }
        return utils;
    }

    public NRSPermissionUtils rationale(OnRationaleListener rationale) {
        this.rationale = rationale;
        return this;
    }

    public NRSPermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        final FragmentActivity activity = (FragmentActivity) NRSAppManager.currentActivity();
        final List<String> denied = new ArrayList<String>();
        boolean refusedBefore = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<String>(permissions));
        } else if (refusedBefore && rationale != null) {
            rationale.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        ask(activity, denied);
                    } else {
                        result(activity, denied);
                    }
                }
            });
        } else {
            ask(activity, denied);
        }
    }

    private void ask(FragmentActivity activity, List<String> denied) {
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.asked = denied.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
    }

    /** Sorts the permissions by their state now and tells the callback. */
    private void result(Activity activity, List<String> asked) {
        List<String> granted = new ArrayList<String>();
        List<String> deniedForever = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (asked.contains(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                deniedForever.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (deniedForever.isEmpty() && denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }

    /** A screenless fragment that asks for the permissions and takes the answer. */
    public static class RequestFragment extends Fragment {
        NRSPermissionUtils owner;
        String[] asked;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner != null) {
                requestPermissions(asked, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            owner.result(getActivity(), Arrays.asList(asked));
        }
    }
}
