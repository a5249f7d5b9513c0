/*
 * One button section: name, status string and its entries, empty by default.
 */
package com.main.bean

import java.io.Serializable

data class BtnItemBean(
    var name: String = "",
    var status: String = "",
    var btn: List<BtnListBean> = emptyList()
) : Serializable{

}
