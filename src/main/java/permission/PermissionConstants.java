/*
 * Groups the runtime permissions each feature asks for. Sharing and photo picking reuse the
 * storage pair, and the camera group adds CAMERA to the same two storage permissions.
 */
package permission;

import android.Manifest;

/**
 * The permission groups that the screens ask for.
 */
public class PermissionConstants {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Both aliases are the same array object as STORAGE, so changing an element of one changes all
     * three.
     */
    public static final String[] SHARE_PERMISSIONS = STORAGE;
    public static final String[] PHOTO_PERMISSIONS = STORAGE;
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
