/*
 * Holds team figures as strings; every field defaults to empty, so a no-argument instance can be
 * built.
 */
package com.member.bean

data class MyTeamInfoBean(var count: String = "",
                          var direct: String = "",
                          var indirect: String = "",
                          var direct_paid: String = "",
                          var indirect_paid: String = "")
