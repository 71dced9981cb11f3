/*
 * Maps a record's data device to a placeholder icon resource by its type, or to null when no icon
 * applies.
 */
@file:JvmName("ExerciseRecordServiceKt")

package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.R

val RecordDataDevice.placeholder: Int?
    get() {
        return when (type) {
            0 -> R.mipmap.ic_heartrate
            1 -> R.mipmap.ic_heartrate
            -1 -> R.mipmap.ic_phone
            else -> {
                // Other types still show the phone icon when productId is the string "-1".
                if (productId == "-1") {
                    R.mipmap.ic_phone
                } else {
                    null
                }
            }
        }
    }
