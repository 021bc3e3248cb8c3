/*
 * Result callback for a network request: success receives an untyped payload and failure receives
 * an exception.
 */
package com.example.infoxmed_android.callback;

public interface NetworkCallback {
    void onSuccess(Object data);

    void onError(Exception e);
}
