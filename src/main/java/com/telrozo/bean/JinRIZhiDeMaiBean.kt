/*
 * Wraps deserve_lists, which is an empty list by default, in a Serializable holder.
 */
package com.telrozo.bean

import java.io.Serializable

data class JinRIZhiDeMaiBean(
    var deserve_lists: List<JinRIZhiDeMaiListBean> =emptyList()
): Serializable
