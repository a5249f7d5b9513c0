/*
 * Holds a brand's display fields as strings plus a brand_recommend list; every field has an empty
 * default, and the class is Serializable.
 */
package com.telrozo.bean

import java.io.Serializable

data class BrandInfoBean(
    var fq_brand_name: String ="",
    var brand_logo: String ="",
    var introduce: String ="",
    var fans: String ="",
    var brand_sum: String ="",
    var brand_recommend: List<String> = emptyList()

): Serializable
