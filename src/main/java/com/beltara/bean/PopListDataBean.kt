/*
 * Carries a list of PopListBean items, defaulting to an empty read-only list from listOf().
 */
package com.beltara.bean

data class PopListDataBean(var data:List<PopListBean> = listOf())
