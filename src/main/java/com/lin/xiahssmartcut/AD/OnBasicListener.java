/*
 * Callback that reports a success flag together with a string value.
 */
package com.lin.xiahssmartcut.AD;

public interface OnBasicListener {
    void result(boolean isSuccess, String value);
}
