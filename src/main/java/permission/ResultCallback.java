/*
 * Single-method callback that carries one result, such as the Integer status passed by
 * PermissionManager.
 */
package permission;

public interface ResultCallback<T> {
    void onResult(T result);
}
