package com.member.bean

/**
 * Member grade info: own grade, the next grade and its targets, and the direct and indirect counts.
 */
data class MemberUserInfoBean(
    var own: OwnBean = OwnBean(),
    var next: NextBean = NextBean(),
    var direct: String = "",
    var indirect: String = ""
) {
    data class OwnBean(var id: String = "", var name: String = "")

    data class NextBean(
        var name: String = "",
        var upgrade_direct: String = "",
        var upgrade_indirect: String = ""
    )
}
