/*
 * Names the authorization-page styles, looked up by their index.
 */
package com.syrelia.mytel;

/**
 * 授权页样式名称，下标即传给登录页的 "theme"
 */
public class Constant {
    public static final String[] TYPES = {"全屏竖屏", "全屏横屏", "弹窗竖屏", "弹窗横屏", "底部弹窗", "自定义视图", "自定义布局"};
}
