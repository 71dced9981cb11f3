/*
 * Shape of a login result, holding a token, user id, user info and flags, all nullable with null
 * defaults.
 */
package com.dallanex.cxxfit.service

data class LoginApiItem(
    var token: String? = null,
    var user_id: Int? = null,
    var userinfo: UserinfoItem? = null,
    var islogin: Boolean? = null,
    var account: String? = null,
    var canUserApp: Boolean? = null
)
