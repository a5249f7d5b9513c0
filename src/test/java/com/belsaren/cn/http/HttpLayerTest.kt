/*
 * Checks the two signed request stacks through their view models: a good answer arrives as a list
 * of the expected bean plus the raw text, and a failed one carries either the HTTP status or a
 * local error code with a message.
 */
package com.belsaren.cn.http

import androidx.lifecycle.LiveData
import com.base.utils.StringHelper
import com.belsaren.cn.AppTestSupport
import com.dorreria.NtsViewModel
import com.dorreria.TelroZoViewModel
import com.telrozo.bean.CategoryBean
import com.zenrilix.bean.ZenriLixCategoryBean
import com.zenrilix.viewmodel.ZenriLixViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The two signed request stacks and the envelopes their callbacks build, which every job rests on. */
@RunWith(RobolectricTestRunner::class)
class HttpLayerTest : AppTestSupport() {

    /**
     * Adds an observer that is never removed and returns the first non-null value the LiveData
     * emits.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        waitFor("answer") { value != null }
        return value!!
    }

    @Test
    fun signedRequestsAnswerWithListsOfTheBeanAndTheRawText() {
        val telroZo = TelroZoViewModel(app)
        telroZo.requestCategory(app, false)
        val categories = telroZo.requestCategoryResult().await()
        // The category envelope reports success as errcode 1 and keeps the raw body, a JSON array,
        // in text.
        assertEquals(1, categories.errcode)
        val list = categories.data as List<*>
        assertTrue(list.isNotEmpty() && list.all { it is CategoryBean })
        assertTrue(categories.text.startsWith("["))

        login()
        val shop = ZenriLixViewModel(app)
        shop.requestCategory(app)
        val shopCategories = shop.requestCategoryResult().await()
        // The shop stack reports success in a code field instead, and needs a signed-in user.
        assertEquals(1, shopCategories.code)
        assertTrue((shopCategories.data as List<*>).all { it is ZenriLixCategoryBean })
    }

    @Test
    fun failedRequestsCarryTheHttpStatusOrTheLocalErrorCode() {
        // Pointing the base URL at the image server makes the config request come back 404, which
        // the envelope reports as its code.
        StringHelper.setNtsUrl(app, server.imageUrl())
        val nts = NtsViewModel(app)
        nts.requestGetConfig(app, false)
        assertEquals(404, nts.requestGetConfigResult().await().code)

        // Nothing listens on port 1, so the connection is refused and the envelope carries the
        // local code -102 with a failure message.
        StringHelper.setTelroZoUrl(app, "http://127.0.0.1:1/")
        val telroZo = TelroZoViewModel(app)
        telroZo.requestCategory(app, false)
        val refused = telroZo.requestCategoryResult().await()
        assertEquals(-102, refused.errcode)
        assertTrue(refused.errmsg.contains("请求失败"))
    }
}
