package com.lin.xiahssmartcut.inteface;

/**
 * Callback reporting a success flag and a message for one operation.
 */
public interface OnBasicListener {
    /**
     *
     * @param result 成功还是失败
     * @param message 消息
     */
    void result(boolean result, String message);
}
