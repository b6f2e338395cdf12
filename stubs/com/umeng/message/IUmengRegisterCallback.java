// Stand-in for the Umeng push SDK (not served by Maven Central): the answer to a push registration.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String reason);
}
