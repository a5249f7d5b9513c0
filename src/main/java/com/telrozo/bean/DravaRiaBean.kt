/*
 * Wraps a single url string that defaults to empty; unlike some beans here, it is not
 * Serializable.
 */
package com.telrozo.bean

data class DravaRiaBean(
    var url:String =""
)
