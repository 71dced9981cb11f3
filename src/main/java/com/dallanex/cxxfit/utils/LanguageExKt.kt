/*
 * Picks between a Chinese and an English string by the default locale's language code, which is
 * read again on every call.
 */
package com.dallanex.cxxfit.utils

import java.util.Locale

val languageCode: String
    get() {
        val languageCode = Locale.getDefault().language
        return languageCode
    }

fun localStringCn(zh: String, en: String): String {
    return if (languageCode == "zh") {
        zh
    } else {
        en
    }
}

/**
 * The receiver is the English text and the argument the Chinese text; the receiver is returned
 * unless the language is zh.
 */
fun String.cn(cn: String): String {
    return localStringCn(zh = cn, en = this)
}
