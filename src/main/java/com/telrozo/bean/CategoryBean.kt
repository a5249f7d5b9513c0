/*
 * Models one category node whose childlist nests further CategoryBean objects to form a tree, with
 * isChecked kept beside the data fields.
 */
package com.telrozo.bean

import java.io.Serializable

data class CategoryBean(
    var id:String ="" ,
    var p_id:String ="" ,
    var name:String ="" ,
    var image:String ="" ,
    var params:String ="" ,
    var spacer:String ="" ,
    var childlist:List<CategoryBean> = emptyList(),
    var isChecked:Boolean =false
): Serializable
