/*
 * Receives the lists of permissions that a runtime permission request granted or denied.
 */
package permission;

import java.util.List;

public interface PermissionCallback {
    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);
}
