/*
 * Callback pair: success receives a result as an untyped Object, and error receives a message
 * string.
 */
package com.example.infoxmed_android.view;

public interface MyView {
    void success(Object data);

    void error(String msg);
}
