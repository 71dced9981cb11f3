/*
 * Retrofit calls that delete, list and save exercise records. Each call sends the GlobalDataConfig
 * token in a token header unless the caller passes another one.
 */
package com.dallanex.cxxfit.base.api

import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseRecordResult
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface ExerciseApi {
    /**
     * Form-encoded, so exercise_id goes as a form field, and Retrofit leaves a null id out of the
     * body.
     */
    @FormUrlEncoded
    @POST("/index.php/api/Exercise/delExercise")
    suspend fun delete(@Field("exercise_id")id : String?,
                      @Header("token") token : String = GlobalDataConfig.token) : NormalResult<NormalItem>

    @POST("/index.php/api/Exercise/getExercise")
    suspend fun fetchList(
        @Header("token") token: String = GlobalDataConfig.token
    ):ExerciseResult

    @POST("/index.php/api/Exercise/Exercisesave")
    suspend fun upload(
        @Body requestBody: ExerciseRecordResult,
        @Header("token") token: String = GlobalDataConfig.token
    ):NormalResult<NormalItem>

}
