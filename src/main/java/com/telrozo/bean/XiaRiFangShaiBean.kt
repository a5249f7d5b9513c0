package com.telrozo.bean

/**
 * desc   : 夏日防晒
 */
data class XiaRiFangShaiBean(var block: XiaRiFangShaiBlockBean = XiaRiFangShaiBlockBean())
