/*
 * Retrofit call that fetches a file from a full URL given at call time.
 */
package com.dallanex.cxxfit.base.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface DownloadApi {
    @GET
    suspend fun downloadFile(@Url url: String): Response<ResponseBody>
}
