/*
 * Mutable user body profile: gender, age, weight and height, all nullable.
 */
package com.dallanex.cxxfit.service

data class RecordDataUserInfo(
    var gender: Int? = null,
    var age: Int? = null,
    var weight: Double? = null,
    var height: Double? = null,
)
