/*
 * Nests one TelroZoPinDuoDuoSearchDataBean under list_item, created fresh by default.
 */
package com.telrozo.bean

data class TelroZoPinDuoDuoSearchBean(
    var list_item:TelroZoPinDuoDuoSearchDataBean = TelroZoPinDuoDuoSearchDataBean()
)
