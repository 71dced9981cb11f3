/*
 * Holds optional profile fields sent in a user info request.
 */
package com.dallanex.cxxfit.base.api

data class UserInfoRequest(
    val avatar: String?,
    val birthday: String?,
    val gender: Int?,
    val height: String?,
    val nickname: String?,
    val weight: String?,
)
