/*
 * Drives one-click phone-number login through PhoneNumberAuthHelper. onCreate wires the buttons,
 * then sdkInit builds the listener and helper. Only after that is the helper wrapped in a
 * BaseUIConfig with the "theme" extra, or -1 when absent, because the helper is null until
 * sdkInit. oneKeyLogin checks the environment, applies the style and requests a token. A good
 * token is turned into a phone number off the UI thread and shown, and MessageActivity's result is
 * shown too.
 */
package com.syrelia.mytel.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.syrelia.mytel.MessageActivity;
import com.syrelia.mytel.config.BaseUIConfig;
import com.syrelia.mytel.uitls.ExecutorManager;
import com.syrelia.mytel.uitls.MockRequest;
import com.belsaren.cn.R;

/**
 * 一键登录演示：进入即拉起授权页，结果显示在页面上
 */
public class OneKeyLoginActivity extends Activity {

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private BaseUIConfig mUIConfig;
    private TextView mResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_login);
        mResultView = findViewById(R.id.tv_result);
        findViewById(R.id.btn_login).setOnClickListener(v -> oneKeyLogin());
        findViewById(R.id.btn_other).setOnClickListener(v ->
                startActivityForResult(new Intent(this, MessageActivity.class), 1002));
        sdkInit();
        mUIConfig = BaseUIConfig.init(getIntent().getIntExtra("theme", -1), this, mPhoneNumberAuthHelper);
        if (loginOnCreate()) {
            oneKeyLogin();
        }
    }

    /**
     * 是否进入页面就拉起授权页
     */
    protected boolean loginOnCreate() {
        // Subclasses return false to wait for the login button.
        return true;
    }

    private void sdkInit() {
        // Parse errors in either callback are only logged, and the result text then stays as it
        // was.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Only a code equal to "600000" starts the number lookup. Any other code
                    // reaching onTokenSuccess changes nothing.
                    if ("600000".equals(tokenRet.getCode())) {
                        getResultWithToken(tokenRet.getToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Hides the SDK's login loading before the failure message is shown.
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    mResultView.setText("一键登录失败：" + tokenRet.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // Set here in sdkInit, which onCreate runs before any oneKeyLogin call.
        mPhoneNumberAuthHelper.setAuthSDKInfo(getString(R.string.authSecret));
    }

    private void oneKeyLogin() {
        mPhoneNumberAuthHelper.checkEnvAvailable();
        mUIConfig.configAuthPage();
        // 5000 is handed to the SDK as the timeout in milliseconds, and the outcome returns
        // through mTokenResultListener.
        mPhoneNumberAuthHelper.getLoginToken(this, 5000);
    }

    private void getResultWithToken(final String token) {
        // The lookup runs on the executor. The text update and the page close go back to the UI
        // thread.
        ExecutorManager.run(() -> {
            final String result = MockRequest.getPhoneNumber(token);
            runOnUiThread(() -> {
                mResultView.setText("登录成功：" + result);
                mPhoneNumberAuthHelper.quitLoginPage();
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MessageActivity 以结果码 1 返回
        if (requestCode == 1002 && resultCode == 1 && data != null) {
            mResultView.setText("登录成功：" + data.getStringExtra("result"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mUIConfig is set in onCreate, so it is non-null by the time onResume runs.
        mUIConfig.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mPhoneNumberAuthHelper != null) {
            // Detaches the listener from the helper so no token callback reaches this destroyed
            // activity.
            mPhoneNumberAuthHelper.setAuthListener(null);
        }
        super.onDestroy();
    }
}
