/*
 * Callback whose success and error methods both receive a value of type T.
 */
package app.share;

public interface ResultListener<T> {
    /**
     * 成功
     */
    void onSuccess(T result);

    /**
     * 失败
     */
    void onError(T result);
}
