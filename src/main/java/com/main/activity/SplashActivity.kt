/*
 * Gates startup on a stored agreement flag. A dialog answer of 1 saves the flag so later launches
 * skip the dialog; any other answer closes the screen. The config result then arrives through a
 * LiveData observer, which saves the config and routes onward.
 */
package com.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.base.utils.PreferenceHelper
import com.base.utils.StringHelper
import com.daldavel.bean.GetConfigBean
import com.daldavel.utils.AgreementDialogHelper
import com.dorreria.NtsViewModel
import com.login.utils.LoginHelper

/**
 * 启动页: the agreement on first run, then the login config, then the main screen or the login.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (StringHelper.getUserAgreement(this)) {
            loadConfig()
        } else {
            AgreementDialogHelper.agreementDialog(this) {
                if (it == 1) {
                    StringHelper.setUserAgreement(this, true)
                    loadConfig()
                } else {
                    finish()
                }
            }
        }
    }

    private fun loadConfig() {
        val ntsViewModel = ViewModelProvider(this)[NtsViewModel::class.java]
        ntsViewModel.requestGetConfigResult().observe(this) {
            // Only a non-null result with code 1 and a GetConfigBean payload replaces the stored
            // config.
            if (it != null && it.code == 1 && it.data is GetConfigBean) {
                PreferenceHelper.getInstance(this).config = it.data as GetConfigBean
            }
            // Routing and finish() run whatever the result, so a failed request still leaves this
            // screen.
            if (PreferenceHelper.getInstance(this).isLogin) {
                MainActivity.startActivity(this)
            } else {
                LoginHelper.login(this)
            }
            finish()
        }
        ntsViewModel.requestGetConfig(this, false)
    }
}
