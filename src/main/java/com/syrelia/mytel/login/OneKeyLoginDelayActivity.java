/*
 * Same login screen, but the authorization page opens only when the button is tapped.
 */
package com.syrelia.mytel.login;

/**
 * 延迟拉起：进入页面后由用户点"一键登录"再拉起授权页
 */
public class OneKeyLoginDelayActivity extends OneKeyLoginActivity {

    @Override
    protected boolean loginOnCreate() {
        return false;
    }
}
