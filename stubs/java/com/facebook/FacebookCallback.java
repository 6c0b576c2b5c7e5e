// Stand-in for the Facebook core SDK (sign-in and sharing service): result callback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(FacebookException error);

    void onCancel();
}
