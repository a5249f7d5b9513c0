package com.base.view

/**
 * One MarqueeView item: an optional image and its caption.
 */
class Marquee {
    var imgUrl: String = ""
    var title: String = ""
}
