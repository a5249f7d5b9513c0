package com.pay.utils;

/**
 * Result of a WeChat login or payment: a code and its text.
 */
public interface WeChatCallback {
    void back(int code, String msg);
}
