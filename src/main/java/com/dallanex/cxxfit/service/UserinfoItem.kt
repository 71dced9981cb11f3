package com.dallanex.cxxfit.service

/**
 * The signed-in user's profile as the server answers it (login, getUserInfo, profile and the
 * change calls). Every field is nullable with a null default; height and weight are strings.
 */
data class UserinfoItem(
    var id: Int? = null,
    var user_id: Int? = null,
    var username: String? = null,
    var nickname: String? = null,
    var mobile: String? = null,
    var email: String? = null,
    var avatar: String? = null,
    var gender: Int? = null,
    var birthday: String? = null,
    var height: String? = null,
    var weight: String? = null,
    var createtime: Long? = null,
    var token: String? = null,
)
