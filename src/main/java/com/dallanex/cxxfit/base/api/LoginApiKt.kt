/*
 * Extension exposing a NormalResult's msg as its error message.
 */
@file:JvmName("LoginApiKt")

package com.dallanex.cxxfit.base.api

val <T> NormalResult<T>.errorMessage: String?
    get() = msg
