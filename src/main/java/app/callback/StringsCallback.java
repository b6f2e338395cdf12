/*
 * Callback that receives any number of string results in one call.
 */
package app.callback;

public interface StringsCallback {
    void onResult(String... data);
}
