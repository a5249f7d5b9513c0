/*
 * Holds a block's commodity list, which is empty unless one is given.
 */
package com.telrozo.bean

data class XiaRiFangShaiBlockBean(var item: List<TelroZoCommodityListBean> = emptyList())
