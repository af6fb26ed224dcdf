// Stand-in for the Facebook SDK (not served by the registry), a sign-in service: only the members the code calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
