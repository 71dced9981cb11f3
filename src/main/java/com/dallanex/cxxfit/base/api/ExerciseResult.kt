/*
 * Gson-mapped reply of the exercise list call, holding code, message and records, all nullable.
 */
package com.dallanex.cxxfit.base.api

import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.google.gson.annotations.SerializedName

data class ExerciseResult(
    @SerializedName("code")
    val code:Int?,
    @SerializedName("msg")
    val msg:String?,
    @SerializedName("data")
    val data:List<ExerciseRecordResult>?
)
